/*
 * Cancel handler that unlinks the given node from its lock-free linked list when invoked; invoke
 * casts its argument to Throwable, which must be a Throwable or null, and returns Unit.
 */
package app.dispatch;

import kotlinx.coroutines.internal.LockFreeLinkedListNode;
import runtime.Unit;

final class RemoveOnCancelHandler extends CancelHandler {
    private final LockFreeLinkedListNode node;

    public RemoveOnCancelHandler(LockFreeLinkedListNode node) {
        this.node = node;
    }

    @Override
    public void onCancel(Throwable cause) {
        this.node.remove();
    }

    @Override
    public Object invoke(Object o) {
        onCancel((Throwable) o);
        return Unit.INSTANCE;
    }

    @Override
    public String toString() {
        return "RemoveOnCancel[" + this.node + ']';
    }
}
