package com.sysavio.workflow.comm;

/**
 * Stand-in for the workflow server's TCP device: a host address and a port. It can be a
 * dispatcher's destination, an adaptor's device and a message's source.
 */
public class TCPDevice implements IDestination, IDevice, ISource {

	private final String ip;
	private final int port;

	public TCPDevice(String ip, int port) {
		this.ip = ip;
		this.port = port;
	}

	public String getIP() {
		return ip;
	}

	public int getPort() {
		return port;
	}
}
