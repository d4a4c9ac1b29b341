package isa;

import java.nio.file.Files;

import org.jacorb.naming.NameServer;
import org.omg.CORBA.ORB;
import org.omg.CosNaming.NameComponent;
import org.omg.CosNaming.NamingContext;
import org.omg.CosNaming.NamingContextExt;
import org.omg.CosNaming.NamingContextExtHelper;

/**
 * Stand-in for the naming service of an ISA device: runs JacORB's own naming service on
 * 127.0.0.1 at the given port and binds Factories (kind Context) / PackageFactory (kind Factory)
 * in it, where the Heartbeat dispatcher looks. The package factory itself is the device's and is
 * not rebuilt: a plain naming context stands at its name.
 * <p/>
 * Usage: IsaNamingService &lt;port&gt;
 */
public class IsaNamingService {

	public static void main(String[] args) throws Exception {
		start(Integer.parseInt(args[0]));
		System.out.println("ISA naming service at corbaloc::127.0.0.1:" + args[0] + "/NameService");
	}

	public static void start(int port) throws Exception {
		System.setProperty("OAPort", String.valueOf(port));
		System.setProperty("OAIAddr", "127.0.0.1");
		// The naming service keeps its bindings in files there; each start begins empty.
		System.setProperty("jacorb.naming.db_dir", Files.createTempDirectory("isa-naming").toString());
		System.setProperty("org.omg.CORBA.ORBClass", "org.jacorb.orb.ORB");
		System.setProperty("org.omg.CORBA.ORBSingletonClass", "org.jacorb.orb.ORBSingleton");
		new Thread(() -> NameServer.main(new String[0]), "isa-naming-service").start();

		ORB orb = ORB.init(new String[] { "-ORBInitRef", "NameService=corbaloc::127.0.0.1:" + port + "/NameService" }, null);
		NamingContextExt root = null;
		for (int attempt = 0; root == null; attempt++) {
			try {
				root = NamingContextExtHelper.narrow(orb.resolve_initial_references("NameService"));
			} catch (org.omg.CORBA.SystemException e) {
				if (attempt == 100) {
					throw e;
				}
				Thread.sleep(200);
			}
		}
		NamingContext factories = root.bind_new_context(new NameComponent[] { new NameComponent("Factories", "Context") });
		factories.bind_new_context(new NameComponent[] { new NameComponent("PackageFactory", "Factory") });
		orb.shutdown(false);
	}
}
