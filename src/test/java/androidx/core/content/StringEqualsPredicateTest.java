package androidx.core.content;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StringEqualsPredicateTest {

    @Test
    public void matchesExactlyAndCaseSensitively() {
        StringEqualsPredicate p = new StringEqualsPredicate("image/png");
        assertTrue(p.test("image/png"));
        assertFalse(p.test("IMAGE/PNG"));
        assertFalse(p.test(null));
    }
}
