/*
 * Runs the two site dispatchers through the workflow host, against the services bound from a sites
 * data file, and checks their exact WPCL replies. A found id gives an ack that adds the looked-up
 * values, and anything else gives a nack whose error-message says what was missing.
 */
package com.ericsson.cms.devices.sites;

import static org.junit.Assert.assertEquals;

import examples.WorkflowHost;

import java.io.File;
import java.util.HashMap;

import org.junit.BeforeClass;
import org.junit.Test;

public class SiteDispatchersTest {

	/**
	 * Binds once for the whole class, before any dispatcher is built, so that the lookups in every
	 * test find the site manager in JNDI.
	 */
	@BeforeClass
	public static void bindSiteManager() throws Exception {
		WorkflowHost.bindServices(new File("examples/conf/sites.properties"));
	}

	private static String send(Class<?> dispatcher, String siteTitleId) throws Exception {
		// A null id leaves the SiteTitleID value out entirely, which is how the missing-value nack
		// is provoked. The key k1 and the uid st01 are fixed so that the expected replies can be
		// written out in full.
		String value = siteTitleId == null ? "" : "<value name=\"SiteTitleID\" value=\"" + siteTitleId + "\"/>";
		// Each call builds a fresh dispatcher with empty parameters and no device.
		return new WorkflowHost(dispatcher.getName(), new WorkflowHost.Configuration(new HashMap<String, String>()), null)
				.deliver("<wpcl key=\"k1\" uid=\"st01\">" + value + "</wpcl>");
	}

	/**
	 * Matches the nack that the dispatcher base builds: the request's key and uid, the type nack,
	 * and the text as error-message.
	 */
	private static String nack(String text) {
		return "<wpcl key=\"k1\" type=\"nack\" uid=\"st01\"><value name=\"error-message\" value=\"" + text + "\"/></wpcl>";
	}

	@Test
	public void masterTitleIsTheOriginalOfTheSiteTitlesTitle() throws Exception {
		assertEquals("<wpcl key=\"k1\" type=\"ack\" uid=\"st01\"><value name=\"SiteTitleID\" value=\"5\"/><value name=\"MasterTitleId\" value=\"7\"/></wpcl>",
				send(GetMasterTitleMessageDispatcher.class, "5"));
	}

	@Test
	public void masterTitleNacks() throws Exception {
		assertEquals(nack("Could not locate site title for siteTitleId=99"), send(GetMasterTitleMessageDispatcher.class, "99"));
		assertEquals(nack("Could not locate master title for siteTitleId=6"), send(GetMasterTitleMessageDispatcher.class, "6"));
		assertEquals(nack("Missing required value: SiteTitleID"), send(GetMasterTitleMessageDispatcher.class, null));
	}

	@Test
	public void siteTitleDetails() throws Exception {
		// The ack keeps the request's SiteTitleID first and appends the looked-up values after it,
		// in this order.
		assertEquals("<wpcl key=\"k1\" type=\"ack\" uid=\"st01\"><value name=\"SiteTitleID\" value=\"5\"/><value name=\"distributedVersion\" value=\"2\"/>"
				+ "<value name=\"SiteID\" value=\"3\"/><value name=\"distributionStatus\" value=\"DISTRIBUTED\"/><value name=\"MasterTitleId\" value=\"7\"/></wpcl>",
				send(GetSiteTitleDetailsMessageDispatcher.class, "5"));
	}

	@Test
	public void siteTitleDetailsNacks() throws Exception {
		assertEquals(nack("Could not locate site or title for siteTitleId=99"), send(GetSiteTitleDetailsMessageDispatcher.class, "99"));
		assertEquals(nack("Missing required value: SiteTitleID"), send(GetSiteTitleDetailsMessageDispatcher.class, null));
	}
}
