package examples;

import java.io.FileReader;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import jet.connect.DbBigInt;
import jet.formula.ExecutableJavaFormula;
import jet.formula.fDbField;

/**
 * Report host example: does the report engine's part for one formula class. It creates the
 * formula once, points it at the record, parameters, summaries and page number of a properties
 * file, and prints for each index in turn the index and the formula's value, or the error's text
 * where the index has no formula.
 * <p/>
 * The properties file: record.COLUMN=text for the current record's columns (none: no current
 * record), param.NAME=yyyy-mm-dd for the report's date parameters, summary.NAME=number for its
 * summaries and page=number for the page.
 * <p/>
 * Usage: ReportHost &lt;formula class&gt; &lt;properties file&gt; &lt;index&gt;...
 */
public class ReportHost {

	public static void main(String[] args) throws Exception {
		if (args.length < 2) {
			System.err.println("Usage: ReportHost <formula class> <properties file> <index>...");
			System.exit(2);
		}
		Properties properties = new Properties();
		try (Reader reader = new FileReader(args[1])) {
			properties.load(reader);
		}
		// One formula instance serves every index, so all indexes see the same record, parameters,
		// summaries and page.
		ExecutableJavaFormula formula = (ExecutableJavaFormula) Class.forName(args[0]).getConstructor().newInstance();
		Map<String, String> record = new HashMap<String, String>();
		for (String key : properties.stringPropertyNames()) {
			String value = properties.getProperty(key);
			if (key.startsWith("record.")) {
				record.put(key.substring("record.".length()), value);
			} else if (key.startsWith("param.")) {
				formula.params.put(key.substring("param.".length()), fDbField.valueOf(6, value));
			} else if (key.startsWith("summary.")) {
				formula.agg.put(key.substring("summary.".length()), fDbField.valueOf(2, value));
			} else if (key.equals("page")) {
				// The cast requires the page value to come back as a DbBigInt; any other type ends
				// the run with a ClassCastException.
				formula.pageNumber.set((DbBigInt) fDbField.valueOf(1, value));
			}
		}
		// With no record.* keys the formula gets null rather than an empty map, meaning there is
		// no current record.
		formula.rec = record.isEmpty() ? null : record;

		for (int i = 2; i < args.length; i++) {
			try {
				// An index that is not an integer throws NumberFormatException, which is not an
				// Error and so ends the run.
				System.out.println(args[i] + ": " + formula.schedule(Integer.parseInt(args[i])));
			} catch (Error e) {
				System.out.println(args[i] + ": " + e.getMessage());
			}
		}
	}
}
