package com.sysavio.watchpoint.pmm.title;

import com.sysavio.watchpoint.pmm.entities.Title;

/**
 * Stand-in for the system's title service, which the host registers in the ServiceRegistry.
 */
public interface ITitleService {
	/**
	 * The title with that id; an unknown id is refused with an exception.
	 */
	Title getTitleForUpdate(Long id);
}
