/*
 * Holds four integer values in public, non-final static fields stringId1 to stringId4.
 */
package app.resources2;

/**
 * 资源id常量
 *
 */
public abstract class StringIds {
	public static int stringId1 = 2131755492;
	public static int stringId2 = 2131755504;
	public static int stringId3 = 2131755505;
	public static int stringId4 = 2131755015;

}
