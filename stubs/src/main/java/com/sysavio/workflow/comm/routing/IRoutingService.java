package com.sysavio.workflow.comm.routing;

import com.sysavio.workflow.message.IMessage;

/**
 * Stand-in for the workflow server's routing service, which the host registers in the
 * ServiceRegistry: it routes a message on and gives back the answer.
 */
public interface IRoutingService {
	IMessage send(IMessage message) throws Exception;
}
