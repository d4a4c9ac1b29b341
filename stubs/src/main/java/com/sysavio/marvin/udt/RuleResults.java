package com.sysavio.marvin.udt;

import java.util.List;

/**
 * Stand-in for the rule engine's result of a rule run: the templates that the rules picked, and
 * whether a content processing template ran.
 */
public class RuleResults {

	private final List<String> templateNames;
	private final boolean ranContentProcessingTemplate;

	public RuleResults(List<String> templateNames, boolean ranContentProcessingTemplate) {
		this.templateNames = templateNames;
		this.ranContentProcessingTemplate = ranContentProcessingTemplate;
	}

	public List<String> getTemplateNames() {
		return templateNames;
	}

	public boolean ranContentProcessingTemplate() {
		return ranContentProcessingTemplate;
	}
}
