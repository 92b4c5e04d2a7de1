package app.ui2;

import com.zalnodor.wallpaperaccts.R;

/**
 * Layout resource ids kept as fixed ints.
 */
public abstract class LayoutIds
{
    public static int layout0 = 2131427359;
    public static int layout1 = 2131427504;
    public static int layout2 = 2131427360;
    public static int layout3 = 2131427389;
    public static int layout4 = 2131427358;
    public static int layout5 = 2131427391;
    public static int layout6 = 2131427390;

    public static int activityThirdLogin = R.layout.account_third_login;
    public static int activityWebView = R.layout.account_web_view;
    public static int actionDialog = R.layout.account_action_dialog;
    public static int loginDialog = R.layout.account_login_dialog;
    public static int privacyDialog = R.layout.account_privacy_dialog;
}
