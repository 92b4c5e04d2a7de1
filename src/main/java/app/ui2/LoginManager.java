/*
 * Singleton that coordinates account login state for the UI layer. Its queries read the logged-in
 * AccountRecord from AccountSession and turn errors into null or false. loginWithCallback first
 * logs out; whether logout succeeds or fails, it then calls AccountSession.ensureLoggedIn and
 * forwards the results to the caller's LoginCallback. runAfterLogin uses the static loggingIn flag
 * to run a callable at once while a login is pending or done, and otherwise after one login
 * attempt. After login results and successful VIP redemption the shared CallbackHolder styler gets
 * applySize(1), so a styler must be registered before those paths run.
 */
package app.ui2;

import android.content.Context;
import android.widget.Toast;

import account.model.AccountRecord;
import analytics.events.AnalyticsEvents;
import app.account.LoginCookies;
import app.account.login.AccountSession;
import app.login.LoginListener;
import app.network2.EmptyCallback;
import app.redeem.EquityRedeemer;
import app.request.RequestCallback;
import app.stats.AppInfo;

import bolts.Task;

import java.util.concurrent.Callable;

public final class LoginManager
{
    public static final LoginManager instance = new LoginManager();

    /**
     * True while a login started by runAfterLogin is pending; both listener outcomes clear it
     * through setLoggingIn(false).
     */
    private static boolean loggingIn;
    /**
     * Starts redemption and returns null at once; the toast and analytics event come later from
     * the callback. The Void return lets submitVipCodeAsync use this as a Callable body.
     */
    private static final Void submitVipCode(final Context paramContext, final String paramString)
    {
        EquityRedeemer localRedemer = EquityRedeemer.INSTANCE;
        localRedemer.redeem(paramContext, paramString, new EmptyCallback()
        {
            @Override
            public void onSuccess(Object result) {
                String resultStr = (String) result;
                // A duration of 0 is Toast.LENGTH_SHORT.
                Toast.makeText(paramContext, StringIds.vipSuccessMessage, 0).show();
                // Logs the code under "vip_code" with result "ok"; the failure path puts the error
                // code in the same slot.
                AnalyticsEvents.logNavigationWithDefaults
                        ("vip_code", null, null, null, null, null, null, null, "ok", null, null, null, null, null, null, paramString, null, 98046, null);
                CallbackHolder.TextStyler localCallbackHolder = CallbackHolder.getCallback();
                // Requires a styler registered through CallbackHolder.setCallback beforehand.
                localCallbackHolder.applySize(1);
            }

            @Override
            public void onFailure(int paramInt, String paramString) {
                Toast.makeText(paramContext, StringIds.vipFailureMessage, 0).show();
                AnalyticsEvents.logNavigationWithDefaults
                        ("vip_code", null, null, null, null, null, null, null, String.valueOf(paramInt), null, null, null, null, null, null, paramString, null, 98046, null);
            }
        });
        return null;
    }

    /**
     * Builds the account's cookie string and appends ";psf=" plus its vToken. Any exception
     * returns null; with no logged-in account, reading vToken throws at the latest.
     */
    public final String getSignedToken(Context paramContext, String paramString) {
        try {
            Context localContext = paramContext;
            AccountRecord localAccountRecord = AccountSession.getLoggedInAccount(localContext);
            Context localContext2 = paramContext;
            String localString = LoginCookies.buildCookieForAccount(localContext2, localAccountRecord, paramString);
            return localString + ";psf=" + localAccountRecord.vToken;
        } catch (Exception localException) { }
        return null;
    }

    /**
     * A null context returns at once without calling either callback. The logout request's start
     * and finish are forwarded to the caller, and its outcome triggers ensureLoggedIn.
     */
    public final void loginWithCallback(Context paramContext, final LoginCallback callback) {
        if (paramContext == null) {
            return;
        }
        Context localContext = paramContext.getApplicationContext();
        RequestCallback localPspCallback = new RequestCallback() {
            // The string passed in is the logout result or error message; it is what onSuccess
            // later hands to the caller.
            public void continueLogin(String localString) {
                Context appContext = paramContext.getApplicationContext();

                LoginListener loginListener = new LoginListener() {
                    public void onLoginSuccess(AccountRecord localAccountRecord) {
                        CallbackHolder.TextStyler localCallbackHolder = CallbackHolder.getCallback();
                        // The styler is notified on both login outcomes, before the caller's
                        // callback.
                        localCallbackHolder.applySize(1);
                        LoginCallback localLoginCallback = callback;
                        if (localLoginCallback != null) {
                            String str = localString;
                            localLoginCallback.onSuccess(str);
                        }
                    }

                    public void onLoginFailed(int paramInt, String paramString) {
                        CallbackHolder.TextStyler localCallbackHolder = CallbackHolder.getCallback();
                        localCallbackHolder.applySize(1);
                       LoginCallback localLoginCallback = callback;
                        if (localLoginCallback != null) {
                            localLoginCallback.onFailure(paramInt, paramString);
                        }
                    }

                    public void onPrePrepare(int paramInt) {
                    }

                    public void onPreLogin(int paramInt) {
                    }
                    public void onPrepareFinish() {
                    }
                };
                AccountSession.ensureLoggedIn(appContext, loginListener);
            }

            @Override
            public void onSuccess(Object result) {
                continueLogin((String) result);
            }

            // A logout failure is not reported as a failure; login still proceeds, carrying the
            // error message as its string.
            public void onFailure(int paramInt, String paramString) {
                continueLogin(paramString);
            }

            public void onFinish() {
                LoginCallback localLoginCallback = callback;
                if (localLoginCallback != null) {
                    localLoginCallback.onFinish();
                }
            }

            public void onStart() {
                LoginCallback localLoginCallback = callback;
                if (localLoginCallback != null) {
                    localLoginCallback.onStart();
                }
            }
        };

        // Logout starts the whole flow; everything else happens in its callbacks.
        AccountSession.logout(localContext, localPspCallback);
    }

    /**
     * Synchronized on the singleton. Returns null if isLoggedIn is false (including special login
     * types), if the record or its supaNo is null, or on any exception or AssertionError. A
     * missing nickname or picture becomes an empty string.
     */
    public final synchronized UserInfo getCurrentAccount() {
        UserInfo localUserInfo;
        if (!isLoggedIn()) {
            localUserInfo = null;
        } else {
            try {
                Context localContext = AppInfo.getContext();
                AccountRecord localAccountRecord = AccountSession.getLoggedInAccount(localContext);
                if (localAccountRecord == null) {
                    return null;
                } else {
                    String str1 = localAccountRecord.supaNo;
                    if (str1 != null) {
                        String nickName = localAccountRecord.nickName;
                        String pictureUrl = localAccountRecord.pictureUrl;
                        localUserInfo = new UserInfo(str1, nickName != null ? nickName : "", pictureUrl != null ? pictureUrl : "");
                    } else {
                        localUserInfo = null;
                    }
                }
            } catch (Exception localException) {
                return null;
            } catch (AssertionError localError) {
                return null;
            }
        }
        return localUserInfo;
    }

    /**
     * Synchronization covers only this decision, not the later listener calls. Example: two calls
     * while logged out; the first sets loggingIn and starts login, and the second runs its
     * callable at once because the flag is set.
     */
    public final synchronized void runAfterLogin(Context context, Callable callable) throws Exception {
        if (loggingIn) {
            if (callable != null) {
                callable.call();
            }
        } else if (AccountSession.isLoggedIn(context)) {
            loggingIn = false;
            if (callable != null) {
                callable.call();
            }
        } else {
            loggingIn = true;
            AccountSession.ensureLoggedIn(context, new LoginListener() {
                @Override
                public void onLoginSuccess(AccountRecord accountRecord) {
                    try {
                        AccountSession.getLoggedInAccount(AppInfo.getContext());
                        if (callable != null) {
                            callable.call();
                        }
                        CallbackHolder.getCallback().applySize(1);
                    } catch (Throwable e) {
                        // Rethrows whatever the callable throws; finally still clears loggingIn.
                        throw sneakyThrow(e);
                    } finally {
                        LoginManager.instance.setLoggingIn(false);
                    }
                }

                @Override
                public void onLoginFailed(int PlatformID, String errorMessage) {
                    try {
                        // The callable also runs after a failed login, so it must not assume an
                        // account exists.
                        if (callable != null) {
                            callable.call();
                        }
                    } catch (Throwable e) {
                        throw sneakyThrow(e);
                    } finally {
                        LoginManager.instance.setLoggingIn(false);
                    }
                }

                @Override
                public void onPrePrepare(int code) {
                }

                @Override
                public void onPreLogin(int code) {
                }

                @Override
                public void onPrepareFinish() {
                }
            });
        }

    }

    /**
     * Returns the logged-in account's supaNo. With no account it calls runAfterLogin with no
     * callable and returns null without waiting. Exceptions become null; AssertionError is not
     * caught here.
     */
    public final String getUserId() {

        if (AppInfo.getContext() == null) {
            return null;
        } else {
            Object res = null;
            try {
                AccountRecord record = AccountSession.getLoggedInAccount(AppInfo.getContext());
                if (record == null) {
                    runAfterLogin(AppInfo.getContext(), null);
                } else {
                    res = record.supaNo;
                }
            } catch (Exception ignored) {
            }

            return (String) res;
        }
    }

    /**
     * True for any existing account record, whereas isLoggedIn also rejects special login types.
     */
    public final boolean isInitialized() {
        try {
            if (AppInfo.getContext() == null) {
                return false;
            } else {
                AccountRecord record = AccountSession.getLoggedInAccount(AppInfo.getContext());
                return record != null;
            }
        } catch (Exception e) {
            return false;
        } catch (AssertionError e) {
            return false;
        }
    }

    /**
     * Records whose isSpecialLoginType is true count as logged out, and so do errors.
     */
    public final boolean isLoggedIn() {
        try {
            AccountRecord record = AccountSession.getLoggedInAccount(AppInfo.getContext());
            if (record != null) {
                return !record.isSpecialLoginType();
            }
        } catch (Exception | AssertionError ignored) {
        }

        return false;
    }

    /**
     * Runs submitVipCode on the bolts background executor and drops the returned Task, so callers
     * get no completion signal; results appear only as toasts and events.
     */
    public final void submitVipCodeAsync(final Context paramContext, final String paramString)
    {
        Task.call(new Callable(){
            public Void call() {
                Context localContext = paramContext;
                return submitVipCode(localContext, paramString);
            }
                }
            ,
        bolts.Task.BACKGROUND_EXECUTOR);
    }

    /**
     * Called from runAfterLogin's listener to clear the flag; this method is not synchronized.
     */
    public final void setLoggingIn(boolean paramBoolean)
    {
        loggingIn = paramBoolean;
    }

    // Rethrows a checked exception from a callback without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable propagates unchanged;
        // the RuntimeException return type lets callers write "throw sneakyThrow(e)".
        throw (T) thrown;
    }

    /**
     * Private, so the static instance is the only one.
     */
    private LoginManager() {
    }
}
