/*
 * Login handler contract plus a nested factory that builds the concrete handler for a numeric
 * login type. createFromContext picks the host first and then hands it to create. Type 11 gets a
 * ContextLoginHost and every other type gets an ActivityLoginHost. create checks the type with
 * RequestParams.isIgnorableCode and maps it to a handler class. Types outside the switch yield
 * null, and any throwable raised while checking or constructing is rethrown unchanged without
 * being declared.
 */
package app.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.account.RequestParams;
import app.exception.AccountException;
import auth.CodeLoginHandler;
import auth.CodeLoginStep;
import auth.PasswordLoginHandler;
import auth.QueuedLoginStep;
import auth.SmsLoginHandler;
import auth.ThirdPartyLoginHandler;
import auth.TokenLoginHandler;
import auth.TokenLoginStep;

public interface LoginHandler {

    void restore(Bundle state, LoginListener listener);

    void attach(LoginListener listener);

    void handleMessage(String msg, LoginListener listener);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    abstract class LoginHandlerFactory {
        public static LoginHandler create(LoginHost host, int loginType) {

          try{

                    // A type rejected here throws AccountException carrying that type; the catch
                    // below rethrows it as is, so callers get a checked exception that no throws
                    // clause announces.
                    if (!RequestParams.isIgnorableCode(loginType))
                        throw new AccountException(loginType, "not allow login");
                    // Example: type 9 gives a TokenLoginStep and type 14 a TokenLoginHandler,
                    // while 10 or 13 match no case and fall through to the null return.
                    switch (loginType) {
                        case 7:
                            return new PasswordLoginHandler(host, loginType);
                        case 8:
                            return new SmsLoginHandler(host, loginType);
                        case 9:
                            return new TokenLoginStep(host, loginType);

                        case 11:
                            return new QueuedLoginStep(host, loginType);
                        case 12:
                            return new CodeLoginStep(host, loginType);
                        case 14:
                            return new TokenLoginHandler(host, loginType);
                        case 15:
                            return new ThirdPartyLoginHandler(host, loginType);
                        case 3:
                            return new CodeLoginHandler(host, loginType);

                    }
                // Any allowed type missing from the switch lands here, so callers must handle a
                // null handler.
                return null;
            } catch (Throwable currentTarget) {
                throw sneakyThrow(currentTarget);
            }

        }

        public static LoginHandler createFromContext(Context ctx, int loginType)
        {
            LoginHost host = null;

            switch (loginType)
            {
                case 11:

                    host = new ContextLoginHost(ctx);
                    break;

                default:
                    // Because ActivityLoginHost casts ctx to Activity, passing a non-Activity
                    // context for any type but 11 throws here, before create runs.
                    host = new ActivityLoginHost(ctx);
                    break;

            }

            return LoginHandlerFactory.create(host,loginType);

        }

        // Rethrows any throwable, checked or not, without declaring it.
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // The cast to T is unchecked and erased, so the original throwable propagates as is;
            // the RuntimeException return type only lets callers write throw sneakyThrow(...) so
            // the compiler sees the method end.
            throw (T) thrown;
        }
    }


}
