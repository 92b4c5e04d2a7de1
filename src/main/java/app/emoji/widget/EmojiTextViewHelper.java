/*
 * Adds or removes emoji processing on a TextView by keeping an EmojiFilter in its input filters
 * and wrapping or unwrapping its transformation method. The public class forwards each call to a
 * delegate chosen once in the constructor. When emojiEnabled is false, DisabledEmojiHelper still
 * holds an EnabledEmojiHelper but forwards to it only while EmojiCompat is configured. Otherwise
 * it just records the flag, ignores all-caps, or returns the filters unchanged.
 */
package app.emoji.widget;

import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.SparseArray;
import android.widget.TextView;

public final class EmojiTextViewHelper {
    /**
     * Fixed at construction; every public method forwards to it.
     */
    private final EmojiHelperBase delegate;

    public EmojiTextViewHelper(TextView textView, boolean emojiEnabled) {
        // A null view throws here, before any helper is built.
        androidx.core.util.Preconditions.checkNotNull(textView, "textView cannot be null");
        if (!emojiEnabled) {
            this.delegate = new DisabledEmojiHelper(textView);
        } else {
            this.delegate = new EnabledEmojiHelper(textView);
        }
    }

    public void setEnabled(boolean enabled) {
        delegate.setEnabled(enabled);
    }

    public void setAllCaps(boolean allCaps) {
        this.delegate.setAllCaps(allCaps);
    }

    public InputFilter[] getFilters(InputFilter[] filters) {
        return this.delegate.getFilters(filters);
    }

    private static class EnabledEmojiHelper extends EmojiHelperBase {
        private final EmojiFilter emojiFilter;
        private boolean enabled;
        private final TextView textView;

        EnabledEmojiHelper(TextView textView) {
            this.textView = textView;
            this.enabled = true;
            this.emojiFilter = new EmojiFilter(textView);
        }

        /**
         * Returns the inner method only for an EmojiTransformationMethod; any other value,
         * including null, is returned as is.
         */
        private TransformationMethod unwrapTransformationMethod(TransformationMethod transformationMethod) {
            return transformationMethod instanceof EmojiTransformationMethod ? ((EmojiTransformationMethod) transformationMethod).getWrapped() : transformationMethod;
        }

        /**
         * Matches by identity, so only this helper's own emojiFilter counts as present. For
         * example, two filters without it give a new array of length 3 with emojiFilter at index
         * 2. The input array is not modified.
         */
        private InputFilter[] addEmojiFilter(InputFilter[] filters) {
            int length = filters.length;
            for (int i = 0; i < length; i++) {
                if (filters[i] == this.emojiFilter) {
                    return filters;
                }
            }
            InputFilter[] tmp = new InputFilter[(filters.length + 1)];
            System.arraycopy(filters, 0, tmp, 0, length);
            tmp[length] = this.emojiFilter;
            return tmp;
        }

        /**
         * Leaves an existing wrapper or a PasswordTransformationMethod unchanged, so repeated
         * calls never nest wrappers and password masking is not wrapped.
         */
        private TransformationMethod wrapTransformationMethod(TransformationMethod transformationMethod) {
            if (transformationMethod instanceof EmojiTransformationMethod) {
                return transformationMethod;
            }
            if (transformationMethod instanceof PasswordTransformationMethod) {
                return transformationMethod;
            }
            return new EmojiTransformationMethod(transformationMethod);
        }

        /**
         * Unlike addEmojiFilter, drops every EmojiFilter instance and keeps the order of the rest.
         * For example, [A, E, B] finds index 1 and gives the new array [A, B]. If none is found,
         * the same array is returned.
         */
        private InputFilter[] removeEmojiFilters(InputFilter[] filters) {
            SparseArray<InputFilter> emojiFilters = findEmojiFilters(filters);
            if (emojiFilters.size() == 0) {
                return filters;
            }
            int length = filters.length;
            InputFilter[] newFilters = new InputFilter[(filters.length - emojiFilters.size())];
            int newFiltersSize = 0;
            for (int i = 0; i < length; i++) {
                if (emojiFilters.indexOfKey(i) < 0) {
                    newFilters[newFiltersSize] = filters[i];
                    newFiltersSize++;
                }
            }
            return newFilters;
        }

        private SparseArray<InputFilter> findEmojiFilters(InputFilter[] filters) {
            // Keys are positions in the array; only the keys are read later.
            SparseArray<InputFilter> emojiFilters = new SparseArray<>(1);
            for (int i = 0; i < filters.length; i++) {
                InputFilter filter = filters[i];
                if (filter instanceof EmojiFilter) {
                    emojiFilters.put(i, filter);
                }
            }
            return emojiFilters;
        }

        /**
         * Reads the view's current filters, passes them through getFilters under the current flag
         * and writes the result back.
         */
        private void updateFilters() {
            this.textView.setFilters(getFilters(this.textView.getFilters()));
        }

        @Override
        void setEnabled(boolean enabled) {
            // The enabled flag follows the argument. Transformation is updated before filters, and
            // both read the new flag.
            this.enabled = enabled;
            updateTransformationMethod();
            updateFilters();
        }

        /**
         * Stores the flag without touching the view; DisabledEmojiHelper uses this while
         * EmojiCompat is not configured, so later updates use the recorded value.
         */
        void setEnabledFlag(boolean enabled) {
            this.enabled = enabled;
        }

        @Override
        void setAllCaps(boolean allCaps) {
            // Only true reapplies the transformation; false leaves the view as it is.
            if (allCaps) {
                this.updateTransformationMethod();
            }
        }

        TransformationMethod applyTransformation(TransformationMethod transformationMethod) {
            if (this.enabled) {
                return wrapTransformationMethod(transformationMethod);
            }
            return unwrapTransformationMethod(transformationMethod);
        }

        @Override
        InputFilter[] getFilters(InputFilter[] filters) {
            if (!this.enabled) {
                return removeEmojiFilters(filters);
            }
            return addEmojiFilter(filters);
        }

        /**
         * Replaces the view's transformation method with the wrapped or unwrapped form, according
         * to the flag.
         */
        void updateTransformationMethod() {
            this.textView.setTransformationMethod(applyTransformation(this.textView.getTransformationMethod()));
        }
    }

    private static class DisabledEmojiHelper extends EmojiHelperBase {
        private final EnabledEmojiHelper emojiHelper;

        /**
         * The inner helper's flag starts true.
         */
        DisabledEmojiHelper(TextView textView) {
            this.emojiHelper = new EnabledEmojiHelper(textView);
        }

        /**
         * Checked on each call, so behaviour switches to forwarding as soon as EmojiCompat is
         * configured.
         */
        private boolean isEmojiUnavailable() {
            return !androidx.emoji2.text.EmojiCompat.isConfigured();
        }

        @Override
        void setEnabled(boolean enabled) {
            if (isEmojiUnavailable()) {
                this.emojiHelper.setEnabledFlag(enabled);
                return;
            }
            this.emojiHelper.setEnabled(enabled);
        }

        @Override
        void setAllCaps(boolean allCaps) {
            if (isEmojiUnavailable()) {
                return;
            }
            this.emojiHelper.setAllCaps(allCaps);
        }

        @Override
        InputFilter[] getFilters(InputFilter[] filters) {
            if (isEmojiUnavailable()) {
                return filters;
            }
            return this.emojiHelper.getFilters(filters);
        }
    }

    /**
     * The three operations the outer class forwards to.
     */
    abstract static class EmojiHelperBase {
        abstract InputFilter[] getFilters(InputFilter[] filters);

        abstract void setAllCaps(boolean allCaps);

        abstract void setEnabled(boolean enabled);

        EmojiHelperBase() {
        }
    }
}
