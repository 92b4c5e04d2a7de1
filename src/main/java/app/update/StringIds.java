/*
 * String resource ids as literal numbers; nothing links them to the real resources, so each must
 * be edited by hand if resource ids change.
 */
package app.update;

/**
 * 字符串资源 ID
 */
public abstract class StringIds {
    public static int stringTitle = 2131689509;
    public static int stringMessage = 2131689514;
    public static int stringOk = 2131689510;
    public static int stringCancel = 2131689663;
    public static int stringUpdateLater = 2131689511;
    public static int stringSize = 2131689673;
    public static int stringVersion = 2131689506;
    public static int stringDownload = 2131689513;
    public static int stringHint = 2131689512;
    public static int stringClose = 2131689671;
    public static int stringRetry = 2131689670;
}
