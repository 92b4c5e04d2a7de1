package TalvoTra.il.iJI;

import kotlinx.coroutines.internal.LockFreeLinkedListNode;

public final class IijlI {

    public final LockFreeLinkedListNode il;

    public IijlI(LockFreeLinkedListNode descriptor) {
        this.il = descriptor;
    }

    @Override
    public String toString() {
        return "Removed[" + this.il + ']';
    }
}
