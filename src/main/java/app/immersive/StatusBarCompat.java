/*
 * Sets status-bar and navigation-bar colours for an AppCompatActivity. setStatusBarColor takes one
 * of three paths from hasSet and hasClear: each clears the translucent flags, delegates the bar
 * appearance to ImmersiveHelper.setDarkStatusBar, enables system-bar background drawing, and then
 * applies both colours. Below API 23, with isSetClear true and both flags false, it instead makes
 * the status bar translucent and adds a transparent view the height of the status bar.
 * setStatusBarColorCompat is the shortcut for the both-false path.
 */
package app.immersive;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import statusbar.StatusBarUtils;

public abstract class StatusBarCompat {

    /**
     * flags is the navigation-bar colour. statusColor == 0 becomes ImmersiveHelper's flag, so a
     * zero colour uses its isDark/hasClear table. hasSet true with hasClear false returns with
     * nothing changed, and every exception is printed and swallowed.
     */
    public static void setStatusBarColor(AppCompatActivity activity, boolean hasSet, boolean hasClear, int statusColor, int flags, boolean isSetClear) {

        try {
            Window window = activity.getWindow();
            int sdkVersion = Build.VERSION.SDK_INT;

            if (hasSet && hasClear) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                ImmersiveHelper.setDarkStatusBar(activity, true, true, statusColor == 0, isSetClear);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            } else if (!hasSet && !hasClear) {
                if (sdkVersion < 23 && isSetClear) {
                    setTransparentKitKat(activity);
                } else {
                    // requestFeature fails once content has been added, so this path must run
                    // before setContentView. If it throws, the catch skips all the colour calls
                    // below.
                    window.requestFeature(Window.FEATURE_NO_TITLE);
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                    ImmersiveHelper.setDarkStatusBar(activity, false, false, statusColor == 0, isSetClear);
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                }
            } else {
                if (hasSet) {
                    return;
                }
                window.requestFeature(Window.FEATURE_NO_TITLE);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                ImmersiveHelper.setDarkStatusBar(activity, false, true, statusColor == 0, isSetClear);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }

            // Reached on every path except the early return, including the translucent path below
            // API 23.
            window.setStatusBarColor(statusColor);
            window.setNavigationBarColor(flags);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void setTransparentKitKat(Activity activity) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        addFakeStatusBarView(activity);
    }

    /**
     * Looks up an existing view by tag in the decor view and creates one only when none is found.
     * Its background is set transparent on every call, whether the view is new or reused.
     */
    private static void addFakeStatusBarView(Activity activity) {
        Window window = activity.getWindow();
        View view = window.getDecorView().findViewWithTag("TAG_FAKE_STATUS_BAR_VIEW");

        if (view == null) {
            view = new View(activity);
            // The height comes from StatusBarUtils, so the view spans exactly the status-bar strip
            // at the top of the decor view.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, StatusBarUtils.getStatusBarHeight(activity));
            params.gravity = Gravity.TOP;
            view.setLayoutParams(params);
            view.setVisibility(View.VISIBLE);
            view.setTag("TAG_MARGIN_ADDED");
            ViewGroup group = (ViewGroup) window.getDecorView();
            group.addView(view);
        }

        view.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Passes false for both hasSet and hasClear, taking the middle path of setStatusBarColor.
     */
    public static void setStatusBarColorCompat(AppCompatActivity activity, int statusColor, int flags, boolean isSetClear) {
        setStatusBarColor(activity, false, false, statusColor, flags, isSetClear);
    }
}
