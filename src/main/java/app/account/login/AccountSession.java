/*
 * Static helpers that answer and change the logged-in state by querying the account content
 * provider for rows with ac_status=4. isLoggedIn caches its answer in the shared DbProvider.sReady
 * flag. getLoggedInAccount queries fresh each time and is the first step of logout, refreshAccount
 * and ensureLoggedIn. logout and refreshAccount pass AccountApi's asynchronous callbacks on to an
 * optional caller callback, and logout also records start and end tracking events through
 * AccountEventHub.
 */
package app.account.login;

import app.account.AccountEventHub;
import app.account.RequestParams;
import app.exception.AccountException;
import app.login.LoginHandler;
import app.login.LoginListener;
import app.request.RequestCallback;
import auth.AccountApi;
import account.model.AccountRecord;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import org.account.core.data.DbProvider;

public abstract class AccountSession {
    /**
     * Returns true when at least one account row has ac_status=4. The first call queries and
     * stores the answer in DbProvider.sReady, and later calls return the stored value without
     * querying until something sets it back to null.
     */
    public static boolean isLoggedIn(Context context) {
        if (DbProvider.sReady == null) {
            boolean valid = false;
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(DbProvider.getAccountUri(context),
                        null, "ac_status=4", null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        valid = true;
                    }
                }
                DbProvider.sReady = Boolean.valueOf(valid);
            } catch (Exception e) {
                // A failed query leaves the cache empty so the next call queries again, and this
                // call reports false.
                DbProvider.sReady = null;
            } finally {
                RequestParams.closeQuietly(cursor);
            }
            return DbProvider.sReady == null ? false : DbProvider.sReady.booleanValue();
        }
        if (DbProvider.sReady == null) {
            return false;
        }
        return DbProvider.sReady.booleanValue();
    }

    /**
     * Queries on every call and builds the record from the first matching row only; the result is
     * null when no row matches, the cursor is null, or reading the row throws.
     */
    public static AccountRecord getLoggedInAccount(Context context) {
        Cursor cursor = context.getContentResolver().query(DbProvider.getAccountUri(context),
                null, "ac_status=4", null, null);
        AccountRecord account = null;
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    account = AccountRecord.fromCursor(cursor);
                }
            } catch (Exception e) {
            } finally {
                RequestParams.closeQuietly(cursor);
            }
        }
        return account;
    }

    public static void logout(final Context context, final RequestCallback callback) {
        // Captured before AccountRecord.logout runs, so the server call and the tracking events
        // below use this snapshot.
        final AccountRecord account = getLoggedInAccount(context);
        AccountRecord.logout(context);
        if (account == null) {
            // nobody was logged in, so there is no server session to end
            if (callback != null) {
                // The caller still gets the full start, success and finish sequence, with a null
                // result.
                callback.onStart();
                callback.onSuccess(null);
                callback.onFinish();
            }
            return;
        }

        // A start event is tracked before the request, and onSuccess and onFailure each track the
        // matching end event with its result.
        Bundle trackingData = new Bundle();
        trackingData.putString("name_s", "logout");
        trackingData.putString("type_s", AccountEventHub.instance.getLoginTypeName(account.loginType));
        trackingData.putString("action_s", "start");
        AccountEventHub.instance.track(trackingData);

        new AccountApi(context).logout(account, new RequestCallback<String>() {

            @Override
            public void onStart() {
                if (callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void onSuccess(String s) {

                Bundle trackingData = new Bundle();
                trackingData.putString("name_s", "logout");
                trackingData.putString("type_s", AccountEventHub.instance.getLoginTypeName(account.loginType));
                trackingData.putString("action_s", "end");
                trackingData.putString("result_s", "success");
                // Only the success event carries supaNo; the failure event carries the error code
                // and message instead.
                trackingData.putString("supano_s", account.supaNo);
                AccountEventHub.instance.track(trackingData);

                if (callback != null) {
                    callback.onSuccess(s);
                }
            }

            @Override
            public void onFailure(int code, String msg) {

                Bundle trackingData = new Bundle();
                trackingData.putString("name_s", "logout");
                trackingData.putString("type_s", AccountEventHub.instance.getLoginTypeName(account.loginType));
                trackingData.putString("action_s", "end");
                trackingData.putString("result_s", "fail");
                trackingData.putString("error_code_s", String.valueOf(code));
                trackingData.putString("error_msg_s", msg);
                AccountEventHub.instance.track(trackingData);

                // the local account is already removed, so the caller is told the logout succeeded
                if (callback != null) {
                    callback.onSuccess(msg);
                }
            }

            @Override
            public void onFinish() {
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
    }

    /**
     * Fetches a new cookie only when an account is logged in and its vToken is null, then stores
     * the vToken through updateVToken on the returned record before passing it on. In every other
     * case nothing is requested and the callback receives no calls.
     */
    public static void refreshAccount(final Context context, final RequestCallback callback) {
        final AccountRecord account = getLoggedInAccount(context);
        if (account != null && account.vToken == null) {
            new AccountApi(context).retrieveCookie(new RequestCallback<AccountRecord>() {
                @Override
                public void onSuccess(AccountRecord acc) {
                    acc.updateVToken(context);
                    if (callback != null) {
                        callback.onSuccess(acc);
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    if (callback != null) {
                        callback.onFailure(code, msg);
                    }
                }

                @Override
                public void onStart() {
                    if (callback != null) {
                        callback.onStart();
                    }
                }

                @Override
                public void onFinish() {
                    if (callback != null) {
                        callback.onFinish();
                    }
                }
            });
        }
    }

    public static void ensureLoggedIn(Context context, LoginListener listener) {
        // Acts only when isIgnorableCode(11) is true and no account is logged in; otherwise the
        // listener is neither attached nor called.
        if (RequestParams.isIgnorableCode(11)) {
            if (getLoggedInAccount(context) == null) {
                try {
                    LoginHandler.LoginHandlerFactory.createFromContext(context, 11).attach(listener);
                } catch (AccountException e) {
                    // A failure to create the handler is only printed, so the listener then gets
                    // no call.
                    e.printStackTrace();
                }
            }
        }
    }
}
