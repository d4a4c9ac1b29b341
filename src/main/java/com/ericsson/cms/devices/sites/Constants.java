/*
 * String keys for the site and title identifiers in workflow messages.
 */
package com.ericsson.cms.devices.sites;

public class Constants {
	public static final String SITE_ID = "SiteID";
	public static final String TITLE_ID = "TitleID";
	public static final String SITE_TITLE_ID = "SiteTitleID";
}
