package com.sysavio.workflow.message;

import com.sysavio.workflow.comm.ISource;

/**
 * Stand-in for the workflow server's decoded message: UID, type, key, source, command and values.
 */
public class WorkflowMessage {

	public enum MessageType {
		ack, nack, notification
	}

	private final IMessageUID messageUID;
	private final WorkflowPayload payload = new WorkflowPayload();
	private MessageType type;
	private String key;
	private ISource source;
	private WPCLCommand command;

	public WorkflowMessage(IMessageUID messageUID) {
		this.messageUID = messageUID;
	}

	public IMessageUID getMessageUID() {
		return messageUID;
	}

	public WorkflowPayload getPayload() {
		return payload;
	}

	public String getValue(String name) {
		return payload.getValues().get(name);
	}

	public String getParameterValue(String name) {
		return getValue(name);
	}

	public void putValue(String name, String value) {
		payload.putValue(name, value);
	}

	public MessageType getType() {
		return type;
	}

	public void setType(MessageType type) {
		this.type = type;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public ISource getSource() {
		return source;
	}

	public void setSource(ISource source) {
		this.source = source;
	}

	public WPCLCommand getCommand() {
		return command;
	}

	public void setCommand(WPCLCommand command) {
		this.command = command;
	}
}
