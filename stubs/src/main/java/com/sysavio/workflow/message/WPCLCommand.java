package com.sysavio.workflow.message;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the workflow server's WPCL command: a name and its parameters.
 */
public class WPCLCommand {

	private final String name;
	private final Map<String, String> parameters;

	public WPCLCommand(String name) {
		this(name, new LinkedHashMap<String, String>());
	}

	public WPCLCommand(String name, Map<String, String> parameters) {
		this.name = name;
		this.parameters = parameters;
	}

	public String getName() {
		return name;
	}

	public Map<String, String> getParameters() {
		return parameters;
	}
}
