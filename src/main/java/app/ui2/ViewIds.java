/*
 * View id integers for account screens: twenty-eight numbered literal values and eighteen named
 * ids read from the generated R class. All fields are public, static and non-final, so any code
 * can reassign them and every reader sees the change.
 */
package app.ui2;

import com.zalnodor.wallpaperaccts.R;

public abstract class ViewIds
{
    /**
     * Literal ids must match the resource table of the build they run in; otherwise lookups find
     * other views or none.
     */
    public static int view0 = 2131230795;
    public static int view1 = 2131231094;
    public static int view2 = 2131230889;
    public static int view3 = 2131231392;
    public static int view4 = 2131231417;
    public static int view5 = 2131231418;
    public static int view6 = 2131231194;
    public static int view7 = 2131230820;
    public static int view8 = 2131231267;
    public static int view9 = 2131230895;
    public static int view10 = 2131231089;
    public static int view11 = 2131230849;
    public static int view12 = 2131231045;
    public static int view13 = 2131231420;
    public static int view14 = 2131231469;
    public static int view15 = 2131231466;
    public static int view16 = 2131231057;
    public static int view17 = 2131231050;
    public static int view18 = 2131230793;
    public static int view19 = 2131230860;
    public static int view20 = 2131231079;
    public static int view21 = 2131231347;
    public static int view22 = 2131231415;
    public static int view23 = 2131231454;
    public static int view24 = 2131230857;
    public static int view25 = 2131231395;
    public static int view26 = 2131230988;
    public static int view27 = 2131230953;

    /**
     * The named ids below come from R, so they follow the resource table of each build.
     */
    public static int backButton = R.id.account_back;
    public static int privacyText = R.id.account_privacy_text;
    public static int agreeCheck = R.id.account_agree_check;
    public static int agreeLayout = R.id.account_agree_layout;
    public static int phoneLoginButton = R.id.account_phone_login;
    public static int wechatLoginButton = R.id.account_wechat_login;
    public static int videoView = R.id.account_video;
    public static int closeButton = R.id.account_close;
    public static int webView = R.id.account_web_view;
    public static int heading = R.id.account_heading;
    public static int message = R.id.account_message;
    public static int positiveButton = R.id.account_positive;
    public static int negativeButton = R.id.account_negative;
    public static int cancelButton = R.id.account_cancel;
    public static int confirmButton = R.id.account_confirm;
    public static int loginButton = R.id.account_login_button;
    public static int dismissButton = R.id.account_dismiss;
    public static int toolbar = R.id.account_toolbar;
}
