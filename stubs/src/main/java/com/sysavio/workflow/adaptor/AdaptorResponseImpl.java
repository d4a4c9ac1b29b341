package com.sysavio.workflow.adaptor;

import com.sysavio.workflow.message.IMessage;

/**
 * Stand-in for the workflow server's adaptor response implementation.
 */
public class AdaptorResponseImpl implements IAdaptorResponse {

	private final IMessage message;

	public AdaptorResponseImpl(IMessage message) {
		this.message = message;
	}

	public IMessage getMessage() {
		return message;
	}
}
