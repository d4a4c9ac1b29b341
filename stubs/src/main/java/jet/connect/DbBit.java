package jet.connect;

/**
 * Stand-in for the report engine's boolean value.
 */
public class DbBit extends DbValue {

	public boolean value;

	public void set(boolean value) {
		this.value = value;
		bNull = false;
	}

	public void set(DbValue other) {
		value = ((DbBit) other).value;
		bNull = other.bNull;
	}

	@Override
	public String toString() {
		return bNull ? "null" : String.valueOf(value);
	}
}
