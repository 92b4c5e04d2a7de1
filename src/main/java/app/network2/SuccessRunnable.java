/*
 * Runs on the main thread with the text OkCallback read. It hands either the raw text or the
 * loader's result to onSuccess, or an ApiException's code and message to onFailure. onFinish
 * follows either way whenever a callback is set.
 */
package app.network2;

class SuccessRunnable implements Runnable {

    final OkCallback outer;

    SuccessRunnable(OkCallback outer) {
        this.outer = outer;
    }

    @Override
    public void run() {

        if (this.outer.owner.builder.callback != null) {

            try {
                if (this.outer.owner.builder.parser == null) {
                    this.outer.owner.builder.callback.onSuccess(outer.responseText);
                } else {
                    // The loader gets false for async, matching the main-thread path in
                    // OkCallback.
                    Object obj = this.outer.owner.builder.parser.load(false, outer.responseText);
                    this.outer.owner.builder.callback.onSuccess(obj);
                }

            } catch (ApiException e) {
                this.outer.owner.builder.callback.onFailure(e.getErrorCode(), e.getMessage());
            }

            this.outer.owner.builder.callback.onFinish();
        }
    }
}
