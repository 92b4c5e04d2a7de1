package locale;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import translation.TranslationProvider;

/** The locale picker matches the device's locales (here fr-CA) against the supported ones before falling back to the first. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, qualifiers = "fr-rCA")
public class LocaleManagerTest {

    @Test
    public void picksTheSupportedLocaleOfTheDeviceLanguage() {
        LocaleManager manager = new LocaleManager(RuntimeEnvironment.getApplication(), new TranslationProvider());
        Locale german = Locale.GERMANY;
        Locale french = Locale.FRANCE;

        assertEquals(french, manager.pickLocale(Arrays.asList(german, french)));
        assertEquals(german, manager.pickLocale(Arrays.asList(german, Locale.JAPAN)));
        assertEquals(Locale.CANADA_FRENCH, LocaleManager.parseLocale("fr_CA"));
    }
}
