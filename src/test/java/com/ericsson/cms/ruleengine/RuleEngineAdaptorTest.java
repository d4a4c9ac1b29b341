/*
 * Drives the rule engine adaptor through the workflow host. Setup binds the sites data in JNDI,
 * starts an in-JVM broker with its queues, and registers a routing service that records every
 * routed message and acks it. The tests check which requests the adaptor accepts and which it
 * answers directly or routes. They also check that the progress and completion notices that follow
 * a normalization request reach the router carrying the correlation id from its ack.
 */
package com.ericsson.cms.ruleengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sysavio.workflow.comm.TCPDevice;
import com.sysavio.workflow.comm.routing.IRoutingService;
import com.sysavio.workflow.core.service.ServiceRegistry;
import com.sysavio.workflow.message.WorkflowMessageFactory;
import com.sysavio.workflow.message.util.WPCLConverter;

import examples.WorkflowHost;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class RuleEngineAdaptorTest {

	/**
	 * Shared by all tests, and taken from in arrival order, so a routed message that one test
	 * leaves unread would be the next one another test sees.
	 */
	private static final BlockingQueue<String> routed = new LinkedBlockingQueue<String>();
	private static WorkflowHost host;

	@BeforeClass
	public static void startAdaptor() throws Exception {
		WorkflowHost.bindServices(new File("examples/conf/sites.properties"));
		// Each routed message is recorded first and then answered with an ack built from it, and
		// that ack is what the adaptor gets back from routing.
		ServiceRegistry.getDefault().register(IRoutingService.class, message -> {
			routed.add(message.getPayload().getContent());
			WPCLConverter converter = new WPCLConverter();
			return converter.convert(WorkflowMessageFactory.createAckMessage(converter.convert(message)));
		});
		Map<String, String> parameters = new LinkedHashMap<String, String>();
		parameters.put("requestQueue", "queue/testRequest");
		parameters.put("responseQueue", "queue/testResponse");
		WorkflowHost.Configuration configuration = new WorkflowHost.Configuration(parameters);
		// Started before the host so that the queues are already bound when the adaptor's init
		// runs inside the host's constructor.
		WorkflowHost.startQueues(configuration);
		// This device's address and port appear later as the source of the routed progress notice.
		host = new WorkflowHost(RuleEngineAdaptor.class.getName(), configuration, new TCPDevice("127.0.0.1", 7000));
	}

	/**
	 * Calls the adaptor's destroy once, after all tests have run.
	 */
	@AfterClass
	public static void destroyAdaptor() {
		host.close();
	}

	/**
	 * Waits up to 20 seconds because some messages are routed after deliver has returned, and a
	 * timeout fails the test instead of returning null.
	 */
	private static String nextRouted() throws InterruptedException {
		String message = routed.poll(20, TimeUnit.SECONDS);
		assertTrue("nothing routed", message != null);
		return message;
	}

	@Test
	public void acceptsOnlyRuleEngineMessages() throws Exception {
		// Acceptance depends on the message: uid xx0001 and text that is not WPCL are refused by
		// canDeliver, while re0103 is accepted but transmit gives no reply message.
		assertEquals("refused: <wpcl key=\"k1\" uid=\"xx0001\"/>", host.deliver("<wpcl key=\"k1\" uid=\"xx0001\"/>"));
		assertEquals("refused: not wpcl", host.deliver("not wpcl"));
		assertEquals("no reply", host.deliver("<wpcl key=\"k1\" uid=\"re0103\"/>"));
	}

	@Test
	public void createProcessIsRoutedAndItsAnswerIsTheReply() throws Exception {
		String reply = host.deliver("<wpcl key=\"k1\" uid=\"re0101\"><value name=\"process\" value=\"ingest\"/></wpcl>");
		// The routed copy is the request unchanged, and the reply is the router's ack of it, so
		// the two differ only by type="ack".
		assertEquals("<wpcl key=\"k1\" uid=\"re0101\"><value name=\"process\" value=\"ingest\"/></wpcl>", nextRouted());
		assertEquals("<wpcl key=\"k1\" type=\"ack\" uid=\"re0101\"><value name=\"process\" value=\"ingest\"/></wpcl>", reply);
	}

	@Test
	public void normalizationProgressIsRoutedWithTheRequestsCorrelationId() throws Exception {
		String reply = host.deliver("<wpcl key=\"k1\" uid=\"01re02\"><value name=\"ruleSetId\" value=\"3\"/></wpcl>");
		assertTrue(reply, reply.contains("type=\"ack\""));
		// Pulls the correlationId value out of the ack with a regex and rebuilds its value
		// element, so that both later notices are matched against exactly that id.
		String correlationId = "<value name=\"correlationId\" value=\"" + reply.replaceAll(".*name=\"correlationId\" value=\"([^\"]+)\".*", "$1") + "\"/>";
		String update = nextRouted();
		// The first routed message is a task-update at 50 percent with uid re0103, and its source
		// is the device given in setup.
		for (String part : new String[] { "type=\"notification\"", "uid=\"re0103\"", "<source ip=\"127.0.0.1\" port=\"7000\"/>",
				"<command name=\"task-update\"><parameter name=\"percent\" value=\"50\"/></command>", correlationId, "Running rule set 3" }) {
			assertTrue(update, update.contains(part));
		}
		// The second routed message is the task-complete notice for the same correlation id.
		String complete = nextRouted();
		for (String part : new String[] { "type=\"notification\"", "<command name=\"task-complete\"/>", correlationId, "Rule set 3 complete" }) {
			assertTrue(complete, complete.contains(part));
		}
	}

	@Test
	public void normalizationWithNoRuleSetIsARoutedNack() throws Exception {
		// Without a ruleSetId the request is still acked at once, and the failure arrives only
		// afterwards as a routed nack.
		assertTrue(host.deliver("<wpcl key=\"k1\" uid=\"01re02\"/>").contains("type=\"ack\""));
		String nack = nextRouted();
		for (String part : new String[] { "type=\"nack\"", "uid=\"re0103\"", "<command name=\"task-complete\"/>",
				"<value name=\"error-message\" value=\"No ruleSetId given\"/>" }) {
			assertTrue(nack, nack.contains(part));
		}
	}

	@Test
	public void localContentProcessingAcksTheTemplatesThatTheRulesPick() throws Exception {
		// Here the request is answered directly with no routing: an ack listing the templates the
		// rules pick for title 42, or a nack when the title does not exist.
		assertEquals("<wpcl key=\"k1\" type=\"ack\" uid=\"01re04\"><value name=\"Templates\" value=\"Transcode, Publish\"/>"
				+ "<value name=\"contentProcessingScheduled\" value=\"true\"/></wpcl>",
				host.deliver("<wpcl key=\"k1\" uid=\"01re04\"><value name=\"TitleID\" value=\"42\"/></wpcl>"));
		assertEquals("<wpcl key=\"k1\" type=\"nack\" uid=\"01re04\"><value name=\"error-message\" value=\"No title with id 999\"/></wpcl>",
				host.deliver("<wpcl key=\"k1\" uid=\"01re04\"><value name=\"TitleID\" value=\"999\"/></wpcl>"));
	}
}
