package jet.connect;

/**
 * Stand-in for the report engine's whole number value.
 */
public class DbBigInt extends DbValue {

	public long value;

	public void set(long value) {
		this.value = value;
		bNull = false;
	}

	public void set(DbValue other) {
		value = ((DbBigInt) other).value;
		bNull = other.bNull;
	}

	@Override
	public String toString() {
		return bNull ? "null" : String.valueOf(value);
	}
}
