package com.ai.common.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.widget.TextView;

import com.zalnodor.wallpaperaccts.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ToolbarTest {

    private static Toolbar inflate(Activity activity) {
        Toolbar toolbar = new Toolbar(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.toolbarTitle, "Withdraw account")
                .addAttribute(R.attr.toolbarTextStyle, "bold")
                .addAttribute(R.attr.toolbarTextAlign, "center").build());
        toolbar.onFinishInflate();
        return toolbar;
    }

    @Test
    public void showsItsTitleAndBackFinishesTheActivityOncePerInterval() {
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        Toolbar toolbar = inflate(first);
        TextView title = toolbar.findViewById(R.id.toolbar_title);
        assertEquals("Withdraw account", title.getText().toString());
        assertEquals(Typeface.BOLD, title.getTypeface().getStyle());

        toolbar.findViewById(R.id.toolbar_back).performClick();
        assertTrue(first.isFinishing());

        // A second back at once is a repeat and is dropped; after the interval it counts again.
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        Toolbar other = inflate(second);
        other.findViewById(R.id.toolbar_back).performClick();
        assertFalse(second.isFinishing());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        other.findViewById(R.id.toolbar_back).performClick();
        assertTrue(second.isFinishing());
    }
}
