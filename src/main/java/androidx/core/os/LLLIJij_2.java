package androidx.core.os;

import java.util.Locale;

/**
 * The app's shrunk copy of LocaleListCompat as its callers use it: lL() is the default locale
 * list, Ll1LJ(i) its i-th locale.
 */
public final class LLLIJij_2 {
    private final LocaleListCompat locales;

    private LLLIJij_2(LocaleListCompat locales) {
        this.locales = locales;
    }

    public static LLLIJij_2 lL() {
        return new LLLIJij_2(LocaleListCompat.getDefault());
    }

    public Locale Ll1LJ(int index) {
        return locales.get(index);
    }
}
