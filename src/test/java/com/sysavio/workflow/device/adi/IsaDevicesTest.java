/*
 * Checks the heartbeat and the two provisioning dispatchers through the workflow host. The
 * heartbeat runs against a naming service started on a free local port, and against a port with
 * nothing listening. The provisioning dispatchers are checked for the profiles they build from
 * configuration, device and message values, and for their replies to an existing folder, a missing
 * one and input that is not WPCL.
 */
package com.sysavio.workflow.device.adi;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sysavio.workflow.comm.TCPDevice;
import com.sysavio.workflow.message.MessageUIDImpl;
import com.sysavio.workflow.message.WorkflowMessage;

import examples.WorkflowHost;
import isa.IsaNamingService;

import java.net.ServerSocket;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class IsaDevicesTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Binding port 0 lets the system pick an unused port, and the socket is closed at once so that
	 * the code under test can use that port.
	 */
	private static int freePort() throws Exception {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	/**
	 * The FTP host is optional, and when it is left out the ISA 1.3 profile uses this machine's
	 * own address instead.
	 */
	private static WorkflowHost.Configuration configuration(String ftphost) {
		Map<String, String> parameters = new LinkedHashMap<String, String>();
		parameters.put("isaversion", "1.3");
		parameters.put("vodspecification", "1.1");
		parameters.put("ftpuser", "ams");
		parameters.put("ftppassword", "secret");
		if (ftphost != null) {
			parameters.put("ftphost", ftphost);
		}
		return new WorkflowHost.Configuration(parameters);
	}

	private static String heartbeat(int port) throws Exception {
		// The device carries the port that the heartbeat is expected to reach.
		return new WorkflowHost(Heartbeat.class.getName(), configuration(null), new TCPDevice("127.0.0.1", port)).deliver("<wpcl key=\"k1\" uid=\"hb01\"/>");
	}

	@Test
	public void heartbeatFindsThePackageFactoryOfTheNamingService() throws Exception {
		int port = freePort();
		// The naming service listens on the free port, so the heartbeat finds its package factory
		// and acks.
		IsaNamingService.start(port);
		String reply = heartbeat(port);
		assertTrue(reply, reply.contains("type=\"ack\""));
	}

	@Test
	public void heartbeatWithNothingListeningIsANack() throws Exception {
		// Nothing listens on a port that was just freed, so the heartbeat's failure comes back as
		// a nack with an error-message.
		String reply = heartbeat(freePort());
		assertTrue(reply, reply.contains("type=\"nack\"") && reply.contains("name=\"error-message\""));
	}

	/**
	 * Takes names and values as alternating pairs, so an odd count throws on the missing last
	 * value.
	 */
	private static WorkflowMessage message(String... nameValues) {
		WorkflowMessage message = new WorkflowMessage(new MessageUIDImpl("isa01"));
		for (int i = 0; i < nameValues.length; i += 2) {
			message.putValue(nameValues[i], nameValues[i + 1]);
		}
		return message;
	}

	@Test
	public void isa13ProfileTakesTheFtpHostFromThisMachineWhenNoneIsSet() throws Exception {
		String profile = new ProvisionISA13(configuration(null), new TCPDevice("127.0.0.1", 5000))
				.createProfile(message("dir", "/pkg", "product", "MOD", "provider", "Acme", "packageAssetId", "PKG1")).toString();
		// With no ftphost parameter, the expected FTP server is this machine's address as
		// InternetHost finds it. On a machine with no up, non-loopback IPv4 address that lookup
		// returns null and this line throws.
		for (String value : new String[] { "adiVersion=1.3", "adiVODSpecVersion=1.1", "ftpServerIP=" + InternetHost.newInstance().getHostAddress().getHostAddress(),
				"ftpUsername=ams", "ftpPassword=secret", "amsServerIP=127.0.0.1", "amsPort=5000", "packagedir=/pkg", "packageType=MOD", "providerName=Acme",
				"packageName=PKG1" }) {
			// Each value is matched with a trailing comma so that it cannot pass as the prefix of
			// a longer one: amsPort=5000 does not match inside amsPort=50001.
			assertTrue(profile, profile.contains(value + ","));
		}
	}

	@Test
	public void isa14ProfileTakesTheProviderIdAndAssetId() throws Exception {
		String profile = new ProvisionISA14(configuration("10.1.1.1"), new TCPDevice("127.0.0.1", 5000))
				.createProfile(message("dir", "/pkg", "providerId", "acme.com", "packageAssetId", "PKG1")).toString();
		// The message has no product value, so packageName is null here, and packageAssetId is the
		// profile's last field, closed by a bracket instead of a comma.
		for (String value : new String[] { "ftpServerIP=10.1.1.1,", "packageName=null,", "uniqueProviderId=acme.com,", "packageAssetId=PKG1]" }) {
			assertTrue(profile, profile.contains(value));
		}
	}

	@Test
	public void provisionAcksAnExistingFolderAndNacksAMissingOne() throws Exception {
		WorkflowHost host = new WorkflowHost(ProvisionISA14.class.getName(), configuration("127.0.0.1"), new TCPDevice("127.0.0.1", 5000));
		String reply = host.deliver("<wpcl key=\"k1\" uid=\"isa01\"><value name=\"dir\" value=\"" + folder.getRoot() + "\"/></wpcl>");
		// An existing folder is acked and its dir value is not carried into the reply, while a
		// missing folder is nacked with its path in the text.
		assertTrue(reply, reply.contains("type=\"ack\"") && !reply.contains("\"dir\""));
		reply = host.deliver("<wpcl key=\"k1\" uid=\"isa01\"><value name=\"dir\" value=\"/no/such/package\"/></wpcl>");
		assertTrue(reply, reply.contains("type=\"nack\"") && reply.contains("/no/such/package"));
	}

	@Test
	public void aRequestThatIsNotWpclGetsTheEmptyResponse() throws Exception {
		TCPDevice device = new TCPDevice("127.0.0.1", freePort());
		for (Class<?> dispatcher : new Class<?>[] { Heartbeat.class, ProvisionISA13.class, ProvisionISA14.class }) {
			// Every one of the three dispatchers, the heartbeat included, returns null content for
			// a bare path that is not WPCL.
			assertNull(dispatcher.getName(), new WorkflowHost(dispatcher.getName(), configuration("127.0.0.1"), device).deliver("/tmp/package"));
		}
	}
}
