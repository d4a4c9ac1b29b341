/*
 * Holds no formula cases: schedule rejects every ordinal by throwing an Error, and clone returns a
 * fresh instance.
 */
package jet.formula.javaformula;

import jet.connect.DbValue;
import jet.formula.ExecutableJavaFormula;

public class C__Documents_and_Settings_sneravati_Desktop_TestCustomReports_test_cat_formula0
    extends ExecutableJavaFormula
{
  public synchronized DbValue schedule(int segOrdinal) {
    switch (segOrdinal) {
    // With no case labels, any segOrdinal, zero or negative included, lands here.
    default:
      throw new Error("unknown formula");
    }
  }

  public Object clone() {
    return new C__Documents_and_Settings_sneravati_Desktop_TestCustomReports_test_cat_formula0();
  }
}
