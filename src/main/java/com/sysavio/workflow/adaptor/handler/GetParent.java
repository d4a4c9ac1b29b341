/*
 * Workflow handler that replaces a request's path parameter with the part of the path before its
 * last separator, replying with an ack or, on any exception, a nack.
 */
package com.sysavio.workflow.adaptor.handler;

import com.sysavio.workflow.adaptor.conf.IHandlerConfiguration;
import com.sysavio.workflow.message.IMessage;
import com.sysavio.workflow.message.MessageImpl;
import com.sysavio.workflow.message.StringPayload;
import com.sysavio.workflow.message.WorkflowMessage;
import com.sysavio.workflow.message.util.WPCLConverter;

import org.apache.commons.io.FilenameUtils;

public class GetParent extends AbstractHandler
{
  public GetParent()
  {
  }

  public GetParent(IHandlerConfiguration conf)
  {
    super(conf);
  }

  public IMessage postProcess(IMessage message)
    throws HandlerException
  {
    return message;
  }

  public IMessage process(IMessage request) throws HandlerException {
    IMessage reply = new MessageImpl(new StringPayload());
    WPCLConverter converter = new WPCLConverter();
    WorkflowMessage message = null;
    try {
      message = converter.convert(request);

      String path = (String)message.getParameterValue("path");

      // Both / and \ count as separators. For a/b/report.txt the index is 3, so the parent is a/b;
      // for /report.txt the index is 0 and the parent is empty.
      int index = FilenameUtils.indexOfLastSeparator(path);
      // With no separator the index is -1 and substring throws, so the request is answered with a
      // nack; a null path also throws here.
      String parent = path.substring(0, index);

      message.getPayload().remove("path");
      message.putValue("parent", parent);
      message.setType(WorkflowMessage.MessageType.ack);
      reply = converter.convert(message);
    } catch (Exception e) {
      // A request that cannot be converted leaves no message to nack, so the empty reply is
      // returned.
      if (message == null) {
        return reply;
      }
      message.setType(WorkflowMessage.MessageType.nack);
      message.putValue("error-message", e.getMessage());
      try {
        reply = converter.convert(message);
      } catch (Exception ex) {
      }
    }
    return reply;
  }
}
