package com.sysavio.workflow.adaptor.handler;

/**
 * Stand-in for the workflow server's exception of a handler that cannot process a message.
 */
public class HandlerException extends Exception {
}
