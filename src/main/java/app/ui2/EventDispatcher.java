package app.ui2;

import com.zalnodor.wallpaperaccts.R;

/**
 * Texts of the one-click login page.
 */
public abstract class EventDispatcher {
    public static int loginErrorMessage = R.string.account_one_login_error;
    public static int thirdLoginText = R.string.account_third_login;
    public static int loginHintText = R.string.account_login_hint;
}
