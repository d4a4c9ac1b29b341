package com.sysavio.workflow.device.adi;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

import org.apache.log4j.Logger;

/**
 * Finds the address under which this machine is reached from other hosts.
 */
public class InternetHost {

	private static final Logger logger = Logger.getLogger(InternetHost.class);

	public static InternetHost newInstance() {
		return new InternetHost();
	}

	/**
	 * Returns the first IPv4 address that is not a loopback one, on an interface that is up, or
	 * null when there is none.
	 */
	public InetAddress getHostAddress() {
		try {
			// The result depends on the order in which the platform lists interfaces and
			// addresses; IPv6 and loopback addresses are skipped.
			for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				if (networkInterface.isUp()) {
					for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
						if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
							return address;
						}
					}
				}
			}
		} catch (SocketException e) {
			// A failure while listing or checking any interface ends the whole search with null.
			logger.warn("Could not list the network interfaces", e);
		}
		return null;
	}

}
