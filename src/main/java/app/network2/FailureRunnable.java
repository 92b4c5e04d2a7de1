/*
 * Posted to the main thread by OkCallback; it reports a transport failure as code -4113 with the
 * exception's message, then calls onFinish.
 */
package app.network2;

import java.io.IOException;

class FailureRunnable implements Runnable {

    final OkCallback outer;

    final IOException exception;

    FailureRunnable(OkCallback outer, IOException exception) {
        this.outer = outer;
        this.exception = exception;
    }

    @Override
    public void run() {

        if (this.outer.owner.builder.callback != null) {
            this.outer.owner.builder.callback.
                    onFailure(-4113, exception.getMessage());
            this.outer.owner.builder.callback.onFinish();
        }
    }
}
