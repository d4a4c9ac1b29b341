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
 * Converts a video file with ffmpeg for a configured target, taking HD content
 * and aspect ratio into account.
 *
 */
public class Convert2 extends AbstractDispatcher {

	private static final Logger logger = Logger.getLogger(Convert2.class);
	
	/**
	 * Default constructor.
	 */
	public Convert2() {
		super();
	}

	/**
	 * Overriding constructor.
	 * @param conf 
	 * @param destination 
	 */
	public Convert2(IDispatcherConfiguration conf, IDestination destination) {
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
			String hdContent = message.getValue("hdContent");
			String aspect = message.getValue("aspect");
			String filename = FilenameUtils.getBaseName(input);

			// The output keeps the input's base name with the configured extension, for example
			// /in/a.mov becomes /out/a.mp4.
			String output = dir + File.separator + filename + "." + getConfiguration().getParameterValue("extension");
			List<String> command = buildCommand(input, output, hdContent, aspect);
			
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
	 * @param hdContent
	 * @param aspect
	 * @return process command
	 */
	protected List<String> buildCommand(String input, String output, String hdContent, String aspect) {

		List<String> command = new ArrayList<String>();
		IDispatcherConfiguration configuration = getConfiguration();

		String binary = configuration.getParameterValue("ffmpeg");
		command.add(binary);
		command.add("-y");

		command.add("-i");
		command.add(input);

		String target = configuration.getParameterValue("target");
		
		command.add("-acodec");
		command.add(configuration.getParameterValue("acodec"));
		command.add("-ab");
		command.add(configuration.getParameterValue("ab"));
		command.add("-vcodec");
		command.add(configuration.getParameterValue("vcodec"));

		if("iphone".equalsIgnoreCase(target)) {
			command.add("-vpre");
			// A 16:9 iphone encode uses two presets, vpre169 and then ipod640, and the s169 frame
			// size.
			if(aspect != null && "16:9".equals(aspect)) {
				command.add(configuration.getParameterValue("vpre169"));

				command.add("-vpre");
				command.add(configuration.getParameterValue("ipod640"));
			} else {
				command.add(configuration.getParameterValue("vpre"));
			}

			command.add("-s");
			if(aspect != null && "16:9".equals(aspect)) {
				command.add(configuration.getParameterValue("s169"));
			} else {
				command.add(configuration.getParameterValue("s"));
			}

			command.add("-b");
			command.add(configuration.getParameterValue("b"));
		}
		
		if("ytv".equalsIgnoreCase(target)) {
			command.add("-vpre");
			command.add(configuration.getParameterValue("vpre"));
			
			command.add("-b");
			// HD content, meaning hdContent equal to "true" ignoring case, gets the ytvHDtBitRate
			// bitrate; anything else, including null, uses b.
			if("true".equalsIgnoreCase(hdContent)) {
				command.add(configuration.getParameterValue("ytvHDtBitRate"));
			} else {
				command.add(configuration.getParameterValue("b"));
			}
		}
		
		// Only 16:9 is passed on as -aspect; any other aspect leaves ffmpeg's default.
		if(aspect != null && "16:9".equals(aspect)) {
			command.add("-aspect");
			command.add(aspect);
		}
		
		command.add("-threads");
		command.add(configuration.getParameterValue("threads"));
		
		command.add("-f");
		command.add(configuration.getParameterValue("f"));
		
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
