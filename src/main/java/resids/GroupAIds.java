/*
 * Holds three consecutive mutable static int values.
 */
package resids;

public abstract class GroupAIds {
	public static int id1 = 2131558400;
	public static int id2 = 2131558401;
	public static int id3 = 2131558402;
}
