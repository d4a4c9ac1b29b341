/*
 * Answers a workflow request that carries a site-title id with details of that distribution site
 * title: its distributed version, its owning site's id, its distribution status name and the
 * original id of its title. The single method checks SiteTitleID and looks up the site manager
 * through JNDI. It then loads the site title and fills an ack. A missing site title or site, or
 * any exception raised along the way, becomes a nack carrying the exception text.
 */
package com.ericsson.cms.devices.sites;

import com.ericsson.cms.sites.core.ISiteManager;
import com.ericsson.cms.sites.core.entities.DistributionSite;
import com.ericsson.cms.sites.core.entities.DistributionSiteTitle;
import com.sysavio.cms.portal.util.transaction.Transactional;
import com.sysavio.watchpoint.communication.Util;
import com.sysavio.workflow.adaptor.conf.IDispatcherConfiguration;
import com.sysavio.workflow.comm.IDestination;
import com.sysavio.workflow.message.WorkflowMessage;
import com.sysavio.workflow.message.WorkflowMessageFactory;

import javax.naming.InitialContext;

import org.apache.log4j.Logger;

public class GetSiteTitleDetailsMessageDispatcher extends SMDispatcher {
	private static final String MASTER_TITLE_ID = "MasterTitleId";
	private static final String DISTRIBUTION_STATUS = "distributionStatus";
	private static final String DISTRIBUTED_VERSION = "distributedVersion";
	private Logger logger = Logger.getLogger(GetSiteTitleDetailsMessageDispatcher.class);
	public GetSiteTitleDetailsMessageDispatcher(IDispatcherConfiguration conf, IDestination destination) {
		super(conf, destination);
	}

	@Transactional
	@Override
	public WorkflowMessage generateResponse(WorkflowMessage message) {
		Util.validateRequired(message, new String[]{Constants.SITE_TITLE_ID});
		Long siteTitleId = Util.getLongValue(message, Constants.SITE_TITLE_ID);
		DistributionSiteTitle dstSiteTitle = null;
		DistributionSite site = null;
		Long masterTitleId = null;
		try{
			ISiteManager siteManager = (ISiteManager) new InitialContext().lookup("cms/SiteManager/local");
			logger.debug("Inside "+getClass().getSimpleName()+", siteTitleId="+siteTitleId);
			dstSiteTitle = siteManager.getDistributionSiteTitle(siteTitleId);
			if (dstSiteTitle != null){
				site = dstSiteTitle.getDistributionSite();
				masterTitleId = dstSiteTitle.getTitle().getOriginalId();
			}
			// Either lookup result being null ends the request here, before the site id is logged
			// or any reply field is read.
			if (dstSiteTitle == null || site == null) {
				return generateNackMessage(message, "Could not locate site or title for siteTitleId=" + siteTitleId.toString());
			}
			logger.debug("site.getId()="+site.getId());
			WorkflowMessage response = WorkflowMessageFactory.createAckMessage(message);
			response.putValue(DISTRIBUTED_VERSION, dstSiteTitle.getDistributedVersion());
			// The numeric site id is sent as text. For example, site 7 becomes "7".
			response.putValue(Constants.SITE_ID, String.valueOf(site.getId()));
			// Sends the enum constant's name. A null status throws here and ends in the
			// catch-block nack.
			response.putValue(DISTRIBUTION_STATUS, dstSiteTitle.getStatus().name());
			// A title without an original id makes toString() throw. The catch below turns that
			// into a nack instead of an ack with the field missing.
			response.putValue(MASTER_TITLE_ID, masterTitleId.toString());
			return response;
		}catch(Exception e){
			String msg = "Failed to obtain the Site or Title, error: " + e.getMessage();
			return generateNackMessage(message, msg);
		}
	}
}
