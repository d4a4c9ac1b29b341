package com.ericsson.cms.ruleengine;

import com.sysavio.workflow.adaptor.AdaptorException;
import com.sysavio.workflow.adaptor.conf.IAdaptorConfiguration;
import com.sysavio.workflow.comm.IDevice;
import com.sysavio.workflow.comm.ISource;
import com.sysavio.workflow.comm.routing.RoutingServiceFactory;
import com.sysavio.workflow.message.IMessage;
import com.sysavio.workflow.message.MessageUIDImpl;
import com.sysavio.workflow.message.WPCLCommand;
import com.sysavio.workflow.message.WorkflowMessage;
import com.sysavio.workflow.message.util.WPCLConverter;

import java.util.HashMap;
import java.util.Map;

import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.MessageListener;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueSession;
import javax.jms.Session;
import javax.naming.Context;
import javax.naming.InitialContext;

import org.apache.log4j.Logger;

/** Handles Normalization Rules progress messages
 * 
 * The Normalization Rules service sends progress information
 * to a JMS queue. This class reads those messages and handles them. 
 *
 */
public class NormalizationRulesResponseHandler {
	/** Configuration used to initialize JMS connection */
	private IAdaptorConfiguration conf = null;
	/** JMS connection */
	private static QueueConnection queueConnection = null;
	/** JMS session */
	private static QueueSession queueSession = null;
	/** JMS queue */
	private static Queue queue = null;
	/** JMS queue configuration parameter containing the queue name */
	private static final String RESPONSE_QUEUE_NAME = "responseQueue";
	/** Logger */
	private Logger logger = Logger.getLogger(NormalizationRulesResponseHandler.class);
	/**
	 * Key under which the JMS correlation id is returned to the workflow.
	 */
	private static final String CORRELATION_ID_PARAMETER = "correlationId";
	private static final String STATUS_MESSAGE = "statusMessage"; 
	/**
	 * Same id as the progress message the adaptor accepts, so replies route back through it.
	 */
	private static final String RESPONSE_UID = "re0103";
	/** Adaptor providing the device used as source of the messages */
	private RuleEngineAdaptor adaptor = null;
	/** Message Queue initialization.
	 * 
	 * It sets the configuration parameters to initialize the queue processing.
	 * It also registers the listener for messages. 
	 * @param adaptor Adaptor providing the rules device.
	 * @param configuration Configuration parameters.
	 */
	public NormalizationRulesResponseHandler(RuleEngineAdaptor adaptor, IAdaptorConfiguration configuration) {
		// The configuration must be set before the queue setup below reads the queue name.
		conf = configuration;
		this.adaptor = adaptor;
		initializeQueue();
	}

	/**
	 * Builds no queue; used only to reach the static connection and session for closing.
	 */
	public NormalizationRulesResponseHandler() {
	}

	/** 
	 * Starts listening into a Queue and for each message received, generates an event.
	 * 
	 */
	private void initializeQueue(){
    	// Queue, connection and session are static, so a second setup replaces the first.
    	try{
    		Context context = new InitialContext();
    		queue = (Queue)context.lookup((String)conf.getParameterValue(RESPONSE_QUEUE_NAME));
    		QueueConnectionFactory factory = (QueueConnectionFactory)context.lookup("ConnectionFactory");
    		queueConnection = factory.createQueueConnection();
    		queueSession = queueConnection.createQueueSession(false, Session.AUTO_ACKNOWLEDGE);
			// The connection is started before the consumer is added; arriving messages are
			// delivered once the listener is set.
			queueConnection.start();
			MessageConsumer receiver = queueSession.createConsumer(queue);
			QueueListener listener = new QueueListener();
			receiver.setMessageListener(listener);
			logger.debug("Normalization progress queue listener initialized");
		}
    	catch(Exception e){
    		// Setup failures are only logged, so the adaptor keeps running without progress
    		// updates.
    		logger.error("Error creating normalization progress queue listener", e);
    	}
    }

	/** JMS Queue listener.
	 * 
	 * Will create a WPCL message with the progress or nack depending on
	 * if an error was produced.
	 *
	 */
	private class QueueListener implements MessageListener{
		/**
		 * Maps a progress message: success at exactly 100 percent completes, any other success
		 * updates, failure nacks.
		 */
		public void onMessage(Message message) {
            IMessage wfsMessage = null;
            // Starts empty so a nack can still be built when reading the correlation id fails.
            String correlationID = "";
            try{
            	logger.debug("Handling message with correlation id : "+ message.getJMSCorrelationID());
            	String status = message.getStringProperty("status");
            	boolean success = message.getBooleanProperty("success");
            	correlationID = message.getJMSCorrelationID();
            	if ( success ){
            		// Percent is read only for successful messages.
            		int percent = message.getIntProperty("percent");
            		if ( percent == 100 )
            			wfsMessage = prepareTaskCompleteMessage(correlationID, status);
            		else
            			wfsMessage = prepareTaskUpdateMessage(percent, correlationID, status);
            	}
            	else
            		wfsMessage = prepareNackMessage(correlationID, status);
            }
            catch(Exception e){
            	logger.warn("Error reading progress - " + e.getMessage(), e);
            	// A second attempt builds a nack carrying the exception text; if that fails too
            	// the message stays null.
            	try{
            		wfsMessage = prepareNackMessage(correlationID, e.getMessage());
            	}
            	catch(Exception ex){
            		logger.warn("Error creating Nack message : " + ex.getMessage(), ex);
            	}
            }
            IMessage response = null;
			try {
				// The message is always routed, even null; send errors are logged and the JMS
				// message is still acknowledged.
				response = RoutingServiceFactory.newInstance().createRoutingService().send(wfsMessage);
				logger.debug("Response receieved:"+response.getPayload().getContent());
			} catch (Exception e) {
				logger.error("Error sending message - " + e.getMessage(), e);
			}
		}
	}
	/** Creates a task complete message
	 * 
	 * @param id Job id
	 * @param status Job status
	 * @return Message
	 * @throws AdaptorException
	 */
	private IMessage prepareTaskCompleteMessage(String id, String status) throws AdaptorException{
		// Task completion is sent as a notification with a task-complete command.
		WorkflowMessage response = new WorkflowMessage(new MessageUIDImpl(RESPONSE_UID));
        response.setType(WorkflowMessage.MessageType.notification);
        response.putValue(CORRELATION_ID_PARAMETER, id);
        response.putValue(STATUS_MESSAGE, status);
        WPCLCommand wpclCommand = new WPCLCommand("task-complete");
        response.setCommand(wpclCommand);
        IDevice rulesDevice = adaptor.getRulesDevice();
        // A null rules device is only warned about and is still set as the source.
        if (rulesDevice == null) {
        	logger.warn("Cannot get rules source URL");
        }
        // IDevice and ISource are separate types, so the device is cast to ISource.
        response.setSource((ISource) rulesDevice);
        try{
       		return new WPCLConverter().convert(response); 
       	}
       	catch(Exception ex){
       		throw new AdaptorException(ex);
       	}
	}
	
	/** Creates a task update message 
	 * 
	 * @param percent Job progress
	 * @param id Job id
	 * @param status Job status
	 * @return Message
	 * @throws AdaptorException
	 */
	private IMessage prepareTaskUpdateMessage(int percent, String id, String status)throws AdaptorException{
		WorkflowMessage response = new WorkflowMessage(new MessageUIDImpl(RESPONSE_UID));
		IDevice rulesDevice = adaptor.getRulesDevice();
		if (rulesDevice == null) {
			logger.warn("Cannot get rules source URL");
		}
		response.setSource((ISource) rulesDevice);
		response.setType(WorkflowMessage.MessageType.notification);
        response.putValue(CORRELATION_ID_PARAMETER, id);
        response.putValue(STATUS_MESSAGE, status);
        Map<String, String> paramMap = new HashMap<String, String>();
        // Percent goes as a string command parameter, for example 40 becomes "40".
        paramMap.put("percent", Integer.toString(percent));
        response.setCommand(new WPCLCommand("task-update", paramMap));
        try{
       		return new WPCLConverter().convert(response); 
       	}
       	catch(Exception ex){
       		throw new AdaptorException(ex);
       	}
	}
	
	/** Creates an error message
	 * 
	 * In the case of error, it handles the error message
	 * @param correlationID Job id
	 * @param errorMessage Error description
	 * @return Message
	 * @throws AdaptorException
	 */
	private IMessage prepareNackMessage(String correlationID, String errorMessage)throws AdaptorException{
		WorkflowMessage response = new WorkflowMessage(new MessageUIDImpl(RESPONSE_UID));
		// Failure uses the nack type with a task-complete command, so the task ends with its error
		// text.
		response.setType(WorkflowMessage.MessageType.nack);
        response.putValue(CORRELATION_ID_PARAMETER, correlationID);
        IDevice rulesDevice = adaptor.getRulesDevice();
        if (rulesDevice == null) {
        	logger.warn("Cannot get rules source URL");
        }
        response.setSource((ISource) rulesDevice);
        // The error text goes into the payload, not the message values.
        response.getPayload().putValue("error-message", errorMessage);
        WPCLCommand wpclCommand = new WPCLCommand("task-complete");
        response.setCommand(wpclCommand);
        try{
       		IMessage res = new WPCLConverter().convert(response); 
       		logger.debug("Nack message = "+res.getPayload().getContent());
       		return res;
       	}
       	catch(Exception ex){
       		throw new AdaptorException(ex);
       	}
	}
	
	/** Destructor
	 * 
	 * Closes connection and queue session. 
	 */
	public void destroy(){
		logger.info("Destroying Normalization Response handler");
    	try{
    		// The connection is closed before the session; errors from either stop the rest and
    		// are only logged.
    		if ( queueConnection != null ){
    			logger.info("Closing queue connection");
    			queueConnection.close();
    		}
    		if ( queueSession != null ){
    			logger.info("Closing queue session");
    			queueSession.close();
    		}
    	}
    	catch(Exception e){
    		logger.warn("Error closing queue session : " + e.getMessage(), e);
    	}
	}
}
