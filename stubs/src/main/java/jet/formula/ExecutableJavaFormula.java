package jet.formula;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jet.connect.DbBigInt;
import jet.connect.DbBit;
import jet.connect.DbChar;
import jet.connect.DbDouble;
import jet.connect.DbValue;

/**
 * Stand-in for the report engine's base of a compiled formula class. The engine points it at the
 * current record, the report's parameters, its summaries and the page number, then calls
 * schedule(index) for each formula that a report shows.
 */
public abstract class ExecutableJavaFormula {

	/** The current record, column name to text; null when there is no current record. */
	public Map<String, String> rec;
	/** The report's parameters by name. */
	public final Map<String, Object> params = new HashMap<String, Object>();
	/** The report's summaries by name. */
	public final Aggregates agg = new Aggregates();
	/** The page being laid out. */
	public final DbBigInt pageNumber = new DbBigInt();

	protected final Functions formulafunctions = new Functions();
	protected final List<fDbField> usedfDbFields = new ArrayList<fDbField>();
	private final List<String> formulaNames = new ArrayList<String>();
	private final Map<Integer, Scope> scopes = new HashMap<Integer, Scope>();

	public abstract DbValue schedule(int index);

	protected String transfer(String text) {
		return text;
	}

	protected DbBigInt __sys__PAGENUMBER() {
		return pageNumber;
	}

	protected void registerFormulaName(String name) {
		formulaNames.add(name);
	}

	/**
	 * Makes a variable of the type (numbered as for fDbField) in the scope of that level.
	 */
	protected void registerGlobalVariable(String name, int type, int level) {
		getScope(level).variables.put(name, fDbField.valueOf(type, null));
	}

	public Scope getScope(int level) {
		return scopes.computeIfAbsent(level, l -> new Scope());
	}

	/**
	 * The global variables of one level of the report.
	 */
	public static class Scope {
		private final Map<String, DbValue> variables = new HashMap<String, DbValue>();
		private final Set<String> initiated = new HashSet<String>();

		public boolean isGlobalVarInitiated(String name) {
			return initiated.contains(name);
		}

		public void setGlobalVarInitiated(String name, boolean value) {
			if (value) {
				initiated.add(name);
			} else {
				initiated.remove(name);
			}
		}

		public DbValue getGlobalVariable(String name) {
			return variables.get(name);
		}
	}

	/**
	 * The summaries by name; one that was not computed is null.
	 */
	public static class Aggregates extends HashMap<String, DbValue> {
		public DbValue getAggValue(AggDesc desc) {
			DbValue value = get(desc.name);
			return value == null ? new DbDouble() : value;
		}
	}

	/**
	 * The report functions that formulas call. Round, ToText and Length give null for a null value.
	 */
	public class Functions {
		public DbBit IsNull(DbValue value) {
			DbBit result = new DbBit();
			result.set(value.bNull);
			return result;
		}

		public DbBit IsNoRecord() {
			DbBit result = new DbBit();
			result.set(rec == null);
			return result;
		}

		/**
		 * Rounds half up to a whole number.
		 */
		public DbDouble Round(DbDouble value) {
			DbDouble result = new DbDouble();
			if (!value.bNull) {
				result.set(BigDecimal.valueOf(value.value).setScale(0, RoundingMode.HALF_UP).doubleValue());
			}
			return result;
		}

		/**
		 * Writes the number with no trailing zeros, so a whole number has no decimals.
		 */
		public DbChar ToText(DbDouble value) {
			DbChar result = new DbChar();
			if (!value.bNull) {
				result.set(BigDecimal.valueOf(value.value).stripTrailingZeros().toPlainString());
			}
			return result;
		}

		public DbBigInt Length(DbChar value) {
			DbBigInt result = new DbBigInt();
			if (!value.bNull) {
				result.set(value.value.length());
			}
			return result;
		}
	}
}
