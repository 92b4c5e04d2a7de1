/*
 * Holds three mutable static int values named group1 through group3.
 */
package resids;

public abstract class GroupCIds {
	public static int group1 = 2131230893;
	public static int group2 = 2131230971;
	public static int group3 = 2131231263;
}
