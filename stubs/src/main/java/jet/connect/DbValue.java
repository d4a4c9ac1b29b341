package jet.connect;

/**
 * Stand-in for the report engine's typed value: a value and its null flag. A new value is null.
 */
public abstract class DbValue {

	public boolean bNull = true;

	/**
	 * Copies the value and its null flag from a value of the same type.
	 */
	public abstract void set(DbValue value);

	public void setfoo(DbValue value) {
		set(value);
	}
}
