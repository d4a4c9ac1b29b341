package com.sysavio.marvin.udt;

/**
 * Stand-in for the rule engine's rule package, named by the caller.
 */
public class TrePackage {

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
