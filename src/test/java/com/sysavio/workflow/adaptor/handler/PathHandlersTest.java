/*
 * Feeds one WPCL request carrying a file path to each path handler through the workflow host. It
 * checks the exact ack that each one returns, in which a single value named after the handler
 * stands in place of the path. It also checks the nack for a path with no parent, and the reply to
 * input that is not WPCL.
 */
package com.sysavio.workflow.adaptor.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import examples.WorkflowHost;

import java.util.HashMap;

import org.junit.Test;

public class PathHandlersTest {

	/**
	 * The file name has two dots, so the tests can tell the last extension apart from the first.
	 */
	private static final String REQUEST = "<wpcl key=\"k1\" uid=\"path01\"><value name=\"path\" value=\"/media/in/clip.final.mov\"/></wpcl>";

	/**
	 * Each call builds a new handler with no parameters and no device.
	 */
	private static String process(Class<?> handler, String request) throws Exception {
		return new WorkflowHost(handler.getName(), new WorkflowHost.Configuration(new HashMap<String, String>()), null).deliver(request);
	}

	private static String ack(String name, String value) {
		return "<wpcl key=\"k1\" type=\"ack\" uid=\"path01\"><value name=\"" + name + "\" value=\"" + value + "\"/></wpcl>";
	}

	@Test
	public void nameReplacesThePathWithTheFileName() throws Exception {
		assertEquals(ack("name", "clip.final.mov"), process(Name.class, REQUEST));
	}

	@Test
	public void baseNameDropsTheDirectoryAndTheLastExtension() throws Exception {
		assertEquals(ack("basename", "clip.final"), process(BaseName.class, REQUEST));
	}

	@Test
	public void extensionIsTheTextAfterTheLastDot() throws Exception {
		assertEquals(ack("extension", "mov"), process(Extension.class, REQUEST));
	}

	@Test
	public void parentIsThePathBeforeTheLastSeparator() throws Exception {
		assertEquals(ack("parent", "/media/in"), process(GetParent.class, REQUEST));
	}

	@Test
	public void parentOfAPathWithNoSeparatorIsANack() throws Exception {
		// A bare file name has no separator and so no parent, and the handler answers with a nack
		// that carries an error-message.
		String reply = process(GetParent.class, "<wpcl key=\"k1\" uid=\"path01\"><value name=\"path\" value=\"clip.mov\"/></wpcl>");
		assertTrue(reply, reply.contains("type=\"nack\"") && reply.contains("name=\"error-message\""));
	}

	@Test
	public void aRequestThatIsNotWpclGetsTheEmptyReply() throws Exception {
		// For input that is not WPCL, each handler returns a reply whose content is null. deliver
		// passes that through, so the test expects null and not the no-reply text.
		for (Class<?> handler : new Class<?>[] { Name.class, BaseName.class, Extension.class, GetParent.class }) {
			assertNull(handler.getName(), process(handler, "/media/in/clip.mov"));
		}
	}
}
