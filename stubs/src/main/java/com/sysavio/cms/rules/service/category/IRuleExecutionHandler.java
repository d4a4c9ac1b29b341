package com.sysavio.cms.rules.service.category;

import com.sysavio.marvin.udt.RuleResults;
import com.sysavio.marvin.udt.TreEvent;
import com.sysavio.marvin.udt.TrePackage;
import com.sysavio.watchpoint.pmm.entities.Title;

/**
 * Stand-in for the system's rule engine, which the host binds at cms/EventHandler/local: it runs
 * the rules of a package against a title.
 */
public interface IRuleExecutionHandler {
	RuleResults runRuler(Title title, TreEvent event, TrePackage trePackage);
}
