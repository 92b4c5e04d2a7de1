package widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** An alpha button dims to the theme's pressed and disabled alpha, and not when told to keep it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AlphaViewHelperTest {

    @Test
    public void pressedAndDisabledAlphaComeFromTheTheme() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        activity.setTheme(com.qmuiteam.qmui.R.style.QMUI_Compat_NoActionBar);
        AlphaButton button = new AlphaButton(activity);
        button.setClickable(true);

        button.setPressed(true);
        assertEquals(0.5f, button.getAlpha(), 0f);
        button.setPressed(false);
        assertEquals(1f, button.getAlpha(), 0f);

        button.setEnabled(false);
        assertEquals(0.5f, button.getAlpha(), 0f);
        button.setChangeAlphaWhenDisable(false);
        assertEquals(1f, button.getAlpha(), 0f);

        button.setEnabled(true);
        button.setChangeAlphaWhenPress(false);
        button.setPressed(true);
        assertEquals(1f, button.getAlpha(), 0f);
    }
}
