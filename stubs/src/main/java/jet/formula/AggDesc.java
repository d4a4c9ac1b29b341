package jet.formula;

/**
 * Stand-in for the report engine's description of a summary: its name, the scope it sums over
 * and its kind.
 */
public class AggDesc {

	final String name;
	final String scope;
	final int type;
	boolean dynamicSummary;

	public AggDesc(String name, String scope, int type) {
		this.name = name;
		this.scope = scope;
		this.type = type;
	}

	public void setDynamicSummary(boolean dynamicSummary) {
		this.dynamicSummary = dynamicSummary;
	}
}
