package com.sysavio.workflow.device.adi;

import com.sysavio.amsadi.ProvisionProfile;
import com.sysavio.workflow.adaptor.conf.IDispatcherConfiguration;
import com.sysavio.workflow.comm.IDestination;
import com.sysavio.workflow.message.WorkflowMessage;

/**
 * Performs provisioning on a Cisco AMS ISA system using ISA 1.3.
 *
 */
public class ProvisionISA13 extends AbstractProvision {

	/**
	 * Default constructor.
	 */
	public ProvisionISA13() {
		super();
	}

	/**
	 * Overriding constructor.
	 * @param conf 
	 * @param destination 
	 */
	public ProvisionISA13(IDispatcherConfiguration conf, IDestination destination) {
		super(conf, destination);
	}
	
	/**
	 * Reads 1.3 values from the given message. 
	 */
	@Override
	protected ProvisionProfile createProfile(WorkflowMessage message) {
		
		// The common FTP, AMS and package directory settings come from the base class before the
		// 1.3 fields are added.
		ProvisionProfile profile = super.createProfile(message);
		
		// ISA 1.3 identifies the package by product, provider name and packageAssetId from the
		// message.
		profile.setPackageType(message.getValue("product"));
		profile.setProviderName(message.getValue("provider"));
		profile.setPackageName(message.getValue("packageAssetId"));
		
		return profile;
	}
}
