/*
 * Helpers for Android views: finding the Activity behind a Context, reporting the largest window
 * size, and searching a view tree depth-first with a ViewMatcher, which backs the type and focus
 * checks.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;

import androidx.window.layout.WindowMetrics;
import androidx.window.layout.WindowMetricsCalculator;

public abstract class ViewUtils {
    private static boolean hasFocus(View view) {
        return view.hasFocus();
    }

    // 参数未被使用，直接由系统生成新的视图ID
    public static int newViewId(int i) {
        return View.generateViewId();
    }

    public static Activity getActivity(Context context) {
        if (context == null) {
            return null;
        }
        if (context instanceof Activity) {
            return (Activity) context;
        }
        if (context instanceof ContextWrapper) {
            // Unwraps wrapper layers one at a time until an Activity appears; a non-wrapper
            // context or a null base context ends with null.
            return getActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    public static void measureWindow(Context context, SizeCallback sizeCallback) {
        Activity activity;
        // Without an Activity the callback is never invoked, so callers get no size at all.
        if ((activity = getActivity(context)) != null) {
            WindowMetrics maxWindowMetrics = WindowMetricsCalculator.getOrCreate().computeMaximumWindowMetrics(activity);
            // Passes the maximum window bounds width and height in pixels, then the display
            // density, so the callback can convert to dp by dividing.
            sizeCallback.onSize(maxWindowMetrics.getBounds().width(), maxWindowMetrics.getBounds().height(), context.getResources().getDisplayMetrics().density);
        }
    }

    private static boolean isInstanceOfAny(Class[] clsArr, View view) {
        for (int i = 0; i < clsArr.length; i++) {
            if (clsArr[i].isInstance(view)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The root view itself is tested too, and an empty class array never matches.
     */
    public static boolean hasChildOfType(View view, Class[] clsArr) {
        return anyInTree(view, new ViewMatcher() {
            public final boolean matches(View view) {
                return isInstanceOfAny(clsArr, view);
            }
        });
    }

    /**
     * Also true when the root view itself reports focus, not only a descendant.
     */
    public static boolean hasFocusedChild(View view) {
        return anyInTree(view, new ViewMatcher() {
            public final boolean matches(View view) {
                return hasFocus(view);
            }
        });
    }

    public static boolean anyInTree(View view, ViewMatcher viewMatcher) {
        if (view == null) {
            return false;
        }
        // Pre-order: the view is tested before its children, the search stops at the first match,
        // and non-group views end the recursion.
        if (viewMatcher.matches(view)) {
            return true;
        }
        if (!(view instanceof ViewGroup)) {
            return false;
        }
        ViewGroup viewGroup = (ViewGroup) view;
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            if (anyInTree(viewGroup.getChildAt(i), viewMatcher)) {
                return true;
            }
        }
        return false;
    }

    public interface SizeCallback {
        void onSize(float f, float f2, float f3);
    }

    public interface ViewMatcher {
        boolean matches(View view);
    }
}
