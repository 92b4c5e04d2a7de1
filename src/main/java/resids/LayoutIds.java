/*
 * Holds two consecutive mutable static int values, layout1 and layout2.
 */
package resids;

public abstract class LayoutIds {
	public static int layout1 = 2131427402;
	public static int layout2 = 2131427403;
}
