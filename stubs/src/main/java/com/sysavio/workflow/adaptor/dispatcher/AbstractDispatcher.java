package com.sysavio.workflow.adaptor.dispatcher;

import com.sysavio.workflow.adaptor.conf.IDispatcherConfiguration;
import com.sysavio.workflow.comm.IDestination;
import com.sysavio.workflow.message.IMessage;

/**
 * Stand-in for the workflow server's dispatcher base: a plug-in that the server creates with its
 * configuration and destination and hands each message to.
 */
public abstract class AbstractDispatcher {

	private IDispatcherConfiguration configuration;
	private IDestination destination;

	public AbstractDispatcher() {
	}

	public AbstractDispatcher(IDispatcherConfiguration configuration, IDestination destination) {
		this.configuration = configuration;
		this.destination = destination;
	}

	public IDispatcherConfiguration getConfiguration() {
		return configuration;
	}

	public IDestination getDestination() {
		return destination;
	}

	public abstract IMessage send(IMessage message) throws DispatcherException;
}
