package com.sysavio.cms.rules.service.normalization;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageProducer;
import javax.jms.Queue;
import javax.jms.Session;

/**
 * Stand-in for the system's normalization rules service. It reads rule set requests from the
 * request queue and answers each on its JMSReplyTo queue, correlated by the request's message id:
 * one progress message below 100 percent, then one at 100. A request with no ruleSetId fails.
 */
public class NormalizationRulesService {

	private final ConnectionFactory factory;
	private final Queue requestQueue;

	public NormalizationRulesService(ConnectionFactory factory, Queue requestQueue) {
		this.factory = factory;
		this.requestQueue = requestQueue;
	}

	public void start() throws JMSException {
		Connection connection = factory.createConnection();
		Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
		MessageProducer producer = session.createProducer(null);
		session.createConsumer(requestQueue).setMessageListener(request -> {
			try {
				String ruleSetId = request.getStringProperty("ruleSetId");
				if (ruleSetId == null) {
					producer.send(request.getJMSReplyTo(), progress(session, request, false, 0, "No ruleSetId given"));
				} else {
					producer.send(request.getJMSReplyTo(), progress(session, request, true, 50, "Running rule set " + ruleSetId));
					producer.send(request.getJMSReplyTo(), progress(session, request, true, 100, "Rule set " + ruleSetId + " complete"));
				}
			} catch (JMSException e) {
				e.printStackTrace();
			}
		});
		connection.start();
	}

	private static Message progress(Session session, Message request, boolean success, int percent, String status) throws JMSException {
		Message message = session.createMessage();
		message.setJMSCorrelationID(request.getJMSMessageID());
		message.setBooleanProperty("success", success);
		message.setIntProperty("percent", percent);
		message.setStringProperty("status", status);
		return message;
	}
}
