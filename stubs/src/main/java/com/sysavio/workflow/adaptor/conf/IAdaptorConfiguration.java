package com.sysavio.workflow.adaptor.conf;

/**
 * Stand-in for the workflow server's configuration of an adaptor: its named parameters.
 */
public interface IAdaptorConfiguration {
	String getParameterValue(String name);
}
