package com.sysavio.workflow.adaptor;

import com.sysavio.workflow.comm.IDestination;
import com.sysavio.workflow.message.IMessage;

import java.util.List;

/**
 * Stand-in for the workflow server's request to an adaptor: a message and where it goes.
 */
public interface IAdaptorRequest {
	IMessage getMessage();

	List<IDestination> getDestinations();
}
