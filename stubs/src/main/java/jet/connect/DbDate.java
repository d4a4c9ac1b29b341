package jet.connect;

import java.util.Date;

/**
 * Stand-in for the report engine's date value.
 */
public class DbDate extends DbValue {

	public Date value;

	public void set(Date value) {
		this.value = value;
		bNull = false;
	}

	public void set(DbValue other) {
		value = ((DbDate) other).value;
		bNull = other.bNull;
	}

	@Override
	public String toString() {
		return bNull ? "null" : String.valueOf(value);
	}
}
