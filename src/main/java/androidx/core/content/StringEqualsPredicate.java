/*
 * Predicate that accepts a String only when it equals the stored expected value.
 */
package androidx.core.content;

import androidx.core.util.Predicate;

public final class StringEqualsPredicate implements Predicate<String> {
    public final String expected;

    public StringEqualsPredicate(String expected) {
        this.expected = expected;
    }

    @Override
    public final boolean test(String item) {
        // A null item yields false.
        return expected.equals(item);
    }
}
