package com.sysavio.amsadi;

/**
 * Stand-in for the ADI library's provisioning profile: what the library needs to hand a package
 * to an AMS over its ISA interface.
 */
public class ProvisionProfile {

	String adiVersion;
	String adiVODSpecVersion;
	String ftpServerIP;
	String ftpUsername;
	String ftpPassword;
	String amsServerIP;
	String amsPort;
	String packagedir;
	String packageType;
	String providerName;
	String packageName;
	String uniqueProviderId;
	String packageAssetId;

	public void setAdiVersion(String adiVersion) {
		this.adiVersion = adiVersion;
	}

	public void setAdiVODSpecVersion(String adiVODSpecVersion) {
		this.adiVODSpecVersion = adiVODSpecVersion;
	}

	public void setFtpServerIP(String ftpServerIP) {
		this.ftpServerIP = ftpServerIP;
	}

	public void setFtpUsername(String ftpUsername) {
		this.ftpUsername = ftpUsername;
	}

	public void setFtpPassword(String ftpPassword) {
		this.ftpPassword = ftpPassword;
	}

	public void setAmsServerIP(String amsServerIP) {
		this.amsServerIP = amsServerIP;
	}

	public void setAmsPort(String amsPort) {
		this.amsPort = amsPort;
	}

	public void setPackagedir(String packagedir) {
		this.packagedir = packagedir;
	}

	public void setPackageType(String packageType) {
		this.packageType = packageType;
	}

	public void setProviderName(String providerName) {
		this.providerName = providerName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setUniqueProviderId(String uniqueProviderId) {
		this.uniqueProviderId = uniqueProviderId;
	}

	public void setPackageAssetId(String packageAssetId) {
		this.packageAssetId = packageAssetId;
	}

	@Override
	public String toString() {
		return "ProvisionProfile [adiVersion=" + adiVersion + ", adiVODSpecVersion=" + adiVODSpecVersion + ", ftpServerIP=" + ftpServerIP
				+ ", ftpUsername=" + ftpUsername + ", ftpPassword=" + ftpPassword + ", amsServerIP=" + amsServerIP + ", amsPort=" + amsPort
				+ ", packagedir=" + packagedir + ", packageType=" + packageType + ", providerName=" + providerName + ", packageName="
				+ packageName + ", uniqueProviderId=" + uniqueProviderId + ", packageAssetId=" + packageAssetId + "]";
	}
}
