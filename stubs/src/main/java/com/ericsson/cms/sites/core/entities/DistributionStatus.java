package com.ericsson.cms.sites.core.entities;

/**
 * Stand-in for the sites service's status of a title's distribution to a site.
 */
public enum DistributionStatus {
	PENDING, DISTRIBUTED
}
