package jet.formula;

import java.util.Map;

import jet.connect.DbBigInt;
import jet.connect.DbBit;
import jet.connect.DbChar;
import jet.connect.DbDate;
import jet.connect.DbDouble;
import jet.connect.DbValue;

/**
 * Stand-in for the report engine's database field that a formula reads from the current record.
 * Types are numbered as the formulas' temps rows: 1 DbBigInt, 2 DbDouble, 4 DbBit, 5 DbChar and
 * 6 DbDate.
 */
public class fDbField {

	private final String name;
	private final int type;

	public fDbField(String name, int type) {
		this.name = name;
		this.type = type;
	}

	/**
	 * The record's value of this column as the field's type, null where the record has none.
	 */
	public DbValue getDBField(Map<String, String> record) {
		return valueOf(type, record == null ? null : record.get(name));
	}

	/**
	 * A value of that type read from its text (dates as yyyy-mm-dd), null when the text is null.
	 */
	public static DbValue valueOf(int type, String text) {
		switch (type) {
		case 1:
			DbBigInt bigInt = new DbBigInt();
			if (text != null) {
				bigInt.set(Long.parseLong(text.trim()));
			}
			return bigInt;
		case 2:
			DbDouble number = new DbDouble();
			if (text != null) {
				number.set(Double.parseDouble(text.trim()));
			}
			return number;
		case 4:
			DbBit bit = new DbBit();
			if (text != null) {
				bit.set(Boolean.parseBoolean(text.trim()));
			}
			return bit;
		case 5:
			DbChar chars = new DbChar();
			if (text != null) {
				chars.set(text);
			}
			return chars;
		case 6:
			DbDate date = new DbDate();
			if (text != null) {
				date.set(java.sql.Date.valueOf(text.trim()));
			}
			return date;
		default:
			throw new IllegalArgumentException("Unknown value type " + type);
		}
	}
}
