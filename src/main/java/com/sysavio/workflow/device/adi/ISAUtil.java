package com.sysavio.workflow.device.adi;

import java.util.Properties;

import org.apache.log4j.Logger;
import org.omg.CORBA.ORB;
import org.omg.CORBA.ORBPackage.InvalidName;
import org.omg.CosNaming.NameComponent;
import org.omg.CosNaming.NamingContextExt;
import org.omg.CosNaming.NamingContextExtHelper;
import org.omg.CosNaming.NamingContextPackage.AlreadyBound;
import org.omg.CosNaming.NamingContextPackage.NotFound;

/**
 * Utility methods for CORBA naming service lookups.
 *
 */
public class ISAUtil {
	
	private static final Logger logger = Logger.getLogger(ISAUtil.class);

	/**
	 * Initializes a JacORB ORB with the given arguments.
	 * @param args 
	 * @return 
	 * @throws Exception 
	 */
	public static ORB orb_main(String args[]) throws Exception {
		
		// These are the JVM-wide system properties, so the JacORB settings stay in effect for
		// every later ORB.init in the process.
		Properties props = System.getProperties();
		logger.debug("Inside orb_main ");
		props.put("org.omg.CORBA.ORBClass", "org.jacorb.orb.ORB");
		props.put("org.omg.CORBA.ORBSingletonClass", "org.jacorb.orb.ORBSingleton");
		// Client connects give up after 20000 ms, which keeps an unreachable host from blocking a
		// heartbeat indefinitely.
		props.put("jacorb.connection.client.connect_timeout", "20000");
		ORB orb = null;
		try {
			orb = ORB.init(args, props);
		} catch (Exception ex) {
			throw ex;
		}
		return orb;
	}

	/**
	 * Resolves the factory named by the last path element inside the context
	 * made up of the preceding path elements.
	 * @param orb
	 * @param strFullPath
	 * @return
	 * @throws Exception
	 */
	public static org.omg.CORBA.Object getFactoryObject(ORB orb, String[] strFullPath) throws Exception {
		
		// All but the last path element name contexts; with {"Factories","PackageFactory"} the
		// context is Factories.
		NamingContextExt ctx = createNamingContext(orb,strFullPath, strFullPath.length - 1);
		
		try {
			NameComponent PackageFactory_NameComp[] = new NameComponent[1];
			// The last element is resolved with kind "Factory", while the contexts use kind
			// "Context".
			PackageFactory_NameComp[0] = new NameComponent(strFullPath[strFullPath.length - 1],"Factory");
			org.omg.CORBA.Object obj = ctx.resolve(PackageFactory_NameComp);
			return obj;
		} catch (Exception ex) {
			throw ex;
		}
	}

	/**
	 * Resolves the naming context made up of the first iLen path elements,
	 * binding any contexts that do not exist yet.
	 * @param orb
	 * @param strContextFullPath
	 * @param iLen
	 * @return
	 * @throws Exception
	 */
	private static NamingContextExt createNamingContext(ORB orb,String[] strContextFullPath,	int iLen) throws Exception {
		
		// Shorter prefixes are created first, so for a path of length 3 the contexts a and then
		// a/b exist before a/b/c is bound.
		for (int iCnt = 1; iCnt < iLen; iCnt++) {
			createNamingContext(orb,strContextFullPath,iCnt);
		}
		
		NamingContextExt ctx = getNamingContext(orb);
		org.omg.CORBA.Object Naming_ctx = null;

		try {
			NameComponent NameComp[] = new NameComponent[iLen];
			for (int iCnt = 0; iCnt < iLen; iCnt++) {
				NameComp[iCnt] = new NameComponent(strContextFullPath[iCnt], "Context");
			}

			try {
				Naming_ctx = ctx.resolve(NameComp);
			} catch (NotFound ex) {
				try {
					// A missing context is bound as a new context, which is a write on the remote
					// naming service, not only a lookup.
					ctx.bind_new_context(NameComp);
					Naming_ctx = ctx.resolve(NameComp);
				} catch (AlreadyBound already) {
					// Another client may bind the same context between resolve and bind, so
					// AlreadyBound is handled by resolving again.
					Naming_ctx = ctx.resolve(NameComp);
				} catch (Exception exp) {
					throw exp;
				}
			} catch (Exception ex) {
				throw ex;
			}
			return NamingContextExtHelper.narrow(Naming_ctx);
		} catch (Exception ex) {
			throw ex;
		}
	}
	
	/**
	 * Returns the root naming context of the name service.
	 * @param orb
	 * @return
	 * @throws Exception
	 */
	private static NamingContextExt getNamingContext(ORB orb) throws Exception {
		
		org.omg.CORBA.Object Naming_obj = null;
		NamingContextExt ctx = null;
		logger.debug("Trying to get the Naming context");
		try {
			Naming_obj = orb.resolve_initial_references("NameService");
		} catch (InvalidName ex) {
			throw ex;
		} catch (Exception e) {
			throw e;
		}

		// A null reference is only logged here; narrow then returns null and the caller fails
		// later.
		if (Naming_obj == null) {
			logger.debug("The Naming Service Object is null");
		}

		try {
			ctx = NamingContextExtHelper.narrow(Naming_obj);
			if (ctx == null) {
				logger.debug("The Naming Context Object is null . This object does not implement a NamingContext");
			} else {
				logger.debug("Naming Context Acquired....");
			}
			return ctx;
		} catch (Exception e) {
			throw e;
		}
	}
	
	
}
