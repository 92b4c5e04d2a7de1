package com.ai.account;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** The code boxes: typed digits are reported, the full code completes, extra characters are cut, boxes are sized. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VerificationCodeEditTextTest {

    @Test
    public void typedCodeIsReportedTrimmedAndBoxesAreSized() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VerificationCodeEditText view = new VerificationCodeEditText(activity);
        final List<String> changed = new ArrayList<>();
        final List<String> completed = new ArrayList<>();
        view.setOnVerificationCodeChangedListener(new VerificationCodeEditText.OnVerificationCodeChangedListener() {
            @Override
            public void onCodeTextChanged(CharSequence text, int start, int before, int count) {
                changed.add(String.valueOf(text));
            }

            @Override
            public void onCodeCompleted(CharSequence text) {
                completed.add(String.valueOf(text));
            }
        });

        view.setText("12");
        assertEquals("12", changed.get(changed.size() - 1));
        assertEquals(0, completed.size());
        view.setText("1234");
        assertEquals("[1234]", completed.toString());
        // A pasted longer code keeps its first four figures (the default count).
        view.setText("123456");
        assertEquals("1234", view.getText().toString());

        // Four boxes share the exact width less three margins; without an exact height a box is square.
        view.setVerCodeMargin(30);
        view.measure(View.MeasureSpec.makeMeasureSpec(1090, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(1090, view.getMeasuredWidth());
        assertEquals(250, view.getMeasuredHeight());
    }

    @Test
    public void aPastedLongerCodeCompletesWithItsFirstFigures() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VerificationCodeEditText view = new VerificationCodeEditText(activity);
        final List<String> completed = new ArrayList<>();
        view.setOnVerificationCodeChangedListener(new VerificationCodeEditText.OnVerificationCodeChangedListener() {
            @Override
            public void onCodeTextChanged(CharSequence text, int start, int before, int count) {
            }

            @Override
            public void onCodeCompleted(CharSequence text) {
                completed.add(String.valueOf(text));
            }
        });

        view.setText("123456");
        assertEquals("[1234]", completed.toString());
    }

    @Test
    public void moreFiguresAfterLayoutNarrowTheBoxes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VerificationCodeEditText view = new VerificationCodeEditText(activity);
        activity.setContentView(view, new ViewGroup.LayoutParams(1000, ViewGroup.LayoutParams.WRAP_CONTENT));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(250, view.getHeight());

        view.setFigures(5);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(200, view.getHeight());
    }
}
