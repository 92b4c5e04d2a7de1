/*
 * Holds one public static int, which is mutable because it is not final.
 */
package notification.floating;

public abstract class DimenRes {

    public    static int  layoutId = 2131099737;
}
