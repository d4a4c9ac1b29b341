package com.sysavio.workflow.device.adi;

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

import org.apache.log4j.Logger;
import org.omg.CORBA.ORB;

/**
 * Checks that the ISA naming service of the destination can be reached.
 */
public class Heartbeat extends AbstractDispatcher {

	private static final Logger logger = Logger.getLogger(Heartbeat.class);
	
	/**
	 * Default constructor.
	 */
	public Heartbeat() {
		super();
	}

	/**
	 * Overriding constructor.
	 * @param conf 
	 * @param destination 
	 */
	public Heartbeat(IDispatcherConfiguration conf, IDestination destination) {
		super(conf, destination);
	}

	/**
	 * Looks up the package factory and returns ack on success, nack otherwise.
	 */
	public IMessage send(IMessage request) throws DispatcherException {

		IMessage response = new MessageImpl(new StringPayload());

		TCPDevice device = (TCPDevice) getDestination();
		
		WPCLConverter converter = new WPCLConverter();
		WorkflowMessage message = null;
		String nameservice = "corbaloc::" + device.getIP() + ":" + device.getPort() + "/NameService";
		String[] args = new String[2];
		ORB orb = null;
		
		// We set up the NameService prior to trying to connect to it
		args[0] = "-ORBInitRef";
		args[1] = "NameService=" + nameservice;

		try {
			message = converter.convert(request);
			orb = ISAUtil.orb_main(args);
			if(orb == null) {
				throw new RuntimeException("Could not create ORB");
			}
			logger.debug("ORB implementation: " + orb.getClass().getName());
			// The factory is looked up as Factories/PackageFactory; the last element is the object
			// and the rest are contexts.
			String[] path = new String[2];
			path[0] = "Factories";
			path[1] = "PackageFactory";
			org.omg.CORBA.Object factory = ISAUtil.getFactoryObject(orb, path);
			logger.debug("Looking up factory " + path[1]);
			if(factory == null) {
				throw new RuntimeException("Could not get PackageFactory");
			}
			message.setType(WorkflowMessage.MessageType.ack);			
			logger.debug("Got factory " + factory.getClass().getName());
			response = converter.convert(message);
		} catch (Throwable t) {
			// Any failure becomes a nack with the exception text; the dispatcher itself does not
			// throw.
			logger.warn("Call failed", t);
			// A request that cannot be converted leaves no message to nack, so the empty response
			// is returned.
			if (message == null) {
				return response;
			}
			message.putValue("error-message", t.getMessage());
			message.setType(WorkflowMessage.MessageType.nack);
			try {
				response = converter.convert(message);
			} catch (Exception innere) {
				// ignore
			}
		} finally {
			// Since we are connecting inside of this "send" method, shutdown the ORB on exit.
			if(orb != null) {
				// A new ORB is created on every call, so it is shut down and destroyed here to
				// avoid leaking connections and threads.
				orb.shutdown(true);
				orb.destroy();
			}
		}
		return response;
	}
	
}
