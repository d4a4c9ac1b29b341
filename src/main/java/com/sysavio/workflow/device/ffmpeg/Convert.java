package com.sysavio.workflow.device.ffmpeg;

import com.sysavio.workflow.adaptor.conf.IDispatcherConfiguration;
import com.sysavio.workflow.adaptor.dispatcher.AbstractDispatcher;
import com.sysavio.workflow.adaptor.dispatcher.DispatcherException;
import com.sysavio.workflow.comm.IDestination;
import com.sysavio.workflow.device.ffmpeg.process.ProcessExecutionException;
import com.sysavio.workflow.device.ffmpeg.process.ProcessExecutor;
import com.sysavio.workflow.message.IMessage;
import com.sysavio.workflow.message.MessageImpl;
import com.sysavio.workflow.message.StringPayload;
import com.sysavio.workflow.message.WorkflowMessage;
import com.sysavio.workflow.message.util.WPCLConverter;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;

/**
 * Converts a video file with ffmpeg using options from the configuration.
 *
 */
public class Convert extends AbstractDispatcher {

	private static final Logger logger = Logger.getLogger(Convert.class);
	
	/**
	 * Default constructor.
	 */
	public Convert() {
		super();
	}

	/**
	 * Overriding constructor.
	 * @param conf 
	 * @param destination 
	 */
	public Convert(IDispatcherConfiguration conf, IDestination destination) {
		super(conf, destination);
	}

	@Override
	public IMessage send(IMessage request) throws DispatcherException {

		IMessage response = new MessageImpl(new StringPayload());
		
		WPCLConverter converter = new WPCLConverter();
		WorkflowMessage message = null;
		
		try {
			message = converter.convert(request);
			
			String input = message.getValue("input");
			String dir = message.getValue("outputdir");
			String filename = FilenameUtils.getBaseName(input);

			// The output keeps the input's base name with the configured extension, for example
			// /in/a.mov becomes /out/a.mp4.
			String output = dir + File.separator + filename + "." + getConfiguration().getParameterValue("extension");
			List<String> command = buildCommand(input, output);
			
			logger.debug("Converting " + input + " to " + output);
			for(String s : command) {
				logger.debug(s);
			}
			
			run(command);
			
			// transform impl-message into response message by first removing input parameters...
			message.getPayload().remove("input");
			message.getPayload().remove("outputdir");
			message.putValue("output", output);
			message.setType(WorkflowMessage.MessageType.ack);
			response = converter.convert(message);
		} catch (Throwable e) {
			logger.error("Failed to convert video", e);
			// Any failure becomes a nack with the exception text; the caller never gets an
			// exception. A request that cannot be converted leaves no message to nack, so the
			// empty response is returned.
			if (message == null) {
				return response;
			}
			message.putValue("error-message", e.getMessage());
			message.setType(WorkflowMessage.MessageType.nack);
			try {
				response = converter.convert(message);
			} catch (Exception t) {
				// ignore
			}
		}
		return response;
	}

	/**
	 * Runs the process and throws with its output if it exits with an error.
	 * <p/>
	 * @param command
	 */
	protected void run(List<String> command) {

		// A missing or non-numeric timeout throws NumberFormatException, which send reports as a
		// nack.
		long timeout = Long.parseLong(getConfiguration().getParameterValue("timeout"));
		try {
			ProcessExecutor executor = new ProcessExecutor();
			Process process = executor.execute(command, timeout, true);
			int ret = process.exitValue();
			if(ret != 0) {
				// A non-zero exit turns the process output into the exception message, which ends
				// up in the nack.
				throw new RuntimeException(readError(process));
			}
		} catch (ProcessExecutionException e) {
			throw new RuntimeException("Problem launching process", e);
		} catch (IOException e) {
			throw new RuntimeException("Problem reading output", e);
		} 
	}
	
	/**
	 * Sets up the transcode command from the configuration.
	 * <p/>
	 * @param input 
	 * @param output 
	 * @return process command
	 */
	protected List<String> buildCommand(String input, String output) {

		List<String> command = new ArrayList<String>();
		IDispatcherConfiguration configuration = getConfiguration();

		String binary = configuration.getParameterValue("ffmpeg");
		command.add(binary);
		// -y lets ffmpeg overwrite an existing output file without prompting.
		command.add("-y");
		command.add("-i");
		command.add(input);
		// Every configuration parameter whose name starts with "-" is passed through as a flag and
		// value pair, in the order the configuration returns the names.
		for (String name : configuration.getParameterNames()) {
			if (name.startsWith("-")) {
				command.add(name);
				command.add(configuration.getParameterValue(name));
			}
		}
		// ffmpeg takes the output file as the last argument, so it is added after all options.
		command.add(output);
		return command;
	}
	
	/**
	 * Reads the output from the process after it is complete.
	 * Assumes that the entire stream wil easily fit into memory. 
	 * <p/>
	 * @param process
	 * @return string containing the output of the process
	 * @throws IOException 
	 */
	private String readError(Process process) throws IOException {
		InputStream is = null;
		String message = null;
		try {
			StringWriter w = new StringWriter();
			is = process.getInputStream();
			IOUtils.copy(is, w);
			message = w.toString();
		} finally {
			if (is != null) {
				is.close();
			}
		}
		return message;
	}
}
