package ordering;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class OrderingTest {

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void comparatorsOrderBothWaysAndReverseIntoEachOther() {
        Comparable one = 1, two = 2;
        assertTrue(AscendingComparator.INSTANCE.compare(one, two) < 0);
        assertTrue(DescendingComparator.INSTANCE.compare(one, two) > 0);
        assertSame(DescendingComparator.INSTANCE, AscendingComparator.INSTANCE.reversed());
        assertSame(AscendingComparator.INSTANCE, DescendingComparator.INSTANCE.reversed());
    }
}
