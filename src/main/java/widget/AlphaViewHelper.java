/*
 * Sets a view's alpha from its pressed and enabled state, holding the view through a
 * WeakReference. The pressed and disabled alphas come from theme attributes when the helper is
 * built, and the normal alpha stays 1.0. Each update does nothing once the view has been
 * collected.
 */
package widget;

import com.qmuiteam.qmui.R;

import com.qmuiteam.qmui.util.QMUIResHelper;

import android.view.View;

import java.lang.ref.WeakReference;

public class AlphaViewHelper {

    private boolean changeAlphaWhenPress = true;
    private boolean changeAlphaWhenDisable = true;

    private float normalAlpha = 1.0f;//1.0f
    private float pressAlpha = 0.5f;//0.5f
    private float disabledAlpha = 0.5f;//0.5f

    private WeakReference viewRef;

    public AlphaViewHelper(View view) {
        viewRef = new WeakReference<>(view);

        pressAlpha = QMUIResHelper.getAttrFloatValue(view.getContext(), R.attr.qmui_alpha_pressed);
        disabledAlpha = QMUIResHelper.getAttrFloatValue(view.getContext(), R.attr.qmui_alpha_disabled);

    }

    public void onPressedChanged(View currentView, boolean isPressed) {
        View view = (View)viewRef.get();
        if(view == null) {
            return;
        }

        if(currentView.isEnabled()) {
            // Example: enabled, clickable and pressed with press fading on gives pressAlpha;
            // releasing gives 1.0. When disabled with changeAlphaWhenDisable false, the alpha is
            // left unchanged.
            view.setAlpha(changeAlphaWhenPress && isPressed && currentView.isClickable() ? pressAlpha : normalAlpha);
        } else if(changeAlphaWhenDisable) {
            view.setAlpha(disabledAlpha);
        }
    }

    public void setChangeAlphaWhenDisable(boolean change) {
        changeAlphaWhenDisable = change;
        View view = (View)viewRef.get();
        if(view != null) {
            onEnabledChanged(view, view.isEnabled());
        }
    }

    public void setChangeAlphaWhenPress(boolean change) {
        changeAlphaWhenPress = change;
    }

    public void onEnabledChanged(View currentView, boolean enabled) {
        View view = (View)viewRef.get();
        if(view == null) {
            return;
        }

        // With changeAlphaWhenDisable false this is always normalAlpha, even for a disabled view.
        float targetAlpha = changeAlphaWhenDisable ? (enabled ? normalAlpha : disabledAlpha) : normalAlpha;
        // Skipped when currentView is the tracked view itself, because that view's own setEnabled
        // is what called here.
        if(currentView != view && view.isEnabled() != enabled) {
            view.setEnabled(enabled);
        }

        view.setAlpha(targetAlpha);
    }
}
