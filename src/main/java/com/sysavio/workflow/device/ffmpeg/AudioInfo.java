/*
 * Holds the audio details of one media file as plain strings, each set and read on its own; a
 * field that was never set stays null.
 */
package com.sysavio.workflow.device.ffmpeg;

/**
 * Contains all the information parsed about the audio portion of a media file.
 */
public class AudioInfo {

	private String format;
	private String hertz;
	private String type;
	private String bitrate;

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public String getHertz() {
		return hertz;
	}

	public void setHertz(String hertz) {
		this.hertz = hertz;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getBitrate() {
		return bitrate;
	}

	public void setBitrate(String bitrate) {
		this.bitrate = bitrate;
	}

	@Override
	public String toString() {
		// Lists the four fields in declaration order, and an unset one shows as the text null.
		return "AudioInfo [format=" + format + ", hertz=" + hertz + ", type=" + type + ", bitrate=" + bitrate + "]";
	}

}
