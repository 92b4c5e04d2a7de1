/*
 * Callback base whose start and finish hooks do nothing, leaving subclasses to handle success and
 * failure.
 */
package app.network2;

import app.request.RequestCallback;

public abstract class EmptyCallback implements RequestCallback {

    @Override
    public void onStart() {
        //do nothing;
    }

    @Override
    public void onFinish() {
        //do nothing;
    }


}
