package app.account2;

import app.account.login.AccountSession;
import app.network2.AbstractJsonParser;
import account.model.AccountRecord;

import android.content.Context;

import java.util.Map;

/**
 * Builds the user record from the stored logged-in account instead of from the response body.
 */
public class LocalUserInfoProvider extends AbstractJsonParser {

    public LocalUserInfoProvider(Context context) {
        super(context);
    }

    @Override
    public AccountRecord extractData(String resp) {
        AccountRecord userInfo = AccountSession.getLoggedInAccount(context);
        // 解析额外的 Cookies
        Map extraInfo = SessionStore.getInstance().getExtras();
        // A missing "psf" entry sets vToken to null. If no account is logged in, this line throws.
        if (extraInfo != null) {
            userInfo.vToken = (String) extraInfo.get("psf");
        }
        return userInfo;
    }
}
