package com.sysavio.watchpoint.pmm.entities;

/**
 * Stand-in for the title service's title entity: its id and the id of the original (master) title.
 */
public class Title {

	private final Long id;
	private final Long originalId;

	public Title(Long id, Long originalId) {
		this.id = id;
		this.originalId = originalId;
	}

	public Long getId() {
		return id;
	}

	public Long getOriginalId() {
		return originalId;
	}
}
