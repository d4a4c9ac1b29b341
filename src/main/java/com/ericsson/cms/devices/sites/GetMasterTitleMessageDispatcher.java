/*
 * Answers a workflow request that carries a site-title id with the original id of that site
 * title's title. generateResponse checks for the SiteTitleID field and reads it as a Long. It
 * looks up the site manager through JNDI on every call and loads the distribution site title. It
 * replies with an ack holding MasterTitleId, or with a nack when the lookup throws or finds
 * nothing.
 */
package com.ericsson.cms.devices.sites;

import com.ericsson.cms.sites.core.ISiteManager;
import com.ericsson.cms.sites.core.entities.DistributionSiteTitle;
import com.sysavio.watchpoint.communication.Util;
import com.sysavio.workflow.adaptor.conf.IDispatcherConfiguration;
import com.sysavio.workflow.comm.IDestination;
import com.sysavio.workflow.message.WorkflowMessage;
import com.sysavio.workflow.message.WorkflowMessageFactory;

import javax.naming.InitialContext;

import org.apache.log4j.Logger;

public class GetMasterTitleMessageDispatcher extends SMDispatcher {
	private Logger logger = Logger.getLogger(GetMasterTitleMessageDispatcher.class);
	public GetMasterTitleMessageDispatcher(IDispatcherConfiguration conf, IDestination destination) {
		super(conf, destination);
	}

	@Override
	public WorkflowMessage generateResponse(WorkflowMessage message) {
		Util.validateRequired(message, new String[]{Constants.SITE_TITLE_ID});
		Long siteTitleId = Util.getLongValue(message, Constants.SITE_TITLE_ID);
		Long masterTitleId = null;
		try{
			// The lookup runs inside the try, so a JNDI failure becomes a nack rather than an
			// exception thrown to the caller.
			ISiteManager siteManager = (ISiteManager) new InitialContext().lookup("cms/SiteManager/local");
			logger.debug("Inside "+getClass().getSimpleName()+", siteTitleId="+siteTitleId);
			
			DistributionSiteTitle dstSiteTitle = siteManager.getDistributionSiteTitle(siteTitleId);
			if (dstSiteTitle != null){
				// If getTitle() returns null, the NullPointerException is caught below and
				// answered with the "Failed to obtain the Title" nack.
				masterTitleId = dstSiteTitle.getTitle().getOriginalId();
			}
			// This check comes after the read above, which is itself guarded. A missing site title
			// therefore gets its own nack message.
			if (dstSiteTitle == null) {
				return generateNackMessage(message, "Could not locate site title for siteTitleId=" + siteTitleId.toString());
			}
		}catch(Exception e){
			logger.error("Error while getting title: ", e);
			String msg = "Failed to obtain the Title, error: " + e.getMessage();
			return generateNackMessage(message, msg);
		}
		// Reached with null only when the site title exists but its title has no original id.
		if (masterTitleId != null) {
			WorkflowMessage response = WorkflowMessageFactory.createAckMessage(message);
			// The id is sent as text, so an original id of 42 is stored as "42".
			response.putValue("MasterTitleId", masterTitleId.toString());
			return response;
		} else {
			return generateNackMessage(message, "Could not locate master title for siteTitleId=" + siteTitleId.toString());
		}
	}
}
