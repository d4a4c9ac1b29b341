/*
 * Forwards a rule-set request to a JMS queue and acknowledges the workflow message with the id of
 * the JMS message it sent. handleMessage reads the request and response queue names from the
 * configuration given to the constructor, and resolves them and a ConnectionFactory through JNDI.
 * It sends a message whose reply-to is the response queue. That JMS message id becomes the
 * correlationId in the ack, and any failure becomes a nack with the exception text. The handler
 * does not wait for the reply.
 */
package com.ericsson.cms.ruleengine;

import com.sysavio.workflow.adaptor.AdaptorException;
import com.sysavio.workflow.adaptor.AdaptorResponseImpl;
import com.sysavio.workflow.adaptor.IAdaptorResponse;
import com.sysavio.workflow.adaptor.conf.IAdaptorConfiguration;
import com.sysavio.workflow.message.IMessage;
import com.sysavio.workflow.message.WorkflowMessage;
import com.sysavio.workflow.message.util.WPCLConverter;

import javax.jms.ObjectMessage;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueSender;
import javax.jms.QueueSession;
import javax.jms.Session;
import javax.naming.Context;
import javax.naming.InitialContext;

import org.apache.log4j.Logger;

public class RunNormalizationRuleHandler 
{
	private static final String RULE_SET_ID_PARAMETER = "ruleSetId";
	private static final String CORRELATION_ID_PARAMETER = "correlationId";
	private IAdaptorConfiguration conf = null;

	private static final String REQUEST_QUEUE_NAME = "requestQueue";
	private static final String RESPONSE_QUEUE_NAME = "responseQueue";
	Logger logger = Logger.getLogger(RunNormalizationRuleHandler.class);


	public RunNormalizationRuleHandler(IAdaptorConfiguration configuration)
	{
		this.conf = configuration;
	}

	public IAdaptorResponse handleMessage(WorkflowMessage message) throws AdaptorException 
	{
		String ruleSetId = message.getValue(RULE_SET_ID_PARAMETER);
		QueueConnection connection = null;
		QueueSession session=null;
		IMessage response = null;

		try
		{
			Context ctx = new InitialContext();

			QueueConnectionFactory qconFactory = (QueueConnectionFactory) ctx.lookup("ConnectionFactory");

			connection = qconFactory.createQueueConnection();
			// The session is not transacted and uses auto-acknowledge, so the send takes effect
			// without a commit.
			session = connection.createQueueSession(false, Session.AUTO_ACKNOWLEDGE);
			logger.debug("Queue name read = " + conf.getParameterValue(REQUEST_QUEUE_NAME));
			logger.debug("Queue name read = " + conf.getParameterValue(RESPONSE_QUEUE_NAME));
			Queue queue = (Queue) ctx.lookup((String)conf.getParameterValue(REQUEST_QUEUE_NAME));
			QueueSender sender = session.createSender(queue);
			Queue responseQueue = (Queue) ctx.lookup((String)conf.getParameterValue(RESPONSE_QUEUE_NAME));  
			// No object body is set; the rule set id travels only as a string property, and is
			// null if the request lacks it.
			ObjectMessage jmsMessage = session.createObjectMessage();
			jmsMessage.setStringProperty(RULE_SET_ID_PARAMETER, ruleSetId);            
			jmsMessage.setJMSReplyTo(responseQueue);
			// The provider assigns the JMS message id during send, so it is read only after this
			// call.
			sender.send(queue, jmsMessage);
			// A conversion failure in prepareAckMessage is caught below and becomes a nack, even
			// though the JMS message has already been sent.
			response = prepareAckMessage(message, jmsMessage.getJMSMessageID());
		}
		catch (Exception ex)
		{
			logger.error("Error sending message to queue", ex);
			response = prepareNackMessage(message, ex.getMessage());
		}
		finally
		{
			// The session is closed before its connection. Errors on close are ignored so they
			// cannot replace the ack or nack already built.
			try{if(session != null)session.close();}catch(Exception ex){}
			try{if(connection != null)connection.close();}catch(Exception ex){}
		}

		return new AdaptorResponseImpl(response);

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



	private IMessage prepareAckMessage(WorkflowMessage message, String id) throws AdaptorException 
	{
		WorkflowMessage response = new WorkflowMessage(message.getMessageUID());
		response.setType(WorkflowMessage.MessageType.ack);
		response.setKey(message.getKey());
		response.putValue(CORRELATION_ID_PARAMETER, id);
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
