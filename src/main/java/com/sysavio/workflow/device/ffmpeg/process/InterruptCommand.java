/*
 * Interrupts a thread when run; ProcessExecutor schedules it so that a thread blocked in
 * Process.waitFor gets an InterruptedException once the timeout elapses.
 */
package com.sysavio.workflow.device.ffmpeg.process;

import org.apache.log4j.Logger;

/**
 * 
 *         Runnable that interrupts a given thread, by default the thread that
 *         created it.
 * 
 */
class InterruptCommand implements Runnable {

	private static final Logger logger = Logger.getLogger(InterruptCommand.class);
	private Thread thread = null;

	/**
	 * Binds the calling thread, so build it on the thread that will later wait.
	 */
	public InterruptCommand() {
		this(Thread.currentThread());
	}

	public InterruptCommand(Thread thread) {
		this.thread = thread;
	}

	@Override
	public void run() {
		try {
			this.thread.interrupt();
		} catch (Exception ex) {
			String desc = thread != null ? thread.getName() + "[" + thread.getId() + "]" : "null";
			String message = "Failed to interrupt thread: " + desc;
			logger.error(message, ex);
		}
	}

}
