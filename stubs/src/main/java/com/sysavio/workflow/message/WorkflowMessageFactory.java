package com.sysavio.workflow.message;

/**
 * Stand-in for the workflow server's factory of reply messages.
 */
public class WorkflowMessageFactory {

	/**
	 * An ack with the request's UID, key and values.
	 */
	public static WorkflowMessage createAckMessage(WorkflowMessage request) {
		WorkflowMessage ack = new WorkflowMessage(request.getMessageUID());
		ack.setType(WorkflowMessage.MessageType.ack);
		ack.setKey(request.getKey());
		ack.getPayload().getValues().putAll(request.getPayload().getValues());
		return ack;
	}
}
