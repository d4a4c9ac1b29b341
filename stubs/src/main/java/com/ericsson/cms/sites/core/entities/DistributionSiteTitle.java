package com.ericsson.cms.sites.core.entities;

import com.sysavio.watchpoint.pmm.entities.Title;

/**
 * Stand-in for the sites service's site title entity: a title as distributed to one site.
 */
public class DistributionSiteTitle {

	private final DistributionSite distributionSite;
	private final Title title;
	private final String distributedVersion;
	private final DistributionStatus status;

	public DistributionSiteTitle(DistributionSite distributionSite, Title title, String distributedVersion, DistributionStatus status) {
		this.distributionSite = distributionSite;
		this.title = title;
		this.distributedVersion = distributedVersion;
		this.status = status;
	}

	public DistributionSite getDistributionSite() {
		return distributionSite;
	}

	public Title getTitle() {
		return title;
	}

	public String getDistributedVersion() {
		return distributedVersion;
	}

	public DistributionStatus getStatus() {
		return status;
	}
}
