package com.ai.account.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.ai.account.R;
import com.ai.account.TipDialogFactory;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The tip dialog in a plain host: its texts, its two buttons, the content hook, and no cancel but by the buttons. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TipDialogTest {

    @After
    public void tearDown() {
        TipDialogFactory.setListener(null);
    }

    @Test
    public void showsItsTextsAndButtonsReachTheirListeners() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> events = new ArrayList<>();
        TipDialogFactory.setListener((context, contentView) -> events.add("shown:" + contentView.getText()));
        TipDialog dialog = new TipDialog(host);
        dialog.setTitle("Delete account");
        dialog.setContent("All records go.");
        dialog.setRightText("Delete");
        dialog.setLeftClickListener(() -> {
            events.add("left");
            return Unit.INSTANCE;
        });
        dialog.setRightClickListener(() -> {
            events.add("right");
            dialog.dismiss();
            return Unit.INSTANCE;
        });
        dialog.show();

        assertEquals("Delete account", ((TextView) dialog.findViewById(R.id.titleView)).getText().toString());
        assertEquals("All records go.", ((TextView) dialog.findViewById(R.id.contentView)).getText().toString());
        // No left text was set: the layout's own stays.
        assertEquals(host.getString(R.string.tip_cancel), ((TextView) dialog.findViewById(R.id.leftButton)).getText().toString());
        assertEquals("Delete", ((TextView) dialog.findViewById(R.id.rightButton)).getText().toString());
        assertFalse(shadowOf(dialog).isCancelable());

        dialog.findViewById(R.id.leftButton).performClick();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.rightButton).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("[shown:All records go., left, right]", events.toString());
    }
}
