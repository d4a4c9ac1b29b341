package com.sysavio.workflow.adaptor;

/**
 * Stand-in for the workflow server's exception of an adaptor that cannot deliver a message.
 */
public class AdaptorException extends Exception {

	public AdaptorException(Throwable cause) {
		super(cause);
	}
}
