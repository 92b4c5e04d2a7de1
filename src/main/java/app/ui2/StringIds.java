/*
 * String resource integers: numbered literal values, the VIP result messages, and account
 * agreement, privacy and login texts read from the generated R class. All fields are public and
 * non-final.
 */
package app.ui2;

import com.zalnodor.wallpaperaccts.R;

public abstract class StringIds
{
    public static int string0 = 2131689501;
    public static int string1 = 2131689683;
    public static int string2 = 2131689585;
    public static int string3 = 2131689696;
    /**
     * LoginManager shows this as a toast when VIP code redemption fails; vipSuccessMessage below
     * is the message for success.
     */
    public static int vipFailureMessage = 2131689717;
    public static int vipSuccessMessage = 2131689718;
    public static int string6 = 2131689684;
    public static int string7 = 2131689527;
    public static int string8 = 2131689686;
    public static int string9 = 2131689586;
    public static int string10 = 2131689675;
    public static int string11 = 2131689550;
    public static int string12 = 2131689608;
    public static int string13 = 2131689719;
    public static int string14 = 2131689729;
    public static int string15 = 2131689664;
    public static int string16 = 2131689610;
    public static int string17 = 2131689500;
    public static int string18 = 2131689575;
    public static int string19 = 2131689674;
    public static int string20 = 2131689694;
    public static int string21 = 2131689706;
    public static int string22 = 2131689721;
    public static int string23 = 2131689551;
    public static int string24 = 2131689705;
    public static int string25 = 2131689597;
    public static int string26 = 2131689596;

    /**
     * These nine are read from R at build time, while the entries above are literal values.
     */
    public static int privacyAgreement = R.string.account_privacy_agreement;
    public static int userAgreement = R.string.account_user_agreement;
    public static int privacyPolicy = R.string.account_privacy_policy;
    public static int wechatNotInstalled = R.string.account_wechat_not_installed;
    public static int loginFailed = R.string.account_login_failed;
    public static int agreeDialogTitle = R.string.account_agree_title;
    public static int agreeDialogMessage = R.string.account_agree_message;
    public static int agreeDialogPositive = R.string.account_agree_positive;
    public static int agreeDialogNegative = R.string.account_agree_negative;
}
