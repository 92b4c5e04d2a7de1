package locale;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LocaleRangesTest {

    @Test
    public void toLanguageRangeKeepsTheTagLowerCased() {
        assertEquals("zh-cn", LocaleRanges.toLanguageRange("zh-CN").getRange());
    }
}
