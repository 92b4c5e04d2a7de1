/*
 * Static getters for the credential fields of an AccountRecord. Session token, secret and uid come
 * back only when sessionStatus is 1, and are null otherwise, so callers such as cookie building
 * treat any other session state like a missing record. hasValidCredential uses a separate gate:
 * accountStatus must be 4 and sid must be non-empty.
 */
package app.account;

import android.content.Context;
import android.text.TextUtils;

import app.account.login.AccountSession;
import account.model.AccountRecord;

public abstract class AccountFields {
    /**
     * A null record from AccountSession yields null, as does any session state other than 1.
     */
    public static String getUidForContext(Context context) {
        return getUid(AccountSession.getLoggedInAccount(context));
    }

    public static String getSessionToken(AccountRecord accountRecord) {
        if (accountRecord == null || accountRecord.sessionStatus != 1) {
            return null;
        }
        return accountRecord.sid;
    }

    public static String getSecret(AccountRecord accountRecord) {
        if (accountRecord == null || accountRecord.sessionStatus != 1) {
            return null;
        }
        return accountRecord.random;
    }

    public static String getUid(AccountRecord accountRecord) {
        if (accountRecord == null || accountRecord.sessionStatus != 1) {
            return null;
        }
        return accountRecord.identity;
    }

    public static boolean hasValidCredential(AccountRecord accountRecord) {
        if (accountRecord == null) {
            return false;
        }
        if (accountRecord.accountStatus != 4) {
            return false;
        }
        if (!TextUtils.isEmpty(accountRecord.sid)) {
            return true;
        }
        return false;
    }
}
