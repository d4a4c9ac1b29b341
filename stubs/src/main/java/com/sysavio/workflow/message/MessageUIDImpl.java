package com.sysavio.workflow.message;

/**
 * Stand-in for the workflow server's message identifier implementation.
 */
public class MessageUIDImpl implements IMessageUID {

	private final String uid;
	private final String name;

	public MessageUIDImpl(String uid) {
		this(uid, null);
	}

	public MessageUIDImpl(String uid, String name) {
		this.uid = uid;
		this.name = name;
	}

	public String getUID() {
		return uid;
	}

	public String getName() {
		return name;
	}
}
