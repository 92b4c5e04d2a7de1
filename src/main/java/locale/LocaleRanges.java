/*
 * Wraps building a Locale.LanguageRange from strings such as "fr-CA" or "fr-*".
 */
package locale;

import java.util.Locale;

public abstract class LocaleRanges {
  public static Locale.LanguageRange toLanguageRange(String localeString) {
    return new Locale.LanguageRange(localeString);
  }
}
