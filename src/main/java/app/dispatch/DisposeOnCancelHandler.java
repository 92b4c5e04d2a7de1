/*
 * Completion handler that disposes the wrapped DisposableHandle when invoked; invoke casts its
 * argument to Throwable, so it must be a Throwable or null, and returns Unit.
 */
package app.dispatch;

import runtime.Unit;

final class DisposeOnCancelHandler extends CompletionHandler {
    private final DisposableHandle handle;

    public DisposeOnCancelHandler(DisposableHandle handle) {
        this.handle = handle;
    }

    @Override
    public void onCancel(Throwable cause) {
        this.handle.dispose();
    }

    @Override
    public Object invoke(Object o) {
        onCancel((Throwable) o);
        return Unit.INSTANCE;
    }

    @Override
    public String toString() {
        return "DisposeOnCancel[" + this.handle + ']';
    }
}
