/*
 * Evaluates named report formulas against the current record, report aggregates, parameters and
 * page number, and returns each result as a DbValue. The constructor allocates typed scratch slots
 * in temps and registers the database fields, formula names and one global flag. schedule then
 * dispatches an integer index to one formula method. Every formula writes into and returns those
 * shared slots rather than new objects, so a returned value is only stable until the next formula
 * on the same instance runs. COLOR_TABLE is the only formula that keeps state between calls,
 * through the global flag it flips.
 */
package jet.formula.javaformula;

import jet.connect.DbBigInt;
import jet.connect.DbBit;
import jet.connect.DbChar;
import jet.connect.DbDate;
import jet.connect.DbDouble;
import jet.connect.DbValue;
import jet.formula.AggDesc;
import jet.formula.ExecutableJavaFormula;
import jet.formula.fDbField;

/**
 * Extends ExecutableJavaFormula, which supplies getScope, rec, agg, params, formulafunctions,
 * usedfDbFields, transfer and the registration calls used below, since none of them is declared in
 * this class.
 */
public class C__CVSROOT_Orion_reports_jreport_catalog_WPCatalog_WPCatalog_cat_formula333333902 extends ExecutableJavaFormula {


// Alternates the row background colour on each call, toggled by a global flag.
public DbValue COLOR_TABLE() {
        // dc is only a local holder: its text is handed to temps[5][0] with set, and that shared
        // slot, not dc, is what the caller receives.
        DbChar dc = new DbChar();
        // On the first call in this scope the flag is forced to true, so the first row gets the
        // first string. Later calls skip this and keep whatever value the previous call left.
        if(getScope(1).isGlobalVarInitiated("__g__COLOR_TABLE_D") == false) {
            ((DbBit)getScope(1).getGlobalVariable("__g__COLOR_TABLE_D")).set(true);
            getScope(1).setGlobalVarInitiated("__g__COLOR_TABLE_D", true);
        }
        // Starts empty, but both branches below overwrite it, so this value never reaches the
        // caller.
        dc.set(transfer(""));
                                        // Mirrors the flag into scratch bit temps[4][0] and
                                        // carries a null flag over as null, so the test below sees
                                        // exactly the stored state.
                                        if(((DbBit)getScope(1).getGlobalVariable("__g__COLOR_TABLE_D")).bNull == false) {
                ((DbBit)temps[4][0]).set(((DbBit)getScope(1).getGlobalVariable("__g__COLOR_TABLE_D")).value);
        } else {
                ((DbBit)temps[4][0]).bNull = true;
        }
        // A true flag picks the first string and stores false; a false or null flag picks the
        // second and stores true. Trace: call 1 sees true, returns 0xDFE7F7 and leaves false; call
        // 2 returns 0xffffff and leaves true; call 3 repeats call 1.
        if(((DbBit)temps[4][0]).bNull == false && ((DbBit)temps[4][0]).value == true) {
                ((DbBit)getScope(1).getGlobalVariable("__g__COLOR_TABLE_D")).set(false);
                dc.set( transfer("0xDFE7F7")); 
                temps[5][0].set(dc);
        } else {
                ((DbBit)getScope(1).getGlobalVariable("__g__COLOR_TABLE_D")).set(true);
                dc.set( transfer("0xffffff")); 
                temps[5][0].set(dc);
        }
        return (DbChar)temps[5][0];
}

/**
 * Reads the YEAR-MONTH field into text slot temps[5][0] and returns the IsNull bit from
 * temps[4][0] unchanged; ISDATAVISIBLE below is its negation.
 */
public DbValue ISDATAINVISIBLE() {
        temps[5][0].setfoo(yearMonthField.getDBField(rec));
        temps[4][0].set(formulafunctions.IsNull((DbChar)temps[5][0]));
        return (DbBit)temps[4][0];
}

/**
 * Runs the same IsNull test as ISDATAINVISIBLE, then writes the inverse into temps[4][1]. A null
 * test result stays null instead of becoming true or false.
 */
public DbValue ISDATAVISIBLE() {
        temps[5][0].setfoo(yearMonthField.getDBField(rec));
        temps[4][0].set(formulafunctions.IsNull((DbChar)temps[5][0]));
        if(((DbBit)temps[4][0]).bNull == false) {
                ((DbBit)temps[4][1]).set(((DbBit)temps[4][0]).value == false);
        } else {
                ((DbBit)temps[4][1]).bNull = true;
        }
        return (DbBit)temps[4][1];
}

/**
 * Returns true when the month field tests null, and otherwise a null bit rather than false. dc
 * starts false but only reaches temps[4][1] on the true branch, so that false is never returned.
 */
public DbValue FML_CONTENTVOLUMESNOPROVIDER_ISMONTHNAMENULL() {
        DbBit dc = new DbBit();
        temps[5][0].setfoo(contentVolumesNoProviderYearMonthField.getDBField(rec));
        dc.set(false); 
                temps[4][0].set(formulafunctions.IsNull((DbChar)temps[5][0]));
        if(((DbBit)temps[4][0]).bNull == false && ((DbBit)temps[4][0]).value == true) {
                dc.set(true); 
                temps[4][1].set(dc);
        } else {
                ((DbBit)temps[4][1]).bNull = true;
        }
        return (DbBit)temps[4][1];
}

/**
 * Unlike the ISMONTHNAMENULL formulas, this returns the IsNull bit as is, so a non-null month
 * gives false rather than a null bit.
 */
public DbValue FML_AVGQTIMEBYRG_ISMONTHNULL() {
        temps[5][0].setfoo(avgQTimeByRgMonthField.getDBField(rec));
        temps[4][0].set(formulafunctions.IsNull((DbChar)temps[5][0]));
        return (DbBit)temps[4][0];
}

/**
 * Same pattern as FML_AVGQTIMEBYRG_ISMONTHNULL, for the AVGTASKDURATIONBYRG_MONTH field.
 */
public DbValue FML_AVGTASKDURATIONBYRG_ISMONTHNULL() {
        temps[5][0].setfoo(avgTaskDurationByRgMonthField.getDBField(rec));
        temps[4][0].set(formulafunctions.IsNull((DbChar)temps[5][0]));
        return (DbBit)temps[4][0];
}

/**
 * Same pattern as FML_AVGQTIMEBYRG_ISMONTHNULL, for the TASKDETAILSBYRESOURCE_RESOURCE field.
 */
public DbValue FML_TASKDETAILSBYRESOURCE_ISRESOURCENULL() {
        temps[5][0].setfoo(taskDetailsByResourceResourceField.getDBField(rec));
        temps[4][0].set(formulafunctions.IsNull((DbChar)temps[5][0]));
        return (DbBit)temps[4][0];
}

/**
 * Same true-or-null shape as FML_CONTENTVOLUMESNOPROVIDER_ISMONTHNAMENULL, applied to the
 * FAILURERATEBYRESOURCEGROUP_YEARMONTH field.
 */
public DbValue FML_FAILURERATEBYRESOURCEGROUP_ISMONTHNAMENULL() {
        DbBit dc = new DbBit();
        temps[5][0].setfoo(failureRateByResourceGroupYearMonthField.getDBField(rec));
        dc.set(false); 
                temps[4][0].set(formulafunctions.IsNull((DbChar)temps[5][0]));
        if(((DbBit)temps[4][0]).bNull == false && ((DbBit)temps[4][0]).value == true) {
                dc.set(true); 
                temps[4][1].set(dc);
        } else {
                ((DbBit)temps[4][1]).bNull = true;
        }
        return (DbBit)temps[4][1];
}

/**
 * Same true-or-null shape as FML_CONTENTVOLUMESNOPROVIDER_ISMONTHNAMENULL, applied to the
 * FAILURERATEBYRESOURCE_YEARMONTH field.
 */
public DbValue FML_FAILURERATEBYRESOURCE_ISMONTHNAMENULL() {
        DbBit dc = new DbBit();
        temps[5][0].setfoo(failureRateByResourceYearMonthField.getDBField(rec));
        dc.set(false); 
                temps[4][0].set(formulafunctions.IsNull((DbChar)temps[5][0]));
        if(((DbBit)temps[4][0]).bNull == false && ((DbBit)temps[4][0]).value == true) {
                dc.set(true); 
                temps[4][1].set(dc);
        } else {
                ((DbBit)temps[4][1]).bNull = true;
        }
        return (DbBit)temps[4][1];
}

/**
 * Same true-or-null shape as FML_CONTENTVOLUMESNOPROVIDER_ISMONTHNAMENULL, applied to the
 * SIZEHISTORYBYDRIVE_YEARMONTH field.
 */
public DbValue FML_SIZEHISTORYBYDRIVE_ISMONTHNAMENULL() {
        DbBit dc = new DbBit();
        temps[5][0].setfoo(sizeHistoryByDriveYearMonthField.getDBField(rec));
        dc.set(false); 
                temps[4][0].set(formulafunctions.IsNull((DbChar)temps[5][0]));
        if(((DbBit)temps[4][0]).bNull == false && ((DbBit)temps[4][0]).value == true) {
                dc.set(true); 
                temps[4][1].set(dc);
        } else {
                ((DbBit)temps[4][1]).bNull = true;
        }
        return (DbBit)temps[4][1];
}

/**
 * Negates the IsNull test on the month field into temps[4][1] and keeps a null test as null. The
 * result is false when IsNull reports true.
 */
public DbValue FML_AVGQTIMEBYRG_ISMONTHNOTNULL() {
        temps[5][0].setfoo(avgQTimeByRgMonthField.getDBField(rec));
        temps[4][0].set(formulafunctions.IsNull((DbChar)temps[5][0]));
        if(((DbBit)temps[4][0]).bNull == false) {
                ((DbBit)temps[4][1]).set(((DbBit)temps[4][0]).value == false);
        } else {
                ((DbBit)temps[4][1]).bNull = true;
        }
        return (DbBit)temps[4][1];
}

/**
 * Same negation as FML_AVGQTIMEBYRG_ISMONTHNOTNULL, for FAILURERATEBYRESOURCE_YEARMONTH.
 */
public DbValue FML_FAILURERATEBYRESOURCE_ISMONTHNAMENOTNULL() {
        temps[5][0].setfoo(failureRateByResourceYearMonthField.getDBField(rec));
        temps[4][0].set(formulafunctions.IsNull((DbChar)temps[5][0]));
        if(((DbBit)temps[4][0]).bNull == false) {
                ((DbBit)temps[4][1]).set(((DbBit)temps[4][0]).value == false);
        } else {
                ((DbBit)temps[4][1]).bNull = true;
        }
        return (DbBit)temps[4][1];
}

/**
 * Same negation as FML_AVGQTIMEBYRG_ISMONTHNOTNULL, for AVGTASKDURATIONBYRG_MONTH.
 */
public DbValue FML_AVGTASKDURATIONBYRG_ISMONTHNOTNULL() {
        temps[5][0].setfoo(avgTaskDurationByRgMonthField.getDBField(rec));
        temps[4][0].set(formulafunctions.IsNull((DbChar)temps[5][0]));
        if(((DbBit)temps[4][0]).bNull == false) {
                ((DbBit)temps[4][1]).set(((DbBit)temps[4][0]).value == false);
        } else {
                ((DbBit)temps[4][1]).bNull = true;
        }
        return (DbBit)temps[4][1];
}

/**
 * Same negation, for CONTENTVOLUMESNOPROVIDER_YEARMONTH; its result is a true or false bit,
 * whereas the matching ISMONTHNAMENULL formula returns true or null.
 */
public DbValue FML_CONTENTVOLUMESNOPROVIDER_ISMONTHNAMENOTNULL() {
        temps[5][0].setfoo(contentVolumesNoProviderYearMonthField.getDBField(rec));
        temps[4][0].set(formulafunctions.IsNull((DbChar)temps[5][0]));
        if(((DbBit)temps[4][0]).bNull == false) {
                ((DbBit)temps[4][1]).set(((DbBit)temps[4][0]).value == false);
        } else {
                ((DbBit)temps[4][1]).bNull = true;
        }
        return (DbBit)temps[4][1];
}

/**
 * Same negation, for FAILURERATEBYRESOURCEGROUP_YEARMONTH.
 */
public DbValue FML_FAILURERATEBYRESOURCEGROUP_ISMONTHNAMENOTNULL() {
        temps[5][0].setfoo(failureRateByResourceGroupYearMonthField.getDBField(rec));
        temps[4][0].set(formulafunctions.IsNull((DbChar)temps[5][0]));
        if(((DbBit)temps[4][0]).bNull == false) {
                ((DbBit)temps[4][1]).set(((DbBit)temps[4][0]).value == false);
        } else {
                ((DbBit)temps[4][1]).bNull = true;
        }
        return (DbBit)temps[4][1];
}

/**
 * Same negation, for SIZEHISTORYBYDRIVE_YEARMONTH.
 */
public DbValue FML_SIZEHISTORYBYDRIVE_ISMONTHNAMENOTNULL() {
        temps[5][0].setfoo(sizeHistoryByDriveYearMonthField.getDBField(rec));
        temps[4][0].set(formulafunctions.IsNull((DbChar)temps[5][0]));
        if(((DbBit)temps[4][0]).bNull == false) {
                ((DbBit)temps[4][1]).set(((DbBit)temps[4][0]).value == false);
        } else {
                ((DbBit)temps[4][1]).bNull = true;
        }
        return (DbBit)temps[4][1];
}

/**
 * Same negation, for TASKDETAILSBYRESOURCE_RESOURCE.
 */
public DbValue FML_TASKDETAILSBYRESOURCE_ISRESOURCENOTNULL() {
        temps[5][0].setfoo(taskDetailsByResourceResourceField.getDBField(rec));
        temps[4][0].set(formulafunctions.IsNull((DbChar)temps[5][0]));
        if(((DbBit)temps[4][0]).bNull == false) {
                ((DbBit)temps[4][1]).set(((DbBit)temps[4][0]).value == false);
        } else {
                ((DbBit)temps[4][1]).bNull = true;
        }
        return (DbBit)temps[4][1];
}

/**
 * Reads the report-level aggregate, rounds it, turns it into text and adds 6 (2+4) to the text
 * length. For example, a text of length 5 gives 11. The raw and rounded numbers pass through
 * temps[2][1] and temps[2][2], and each step reads the slot the previous step wrote.
 */
public DbValue FML_AVGQTIMEBYRG_DIGITSCOUNT() {
        temps[2][1].set(agg.getAggValue(avgQTimeAggDesc));
        temps[2][2].set(formulafunctions.Round((DbDouble)temps[2][1]));
        temps[5][0].set(formulafunctions.ToText((DbDouble)temps[2][2]));
        temps[1][0].set(formulafunctions.Length((DbChar)temps[5][0]));
        // A null length, for instance from a null aggregate upstream, gives a null count instead
        // of a number.
        if(((DbBigInt)temps[1][0]).bNull == false) {
        ((DbBigInt)temps[1][1]).set(((DbBigInt)temps[1][0]).value+2+4);
        } else {
                ((DbBigInt)temps[1][1]).bNull = true;
        }
        return (DbBigInt)temps[1][1];
}

/**
 * Same steps as FML_AVGQTIMEBYRG_DIGITSCOUNT over the AVGTASKDURATIONBYRG aggregate, also adding
 * 6.
 */
public DbValue FML_AVGTASKDURATIONBYRG_DIGITSCOUNT() {
        temps[2][1].set(agg.getAggValue(avgTaskDurationAggDesc));
        temps[2][2].set(formulafunctions.Round((DbDouble)temps[2][1]));
        temps[5][0].set(formulafunctions.ToText((DbDouble)temps[2][2]));
        temps[1][0].set(formulafunctions.Length((DbChar)temps[5][0]));
        if(((DbBigInt)temps[1][0]).bNull == false) {
        ((DbBigInt)temps[1][1]).set(((DbBigInt)temps[1][0]).value+2+4);
        } else {
                ((DbBigInt)temps[1][1]).bNull = true;
        }
        return (DbBigInt)temps[1][1];
}

/**
 * Same steps over the CONTENTVOLUMESNOPROVIDER aggregate, also adding 6.
 */
public DbValue FML_CONTENTVOLUMESNOPROVIDER_DIGITSCOUNT() {
        temps[2][1].set(agg.getAggValue(contentVolumesNoProviderAggDesc));
        temps[2][2].set(formulafunctions.Round((DbDouble)temps[2][1]));
        temps[5][0].set(formulafunctions.ToText((DbDouble)temps[2][2]));
        temps[1][0].set(formulafunctions.Length((DbChar)temps[5][0]));
        if(((DbBigInt)temps[1][0]).bNull == false) {
        ((DbBigInt)temps[1][1]).set(((DbBigInt)temps[1][0]).value+2+4);
        } else {
                ((DbBigInt)temps[1][1]).bNull = true;
        }
        return (DbBigInt)temps[1][1];
}

/**
 * Same steps as the other DIGITSCOUNT formulas, but this one adds 4 (2+2) instead of 6, so a text
 * of length 5 gives 9.
 */
public DbValue FML_CONTENTVOLUMES_DIGITSCOUNT() {
        temps[2][1].set(agg.getAggValue(contentVolumesAggDesc));
        temps[2][2].set(formulafunctions.Round((DbDouble)temps[2][1]));
        temps[5][0].set(formulafunctions.ToText((DbDouble)temps[2][2]));
        temps[1][0].set(formulafunctions.Length((DbChar)temps[5][0]));
        if(((DbBigInt)temps[1][0]).bNull == false) {
        ((DbBigInt)temps[1][1]).set(((DbBigInt)temps[1][0]).value+2+2);
        } else {
                ((DbBigInt)temps[1][1]).bNull = true;
        }
        return (DbBigInt)temps[1][1];
}

/**
 * Loads report parameter FROM_DATE into the single date slot temps[6][0]. FML_TODATE uses the same
 * slot, so both formulas return the very same object, and a caller needing both dates must read
 * the first before evaluating the second.
 */
public DbValue FML_FROMDATE() {
        // The cast requires the parameter value to be a DbValue; any other type throws
        // ClassCastException here.
        temps[6][0].setfoo((DbValue)params.get("FROM_DATE"));
        return (DbDate)temps[6][0];
}

/**
 * Same as FML_FROMDATE but for the TO_DATE parameter, sharing slot temps[6][0].
 */
public DbValue FML_TODATE() {
        temps[6][0].setfoo((DbValue)params.get("TO_DATE"));
        return (DbDate)temps[6][0];
}

/**
 * ORs two tests: the numeric title id held in temps[2][0] is null, or IsNoRecord reports true. If
 * either test is itself null, the OR becomes null, the else branch runs and the result is false.
 * Example: a null id with a record present gives true; a set id with a record present gives false.
 */
public DbValue FML_TITLEPURGE_ISTITLEIDNULL() {
        temps[2][0].setfoo(titlePurgeTitleIdField.getDBField(rec));
        temps[4][0].set(formulafunctions.IsNull((DbDouble)temps[2][0]));
        temps[4][1].set(formulafunctions.IsNoRecord());
        if(((DbBit)temps[4][1]).bNull == false && ((DbBit)temps[4][0]).bNull == false) {
                ((DbBit)temps[4][2]).set(((DbBit)temps[4][0]).value || ((DbBit)temps[4][1]).value);
        } else {
                ((DbBit)temps[4][2]).bNull = true;
        }
        // The true and false answers live in different slots, temps[4][3] and temps[4][4], so two
        // results from this formula can be different objects.
        if(((DbBit)temps[4][2]).bNull == false && ((DbBit)temps[4][2]).value == true) {
        ((DbBit)temps[4][3]).set(true);
        return (DbBit)temps[4][3];
        } else {
        ((DbBit)temps[4][4]).set(false);
        return (DbBit)temps[4][4];
        }
}

/**
 * Mirror of FML_TITLEPURGE_ISTITLEIDNULL with the answers swapped, so a null combined test makes
 * this return true.
 */
public DbValue FML_TITLEPURGE_ISTITLEIDNOTNULL() {
        temps[2][0].setfoo(titlePurgeTitleIdField.getDBField(rec));
        temps[4][0].set(formulafunctions.IsNull((DbDouble)temps[2][0]));
        temps[4][1].set(formulafunctions.IsNoRecord());
        if(((DbBit)temps[4][1]).bNull == false && ((DbBit)temps[4][0]).bNull == false) {
                ((DbBit)temps[4][2]).set(((DbBit)temps[4][0]).value || ((DbBit)temps[4][1]).value);
        } else {
                ((DbBit)temps[4][2]).bNull = true;
        }
        if(((DbBit)temps[4][2]).bNull == false && ((DbBit)temps[4][2]).value == true) {
        ((DbBit)temps[4][3]).set(false);
        return (DbBit)temps[4][3];
        } else {
        ((DbBit)temps[4][4]).set(true);
        return (DbBit)temps[4][4];
        }
}

/**
 * Builds the caption only when both name and id are non-null and otherwise returns null text. For
 * example, name X and id 7 give "Provider : X (7)".
 */
public DbValue FML_TITLEPURGE_PROVIDERNAMEID() {
        temps[5][0].setfoo(titlePurgeProviderNameField.getDBField(rec));
        temps[5][1].setfoo(titlePurgeProviderIdField.getDBField(rec));
        if(((DbChar)temps[5][1]).bNull == false && ((DbChar)temps[5][0]).bNull == false) {
                ((DbChar)temps[5][2]).set( transfer("Provider : ") + (((DbChar)temps[5][0]).value) + transfer(" (") + (((DbChar)temps[5][1]).value) + transfer(")")); 
        } else {
                ((DbChar)temps[5][2]).bNull = true;
        }
        return (DbChar)temps[5][2];
}

/**
 * Produces text ending after " of ", for example "Page: 3 of " on page 3. The page number is
 * fetched once for the null test and again for the value.
 */
public DbValue PAGENOWTIHTOTALPAGES() {
                                        if(__sys__PAGENUMBER().bNull == false) {
                ((DbChar)temps[5][0]).set( transfer("Page: ") + (__sys__PAGENUMBER().value) + transfer(" of ")); 
        } else {
                ((DbChar)temps[5][0]).bNull = true;
        }
        return (DbChar)temps[5][0];
}

/**
 * Same caption as FML_TITLEPURGE_PROVIDERNAMEID, built from the PROVIDER_NAME and PROVIDER_ID
 * fields.
 */
public DbValue FML_EXPIRINGCONTENT_PROVIDERNAME_ID() {
        temps[5][0].setfoo(providerNameField.getDBField(rec));
        temps[5][1].setfoo(providerIdField.getDBField(rec));
        if(((DbChar)temps[5][1]).bNull == false && ((DbChar)temps[5][0]).bNull == false) {
                ((DbChar)temps[5][2]).set( transfer("Provider : ") + (((DbChar)temps[5][0]).value) + transfer(" (") + (((DbChar)temps[5][1]).value) + transfer(")")); 
        } else {
                ((DbChar)temps[5][2]).bNull = true;
        }
        return (DbChar)temps[5][2];
}

/**
 * Same null-or-no-record test as FML_TITLEPURGE_ISTITLEIDNULL, but on the text field PROVIDER_ID
 * held in temps[5][0]; a null combined test gives false.
 */
public DbValue FML_EXPIRINGCONTENT_ISPROVIDERIDNULL() {
        temps[5][0].setfoo(providerIdField.getDBField(rec));
        temps[4][0].set(formulafunctions.IsNull((DbChar)temps[5][0]));
        temps[4][1].set(formulafunctions.IsNoRecord());
        if(((DbBit)temps[4][1]).bNull == false && ((DbBit)temps[4][0]).bNull == false) {
                ((DbBit)temps[4][2]).set(((DbBit)temps[4][0]).value || ((DbBit)temps[4][1]).value);
        } else {
                ((DbBit)temps[4][2]).bNull = true;
        }
        if(((DbBit)temps[4][2]).bNull == false && ((DbBit)temps[4][2]).value == true) {
        ((DbBit)temps[4][3]).set(true);
        return (DbBit)temps[4][3];
        } else {
        ((DbBit)temps[4][4]).set(false);
        return (DbBit)temps[4][4];
        }
}

/**
 * Mirror of FML_EXPIRINGCONTENT_ISPROVIDERIDNULL, so a null combined test gives true.
 */
public DbValue FML_EXPIRINGCONTENT_ISPROVIDERIDNOTNULL() {
        temps[5][0].setfoo(providerIdField.getDBField(rec));
        temps[4][0].set(formulafunctions.IsNull((DbChar)temps[5][0]));
        temps[4][1].set(formulafunctions.IsNoRecord());
        if(((DbBit)temps[4][1]).bNull == false && ((DbBit)temps[4][0]).bNull == false) {
                ((DbBit)temps[4][2]).set(((DbBit)temps[4][0]).value || ((DbBit)temps[4][1]).value);
        } else {
                ((DbBit)temps[4][2]).bNull = true;
        }
        if(((DbBit)temps[4][2]).bNull == false && ((DbBit)temps[4][2]).value == true) {
        ((DbBit)temps[4][3]).set(false);
        return (DbBit)temps[4][3];
        } else {
        ((DbBit)temps[4][4]).set(true);
        return (DbBit)temps[4][4];
        }
}

/**
 * Loads the id before the name, unlike the other caption formulas. The order has no effect,
 * because each value lands in its own slot and the caption still puts the name first.
 */
public DbValue FML_MISSINGCONTENT_PROVIDERNAMEID() {
        temps[5][1].setfoo(missingContentProviderIdField.getDBField(rec));
        temps[5][0].setfoo(missingContentProviderNameField.getDBField(rec));
        if(((DbChar)temps[5][1]).bNull == false && ((DbChar)temps[5][0]).bNull == false) {
                ((DbChar)temps[5][2]).set( transfer("Provider : ") + (((DbChar)temps[5][0]).value) + transfer(" (") + (((DbChar)temps[5][1]).value) + transfer(")")); 
        } else {
                ((DbChar)temps[5][2]).bNull = true;
        }
        return (DbChar)temps[5][2];
}

/**
 * Same null-or-no-record test, on MISSINGCONTENT_PROVIDER_ID; a null combined test gives false.
 */
public DbValue FML_MISSINGCONTENT_ISPROVIDERIDNULL() {
        temps[5][0].setfoo(missingContentProviderIdField.getDBField(rec));
        temps[4][0].set(formulafunctions.IsNull((DbChar)temps[5][0]));
        temps[4][1].set(formulafunctions.IsNoRecord());
        if(((DbBit)temps[4][1]).bNull == false && ((DbBit)temps[4][0]).bNull == false) {
                ((DbBit)temps[4][2]).set(((DbBit)temps[4][0]).value || ((DbBit)temps[4][1]).value);
        } else {
                ((DbBit)temps[4][2]).bNull = true;
        }
        if(((DbBit)temps[4][2]).bNull == false && ((DbBit)temps[4][2]).value == true) {
        ((DbBit)temps[4][3]).set(true);
        return (DbBit)temps[4][3];
        } else {
        ((DbBit)temps[4][4]).set(false);
        return (DbBit)temps[4][4];
        }
}

/**
 * Mirror of FML_MISSINGCONTENT_ISPROVIDERIDNULL; a null combined test gives true.
 */
public DbValue FML_MISSINGCONTENT_ISPROVIDERIDNOTNULL() {
        temps[5][0].setfoo(missingContentProviderIdField.getDBField(rec));
        temps[4][0].set(formulafunctions.IsNull((DbChar)temps[5][0]));
        temps[4][1].set(formulafunctions.IsNoRecord());
        if(((DbBit)temps[4][1]).bNull == false && ((DbBit)temps[4][0]).bNull == false) {
                ((DbBit)temps[4][2]).set(((DbBit)temps[4][0]).value || ((DbBit)temps[4][1]).value);
        } else {
                ((DbBit)temps[4][2]).bNull = true;
        }
        if(((DbBit)temps[4][2]).bNull == false && ((DbBit)temps[4][2]).value == true) {
        ((DbBit)temps[4][3]).set(false);
        return (DbBit)temps[4][3];
        } else {
        ((DbBit)temps[4][4]).set(true);
        return (DbBit)temps[4][4];
        }
}

/**
 * Each descriptor names a column that the formulas read from the current record rec through
 * getDBField; every text field here passes 5 as its second argument.
 */
private fDbField titlePurgeProviderIdField = new fDbField("TITLEPURGE_PROVIDER_ID", 5);
private fDbField titlePurgeProviderNameField = new fDbField("TITLEPURGE_PROVIDER_NAME", 5);
private fDbField providerIdField = new fDbField("PROVIDER_ID", 5);
private fDbField missingContentProviderIdField = new fDbField("MISSINGCONTENT_PROVIDER_ID", 5);
private fDbField contentVolumesNoProviderYearMonthField = new fDbField("CONTENTVOLUMESNOPROVIDER_YEARMONTH", 5);
private fDbField failureRateByResourceGroupYearMonthField = new fDbField("FAILURERATEBYRESOURCEGROUP_YEARMONTH", 5);
private fDbField failureRateByResourceYearMonthField = new fDbField("FAILURERATEBYRESOURCE_YEARMONTH", 5);
private fDbField missingContentProviderNameField = new fDbField("MISSINGCONTENT_PROVIDER_NAME", 5);
/**
 * The only field declared with 2 as its second argument. Its value goes into the numeric slot
 * temps[2][0] and is tested with the DbDouble form of IsNull.
 */
private fDbField titlePurgeTitleIdField = new fDbField("TITLEPURGE_TITLE_ID", 2);
private fDbField avgQTimeByRgMonthField = new fDbField("AVGQTIMEBYRG_MONTH", 5);
private fDbField yearMonthField = new fDbField("YEAR-MONTH", 5);
private fDbField avgTaskDurationByRgMonthField = new fDbField("AVGTASKDURATIONBYRG_MONTH", 5);
private fDbField sizeHistoryByDriveYearMonthField = new fDbField("SIZEHISTORYBYDRIVE_YEARMONTH", 5);
private fDbField providerNameField = new fDbField("PROVIDER_NAME", 5);
private fDbField taskDetailsByResourceResourceField = new fDbField("TASKDETAILSBYRESOURCE_RESOURCE", 5);
/**
 * Aggregate descriptors that the DIGITSCOUNT formulas read through agg.getAggValue; each names a
 * summary column and the REPORT scope.
 */
AggDesc avgQTimeAggDesc = new AggDesc("AVGQTIMEBYRG_AVGQTIME", "REPORT", 4);
AggDesc avgTaskDurationAggDesc = new AggDesc("AVGTASKDURATIONBYRG_AVGTASKDURATION", "REPORT", 4);
AggDesc contentVolumesNoProviderAggDesc = new AggDesc("CONTENTVOLUMESNOPROVIDER_COUNTOFWOS", "REPORT", 4);
AggDesc contentVolumesAggDesc = new AggDesc("COUNTOFWOS", "REPORT", 4);

/**
 * Scratch slots grouped by value type. The constructor fills rows 1, 2, 4, 5 and 6, and every
 * other row stays null, so a formula may only touch those rows and the indices allocated in them.
 */
private DbValue[][] temps = new DbValue[32][];

public C__CVSROOT_Orion_reports_jreport_catalog_WPCatalog_WPCatalog_cat_formula333333902() {

        // Two big-integer slots: the text length and the adjusted count.
        temps[1] = new DbBigInt[2];
        for(int i=0; i<2; i++)
              temps[1][i] = new DbBigInt();

        // Three double slots: the title id, the raw aggregate and its rounded value.
        temps[2] = new DbDouble[3];
        for(int i=0; i<3; i++)
              temps[2][i] = new DbDouble();

        // Six bit slots shared by every boolean formula; the formulas above use indices 0 to 4.
        temps[4] = new DbBit[6];
        for(int i=0; i<6; i++)
              temps[4][i] = new DbBit();

        // Three text slots for field values, the colour string and built captions.
        temps[5] = new DbChar[3];
        for(int i=0; i<3; i++)
              temps[5][i] = new DbChar();

        // One date slot, shared by FML_FROMDATE and FML_TODATE.
        temps[6] = new DbDate[1];
        for(int i=0; i<1; i++)
              temps[6][i] = new DbDate();

// Turns dynamic summary off for all four aggregate descriptors when the instance is built, before
// any formula can read them.
avgQTimeAggDesc.setDynamicSummary(false);
avgTaskDurationAggDesc.setDynamicSummary(false);
contentVolumesNoProviderAggDesc.setDynamicSummary(false);
contentVolumesAggDesc.setDynamicSummary(false);

// Registers each of the fifteen fields declared above; every field a formula reads with getDBField
// appears in this list.
usedfDbFields.add(titlePurgeProviderIdField);
usedfDbFields.add(titlePurgeProviderNameField);
usedfDbFields.add(providerIdField);
usedfDbFields.add(missingContentProviderIdField);
usedfDbFields.add(contentVolumesNoProviderYearMonthField);
usedfDbFields.add(failureRateByResourceGroupYearMonthField);
usedfDbFields.add(failureRateByResourceYearMonthField);
usedfDbFields.add(missingContentProviderNameField);
usedfDbFields.add(titlePurgeTitleIdField);
usedfDbFields.add(avgQTimeByRgMonthField);
usedfDbFields.add(yearMonthField);
usedfDbFields.add(avgTaskDurationByRgMonthField);
usedfDbFields.add(sizeHistoryByDriveYearMonthField);
usedfDbFields.add(providerNameField);
usedfDbFields.add(taskDetailsByResourceResourceField);
// Registers formula names with the base class by string; these strings are not used by the integer
// switch in schedule.
registerFormulaName("COLOR_TABLE");
registerFormulaName("ISDATAINVISIBLE");
registerFormulaName("ISDATAVISIBLE");
registerFormulaName("FML_CONTENTVOLUMESNOPROVIDER_ISMONTHNAMENULL");
registerFormulaName("FML_CONTENTLISTBYPROVIDER_ISMONTHNAMENULL");
registerFormulaName("FML_WORKORDERSLICENSEWINDOWMISS_ISMONTHNAMENULL");
registerFormulaName("FML_AVGQTIMEBYRG_ISMONTHNULL");
registerFormulaName("FML_AVGTASKDURATIONBYRG_ISMONTHNULL");
registerFormulaName("FML_TASKDETAILSBYRESOURCE_ISRESOURCENULL");
registerFormulaName("FML_FAILURERATEBYRESOURCEGROUP_ISMONTHNAMENULL");
registerFormulaName("FML_FAILURERATEBYRESOURCE_ISMONTHNAMENULL");
registerFormulaName("FML_SIZEHISTORYBYDRIVE_ISMONTHNAMENULL");
registerFormulaName("FML_WORKORDERSPERPACKAGEASSETID_ISTEMPLATENULL");
registerFormulaName("FML_PURGEDWORKORDERSBYPROVIDER_ISTEMPLATENULL");
registerFormulaName("FML_AVGQTIMEBYRG_ISMONTHNOTNULL");
registerFormulaName("FML_FAILURERATEBYRESOURCE_ISMONTHNAMENOTNULL");
registerFormulaName("FML_AVGTASKDURATIONBYRG_ISMONTHNOTNULL");
registerFormulaName("FML_CONTENTVOLUMESNOPROVIDER_ISMONTHNAMENOTNULL");
registerFormulaName("FML_FAILURERATEBYRESOURCEGROUP_ISMONTHNAMENOTNULL");
registerFormulaName("FML_SIZEHISTORYBYDRIVE_ISMONTHNAMENOTNULL");
registerFormulaName("FML_TASKDETAILSBYRESOURCE_ISRESOURCENOTNULL");
registerFormulaName("FML_WORKORDERSLICENSEWINDOWMISS_ISTEMPLATENOTNULL");
registerFormulaName("FML_WORKORDERSPERPACKAGEASSETID_ISTEMPLATENOTNULL");
registerFormulaName("FML_AVGQTIMEBYRG_DIGITSCOUNT");
registerFormulaName("FML_AVGTASKDURATIONBYRG_DIGITSCOUNT");
registerFormulaName("FML_CONTENTVOLUMESNOPROVIDER_DIGITSCOUNT");
registerFormulaName("FML_CONTENTVOLUMES_DIGITSCOUNT");
registerFormulaName("FML_FROMDATE");
registerFormulaName("FML_TODATE");
registerFormulaName("FML_TITLEPURGE_ISTITLEIDNULL");
registerFormulaName("FML_TITLEPURGE_ISTITLEIDNOTNULL");
registerFormulaName("FML_TITLEPURGE_PROVIDERNAMEID");
registerFormulaName("PAGENOWTIHTOTALPAGES");
registerFormulaName("FML_EXPIRINGCONTENT_PROVIDERNAMEID");
registerFormulaName("FML_EXPIRINGCONTENT_PROVIDERNAME_ID");
registerFormulaName("FML_EXPIRINGCONTENT_ISPROVIDERIDNULL");
registerFormulaName("FML_EXPIRINGCONTENT_ISPROVIDERIDNOTNULL");
registerFormulaName("FML_MISSINGCONTENT_PROVIDERNAMEID");
registerFormulaName("FML_MISSINGCONTENT_ISPROVIDERIDNULL");
registerFormulaName("FML_MISSINGCONTENT_ISPROVIDERIDNOTNULL");
registerFormulaName("FML_CONTENTLISTBYPROVIDER_ISMONTHNAMENULL");
registerFormulaName("FML_WORKORDERSLICENSEWINDOWMISS_ISMONTHNAMENULL");
registerFormulaName("FML_WORKORDERSPERPACKAGEASSETID_ISTEMPLATENULL");
registerFormulaName("FML_PURGEDWORKORDERSBYPROVIDER_ISTEMPLATENULL");
registerFormulaName("FML_WORKORDERSLICENSEWINDOWMISS_ISTEMPLATENOTNULL");
registerFormulaName("FML_WORKORDERSPERPACKAGEASSETID_ISTEMPLATENOTNULL");
registerFormulaName("FML_EXPIRINGCONTENT_PROVIDERNAMEID");
// Declares the global flag that COLOR_TABLE reads and casts to DbBit, under the same name string.
// Renaming only one side would break the link between them.
registerGlobalVariable("__g__COLOR_TABLE_D", 4, 1);

}

/**
 * Maps an integer index to one formula; indices that are not listed, such as 1 or 40, throw Error.
 * Because the method is synchronized, only one formula on this instance runs through it at a time,
 * so the shared temps slots are not rewritten mid-evaluation. Calling the formula methods directly
 * skips that lock.
 */
public synchronized DbValue schedule(int index) {
        switch(index) {
                case 0:
                        return COLOR_TABLE();
                case 2:
                        return ISDATAINVISIBLE();
                case 3:
                        return ISDATAVISIBLE();
                case 4:
                        return FML_CONTENTVOLUMESNOPROVIDER_ISMONTHNAMENULL();
                case 9:
                        return FML_AVGQTIMEBYRG_ISMONTHNULL();
                case 11:
                        return FML_AVGTASKDURATIONBYRG_ISMONTHNULL();
                case 12:
                        return FML_TASKDETAILSBYRESOURCE_ISRESOURCENULL();
                case 14:
                        return FML_FAILURERATEBYRESOURCEGROUP_ISMONTHNAMENULL();
                case 16:
                        return FML_FAILURERATEBYRESOURCE_ISMONTHNAMENULL();
                case 18:
                        return FML_SIZEHISTORYBYDRIVE_ISMONTHNAMENULL();
                case 21:
                        return FML_AVGQTIMEBYRG_ISMONTHNOTNULL();
                case 22:
                        return FML_FAILURERATEBYRESOURCE_ISMONTHNAMENOTNULL();
                case 23:
                        return FML_AVGTASKDURATIONBYRG_ISMONTHNOTNULL();
                case 24:
                        return FML_CONTENTVOLUMESNOPROVIDER_ISMONTHNAMENOTNULL();
                case 25:
                        return FML_FAILURERATEBYRESOURCEGROUP_ISMONTHNAMENOTNULL();
                case 26:
                        return FML_SIZEHISTORYBYDRIVE_ISMONTHNAMENOTNULL();
                case 27:
                        return FML_TASKDETAILSBYRESOURCE_ISRESOURCENOTNULL();
                case 30:
                        return FML_AVGQTIMEBYRG_DIGITSCOUNT();
                case 31:
                        return FML_AVGTASKDURATIONBYRG_DIGITSCOUNT();
                case 32:
                        return FML_CONTENTVOLUMESNOPROVIDER_DIGITSCOUNT();
                case 33:
                        return FML_CONTENTVOLUMES_DIGITSCOUNT();
                case 34:
                        return FML_FROMDATE();
                case 35:
                        return FML_TODATE();
                case 36:
                        return FML_TITLEPURGE_ISTITLEIDNULL();
                case 37:
                        return FML_TITLEPURGE_ISTITLEIDNOTNULL();
                case 38:
                        return FML_TITLEPURGE_PROVIDERNAMEID();
                case 39:
                        return PAGENOWTIHTOTALPAGES();
                case 41:
                        return FML_EXPIRINGCONTENT_PROVIDERNAME_ID();
                case 42:
                        return FML_EXPIRINGCONTENT_ISPROVIDERIDNULL();
                case 43:
                        return FML_EXPIRINGCONTENT_ISPROVIDERIDNOTNULL();
                case 44:
                        return FML_MISSINGCONTENT_PROVIDERNAMEID();
                case 45:
                        return FML_MISSINGCONTENT_ISPROVIDERIDNULL();
                case 46:
                        return FML_MISSINGCONTENT_ISPROVIDERIDNOTNULL();
                default:
                        throw new Error("unknown formula");
        }
}

/**
 * Returns an instance built by the constructor rather than a field copy. The clone therefore has
 * its own temps slots and registrations and shares no scratch state with this one.
 */
public Object clone() {
        return new C__CVSROOT_Orion_reports_jreport_catalog_WPCatalog_WPCatalog_cat_formula333333902();
}

}
