package com.sysavio.workflow.comm;

/**
 * Stand-in for the workflow server's type of a place the workflow server sends messages to.
 */
public interface IDestination {
}
