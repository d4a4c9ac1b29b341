package com.ericsson.cms.ruleengine;

import com.sysavio.workflow.adaptor.AdaptorException;
import com.sysavio.workflow.adaptor.IAdaptor;
import com.sysavio.workflow.adaptor.IAdaptorRequest;
import com.sysavio.workflow.adaptor.IAdaptorResponse;
import com.sysavio.workflow.adaptor.conf.IAdaptorConfiguration;
import com.sysavio.workflow.comm.IDevice;
import com.sysavio.workflow.message.IMessage;
import com.sysavio.workflow.message.IMessageUID;
import com.sysavio.workflow.message.WorkflowMessage;
import com.sysavio.workflow.message.util.WPCLConverter;

import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;

/** 
 * Entry point of the RuleEngineAdaptor Server.
 */
public class RuleEngineAdaptor implements IAdaptor {
	/** Name of the Create Process message */
	private static final String CREATE_PROCESS_UID = "re0101";
	/** Name of the Run Normalization Rule message */
	private static final String RUN_NORMALIZATION_RULE_UID = "01re02";
	/** Name of the Send Normalization Rules Progress message */
	private static final String SEND_NORMALIZATION_PROGRESS_UID = "re0103";
	/** Name of the Run Local Rule Processing message */
	private static final String RUN_LOCAL_CONTENT_PROCESSING_UID = "01re04";
	/** Names of all the accepted messages */	
	private static final List<String> messages = Arrays.asList( new String[]{	
			CREATE_PROCESS_UID,
			RUN_NORMALIZATION_RULE_UID,
			SEND_NORMALIZATION_PROGRESS_UID,
			RUN_LOCAL_CONTENT_PROCESSING_UID} );
	/** Logger */
	private Logger logger = Logger.getLogger(RuleEngineAdaptor.class);
	/** HandleMessages configuration */
	IAdaptorConfiguration conf = null;
	/** Device that send the request */
	private IDevice rulesDevice = null;
	/**
	 * Adaptor that checks and routes rule engine messages by their UID.
	 */
	public RuleEngineAdaptor() {
	}

	/** Checks if the messages are compatible.
	 * 
	 * This adaptor can handle messages in WPCL convert the message and verify it is
	 * the correct name.
	 */
	public boolean canDeliver(IAdaptorRequest request) {
		try{
			WPCLConverter converter = new WPCLConverter();
			IMessage wpclMessage = request.getMessage();
			WorkflowMessage wfsMessage = converter.convert(wpclMessage);
			boolean accepted = messages.contains(wfsMessage.getMessageUID().getUID());
			if (!accepted){
				return false;
			}
		}
		catch(Exception ex){
			// Unconvertible messages are refused instead of failing delivery.
			logger.warn("Unable to handle message "+request.getMessage().getPayload().getContent(), ex);
			return false;
		}
		return true;
	}
	
	/** Sets the machine configurations
	 * 
	 * It also initializes the queue handler (used to get the normalization rules progress info)
	 */
	public void init(IAdaptorConfiguration configuration) {
		// The configuration is kept for the normalization handlers built in transmit.
		conf = configuration;
		try{
			// The handler is not kept; it only sets up the static queue listener.
			new NormalizationRulesResponseHandler(this, configuration);
		}
		catch(Exception e){
			logger.error("Problem initialzing Rules Engine Adaptor", e);
		}
		logger.info("Initialized");
	}

	/** Message handling.
	 * 
	 * Once received, it converts it to a normalization rule or create process message
	 * and calls the corresponding handler.
	 */
	public IAdaptorResponse transmit(IAdaptorRequest request)
			throws AdaptorException {
		IAdaptorResponse response = null;
		WorkflowMessage message = null;
		try{
			message = new WPCLConverter().convert(request.getMessage());
		}
		catch(Exception e){
			throw new AdaptorException(e);
		}
		IMessageUID messageUID = message.getMessageUID();
		logger.debug("Processing message["+messageUID.getUID()+"] - "+messageUID.getName());
		// The progress UID is accepted but not handled here, so it returns null.
		if(messageUID.getUID().equals(CREATE_PROCESS_UID)){
			CreateProcessHandler createProc = new CreateProcessHandler();
			response = createProc.handleMessage(message);
		}
		else if(messageUID.getUID().equals(RUN_LOCAL_CONTENT_PROCESSING_UID)){
			RunLocalContentProcessingHandler localContent = new RunLocalContentProcessingHandler();
			response = localContent.handleMessage(message);
		}
		else if(messageUID.getUID().equals(RUN_NORMALIZATION_RULE_UID)){
			// The rules device is recorded before dispatch so progress messages can name it as
			// source.
			setRulesDevice(request);
			RunNormalizationRuleHandler normalizeRule = new RunNormalizationRuleHandler(conf);
			response = normalizeRule.handleMessage(message);
		}
		return response;
	}

	/** Destruction handler.
	 * 
	 * It releases all used resources, like queue connections.
	 */
	public void destroy() {
		// A fresh handler is enough because destroy closes the shared static connection and
		// session.
		NormalizationRulesResponseHandler responseHandler = new NormalizationRulesResponseHandler();
		responseHandler.destroy();
		logger.info("Destroyed");
	}
	/** Set the device that sent a normalization rule request
	 * 
	 * @param req The HandleMessages request
	 */
	private void setRulesDevice(IAdaptorRequest req){
		// Only the first destination counts; an empty list throws.
		IDevice destination = (IDevice)req.getDestinations().get(0);
		rulesDevice = destination;
	}
	/**
	 * Null until a normalization rule request has been sent.
	 */
	public IDevice getRulesDevice(){
		return rulesDevice;
	}
}
