/*
 * Groups the container, audio and video details of one media file into one holder whose three
 * parts are set separately and may each stay null.
 */
package com.sysavio.workflow.device.ffmpeg;

/**
 * Contains all the information parsed about a media file: its container, audio and video.
 */
public class MediaInfo {

	private AudioInfo audioInfo;
	private VideoInfo videoInfo;
	private ContainerInfo containerInfo;

	public AudioInfo getAudioInfo() {
		return audioInfo;
	}

	public void setAudioInfo(AudioInfo audioInfo) {
		this.audioInfo = audioInfo;
	}

	public VideoInfo getVideoInfo() {
		return videoInfo;
	}

	public void setVideoInfo(VideoInfo videoInfo) {
		this.videoInfo = videoInfo;
	}

	public ContainerInfo getContainerInfo() {
		return containerInfo;
	}

	public void setContainerInfo(ContainerInfo containerInfo) {
		this.containerInfo = containerInfo;
	}

	@Override
	public String toString() {
		// Relies on each part's own toString, so a null part prints as the text null rather than
		// failing.
		return "MediaInfo [audioInfo=" + audioInfo + ", videoInfo=" + videoInfo + ", containerInfo=" + containerInfo + "]";
	}

}
