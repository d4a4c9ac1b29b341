package com.sysavio.workflow.comm.routing;

import com.sysavio.workflow.core.service.ServiceRegistry;

/**
 * Stand-in for the workflow server's routing service factory: it hands out the routing service
 * that the host registered.
 */
public class RoutingServiceFactory {

	public static RoutingServiceFactory newInstance() {
		return new RoutingServiceFactory();
	}

	public IRoutingService createRoutingService() {
		return (IRoutingService) ServiceRegistry.getDefault().lookup(IRoutingService.class);
	}
}
