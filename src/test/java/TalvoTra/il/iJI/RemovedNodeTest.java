package TalvoTra.il.iJI;

import static org.junit.Assert.assertSame;

import kotlinx.coroutines.internal.LockFreeLinkedListNode;

import org.junit.Test;

public class RemovedNodeTest {

    @Test
    public void unwrapGivesTheNodeBehindARemovedMarkerOrTheNodeItself() {
        LockFreeLinkedListNode node = new LockFreeLinkedListNode();
        assertSame(node, LiilJJlj_2.I1LjL(new IijlI(node)));
        assertSame(node, LiilJJlj_2.I1LjL(node));
        assertSame(LiilJJlj_2.il, LiilJJlj_2.il());
    }
}
