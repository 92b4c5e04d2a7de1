/*
 * A parcelable callback whose binder side forwards results to onReceiveResult, which does nothing
 * unless a subclass overrides it. Writing it to a parcel creates a stub once and sends that stub's
 * binder. Reading one back wraps the received binder with
 * DownloadCallbacks.DownloadCallback.asInterface and sets local to false and handler to null.
 */
package app.ipc;

import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A parcelable receiver for a callback result from someone.
 */
public class ResultReceiver implements Parcelable {
    DownloadCallbacks resultBinder;
    final boolean local;
    final Handler handler;

    public static final Parcelable.Creator<ResultReceiver> CREATOR = new Parcelable.Creator<ResultReceiver>() {

        public final ResultReceiver[] newArray(int size) {
            return new ResultReceiver[size];
        }

        public final ResultReceiver createFromParcel(Parcel data) {
            return new ResultReceiver(data);
        }
    };

    class ResultStub extends DownloadCallbacks.DownloadCallback {
        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            // With a handler, the result is posted to that handler's thread; otherwise
            // onReceiveResult runs directly on the calling thread.
            Handler h = handler;
            if (h != null) {
                h.post(new ResultRunnable(resultCode, resultData));
            } else {
                ResultReceiver.this.onReceiveResult(resultCode, resultData);
            }
        }
    }

    class ResultRunnable implements Runnable {
        final int resultCode;
        final Bundle resultData;

        ResultRunnable(int resultCode, Bundle resultData) {
            this.resultCode = resultCode;
            this.resultData = resultData;
        }

        public void run() {
            ResultReceiver.this.onReceiveResult(this.resultCode, this.resultData);
        }
    }

    protected void onReceiveResult(int resultCode, Bundle resultData) {
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // Synchronized so that concurrent writes share one stub instead of creating two. An
        // instance read from a parcel writes back whatever asInterface returned, and creates a
        // stub only if that was null.
        synchronized (this) {
            if (resultBinder == null) {
                resultBinder = new ResultStub();
            }
            dest.writeStrongBinder(resultBinder.asBinder());
        }
    }

    ResultReceiver(Parcel parcel) {
        this.local = false;
        this.handler = null;
        resultBinder = DownloadCallbacks.DownloadCallback.asInterface(parcel.readStrongBinder());
    }

}
