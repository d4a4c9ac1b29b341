package com.sysavio.workflow.message;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the workflow server's payload of a workflow message: its named values, in the
 * order they were put.
 */
public class WorkflowPayload {

	private final Map<String, String> values = new LinkedHashMap<String, String>();

	public void putValue(String name, String value) {
		values.put(name, value);
	}

	public void remove(String name) {
		values.remove(name);
	}

	public Map<String, String> getValues() {
		return values;
	}
}
