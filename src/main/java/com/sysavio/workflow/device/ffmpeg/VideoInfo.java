/*
 * Holds the video stream fields that GetMediaInfo.run parses from one ffmpeg Video stream line,
 * which send then copies into the reply message. Each field is a plain value with a getter and
 * setter, and the class does no parsing or checking.
 */
package com.sysavio.workflow.device.ffmpeg;

/**
 * Contains all the information parsed about the video portion of a media file.
 */
public class VideoInfo {

	private String format;
	private String colorFormat;
	private String resolution;
	/**
	 * Set only when the resolution splits on "x" into two integers. For example, "1920x1080" gives
	 * 1920 here and 1080 below; otherwise the value stays 0. If only the height fails to parse,
	 * the width is still kept.
	 */
	private int horizontalResolution;
	private int verticalResolution;
	/**
	 * GetMediaInfo.run writes the same token here and to displayAspectRatio: the last token of the
	 * resolution part.
	 */
	private String aspectRatio;
	private String displayAspectRatio;
	/**
	 * Taken from the third token from the end; it stays null, like both other aspect fields, when
	 * that part has fewer than three tokens.
	 */
	private String pixelAspectRatio;
	private String bitrate;
	private String fps;

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public String getColorFormat() {
		return colorFormat;
	}

	public void setColorFormat(String colorFormat) {
		this.colorFormat = colorFormat;
	}

	public String getResolution() {
		return resolution;
	}

	public void setResolution(String resolution) {
		this.resolution = resolution;
	}

	public int getHorizontalResolution() {
		return horizontalResolution;
	}

	public void setHorizontalResolution(int horizontalResolution) {
		this.horizontalResolution = horizontalResolution;
	}

	public int getVerticalResolution() {
		return verticalResolution;
	}

	public void setVerticalResolution(int verticalResolution) {
		this.verticalResolution = verticalResolution;
	}

	public String getAspectRatio() {
		return aspectRatio;
	}

	public void setAspectRatio(String aspectRatio) {
		this.aspectRatio = aspectRatio;
	}

	public String getDisplayAspectRatio() {
		return displayAspectRatio;
	}

	public void setDisplayAspectRatio(String displayAspectRatio) {
		this.displayAspectRatio = displayAspectRatio;
	}

	public String getPixelAspectRatio() {
		return pixelAspectRatio;
	}

	public void setPixelAspectRatio(String pixelAspectRatio) {
		this.pixelAspectRatio = pixelAspectRatio;
	}

	public String getBitrate() {
		return bitrate;
	}

	public void setBitrate(String bitrate) {
		this.bitrate = bitrate;
	}

	public String getFps() {
		return fps;
	}

	public void setFps(String fps) {
		this.fps = fps;
	}

	@Override
	public String toString() {
		return "VideoInfo [format=" + format + ", colorFormat=" + colorFormat + ", resolution=" + resolution + ", horizontalResolution=" + horizontalResolution + ", verticalResolution=" + verticalResolution + ", aspectRatio=" + aspectRatio + ", displayAspectRatio=" + displayAspectRatio + ", pixelAspectRatio="
				+ pixelAspectRatio + ", bitrate=" + bitrate + ", fps=" + fps + "]";
	}

}
