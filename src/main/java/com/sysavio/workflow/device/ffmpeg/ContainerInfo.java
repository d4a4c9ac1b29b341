package com.sysavio.workflow.device.ffmpeg;

/**
 * Contains all the information parsed about the container of a media file.
 */
public class ContainerInfo {

	/**
	 * Both values are plain text and null until set; toString prints unset ones as "null".
	 */
	private String containerFormat;
	private String filePath;

	public String getContainerFormat() {
		return containerFormat;
	}

	public void setContainerFormat(String containerFormat) {
		this.containerFormat = containerFormat;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	@Override
	public String toString() {
		return "ContainerInfo [containerFormat=" + containerFormat + ", filePath=" + filePath + "]";
	}

}
