/*
 * Forwards a workflow message to the routing service and wraps the reply as an adaptor response.
 * handleMessage converts the message with WPCLConverter, sends it through a newly created routing
 * service and returns whatever message comes back. Any failure is logged and rethrown as
 * AdaptorException, including a null reply, which throws while its payload is logged.
 */
package com.ericsson.cms.ruleengine;

import com.sysavio.workflow.adaptor.AdaptorException;
import com.sysavio.workflow.adaptor.AdaptorResponseImpl;
import com.sysavio.workflow.adaptor.IAdaptorResponse;
import com.sysavio.workflow.comm.routing.RoutingServiceFactory;
import com.sysavio.workflow.message.IMessage;
import com.sysavio.workflow.message.WorkflowMessage;
import com.sysavio.workflow.message.util.WPCLConverter;

import org.apache.log4j.Logger;

public class CreateProcessHandler {
	private Logger logger = Logger.getLogger(CreateProcessHandler.class);
	public CreateProcessHandler() {
	}

	public IAdaptorResponse handleMessage(WorkflowMessage wfsMessage) throws AdaptorException{
		IMessage response = null;
		try{
			logger.debug("Handling message:["+wfsMessage.getMessageUID().getUID()+"]"+wfsMessage.getMessageUID().getName());
			IMessage request = new WPCLConverter().convert(wfsMessage);
			response = RoutingServiceFactory.newInstance().createRoutingService().send(request);
			// A null reply throws NullPointerException here, so the caller gets an
			// AdaptorException and never a response wrapping null.
			logger.debug("Received response : " + response.getPayload().getContent());
		}
		catch(Exception e){
			logger.error("Cannot deliver message : " + e.getMessage(), e);
			throw new AdaptorException(e);
		}
		return new AdaptorResponseImpl(response);
	}
}
