/*
 * Exercises two report formula classes through schedule, which takes a formula index and returns
 * that formula's value. Helpers set the formula's current record and turn each result into text.
 * Tests fill its agg and params maps directly before asking for an index.
 */
package jet.formula.javaformula;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.HashMap;
import java.util.Map;

import jet.formula.ExecutableJavaFormula;
import jet.formula.fDbField;

import org.junit.Test;

public class ReportFormulasTest {

	/**
	 * JUnit 4 creates a new test instance for each test method, so state kept in this formula,
	 * such as the alternating row colour, starts fresh in every test.
	 */
	private final C__CVSROOT_Orion_reports_jreport_catalog_WPCatalog_WPCatalog_cat_formula333333902 formula = new C__CVSROOT_Orion_reports_jreport_catalog_WPCatalog_WPCatalog_cat_formula333333902();

	/**
	 * Takes alternating column names and values, so ("PROVIDER_NAME", "Acme") becomes
	 * {PROVIDER_NAME=Acme}, and replaces the formula's current record. An odd count throws
	 * ArrayIndexOutOfBoundsException when it reads the value after the last name.
	 */
	private void record(String... columnValues) {
		Map<String, String> record = new HashMap<String, String>();
		for (int i = 0; i < columnValues.length; i += 2) {
			record.put(columnValues[i], columnValues[i + 1]);
		}
		formula.rec = record;
	}

	/**
	 * String.valueOf turns a null result into the text "null", which some tests assert against.
	 */
	private String value(int index) {
		return String.valueOf(formula.schedule(index));
	}

	@Test
	public void rowColourAlternatesFromTheTintedOne() {
		// Repeated calls on one instance alternate the value, so the order of these asserts
		// matters.
		assertEquals("0xDFE7F7", value(0));
		assertEquals("0xffffff", value(0));
		assertEquals("0xDFE7F7", value(0));
	}

	@Test
	public void digitsCountIsTheLengthOfTheRoundedSummaryPlusItsMargin() {
		formula.agg.put("AVGQTIMEBYRG_AVGQTIME", fDbField.valueOf(2, "122.5"));
		assertEquals("9", value(30));
		assertEquals("null", value(31));
	}

	@Test
	public void providerLabelNeedsBothNameAndId() {
		record("PROVIDER_NAME", "Acme", "PROVIDER_ID", "7");
		assertEquals("Provider : Acme (7)", value(41));
		record("PROVIDER_NAME", "Acme");
		assertEquals("null", value(41));
	}

	@Test
	public void titleIdIsNullWithNoCurrentRecord() {
		formula.rec = null;
		assertEquals("true", value(36));
		assertEquals("false", value(37));
	}

	@Test
	public void fromDateIsTheReportParameter() {
		formula.params.put("FROM_DATE", fDbField.valueOf(6, "2026-01-01"));
		assertEquals("2026-01-01", value(34));
	}

	@Test
	public void anIndexWithNoFormulaIsRefused() {
		for (ExecutableJavaFormula refusing : new ExecutableJavaFormula[] { formula,
				new C__Documents_and_Settings_sneravati_Desktop_TestCustomReports_test_cat_formula0() }) {
			try {
				refusing.schedule(1);
				fail("index 1 gave a value");
			} catch (Error e) {
				assertEquals("unknown formula", e.getMessage());
			}
		}
	}
}
