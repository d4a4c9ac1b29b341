package com.sysavio.workflow.device.adi;

import com.sysavio.amsadi.ProvisionProfile;
import com.sysavio.workflow.adaptor.conf.IDispatcherConfiguration;
import com.sysavio.workflow.comm.IDestination;
import com.sysavio.workflow.message.WorkflowMessage;

/**
 * Performs provisioning on a Cisco AMS ISA system using ISA 1.4.
 *
 */
public class ProvisionISA14 extends AbstractProvision {

	/**
	 * Default constructor.
	 */
	public ProvisionISA14() {
		super();
	}

	/**
	 * Overriding constructor.
	 * @param conf 
	 * @param destination 
	 */
	public ProvisionISA14(IDispatcherConfiguration conf, IDestination destination) {
		super(conf, destination);
	}
	
	/**
	 * Reads 1.4 values from the given message. 
	 */
	@Override
	protected ProvisionProfile createProfile(WorkflowMessage message) {
		
		// The common FTP, AMS and package directory settings come from the base class before the
		// 1.4 fields are added.
		ProvisionProfile profile = super.createProfile(message);
		
		// ISA 1.4 identifies the package by provider id and packageAssetId instead of the 1.3 name
		// fields.
		profile.setUniqueProviderId(message.getValue("providerId"));
		profile.setPackageAssetId(message.getValue("packageAssetId"));
		
		return profile;
	}
}
