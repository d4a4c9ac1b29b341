package com.sysavio.amsadi;

import java.io.File;

import org.apache.log4j.Logger;

/**
 * Stand-in for the ADI library that hands a package to a Cisco AMS over its ISA interface. No AMS
 * can be had here: it checks the profile as the library would need it and logs the package that
 * it would provision.
 */
public class AMSADIManager {

	private static final Logger logger = Logger.getLogger(AMSADIManager.class);

	private final ProvisionProfile profile;

	public AMSADIManager(ProvisionProfile profile) {
		this.profile = profile;
	}

	public void provisionPackage() {
		if (profile.packagedir == null || !new File(profile.packagedir).isDirectory()) {
			throw new IllegalArgumentException("Package directory does not exist: " + profile.packagedir);
		}
		if (profile.amsServerIP == null || profile.amsPort == null) {
			throw new IllegalArgumentException("No AMS address or port in the profile");
		}
		logger.info("Provisioned package " + profile);
	}
}
