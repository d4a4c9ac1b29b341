package com.sysavio.marvin.udt;

/**
 * Stand-in for the rule engine's event that starts a rule run.
 */
public enum TreEvent {
	TARGETED
}
