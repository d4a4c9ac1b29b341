package examples;

import com.ericsson.cms.sites.core.DataFileServices;
import com.sysavio.cms.rules.service.normalization.NormalizationRulesService;
import com.sysavio.watchpoint.pmm.title.ITitleService;
import com.sysavio.workflow.adaptor.IAdaptor;
import com.sysavio.workflow.adaptor.IAdaptorRequest;
import com.sysavio.workflow.adaptor.IAdaptorResponse;
import com.sysavio.workflow.adaptor.conf.IAdaptorConfiguration;
import com.sysavio.workflow.adaptor.conf.IDispatcherConfiguration;
import com.sysavio.workflow.adaptor.conf.IHandlerConfiguration;
import com.sysavio.workflow.adaptor.dispatcher.AbstractDispatcher;
import com.sysavio.workflow.adaptor.handler.AbstractHandler;
import com.sysavio.workflow.comm.IDestination;
import com.sysavio.workflow.comm.TCPDevice;
import com.sysavio.workflow.comm.routing.IRoutingService;
import com.sysavio.workflow.core.service.ServiceRegistry;
import com.sysavio.workflow.message.IMessage;
import com.sysavio.workflow.message.MessageImpl;
import com.sysavio.workflow.message.StringPayload;
import com.sysavio.workflow.message.WorkflowMessageFactory;
import com.sysavio.workflow.message.util.WPCLConverter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.command.ActiveMQQueue;

/**
 * Workflow host example: does the workflow server's part for one plug-in. It creates the plug-in
 * as the server would (handler: with its configuration; dispatcher: with its configuration and
 * the device; adaptor: no-arg, then init), reads WPCL messages from standard input, one a line,
 * hands each on and prints each reply on a line of its own. It prints each message that a
 * plug-in routes and answers it with an ack of it, and at the end of input destroys an adaptor.
 * <p/>
 * Given a data file, it binds the site manager and the rule engine in JNDI and registers the
 * title service. Given requestQueue and responseQueue parameters, it binds a JMS connection factory
 * on a broker inside this JVM and those queues in JNDI, and starts the normalization rules service.
 * <p/>
 * Usage: WorkflowHost &lt;plug-in class&gt; &lt;parameters file&gt; [host:port] [data file]
 */
public class WorkflowHost {

	/**
	 * A handler, a dispatcher or an adaptor; deliver and close test its type in the same order as
	 * the constructor.
	 */
	private final Object plugin;
	/**
	 * Null when no host:port is given; dispatchers and adaptor requests then have no destination.
	 */
	private final TCPDevice device;

	/**
	 * Anything that is neither a handler nor a dispatcher is taken to be an adaptor; a class that
	 * is not an IAdaptor fails with ClassCastException after it is constructed.
	 */
	public WorkflowHost(String pluginClass, Configuration configuration, TCPDevice device) throws Exception {
		Class<?> type = Class.forName(pluginClass);
		this.device = device;
		if (AbstractHandler.class.isAssignableFrom(type)) {
			plugin = type.getConstructor(IHandlerConfiguration.class).newInstance(configuration);
		} else if (AbstractDispatcher.class.isAssignableFrom(type)) {
			plugin = type.getConstructor(IDispatcherConfiguration.class, IDestination.class).newInstance(configuration, device);
		} else {
			plugin = type.getConstructor().newInstance();
			((IAdaptor) plugin).init(configuration);
		}
	}

	/**
	 * Hands one WPCL message to the plug-in and gives its reply.
	 */
	public String deliver(String wpcl) throws Exception {
		StringPayload payload = new StringPayload();
		payload.setContent(wpcl);
		IMessage message = new MessageImpl(payload);
		IMessage reply;
		// postProcess works on what process returned.
		if (plugin instanceof AbstractHandler) {
			AbstractHandler handler = (AbstractHandler) plugin;
			reply = handler.postProcess(handler.process(message));
		} else if (plugin instanceof AbstractDispatcher) {
			reply = ((AbstractDispatcher) plugin).send(message);
		} else {
			IAdaptor adaptor = (IAdaptor) plugin;
			IAdaptorRequest request = new Request(message, device);
			// A refused request never reaches transmit; the caller gets "refused: " followed by
			// the original text.
			if (!adaptor.canDeliver(request)) {
				return "refused: " + wpcl;
			}
			IAdaptorResponse response = adaptor.transmit(request);
			reply = response == null ? null : response.getMessage();
		}
		// Only a missing reply becomes "no reply"; a reply whose payload has no content yields
		// null.
		return reply == null ? "no reply" : reply.getPayload().getContent();
	}

	/**
	 * Only adaptors have a teardown step here.
	 */
	public void close() {
		if (plugin instanceof IAdaptor) {
			((IAdaptor) plugin).destroy();
		}
	}

	public static void main(String[] args) throws Exception {
		if (args.length < 2) {
			System.err.println("Usage: WorkflowHost <plug-in class> <parameters file> [host:port] [data file]");
			System.exit(2);
		}
		Configuration configuration = Configuration.load(new File(args[1]));
		TCPDevice device = null;
		if (args.length > 2) {
			// The part after the colon must be an integer port.
			String[] hostPort = args[2].split(":");
			device = new TCPDevice(hostPort[0], Integer.parseInt(hostPort[1]));
		}
		// Services are bound and the router registered before the plug-in is created, so they
		// exist while it is constructed and initialised.
		if (args.length > 3) {
			bindServices(new File(args[3]));
		}
		ServiceRegistry.getDefault().register(IRoutingService.class, new PrintingRouter());
		// Queues start only when requestQueue is set; responseQueue is then read as well.
		if (configuration.getParameterValue("requestQueue") != null) {
			startQueues(configuration);
		}

		WorkflowHost host = new WorkflowHost(args[0], configuration, device);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null) {
			if (!line.trim().isEmpty()) {
				try {
					System.out.println(host.deliver(line.trim()));
				} catch (Exception e) {
					System.out.println("error: " + e);
				}
			}
		}
		host.close();
		// Exits explicitly so that threads left by the plug-in or the broker do not keep the
		// process alive.
		System.exit(0);
	}

	/**
	 * Binds the data file's site manager and rule engine in JNDI, and registers its title service.
	 */
	public static void bindServices(File dataFile) throws Exception {
		// One object serves as site manager, rule engine and title service, so all three read the
		// same data file.
		DataFileServices services = new DataFileServices(dataFile);
		Context context = new InitialContext();
		// rebind replaces an earlier binding, so calling this more than once in a JVM is allowed.
		context.rebind("cms/SiteManager/local", services);
		context.rebind("cms/EventHandler/local", services);
		ServiceRegistry.getDefault().register(ITitleService.class, services);
	}

	/**
	 * Binds a connection factory on a broker inside this JVM and the queues that the parameters
	 * name, then starts the normalization rules service on the request queue.
	 */
	public static void startQueues(IAdaptorConfiguration configuration) throws Exception {
		ActiveMQConnectionFactory factory = new ActiveMQConnectionFactory("vm://localhost?broker.persistent=false&broker.useJmx=false");
		Context context = new InitialContext();
		context.rebind("ConnectionFactory", factory);
		ActiveMQQueue requestQueue = new ActiveMQQueue(configuration.getParameterValue("requestQueue"));
		// Each queue is bound under its own name, e.g. queue/testRequest is both the queue name
		// and the JNDI name.
		context.rebind(requestQueue.getQueueName(), requestQueue);
		ActiveMQQueue responseQueue = new ActiveMQQueue(configuration.getParameterValue("responseQueue"));
		context.rebind(responseQueue.getQueueName(), responseQueue);
		// Started last, once the factory and both queues are bound.
		new NormalizationRulesService(factory, requestQueue).start();
	}

	/**
	 * The plug-in's parameters, in the order of the file that they are read from.
	 */
	public static class Configuration implements IAdaptorConfiguration, IDispatcherConfiguration, IHandlerConfiguration {
		private final Map<String, String> parameters;

		public Configuration(Map<String, String> parameters) {
			// The map is kept as given, not copied; later changes to it show through.
			this.parameters = parameters;
		}

		public static Configuration load(File file) throws IOException {
			// Filled by the put override below, so names keep the file's order; a repeated name
			// keeps its first position and its last value.
			final Map<String, String> parameters = new LinkedHashMap<String, String>();
			Properties ordered = new Properties() {
				@Override
				public synchronized Object put(Object key, Object value) {
					parameters.put((String) key, (String) value);
					return super.put(key, value);
				}
			};
			try (Reader reader = new FileReader(file)) {
				ordered.load(reader);
			}
			return new Configuration(parameters);
		}

		public String getParameterValue(String name) {
			return parameters.get(name);
		}

		public Iterable<String> getParameterNames() {
			return parameters.keySet();
		}
	}

	/**
	 * A request holding a message and the device it goes to.
	 */
	private static class Request implements IAdaptorRequest {
		private final IMessage message;
		private final List<IDestination> destinations;

		Request(IMessage message, TCPDevice device) {
			this.message = message;
			// No device gives an empty destination list, never a list holding null.
			this.destinations = device == null ? Collections.<IDestination>emptyList() : Collections.<IDestination>singletonList(device);
		}

		public IMessage getMessage() {
			return message;
		}

		public List<IDestination> getDestinations() {
			return destinations;
		}
	}

	/**
	 * Prints each routed message and answers it with an ack of it.
	 */
	private static class PrintingRouter implements IRoutingService {
		public IMessage send(IMessage message) throws Exception {
			System.out.println("routed: " + message.getPayload().getContent());
			WPCLConverter converter = new WPCLConverter();
			// The ack is built from the routed message itself, converted to a workflow message and
			// back to WPCL.
			return converter.convert(WorkflowMessageFactory.createAckMessage(converter.convert(message)));
		}
	}
}
