package com.sysavio.workflow.message;

/**
 * Stand-in for the workflow server's message identifier: the message's UID and its name.
 */
public interface IMessageUID {
	String getUID();

	String getName();
}
