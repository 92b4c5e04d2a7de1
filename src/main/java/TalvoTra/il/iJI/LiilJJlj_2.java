package TalvoTra.il.iJI;

import kotlinx.coroutines.internal.LockFreeLinkedListNode;
import kotlinx.coroutines.internal.Symbol;

public final class LiilJJlj_2 {

    public static final Object il = new Symbol("CONDITION_FALSE");

    public static final LockFreeLinkedListNode I1LjL(Object obj) {
        IijlI removed = obj instanceof IijlI ? (IijlI) obj : null;
        return removed == null ? (LockFreeLinkedListNode) obj : removed.il;
    }

    public static final Object il() {
        return il;
    }
}
