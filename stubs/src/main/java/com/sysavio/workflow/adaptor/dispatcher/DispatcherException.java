package com.sysavio.workflow.adaptor.dispatcher;

/**
 * Stand-in for the workflow server's exception of a dispatcher that cannot send a message.
 */
public class DispatcherException extends Exception {

	public DispatcherException(Throwable cause) {
		super(cause);
	}
}
