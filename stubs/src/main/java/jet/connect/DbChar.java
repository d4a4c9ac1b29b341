package jet.connect;

/**
 * Stand-in for the report engine's text value.
 */
public class DbChar extends DbValue {

	public String value;

	public void set(String value) {
		this.value = value;
		bNull = false;
	}

	public void set(DbValue other) {
		value = ((DbChar) other).value;
		bNull = other.bNull;
	}

	@Override
	public String toString() {
		return bNull ? "null" : String.valueOf(value);
	}
}
