package jet.connect;

/**
 * Stand-in for the report engine's floating point number value.
 */
public class DbDouble extends DbValue {

	public double value;

	public void set(double value) {
		this.value = value;
		bNull = false;
	}

	public void set(DbValue other) {
		value = ((DbDouble) other).value;
		bNull = other.bNull;
	}

	@Override
	public String toString() {
		return bNull ? "null" : String.valueOf(value);
	}
}
