/*
 * Tests the ffmpeg dispatchers and the process executor against a real ffmpeg. A one-second test
 * clip is generated once into a class-wide temporary folder. The tests then read the clip's media
 * info, convert it, check the command lines that Convert2 builds for several targets, and check
 * how the executor handles a timeout, heavy error output and an empty command. The clip is made
 * with the ffmpeg found on the path, while the dispatchers are configured with /usr/bin/ffmpeg, so
 * both must work for the tests to pass.
 */
package com.sysavio.workflow.device.ffmpeg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sysavio.workflow.device.ffmpeg.process.ProcessExecutionException;
import com.sysavio.workflow.device.ffmpeg.process.ProcessExecutor;

import examples.WorkflowHost;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FfmpegDevicesTest {

	/**
	 * A class rule, so the folder and the clip in it outlive single tests and are shared by all of
	 * them.
	 */
	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();

	private static File clip;

	@BeforeClass
	public static void makeClip() throws Exception {
		clip = new File(folder.getRoot(), "clip.mp4");
		// Makes a 320x240, 25 fps test pattern with a 440 Hz tone, encoded as MPEG-4 video and AAC
		// audio. -shortest ends the file with the shorter stream, and inheritIO lets ffmpeg's
		// errors show in the test output.
		Process ffmpeg = new ProcessBuilder("ffmpeg", "-loglevel", "error", "-y", "-f", "lavfi", "-i", "testsrc=duration=1:size=320x240:rate=25",
				"-f", "lavfi", "-i", "sine=frequency=440:duration=1", "-c:v", "mpeg4", "-c:a", "aac", "-shortest", clip.getPath()).inheritIO().start();
		// Setup fails unless ffmpeg exits with 0, so no test runs without the clip.
		assertEquals(0, ffmpeg.waitFor());
	}

	private static WorkflowHost.Configuration configuration(String... nameValues) {
		Map<String, String> parameters = new LinkedHashMap<String, String>();
		// Every configuration starts with the ffmpeg path, and the given pairs follow in order, so
		// a repeated name overwrites the earlier value but keeps its position.
		parameters.put("ffmpeg", "/usr/bin/ffmpeg");
		for (int i = 0; i < nameValues.length; i += 2) {
			parameters.put(nameValues[i], nameValues[i + 1]);
		}
		return new WorkflowHost.Configuration(parameters);
	}

	private static String send(Class<?> dispatcher, WorkflowHost.Configuration configuration, String values) throws Exception {
		return new WorkflowHost(dispatcher.getName(), configuration, null).deliver("<wpcl key=\"k1\" uid=\"ff01\">" + values + "</wpcl>");
	}

	@Test
	public void mediaInfoOfAClip() throws Exception {
		String reply = send(GetMediaInfo.class, configuration(), "<value name=\"input\" value=\"" + clip + "\"/>");
		// Exact values are expected from the generated clip: 320 by 240 appears as the resolution
		// and as its two halves, with a 4:3 display aspect and 1:1 pixels.
		for (String value : new String[] { "type=\"ack\"", "\"filepath\" value=\"" + clip + "\"", "\"audiohertz\" value=\"44100 Hz\"",
				"\"videoresolution\" value=\"320x240\"", "\"videohorizontalresolution\" value=\"320\"", "\"videoverticalresolution\" value=\"240\"",
				"\"videodisplayaspectratio\" value=\"4:3\"", "\"videopixelaspectratio\" value=\"1:1\"", "\"videofps\" value=\"25 fps\"" }) {
			assertTrue(reply, reply.contains(value));
		}
	}

	@Test
	public void mediaInfoOfAClipWithNoAspectInBracketsLeavesTheAspectsOut() throws Exception {
		File raw = new File(folder.getRoot(), "clip.nut");
		// A single raw frame in a NUT file, whose info lacks the bracketed aspect ratios. The two
		// aspect values still appear in the reply, but empty.
		Process ffmpeg = new ProcessBuilder("ffmpeg", "-loglevel", "error", "-y", "-f", "lavfi", "-i", "testsrc=size=320x240:rate=25", "-frames:v", "1",
				"-c:v", "rawvideo", "-pix_fmt", "yuv420p", raw.getPath()).inheritIO().start();
		assertEquals(0, ffmpeg.waitFor());
		String reply = send(GetMediaInfo.class, configuration(), "<value name=\"input\" value=\"" + raw + "\"/>");
		assertTrue(reply, reply.contains("type=\"ack\"") && reply.contains("\"videoresolution\" value=\"320x240\"")
				&& reply.contains("<value name=\"videodisplayaspectratio\"/>"));
	}

	@Test
	public void mediaInfoOfAMissingFileIsANack() throws Exception {
		String reply = send(GetMediaInfo.class, configuration(), "<value name=\"input\" value=\"/no/such/clip.mp4\"/>");
		// The nack text names the missing path after a fixed message.
		assertTrue(reply, reply.contains("type=\"nack\"") && reply.contains("File does not exist or is not readable : /no/such/clip.mp4"));
	}

	@Test
	public void convertWritesTheOutputUnderTheInputsBaseName() throws Exception {
		// A timeout of 60 seconds, and a fresh output folder on each run, so no earlier output
		// file can satisfy the check.
		String reply = send(Convert.class, configuration("extension", "mp4", "timeout", "60", "-vcodec", "mpeg4", "-acodec", "aac"),
				"<value name=\"input\" value=\"" + clip + "\"/><value name=\"outputdir\" value=\"" + folder.newFolder() + "\"/>");
		assertTrue(reply, reply.contains("type=\"ack\""));
		// Pulls the output path out of the ack. The path must be clip.mp4 under the output folder,
		// formed from the input's base name and the configured extension, and the file must be
		// non-empty on disk.
		String output = reply.replaceAll(".*name=\"output\" value=\"([^\"]*)\".*", "$1");
		assertTrue(output, output.endsWith(File.separator + "clip.mp4") && new File(output).length() > 0);
	}

	@Test
	public void convertWithACodecThatFfmpegDoesNotKnowIsANack() throws Exception {
		String reply = send(Convert.class, configuration("extension", "mp4", "timeout", "60", "-vcodec", "nosuchcodec"),
				"<value name=\"input\" value=\"" + clip + "\"/><value name=\"outputdir\" value=\"" + folder.newFolder() + "\"/>");
		assertTrue(reply, reply.contains("type=\"nack\""));
	}

	@Test
	public void convert2ForASixteenByNineIphoneTakesBothPresetsAndTheWideSize() {
		// With a 16:9 aspect, vpre169 replaces vpre (slow rather than normal) and s169 replaces s
		// (640x360 rather than 480x320), and the ipod640 preset is added as a second -vpre.
		Convert2 convert = new Convert2(configuration("target", "iphone", "acodec", "aac", "ab", "128k", "vcodec", "libx264", "vpre", "normal",
				"vpre169", "slow", "ipod640", "ipod640", "s", "480x320", "s169", "640x360", "b", "600k", "threads", "1", "f", "mp4"), null);
		// The third argument is null, so no HD bitrate applies, and the aspect is passed on as
		// -aspect 16:9.
		assertEquals(Arrays.asList("/usr/bin/ffmpeg", "-y", "-i", "in.mov", "-acodec", "aac", "-ab", "128k", "-vcodec", "libx264", "-vpre", "slow",
				"-vpre", "ipod640", "-s", "640x360", "-b", "600k", "-aspect", "16:9", "-threads", "1", "-f", "mp4", "out.mp4"),
				convert.buildCommand("in.mov", "out.mp4", null, "16:9"));
	}

	@Test
	public void convert2ForAnotherTargetTakesNoPreset() {
		// For the web target no preset, size, bitrate or aspect is configured, and the given 4:3
		// aspect does not appear in the command.
		Convert2 convert = new Convert2(configuration("target", "web", "acodec", "aac", "ab", "64k", "vcodec", "mpeg4", "threads", "1", "f", "mp4"), null);
		assertEquals(Arrays.asList("/usr/bin/ffmpeg", "-y", "-i", "in.mov", "-acodec", "aac", "-ab", "64k", "-vcodec", "mpeg4", "-threads", "1", "-f", "mp4",
				"out.mp4"), convert.buildCommand("in.mov", "out.mp4", null, "4:3"));
	}

	@Test
	public void convertersGiveTheEmptyResponseToARequestThatIsNotWpcl() throws Exception {
		for (Class<?> dispatcher : new Class<?>[] { Convert.class, Convert2.class }) {
			// A bare file path is not WPCL, so both converters answer it with null content.
			assertNull(dispatcher.getName(), new WorkflowHost(dispatcher.getName(), configuration(), null).deliver(clip.getPath()));
		}
	}

	@Test
	public void convert2ForHdContentOnYtvTakesTheHdBitrate() {
		// For the ytv target with TRUE as the third argument, ytvHDtBitRate replaces the plain b
		// value, giving 900k instead of 300k, and a null aspect adds no -aspect.
		Convert2 convert = new Convert2(configuration("target", "ytv", "acodec", "aac", "ab", "64k", "vcodec", "libvpx", "vpre", "360p", "b", "300k",
				"ytvHDtBitRate", "900k", "threads", "1", "f", "matroska"), null);
		assertEquals(Arrays.asList("/usr/bin/ffmpeg", "-y", "-i", "in.mov", "-acodec", "aac", "-ab", "64k", "-vcodec", "libvpx", "-vpre", "360p",
				"-b", "900k", "-threads", "1", "-f", "matroska", "out.mkv"), convert.buildCommand("in.mov", "out.mkv", "TRUE", null));
	}

	@Test
	public void processExecutorStopsAProcessAtItsTimeout() {
		long start = System.currentTimeMillis();
		try {
			// Runs sleep 10 with a timeout of 1 second, so the call must throw the timeout
			// exception rather than return.
			new ProcessExecutor().execute(Arrays.asList("sleep", "10"), 1, true);
			fail("no timeout");
		} catch (ProcessExecutionException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("did not complete within the timeout of 1 seconds"));
		}
		// The whole call must return within five seconds, which shows the process is stopped at
		// its timeout rather than waited out.
		assertTrue(System.currentTimeMillis() - start < 5000);
	}

	@Test
	public void processExecutorWithoutRedirectDoesNotStallOnMuchErrorOutput() throws Exception {
		// Writes a million bytes to standard error with redirection off. The call only returns
		// exit value 0 if that stream is read while the child runs, since otherwise the child
		// would block on a full pipe.
		assertEquals(0, new ProcessExecutor().execute(Arrays.asList("sh", "-c", "head -c 1000000 /dev/zero >&2"), 10, false).exitValue());
	}

	/**
	 * An empty command list is refused with ProcessExecutionException instead of being started.
	 */
	@Test(expected = ProcessExecutionException.class)
	public void processExecutorRefusesAnEmptyCommand() throws Exception {
		new ProcessExecutor().execute(Collections.<String>emptyList(), 1, true);
	}
}
