/*
 * Holds seven public static int fields, including crashAppId; they are not final, so other code
 * can reassign them.
 */
package resids;

public abstract class GroupBIds {
	public static int id1 = 2131689502;
	public static int id2 = 2131689508;
	public static int id3 = 2131689574;

	public static int id4 = 2131689689;
	public static int id5 = 2131689697;
	public static int id6 = 2131689723;

	public static int crashAppId = 2131689856;
}
