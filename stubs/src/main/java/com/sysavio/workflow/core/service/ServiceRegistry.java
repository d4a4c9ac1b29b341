package com.sysavio.workflow.core.service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the workflow server's service registry: the host registers an object for a type
 * and plug-ins look it up by that type.
 */
public class ServiceRegistry {

	private static final ServiceRegistry DEFAULT = new ServiceRegistry();

	private final Map<Class<?>, Object> services = new ConcurrentHashMap<Class<?>, Object>();

	public static ServiceRegistry getDefault() {
		return DEFAULT;
	}

	public <T> void register(Class<T> type, T service) {
		services.put(type, service);
	}

	public Object lookup(Class<?> type) {
		return services.get(type);
	}
}
