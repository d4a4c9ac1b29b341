package com.sysavio.workflow.adaptor.handler;

import com.sysavio.workflow.adaptor.conf.IHandlerConfiguration;
import com.sysavio.workflow.message.IMessage;

/**
 * Stand-in for the workflow server's handler base: a plug-in that the server creates with its
 * configuration and that processes each message, then post-processes the result.
 */
public abstract class AbstractHandler {

	private IHandlerConfiguration configuration;

	public AbstractHandler() {
	}

	public AbstractHandler(IHandlerConfiguration configuration) {
		this.configuration = configuration;
	}

	public abstract IMessage process(IMessage message) throws HandlerException;

	public abstract IMessage postProcess(IMessage message) throws HandlerException;
}
