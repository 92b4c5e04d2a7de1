/*
 * Holds one mutable static int value, dimen1.
 */
package resids;

public abstract class DimenIds {
	public static int dimen1 = 2131165507;
}
