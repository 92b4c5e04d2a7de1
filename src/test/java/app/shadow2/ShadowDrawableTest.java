package app.shadow2;

import android.app.Application;
import android.graphics.drawable.ColorDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShadowDrawableTest {

    @Test(expected = IllegalArgumentException.class)
    public void negativeShadowSizeIsRejected() {
        new ShadowDrawable(RuntimeEnvironment.getApplication().getResources(),
                new ColorDrawable(0xffffffff), 8f, -2f, 4f);
    }
}
