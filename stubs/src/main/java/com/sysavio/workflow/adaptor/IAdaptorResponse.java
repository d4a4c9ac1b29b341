package com.sysavio.workflow.adaptor;

import com.sysavio.workflow.message.IMessage;

/**
 * Stand-in for the workflow server's response of an adaptor: the reply message.
 */
public interface IAdaptorResponse {
	IMessage getMessage();
}
