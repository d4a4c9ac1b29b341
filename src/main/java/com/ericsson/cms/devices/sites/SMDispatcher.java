package com.ericsson.cms.devices.sites;

import com.sysavio.workflow.adaptor.conf.IDispatcherConfiguration;
import com.sysavio.workflow.adaptor.dispatcher.AbstractDispatcher;
import com.sysavio.workflow.adaptor.dispatcher.DispatcherException;
import com.sysavio.workflow.comm.IDestination;
import com.sysavio.workflow.message.IMessage;
import com.sysavio.workflow.message.WorkflowMessage;
import com.sysavio.workflow.message.util.WPCLConverter;

import org.apache.log4j.Logger;

/**
 * Base of the site dispatchers: converts the WPCL request, lets the subclass answer it and
 * converts the answer back. A request the subclass refuses gets a nack.
 */
public abstract class SMDispatcher extends AbstractDispatcher {
	private Logger logger = Logger.getLogger(SMDispatcher.class);
	public SMDispatcher(IDispatcherConfiguration conf, IDestination destination) {
		super(conf, destination);
	}

	/**
	 * Throw a RuntimeException to refuse; its message becomes the nack's error-message.
	 */
	public abstract WorkflowMessage generateResponse(WorkflowMessage message);

	@Override
	public IMessage send(IMessage request) throws DispatcherException {
		// Only a RuntimeException from generateResponse becomes a nack; a failure converting the
		// request or the answer becomes a DispatcherException.
		WPCLConverter converter = new WPCLConverter();
		try {
			WorkflowMessage message = converter.convert(request);
			WorkflowMessage response;
			try {
				response = generateResponse(message);
			} catch (RuntimeException e) {
				logger.warn("Request refused: " + e.getMessage());
				response = generateNackMessage(message, e.getMessage());
			}
			return converter.convert(response);
		} catch (Exception e) {
			throw new DispatcherException(e);
		}
	}

	/**
	 * A nack with the request's UID and key, carrying the text as error-message.
	 */
	protected WorkflowMessage generateNackMessage(WorkflowMessage message, String text) {
		// Keeping the request's UID and key lets the sender match the nack to its request.
		WorkflowMessage nack = new WorkflowMessage(message.getMessageUID());
		nack.setKey(message.getKey());
		nack.setType(WorkflowMessage.MessageType.nack);
		nack.putValue("error-message", text);
		return nack;
	}
}
