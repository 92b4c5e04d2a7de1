/*
 * Wraps a fixed class name as a Predicate over ComponentName, handing each test to a static helper
 * on IntentSanitizer.Builder.
 */
package androidx.core.content;

import android.content.ComponentName;

import androidx.core.util.Predicate;

public final class ComponentNamePredicate implements Predicate<ComponentName> {
    public final String className;

    public ComponentNamePredicate(String className) {
        this.className = className;
    }

    @Override
    public final boolean test(ComponentName item) {
        // The helper receives the stored class name and the candidate.
        return IntentSanitizer.Builder.access$13600(
                className, item);
    }
}
