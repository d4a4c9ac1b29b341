package com.sysavio.workflow.device.ffmpeg.process;

/**
 * Thrown when an external process cannot be started, is refused or does not complete in time.
 */
public class ProcessExecutionException extends Exception {

	public ProcessExecutionException(String message) {
		super(message);
	}

	/**
	 * Keeps the failure that stopped the process as the cause.
	 */
	public ProcessExecutionException(String message, Throwable cause) {
		super(message, cause);
	}

}
