package com.sysavio.workflow.message;

/**
 * Stand-in for the workflow server's message implementation.
 */
public class MessageImpl implements IMessage {

	private final StringPayload payload;

	public MessageImpl(StringPayload payload) {
		this.payload = payload;
	}

	public StringPayload getPayload() {
		return payload;
	}
}
