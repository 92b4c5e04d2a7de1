/*
 * Adds a start time that is fixed on first use and forwards responses to the callback, on top of
 * HttpRequestBase, and supplies no extra headers.
 */
package net.rentarex;

import android.content.Context;
import android.os.Bundle;

import elbeLia.ErrorListener;
import elbeLia.ResultData;
import elbeLia.ResultListener;

import java.util.Map;

public abstract class CallbackRequest extends HttpRequestBase implements ResultListener {

    /**
     * -1 marks the time as unset. getStartTime records the current time on its first call and
     * returns that same value afterwards, so every rebuilt body reuses one timestamp.
     */
    private long startTime = -1L;

    public CallbackRequest(final Context context, int method, String url,
                           final ResultListener callback, final ErrorListener errorListener) {
        super(context, method, url, callback, errorListener);
    }

    protected long getStartTime() {
        if (this.startTime < 0L) {
            this.startTime = System.currentTimeMillis();
        }
        return this.startTime;
    }

    @Override
    public void onData(Object resultData, Bundle bundle) {
        // The cast assumes the result is a ResultData, and any other type throws
        // ClassCastException.
        dispatchResponse((ResultData) resultData, bundle);
    }

    public void dispatchResponse(ResultData data, Bundle bundle) {
        // Without a callback the response is dropped.
        if (this.callback != null) {
            this.callback.onData(data, bundle);
        }
    }

    @Override
    protected Map getExtraHeaders() {
        return null;
    }
}
