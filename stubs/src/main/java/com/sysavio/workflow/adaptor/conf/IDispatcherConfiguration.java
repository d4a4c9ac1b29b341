package com.sysavio.workflow.adaptor.conf;

/**
 * Stand-in for the workflow server's configuration of a dispatcher: its named parameters, the
 * names in the order they were given.
 */
public interface IDispatcherConfiguration {
	String getParameterValue(String name);

	Iterable<String> getParameterNames();
}
