// Stand-in for the Flutter engine's localization channel (io.flutter.embedding.engine.systemchannels.LocalizationChannel,
// carried here as translation.TranslationProvider): no Dart side; it takes the string lookup and the locale list and drops them.
package translation;

import java.util.List;
import java.util.Locale;

public class TranslationProvider {
    public interface StringLookup {
        String getString(String key, String locale);
    }

    public void setStringLookup(StringLookup lookup) {
    }

    public void setLocales(List<Locale> locales) {
    }
}
