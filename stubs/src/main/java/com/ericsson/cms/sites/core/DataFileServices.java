package com.ericsson.cms.sites.core;

import com.ericsson.cms.sites.core.entities.DistributionSite;
import com.ericsson.cms.sites.core.entities.DistributionSiteTitle;
import com.ericsson.cms.sites.core.entities.DistributionStatus;
import com.sysavio.cms.rules.service.category.IRuleExecutionHandler;
import com.sysavio.marvin.udt.RuleResults;
import com.sysavio.marvin.udt.TreEvent;
import com.sysavio.marvin.udt.TrePackage;
import com.sysavio.watchpoint.pmm.entities.Title;
import com.sysavio.watchpoint.pmm.title.ITitleService;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Stand-in for the system's sites service, title service and rule engine, serving site titles,
 * titles and the templates that each title's rules pick from a data file:
 * <pre>
 * # site title id = site id, title id, distributed version, status
 * sitetitle.5=3,42,2,DISTRIBUTED
 * # title id = original id (empty for none), then the templates that its rules pick
 * title.42=7,Transcode,Publish
 * </pre>
 */
public class DataFileServices implements ISiteManager, ITitleService, IRuleExecutionHandler {

	private final Map<Long, Title> titles = new HashMap<Long, Title>();
	private final Map<Long, List<String>> templates = new HashMap<Long, List<String>>();
	private final Map<Long, DistributionSiteTitle> siteTitles = new HashMap<Long, DistributionSiteTitle>();

	public DataFileServices(File file) throws IOException {
		Properties data = new Properties();
		try (Reader reader = new FileReader(file)) {
			data.load(reader);
		}
		for (String name : data.stringPropertyNames()) {
			if (name.startsWith("title.")) {
				Long id = Long.valueOf(name.substring("title.".length()));
				String[] fields = data.getProperty(name).split(",", -1);
				titles.put(id, new Title(id, fields[0].trim().isEmpty() ? null : Long.valueOf(fields[0].trim())));
				List<String> names = new ArrayList<String>();
				for (String template : Arrays.asList(fields).subList(1, fields.length)) {
					names.add(template.trim());
				}
				templates.put(id, names);
			}
		}
		for (String name : data.stringPropertyNames()) {
			if (name.startsWith("sitetitle.")) {
				String[] fields = data.getProperty(name).split(",");
				siteTitles.put(Long.valueOf(name.substring("sitetitle.".length())), new DistributionSiteTitle(
						new DistributionSite(Long.valueOf(fields[0].trim())), titles.get(Long.valueOf(fields[1].trim())),
						fields[2].trim(), DistributionStatus.valueOf(fields[3].trim())));
			}
		}
	}

	public DistributionSiteTitle getDistributionSiteTitle(Long siteTitleId) {
		return siteTitles.get(siteTitleId);
	}

	public Title getTitleForUpdate(Long id) {
		Title title = titles.get(id);
		if (title == null) {
			throw new IllegalArgumentException("No title with id " + id);
		}
		return title;
	}

	/**
	 * Picks the title's templates; a run for the PROCESSING package that picks any ran a content
	 * processing template.
	 */
	public RuleResults runRuler(Title title, TreEvent event, TrePackage trePackage) {
		getTitleForUpdate(title.getId());
		List<String> picked = templates.get(title.getId());
		return new RuleResults(picked, "PROCESSING".equals(trePackage.getName()) && !picked.isEmpty());
	}
}
