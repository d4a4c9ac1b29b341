/*
 * Runs the rule engine for one title when a workflow message arrives, and answers with an ack or a
 * nack. handleMessage looks up the rule execution handler through JNDI and loads the title for
 * update through the service registry. It then runs the rules as a targeted event under a package
 * named PROCESSING. The resulting template names and content-processing flag go to
 * prepareAckMessage. Any failure on that path becomes a nack carrying the exception text. Both
 * replies reuse the request's UID and key, are converted with WPCLConverter, and are wrapped in an
 * AdaptorResponseImpl.
 */
package com.ericsson.cms.ruleengine;

import com.sysavio.cms.rules.service.category.IRuleExecutionHandler;
import com.sysavio.marvin.udt.RuleResults;
import com.sysavio.marvin.udt.TreEvent;
import com.sysavio.marvin.udt.TrePackage;
import com.sysavio.watchpoint.pmm.entities.Title;
import com.sysavio.watchpoint.pmm.title.ITitleService;
import com.sysavio.workflow.adaptor.AdaptorException;
import com.sysavio.workflow.adaptor.AdaptorResponseImpl;
import com.sysavio.workflow.adaptor.IAdaptorResponse;
import com.sysavio.workflow.core.service.ServiceRegistry;
import com.sysavio.workflow.message.IMessage;
import com.sysavio.workflow.message.WorkflowMessage;
import com.sysavio.workflow.message.util.WPCLConverter;

import java.util.List;

import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.apache.log4j.Logger;

public class RunLocalContentProcessingHandler 
{

	private static final String CONTENT_PROCESSING_SCHEDULED = "contentProcessingScheduled";
	private static final String TEMPLATES = "Templates";
	private static final String TITLE_ID = "TitleID";
	Logger logger = Logger.getLogger(RunLocalContentProcessingHandler.class);
	
	
	

	public IAdaptorResponse handleMessage(WorkflowMessage message) throws AdaptorException 
	{
		// The title id arrives as text; a missing or non-numeric value makes Long.valueOf throw
		// below, and the generic catch turns that into a nack.
		String titleID = message.getValue(TITLE_ID);                              
		IMessage response = null;
		
		IRuleExecutionHandler reh = null;
	    
		try
		{
			// A failed lookup lands in the NamingException branch; an object bound under this name
			// that is not an IRuleExecutionHandler fails the cast and lands in the generic branch.
			reh = (IRuleExecutionHandler) ((new InitialContext()).lookup("cms/EventHandler/local"));

			TrePackage trePackage = new TrePackage();
			trePackage.setName("PROCESSING");
			
			ServiceRegistry defaultServiceRegistry = ServiceRegistry.getDefault();
			ITitleService titleService = (ITitleService) defaultServiceRegistry.lookup(ITitleService.class);
			logger.debug("Obtained titleService="+titleService);
			Title title = titleService.getTitleForUpdate(Long.valueOf(titleID));
			logger.debug("titleId="+title.getId());
			RuleResults ruleResults = reh.runRuler(title, TreEvent.TARGETED, trePackage);
			List<String> templateNames = ruleResults.getTemplateNames();
			boolean contentProcessingScheduled = ruleResults.ranContentProcessingTemplate();
			
			// An AdaptorException from the conversion inside prepareAckMessage is still within
			// this try, so it is caught below and answered with a nack instead.
			response = prepareAckMessage(message, templateNames, contentProcessingScheduled);
		}
		catch (NamingException e) 
		{
			logger.error("Unable to obtain IRuleExecutionHandler implementation from context",e);
			response = prepareNackMessage(message, e.getMessage());
		}
		catch (Exception ex)
		{
			logger.error("Unable to Run Local Content Processing Rule", ex);
			// prepareNackMessage can itself throw AdaptorException; thrown from inside a catch
			// block, it is not caught here and leaves handleMessage.
			response = prepareNackMessage(message, ex.getMessage());
		}

		return new AdaptorResponseImpl(response);

	}


	private IMessage prepareAckMessage(WorkflowMessage message, List<String> templateNames, boolean contentProcessingScheduled) throws AdaptorException 
	{
		WorkflowMessage response = new WorkflowMessage(message.getMessageUID());
		response.setType(WorkflowMessage.MessageType.ack);
		response.setKey(message.getKey());
		
		String commaSeparatedListOfTemplateNames = "";
		
		if (templateNames != null && templateNames.size() > 0)
		{
			// Drops the first and last characters of the list's text form, so a list printing as
			// [a, b] gives a, b. A null or empty list leaves the empty string.
			commaSeparatedListOfTemplateNames=templateNames.toString().substring(1, templateNames.toString().length()-1);
		}

		response.putValue(TEMPLATES, commaSeparatedListOfTemplateNames);
		response.putValue(CONTENT_PROCESSING_SCHEDULED, Boolean.toString(contentProcessingScheduled));

		try 
		{
			return new WPCLConverter().convert(response);
		} 
		catch (Exception ex) 
		{
			throw new AdaptorException(ex);
		}
	}

	
	
	private IMessage prepareNackMessage(WorkflowMessage message, String errorMessage) throws AdaptorException 
	{
		WorkflowMessage response = new WorkflowMessage(message.getMessageUID());
		response.setType(WorkflowMessage.MessageType.nack);
		response.setKey(message.getKey());
		response.getPayload().putValue("error-message", errorMessage);

		try 
		{
			return new WPCLConverter().convert(response);
		} 
		catch (Exception ex) 
		{
			throw new AdaptorException(ex);
		}
	}

}
