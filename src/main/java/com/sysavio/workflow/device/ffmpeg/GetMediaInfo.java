package com.sysavio.workflow.device.ffmpeg;

import com.sysavio.workflow.adaptor.conf.IDispatcherConfiguration;
import com.sysavio.workflow.adaptor.dispatcher.AbstractDispatcher;
import com.sysavio.workflow.adaptor.dispatcher.DispatcherException;
import com.sysavio.workflow.comm.IDestination;
import com.sysavio.workflow.message.IMessage;
import com.sysavio.workflow.message.MessageImpl;
import com.sysavio.workflow.message.StringPayload;
import com.sysavio.workflow.message.WorkflowMessage;
import com.sysavio.workflow.message.util.WPCLConverter;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 * 
 *         A GetMediaInfo extracts metadata about a media file on the local
 *         filesystem
 * 
 *         GetMediaInfo runs ffmpeg on a media file, parses ffmpeg's output,
 *         and returns the result in a WorkflowMessage.
 *         The input WorkflowMessage needs 1 required parameter; "input", which
 *         indicates the absolute path to the media file to analyze. All other
 *         parameters are optional. "{parameter name} : {parameter value}" pairs
 *         can be defined in the dispatcher configuration which are added to
 *         the ffmpeg command line. Parameter names MUST be prefixed
 *         with a hyphen (ex. -vf) The output, if successful, will be an
 *         acknowledgement WorkflowMessage including media info parameters
 *         (container, audio, and video information).
 * 
 */
public class GetMediaInfo extends AbstractDispatcher {

	private static final Logger logger = Logger.getLogger(GetMediaInfo.class);

	public GetMediaInfo() {
		super();
	}

	public GetMediaInfo(IDispatcherConfiguration conf, IDestination destination) {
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
			logger.debug("Getting media info for " + input);
			// Check that the file exists and is readable
			File file = new File(input);
			// This check fails with a RuntimeException before any process is started, and the
			// catch below turns it into a nack.
			if (!file.exists() || !file.canRead()) {
				throw new RuntimeException("File does not exist or is not readable : " + input);
			}
			List<String> command = buildCommand(input);
			for (String s : command) {
				logger.debug(s);
			}
			MediaInfo mediaInfo = run(command);

			logger.debug("Got mediaInfo : " + mediaInfo);

			// If the command was successful, build a new WorkflowMessage with
			// the results of the analysis.
			// Keep whatever the input message was, but at this point we no
			// longer want the input placed in the message.
			message.getPayload().remove("input");

			// Container
			message.putValue("containerformat", mediaInfo.getContainerInfo().getContainerFormat());
			message.putValue("filepath", mediaInfo.getContainerInfo().getFilePath());

			// Audio
			message.putValue("audioformat", mediaInfo.getAudioInfo().getFormat());
			message.putValue("audiohertz", mediaInfo.getAudioInfo().getHertz());
			message.putValue("audiotype", mediaInfo.getAudioInfo().getType());
			message.putValue("audiobitrate", mediaInfo.getAudioInfo().getBitrate());

			// Video
			message.putValue("videoformat", mediaInfo.getVideoInfo().getFormat());
			message.putValue("videocolorformat", mediaInfo.getVideoInfo().getColorFormat());
			message.putValue("videoresolution", mediaInfo.getVideoInfo().getResolution());
			// Both resolutions are 0 when the resolution could not be parsed.
			message.putValue("videohorizontalresolution", String.valueOf(mediaInfo.getVideoInfo().getHorizontalResolution()));
			message.putValue("videoverticalresolution", String.valueOf(mediaInfo.getVideoInfo().getVerticalResolution()));
			message.putValue("videodisplayaspectratio", mediaInfo.getVideoInfo().getDisplayAspectRatio());
			message.putValue("videopixelaspectratio", mediaInfo.getVideoInfo().getPixelAspectRatio());
			message.putValue("videoaspect", mediaInfo.getVideoInfo().getAspectRatio());
			message.putValue("videobitrate", mediaInfo.getVideoInfo().getBitrate());
			message.putValue("videofps", mediaInfo.getVideoInfo().getFps());
			message.setType(WorkflowMessage.MessageType.ack);

			response = converter.convert(message);

		} catch (Throwable e) {
			logger.error("Failed to get media info", e);
			if (message != null) {
				message.putValue("error-message", e.getMessage());
				message.setType(WorkflowMessage.MessageType.nack);
				// If the nack cannot be converted, the error is swallowed and the response stays
				// as it was before the failure.
				try {
					response = converter.convert(message);
				} catch (Exception e1) {
					// do nothing.
				}
			}
		}
		return response;
	}

	/**
	 * Execute the ffmpeg command line built from WPCL. Also parse any information about the file that the ffmpeg command line
	 * is shedding off (stderr).
	 * @param command The ffmpeg command line (probably built in buildCommand)
	 * @return MediaInfo which contains information about the media file parsed from the command output
	 */
	protected MediaInfo run(List<String> command) {

		// All three info objects exist before parsing, so the getters in send never return null,
		// though their fields can still be null.
		MediaInfo mediaInfo = new MediaInfo();

		AudioInfo audioInfo = new AudioInfo();
		mediaInfo.setAudioInfo(audioInfo);

		VideoInfo videoInfo = new VideoInfo();
		mediaInfo.setVideoInfo(videoInfo);

		ContainerInfo containerInfo = new ContainerInfo();
		mediaInfo.setContainerInfo(containerInfo);

		Process process = null;
		try {
			ProcessBuilder processBuilder = new ProcessBuilder(command);

			// ffmpeg writes its information on stderr, so merge stderr into the
			// stream that is read below.
			processBuilder.redirectErrorStream(true);

			process = processBuilder.start();

			Pattern containerInfoPattern = Pattern.compile("Input\\s#0.*");
			Pattern audioInfoPattern = Pattern.compile("\\s*Stream.*Audio:.*");
			Pattern videoInfoPattern = Pattern.compile("\\s*Stream.*Video:.*");
			BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String currentLine = null;
			// If several lines match, each one overwrites the values from the one before, so the
			// last matching stream wins.
			while ((currentLine = in.readLine()) != null) {
				logger.debug(currentLine);
				Matcher containerInfoMatcher = containerInfoPattern.matcher(currentLine);
				Matcher audioInfoMatcher = audioInfoPattern.matcher(currentLine);
				Matcher videoInfoMatcher = videoInfoPattern.matcher(currentLine);
				// The first line starting with "Input #0" carries the container; splitting on ", "
				// puts the format at index 1 and the quoted path at index 2. A line with fewer
				// parts throws ArrayIndexOutOfBoundsException, which send turns into a nack.
				if (containerInfoMatcher.matches()) {
					String[] containerPropsArray = currentLine.split(",\\s");
					containerInfo.setContainerFormat(containerPropsArray[1]);
					String[] filePathArray = containerPropsArray[2].split("'");
					containerInfo.setFilePath(filePathArray[1]);
				}
				if (audioInfoMatcher.matches()) {
					// The split pattern drops the "Stream ... Audio:" prefix, so index 0 is empty
					// and the fields start at index 1. Index 4 is skipped and index 5 is taken as
					// the bitrate.
					String[] audioPropsArray = currentLine.split("\\s*(Stream.*Audio:\\s?)|\\s?,\\s?");
					audioInfo.setFormat(audioPropsArray[1]);
					audioInfo.setHertz(audioPropsArray[2]);
					audioInfo.setType(audioPropsArray[3]);
					audioInfo.setBitrate(audioPropsArray[5]);
				}
				if (videoInfoMatcher.matches()) {
					// The split works as for audio: index 1 is the codec, 2 the color format, 3
					// the resolution with its aspect info, 4 the bitrate and 5 the fps.
					String[] videoPropsArray = currentLine.split("\\s*(Stream.*Video:\\s?)|\\s?,\\s?");
					logger.debug(videoPropsArray);
					videoInfo.setFormat(videoPropsArray[1]);
					videoInfo.setColorFormat(videoPropsArray[2]);
					// Splitting on spaces and brackets means the last token is read as the display
					// aspect and the third from last as the pixel aspect. A part with fewer than
					// three tokens has no aspect info in brackets and leaves the aspects unset.
					String[] videoResolutionAndAspectArray = videoPropsArray[3].split("\\s|\\[|\\]");
					int videoResolutionAndAspectArrayLength = videoResolutionAndAspectArray.length;
					String videoResolution = videoResolutionAndAspectArray[0];
					videoInfo.setResolution(videoResolution);
					String[] videoResolutionArray = videoResolution.split("x");
					// Only a plain "WxH" value is parsed into integers. Anything else leaves both
					// at 0, and a parse failure may leave the horizontal value set with the
					// vertical value still 0.
					if (videoResolutionArray.length == 2) {
						String strHorizontalResolution = videoResolutionArray[0];
						String strVerticalResolution = videoResolutionArray[1];
						try {
							int horizontalResolution = Integer.parseInt(strHorizontalResolution);
							videoInfo.setHorizontalResolution(horizontalResolution);
							int verticalResolution = Integer.parseInt(strVerticalResolution);
							videoInfo.setVerticalResolution(verticalResolution);
						} catch (Exception e) {
							// do nothing
						}

					}
					if (videoResolutionAndAspectArrayLength >= 3) {
						videoInfo.setAspectRatio(videoResolutionAndAspectArray[videoResolutionAndAspectArrayLength - 1]);
						videoInfo.setDisplayAspectRatio(videoResolutionAndAspectArray[videoResolutionAndAspectArrayLength - 1]);
						videoInfo.setPixelAspectRatio(videoResolutionAndAspectArray[videoResolutionAndAspectArrayLength - 3]);
					}
					videoInfo.setBitrate(videoPropsArray[4]);
					videoInfo.setFps(videoPropsArray[5]);
				}

			}

			// The exit status is only logged and never checked. A failing ffmpeg still returns
			// whatever was parsed.
			int processResult = process.waitFor();
			logger.debug("Process completed execution with return status: " + processResult);

		} catch (IOException e) {
			throw new RuntimeException("Problem reading output", e);
		} catch (InterruptedException e) {
			throw new RuntimeException("Process interrupted");

		} finally {
			// Destroying the process also closes its streams, on success and on every error path.
			if (process != null) {
				process.destroy();
			}
		}
		return mediaInfo;
	}

	/**
	 * Build the command to run the ffmpeg process.
	 * 
	 * @param input
	 *            the absolute path to the file
	 * @return the command line
	 */
	protected List<String> buildCommand(String input) {

		List<String> command = new ArrayList<String>();
		IDispatcherConfiguration configuration = getConfiguration();
		// The "ffmpeg" parameter must name the binary. It becomes the first element of the
		// command, so a missing value leaves a null there.
		String binary = configuration.getParameterValue("ffmpeg");
		command.add(binary);
		command.add("-i");
		command.add(input);

		// Add any configured parameters to the ffmpeg command line; only names
		// prefixed with a dash are used.
		for (String name : configuration.getParameterNames()) {
			// Options are added after "-i input", in the order getParameterNames returns them.
			// Names without a leading dash, such as "ffmpeg" itself, are skipped.
			if (name.startsWith("-")) {
				command.add(name);
				command.add(configuration.getParameterValue(name));
			}
		}

		return command;
	}

}
