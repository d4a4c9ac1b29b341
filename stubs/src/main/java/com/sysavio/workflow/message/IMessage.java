package com.sysavio.workflow.message;

/**
 * Stand-in for the workflow server's message type: a message whose payload holds WPCL text.
 */
public interface IMessage {
	StringPayload getPayload();
}
