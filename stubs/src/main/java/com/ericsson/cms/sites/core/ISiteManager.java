package com.ericsson.cms.sites.core;

import com.ericsson.cms.sites.core.entities.DistributionSiteTitle;

/**
 * Stand-in for the sites service's site manager, which the host binds at cms/SiteManager/local.
 */
public interface ISiteManager {
	/**
	 * The site title with that id, or null when there is none.
	 */
	DistributionSiteTitle getDistributionSiteTitle(Long siteTitleId);
}
