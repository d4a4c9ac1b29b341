package com.sysavio.workflow.comm;

/**
 * Stand-in for the workflow server's type of the source of a message.
 */
public interface ISource {
}
