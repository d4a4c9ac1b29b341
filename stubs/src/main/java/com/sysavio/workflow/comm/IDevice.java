package com.sysavio.workflow.comm;

/**
 * Stand-in for the workflow server's type of a device the workflow server talks to.
 */
public interface IDevice {
}
