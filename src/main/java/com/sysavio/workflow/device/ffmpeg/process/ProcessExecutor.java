package com.sysavio.workflow.device.ffmpeg.process;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

/**
 * 
 *         This runs an external process.
 * 
 *         The execute method runs a process and blocks until the process has
 *         completed execution or the timeout has elapsed. The process' stdout
 *         stream is read and discarded so that the process does not block
 *         when writing output.
 * 
 *         A timeout is required for the execute method.
 * 
 */
public final class ProcessExecutor {

	private static final Logger logger = Logger.getLogger(ProcessExecutor.class);

	/**
	 * 
	 * @param command
	 *            The command line, command name followed by parameters, to
	 *            execute.
	 * @param timeout
	 *            The number of seconds before the process will be automatically
	 *            timed out. Must be greater than 0.
	 * @param redirectErrorStream
	 *            A flag that controls how stderr is handled, true redirects
	 *            stderr to stdout so the stream can be monitored, false
	 *            discards stderr.
	 * @return The Java Process object
	 * @throws ProcessExecutionException
	 */
	public Process execute(List<String> command, long timeout, boolean redirectErrorStream) throws ProcessExecutionException {

		// Validate the command
		validateCommand(command);

		// Validate the timeout
		validateTimeout(timeout);

		// Create the ProcessBuilder and Process
		ProcessBuilder processBuilder = new ProcessBuilder(command);
		processBuilder.redirectErrorStream(redirectErrorStream);
		if (!redirectErrorStream) {
			// Only stdout is drained below, so stderr is discarded to keep a full pipe from
			// stalling the process.
			processBuilder.redirectError(ProcessBuilder.Redirect.DISCARD);
		}

		String name = command.get(0);
		Process process = null;

		try {

			// Start the process
			process = processBuilder.start();
			logger.debug("Executing " + name + " with a timeout of " + timeout + " seconds.");

		} catch (IOException e) {
			String message = "Failed to execute " + name + ", error: " + e.getMessage();
			throw new ProcessExecutionException(message, e);
		}

		// Handle timeout for the running process
		ScheduledExecutorService service = new ScheduledThreadPoolExecutor(2);
		try {
			// Create the task that interrupts the waiting thread on timeout
			Runnable timeoutCommand = new InterruptCommand();
			// The interrupt hits the thread waiting in waitFor, which then lands in the
			// InterruptedException branch below.
			final ScheduledFuture<?> killSwitch = service.schedule(timeoutCommand, timeout, TimeUnit.SECONDS);

			// Drain data written to the stdout stream
			final InputStream is = process.getInputStream();
			// The output stream is read and discarded so a full pipe buffer cannot stall the child
			// process.
			service.schedule(new Callable<Void>() {
				public Void call() throws Exception {
					try {
						while (is.read() != -1)
							;
					} catch (Exception e) {
						// ignore exception when trying to stop process
					}
					return null;
				}
			}, 0, TimeUnit.SECONDS);

			// Wait for the process to finish or time out
			int processResult = process.waitFor();
			// Cancelling the timeout keeps a late interrupt from reaching this thread after it has
			// returned.
			killSwitch.cancel(true);

			logger.debug(name + " has completed execution with return status: " + processResult);

		} catch (InterruptedException e) {
			// After a timeout the child is destroyed and the caller gets an exception instead of
			// the Process.
			process.destroy();
			String message = name + " has not completed execution before timeout, " + "forcibly terminating.";
			logger.debug(message);
			throw new ProcessExecutionException("The process: " + name + " did not complete within the timeout of " + timeout + " seconds.");
		} finally {
			// shutdownNow cancels pending tasks and interrupts the drain thread on every path.
			service.shutdownNow();
		}
		// The returned process has already exited, so its output has already been consumed.
		return process;
	}

	private void validateCommand(List<String> command) throws ProcessExecutionException {

		String commandName = null;
		if (command != null && command.size() > 0) {
			commandName = command.get(0);
		}
		// A command whose first element is null, empty or only whitespace is rejected before any
		// process is started.
		if (commandName == null || commandName.trim().length() == 0) {
			String message = "No command specified for process execution.";
			throw new ProcessExecutionException(message);
		}

	}

	private void validateTimeout(long timeout) throws ProcessExecutionException {

		if (timeout <= 0) {
			String message = "The process timeout must be greater than 0, " + "invalid timeout specified: " + timeout + ".";
			throw new ProcessExecutionException(message);
		}
	}

}
