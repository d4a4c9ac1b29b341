/*
 * Workflow handler that replaces a request's path parameter with the file name, which is its last
 * segment, and acks, or nacks with the exception text if a step throws.
 */
package com.sysavio.workflow.adaptor.handler;

import com.sysavio.workflow.adaptor.conf.IHandlerConfiguration;
import com.sysavio.workflow.message.IMessage;
import com.sysavio.workflow.message.MessageImpl;
import com.sysavio.workflow.message.StringPayload;
import com.sysavio.workflow.message.WorkflowMessage;
import com.sysavio.workflow.message.util.WPCLConverter;

import org.apache.commons.io.FilenameUtils;

public class Name extends AbstractHandler
{
  public Name()
  {
  }

  public Name(IHandlerConfiguration conf)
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

      // Keeps everything after the last / or \. a/b/report.txt gives report.txt, a path ending in
      // a separator gives an empty string, and null gives null.
      String name = FilenameUtils.getName(path);

      message.getPayload().remove("path");
      message.putValue("name", name);
      message.setType(WorkflowMessage.MessageType.ack);
      reply = converter.convert(message);
    } catch (Exception e) {
      // A request that cannot be converted leaves no message to nack, so the empty reply is
      // returned.
      if (message == null) {
        return reply;
      }
      // The nack reuses the converted request, so any other parameters it carried are echoed back
      // alongside error-message.
      message.setType(WorkflowMessage.MessageType.nack);
      message.putValue("error-message", e.getMessage());
      try {
        reply = converter.convert(message);
      }
      catch (Exception ex) {
      }
    }
    return reply;
  }
}
