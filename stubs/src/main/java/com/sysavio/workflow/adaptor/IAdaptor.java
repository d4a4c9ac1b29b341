package com.sysavio.workflow.adaptor;

import com.sysavio.workflow.adaptor.conf.IAdaptorConfiguration;

/**
 * Stand-in for the workflow server's adaptor type: a plug-in that the server starts with init,
 * asks whether it takes a request, hands the request to, and stops with destroy.
 */
public interface IAdaptor {
	boolean canDeliver(IAdaptorRequest request);

	void init(IAdaptorConfiguration configuration);

	IAdaptorResponse transmit(IAdaptorRequest request) throws AdaptorException;

	void destroy();
}
