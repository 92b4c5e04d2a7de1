/*
 * Reports an error code and message against a given context.
 */
package app.login;

import android.content.Context;

public interface ErrorReporter {
    void report(Context ctx, int code, String msg);
}
