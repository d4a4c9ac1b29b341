package com.sysavio.workflow.device.adi;

import com.sysavio.amsadi.AMSADIManager;
import com.sysavio.amsadi.ProvisionProfile;
import com.sysavio.workflow.adaptor.conf.IDispatcherConfiguration;
import com.sysavio.workflow.adaptor.dispatcher.AbstractDispatcher;
import com.sysavio.workflow.adaptor.dispatcher.DispatcherException;
import com.sysavio.workflow.comm.IDestination;
import com.sysavio.workflow.comm.TCPDevice;
import com.sysavio.workflow.message.IMessage;
import com.sysavio.workflow.message.MessageImpl;
import com.sysavio.workflow.message.StringPayload;
import com.sysavio.workflow.message.WorkflowMessage;
import com.sysavio.workflow.message.util.WPCLConverter;

import java.net.InetAddress;

import org.apache.log4j.Logger;

/**
 * Performs provisioning on a Cisco AMS ISA system.
 */
public abstract class AbstractProvision extends AbstractDispatcher {

	private static final Logger logger = Logger.getLogger(AbstractProvision.class);
	
	/**
	 * Default constructor.
	 */
	public AbstractProvision() {
		super();
	}

	/**
	 * Overriding constructor.
	 * @param conf 
	 * @param destination 
	 */
	public AbstractProvision(IDispatcherConfiguration conf, IDestination destination) {
		super(conf, destination);
	}

	/**
	 * Tries to perform actual provision call and returns ISA response as ack or
	 * nack.
	 */
	public IMessage send(IMessage request) throws DispatcherException {

		// The response starts as an empty message so that a failure before any conversion still
		// returns something.
		IMessage response = new MessageImpl(new StringPayload());
		
		WPCLConverter converter = new WPCLConverter();
		WorkflowMessage message = null;
		
		try {
			message = converter.convert(request);
			ProvisionProfile profile = createProfile(message);
			AMSADIManager manager = new AMSADIManager(profile);
			logger.debug("Making provision call for " + message.getValue("dir"));
			manager.provisionPackage();
			
			// transform impl-message into response message by first removing ISA input parameter...
			message.getPayload().remove("dir");
			message.setType(WorkflowMessage.MessageType.ack);
			response = converter.convert(message);
		} catch (Throwable e) {
			logger.error("Failed to provision package", e);
			// Any failure, including errors, becomes a nack carrying the exception text; the
			// caller gets no exception. A request that cannot be converted leaves no message to
			// nack, so the empty response is returned.
			if (message == null) {
				return response;
			}
			message.putValue("error-message", e.getMessage());
			message.setType(WorkflowMessage.MessageType.nack);
			try {
				// If converting the nack also fails, the empty response from the start is
				// returned.
				response = converter.convert(message);
			} catch (Exception t) {
				// ignore
			}
		}
		return response;
	}

	/**
	 * Reads values from the given message. 
	 * Subclasses should override this method.
	 * @param message 
	 * @return 
	 */
	protected ProvisionProfile createProfile(WorkflowMessage message) {

		ProvisionProfile profile = new ProvisionProfile();

		profile.setAdiVersion(getPropertyValue("isaversion"));
		profile.setAdiVODSpecVersion(getPropertyValue("vodspecification"));

		// if property value is null --> get dynamically...
		String hostaddress = getPropertyValue("ftphost");
		// When no FTP host is configured, this machine's own address is used, and provisioning
		// fails if none is found.
		if(hostaddress == null) {
			InetAddress address = InternetHost.newInstance().getHostAddress();
			if(address == null) {
				throw new RuntimeException("No IP address found");
			}
			hostaddress = address.getHostAddress(); 
		}
		profile.setFtpServerIP(hostaddress);
		profile.setFtpUsername(getPropertyValue("ftpuser"));
		profile.setFtpPassword(getPropertyValue("ftppassword"));
		
		// The destination must be a TCPDevice; any other type throws ClassCastException, which
		// send reports as a nack.
		TCPDevice device = (TCPDevice) getDestination();
		profile.setAmsPort(Integer.toString(device.getPort()));
		profile.setAmsServerIP(device.getIP());
		
		profile.setPackagedir(message.getValue("dir"));
		
		return profile;
	}
	
	/**
	 * Convenience call to the configuration's parameter lookup.
	 * @param property name
	 * @return property value
	 */
	protected String getPropertyValue(String property) {
		return getConfiguration().getParameterValue(property);
	}
	
}
