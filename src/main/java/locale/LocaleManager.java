/*
 * Connects device locale settings to a TranslationProvider. The constructor registers a string
 * lookup that resolves a key as a string resource of the app's package, optionally under another
 * locale. pickLocale matches the device's preferred locales against an available list, using a
 * different strategy for each API level. updateLocales forwards a configuration's locales to the
 * provider. parseLocale turns tags with '_' or '-' separators into Locale objects.
 */
package locale;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.LocaleList;

import translation.TranslationProvider;

import java.util.ArrayList;
import java.util.IllformedLocaleException;
import java.util.List;
import java.util.Locale;

public class LocaleManager {

  /**
   * This anonymous class is built before the constructor assigns context, but it reads context
   * only when called. The constructor hands it to the provider after that assignment.
   */
  final TranslationProvider.StringLookup lookup = new TranslationProvider.StringLookup() {
    @Override
    public String getString(String key, String locale) {
      Context ctx = context;
      if (locale != null) {
        final Locale l = parseLocale(locale);
        // Works on a copy, so setting the locale does not change the app's live configuration; the
        // derived context only serves this lookup.
        Configuration temp = new Configuration(context.getResources().getConfiguration());
        temp.setLocale(l);
        ctx = context.createConfigurationContext(temp);
      }
      // The package always comes from the base context, while the resources come from the
      // locale-specific context. getIdentifier returns 0 when no string has that name, which
      // becomes null.
      final String pack = context.getPackageName();
      int id = ctx.getResources().getIdentifier(key, "string", pack);
      return id != 0 ? ctx.getResources().getString(id) : null;
    }
  };

  private final Context context;
  private final TranslationProvider provider;

  /**
   * Throws NullPointerException on null input. Example: "zh_Hant_TW" becomes ["zh","Hant","TW"],
   * giving script Hant and region TW. "en-US" has no 4-letter second part, so it becomes
   * Locale("en","US").
   */
  public static Locale parseLocale(String locstr) {
    locstr = locstr.replace('_', '-');
    // The -1 limit keeps trailing empty parts, so "en-" gives ["en",""]; that empty region then
    // fails the 2–3 length check.
    String[] parts = locstr.split("-", -1);
    String lang = parts[0];
    String region = "";
    String script = "";
    int k = 1;
    if (parts.length > 1 && parts[1].length() == 4) {
      script = parts[1];
      k++;
    }
    // k points past the script when one was found. Region must be 2 or 3 characters, so "es-419"
    // keeps 419 and a longer part is ignored.
    if (parts.length > k && parts[k].length() >= 2 && parts[k].length() <= 3) {
      region = parts[k];
    }
    if (!script.isEmpty() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // The Builder rejects malformed subtags. The catch then falls through to a Locale built
      // without the script.
      try {
        return new Locale.Builder().setLanguage(lang).setScript(script).setRegion(region).build();
      } catch (IllformedLocaleException e) {
        // not a well-formed tag; use language and region only
      }
    }
    return new Locale(lang, region);
  }

  public LocaleManager(Context ctx, TranslationProvider provider) {
    this.context = ctx;
    this.provider = provider;
    this.provider.setStringLookup(this.lookup);
  }

  /**
   * Returns null for a null or empty list. Otherwise it always returns an element of available,
   * falling back to the first one.
   */
  public Locale pickLocale(List<Locale> available) {
    if (available == null || available.isEmpty()) {
      return null;
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      List<Locale.LanguageRange> ranges = new ArrayList<Locale.LanguageRange>();
      LocaleList locales = context.getResources().getConfiguration().getLocales();
      int localesCount = locales.size();
      // Each device locale adds three ranges, from most to least specific. Example: device fr-CA
      // adds "fr-CA", "fr", "fr-*", so with available [en, fr] the lookup returns fr. Earlier
      // device preferences win because their ranges come first.
      for (int i = 0; i < localesCount; i++) {
        Locale locale = locales.get(i);
        String rangeStr = locale.getLanguage();
        if (!locale.getScript().isEmpty()) {
          rangeStr += "-" + locale.getScript();
        }
        if (!locale.getCountry().isEmpty()) {
          rangeStr += "-" + locale.getCountry();
        }
        ranges.add(LocaleRanges.toLanguageRange(rangeStr));
        NoOp.noOp();
        ranges.add(LocaleRanges.toLanguageRange(locale.getLanguage()));
        NoOp.noOp();
        ranges.add(LocaleRanges.toLanguageRange(locale.getLanguage() + "-*"));
      }
      // Returns null when no range matches, which leads to the fallback at the end.
      Locale locale = Locale.lookup(ranges, available);
      if (locale != null) {
        return locale;
      }
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      LocaleList locales = context.getResources().getConfiguration().getLocales();
      // For each device locale in preference order, tries an exact match first. It then compares
      // the bare language with an available locale's tag, and finally with its language alone.
      for (int i = 0; i < locales.size(); i++) {
        Locale locale = locales.get(i);
        for (Locale l : available) {
          if (locale.equals(l)) {
            return l;
          }
        }
        for (Locale l : available) {
          if (locale.getLanguage().equals(l.toLanguageTag())) {
            return l;
          }
        }
        for (Locale l : available) {
          if (locale.getLanguage().equals(l.getLanguage())) {
            return l;
          }
        }
      }
    } else {
      // Before API 24 only the single configuration locale is considered. Its language is compared
      // with toString(), so "fr" matches a language-only Locale but not fr_CA.
      Locale locale = context.getResources().getConfiguration().locale;
      if (locale != null) {
        for (Locale l : available) {
          if (locale.equals(l)) {
            return l;
          }
        }
        for (Locale l : available) {
          if (locale.getLanguage().equals(l.toString())) {
            return l;
          }
        }
      }
    }
    return available.get(0);
  }

  /**
   * Keeps the configuration's order of preference. Before API 24 the list holds just the one
   * legacy locale.
   */
  public void updateLocales(Configuration configuration) {
    List<Locale> supported = new ArrayList<Locale>();
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      LocaleList locales = configuration.getLocales();
      int localesCount = locales.size();
      for (int i = 0; i < localesCount; i++) {
        Locale locale = locales.get(i);
       supported.add(locale);
      } 
    } else {
      supported.add(configuration.locale);
    }
    provider.setLocales(supported);
  }
}
