package com.sysavio.workflow.message;

/**
 * Stand-in for the workflow server's text payload of a message.
 */
public class StringPayload {

	private String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
