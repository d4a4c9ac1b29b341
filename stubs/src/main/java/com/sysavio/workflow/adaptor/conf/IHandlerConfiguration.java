package com.sysavio.workflow.adaptor.conf;

/**
 * Stand-in for the workflow server's configuration of a handler.
 */
public interface IHandlerConfiguration {
}
