package com.sysavio.watchpoint.communication;

import com.sysavio.workflow.message.WorkflowMessage;

/**
 * Stand-in for the system's message value helpers.
 */
public class Util {

	/**
	 * Refuses, naming the first one, a message that lacks any of the values.
	 */
	public static void validateRequired(WorkflowMessage message, String[] names) {
		for (String name : names) {
			if (message.getValue(name) == null) {
				throw new IllegalArgumentException("Missing required value: " + name);
			}
		}
	}

	public static Long getLongValue(WorkflowMessage message, String name) {
		String value = message.getValue(name);
		try {
			return Long.valueOf(value);
		} catch (NumberFormatException e) {
			throw new IllegalArgumentException(name + " is not a number: " + value);
		}
	}
}
