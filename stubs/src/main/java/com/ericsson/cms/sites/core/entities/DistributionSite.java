package com.ericsson.cms.sites.core.entities;

/**
 * Stand-in for the sites service's distribution site entity.
 */
public class DistributionSite {

	private final Long id;

	public DistributionSite(Long id) {
		this.id = id;
	}

	public Long getId() {
		return id;
	}
}
