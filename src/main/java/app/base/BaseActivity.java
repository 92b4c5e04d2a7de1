/*
 * Base screen class: onCreate may switch the theme, inflates the layout given by getLayoutId, then
 * either calls setupContent or adjusts the window and content margins for notched displays, and
 * always ends with initViews then onAfterCreate. Subclasses supply those three abstract hooks. The
 * resumed flag tracks onResume and onPause, finish adds an exit transition unless animateExit is
 * cleared, and onDestroy clears a field in the framework's activity queue by reflection.
 */
package app.base;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.gyf.immersionbar.ImmersionBar;

import java.lang.reflect.Field;

import app.framesync.FrameSyncActivity;
import app.notch.NotchUtils;
import app.notch.StatusBarSetter;
import app.res2.AttrIds;
import app.res2.StyleIds;

public abstract class BaseActivity extends FrameSyncActivity {

    public boolean skipTransition = false;

    /**
     * Set true in onResume and false in onPause, so it reads true only between those two
     * callbacks.
     */
    public boolean resumed = false;
    /**
     * When true, finish overrides the pending transition with no enter animation and
     * AttrIds.attrThird as the exit animation.
     */
    public boolean animateExit = true;

    // Clears the nextIdle link of ActivityThread.mNewActivities via reflection
    private void clearNewActivitiesLeak() {
        // Every step can throw, for example on a missing class, method or field, or a null queue
        // when no new activity is pending; any exception is printed and swallowed so onDestroy
        // still completes.
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
            Field activitiesField = activityThreadClass.getDeclaredField("mNewActivities");
            activitiesField.setAccessible(true);
            Object queue = activitiesField.get(activityThread);
            // The field is looked up on the runtime class of the queue head, so it follows that
            // object's actual type.
            Class<?> queueClass = queue.getClass();
            Field nextIdle = queueClass.getDeclaredField("nextIdle");
            nextIdle.setAccessible(true);
            nextIdle.set(queue, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        super.finish();
        if (animateExit) {
            overridePendingTransition(0, AttrIds.attrThird);
        }
    }

    /**
     * Used together with shouldSkipStatusBarSetup; when this returns false on a notched device,
     * onCreate skips the theme and translucent bar and takes the margin-offset branch instead.
     */
    protected boolean useImmersionBar() {
        return true;
    }

    /**
     * Defaults to true, which makes onCreate skip the theme switch and all notch handling and call
     * setupContent instead; a subclass must return false to get notch handling.
     */
    protected boolean shouldSkipStatusBarSetup() {
        return true;
    }

    @Override
    public SharedPreferences getSharedPreferences(String name, int mode) {
        return getApplicationContext().getSharedPreferences(name, mode);
    }

    /**
     * Empty hook run last in onCreate, after initViews.
     */
    protected void onAfterCreate() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 9000 is handled: result 9001 closes this screen, 9002 closes it and
        // passes 9002 back to its own caller, and any other result leaves it open.
        if (requestCode == 9000) {
            if (resultCode == 9001) {
                finish();
            } else if (resultCode == 9002) {
                setResult(9002);
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so inflated views pick it up;
        // API 26 gets StyleIds.styleFirst, every other level gets styleThird.
        if (!shouldSkipStatusBarSetup() && useImmersionBar() && NotchUtils.hasNotch(this)) {
            if (Build.VERSION.SDK_INT == 26) {
                setTheme(StyleIds.styleFirst);
            } else {
                setTheme(StyleIds.styleThird);
            }
        }

        super.onCreate(savedInstanceState);

        // A layout id of 0 skips setContentView, leaving the content empty for the subclass to
        // fill.
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            setContentView(layoutId);
        }

        // setupContent is called only on this path; with skipping turned off, onCreate never calls
        // it.
        if (shouldSkipStatusBarSetup()) {
            setupContent();
        } else if (NotchUtils.hasNotch(this)) {
            if (useImmersionBar()) {
                StatusBarSetter.prepareWindow(this);
                StatusBarSetter.setTranslucentStatus(this, true);
                StatusBarSetter.setFitNotch(this, true);

                if (NotchUtils.hasVivoNotch(this)) {
                    // Child 0 of android.R.id.content is the root inflated by setContentView, and
                    // is null when getLayoutId returned 0.
                    ViewGroup contentContainer = (ViewGroup) findViewById(android.R.id.content);
                    if (contentContainer != null) {
                        View rootView = contentContainer.getChildAt(0);
                        // Hide the status bar when the root view has no background of its own
                        if (rootView != null && rootView.getBackground() == null) {
                            getWindow().getDecorView().setSystemUiVisibility(4);
                        }
                    }
                }
            } else if (NotchUtils.hasOppoNotch(this)) {
                View contentView = findViewById(android.R.id.content);
                if (contentView != null) {
                    int statusBarHeight = ImmersionBar.getStatusBarHeight(this);
                    ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();

                    if (layoutParams instanceof LinearLayout.LayoutParams) {
                        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) layoutParams;
                        // Assigned rather than added, so the offset stays at one status bar
                        // height; parent types other than LinearLayout and FrameLayout leave the
                        // view unchanged.
                        linearParams.topMargin = statusBarHeight;
                        contentView.setLayoutParams(linearParams);
                    } else if (layoutParams instanceof FrameLayout.LayoutParams) {
                        FrameLayout.LayoutParams frameParams = (FrameLayout.LayoutParams) layoutParams;
                        frameParams.topMargin = statusBarHeight;
                        contentView.setLayoutParams(frameParams);
                    }
                }
            }
        }

        // Runs on every path, after any layout and window changes above.
        initViews();
        onAfterCreate();
    }

    protected abstract void setupContent();

    protected abstract void initViews();

    public abstract int getLayoutId();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        clearNewActivitiesLeak();
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    /**
     * Adds the status bar height to the view's existing top margin, so calling it twice doubles
     * the offset; for example a 16px margin with a 24px bar becomes 40px. Views without margin
     * params are left as they are.
     */
    public void setStatusBarHeight(View view) {
        int statusBarHeight = ImmersionBar.getStatusBarHeight(this);
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            marginLayoutParams.topMargin += statusBarHeight;
            view.setLayoutParams(marginLayoutParams);
        }
    }
}
