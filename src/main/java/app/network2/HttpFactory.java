/*
 * Each call builds a new OkHttpRequest, so each request gets its own client and retry counter.
 */
package app.network2;

import android.content.Context;

import app.request.PendingRequest;

public abstract class HttpFactory {

    public static PendingRequest create(Context context) {
        return new OkHttpRequest(context);
    }
}
