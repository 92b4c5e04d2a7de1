/*
 * Abstract frame layout that fades with its state: after each enabled or pressed change it asks an
 * AlphaViewHelper to update its alpha. Subclasses supply the concrete type and pass context,
 * attributes and default style to the constructor.
 */
package widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.ContentFrameLayout;

public abstract class AlphaFrameLayout extends ContentFrameLayout {

    private AlphaViewHelper alphaViewHelper;

    public AlphaFrameLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    /**
     * Made on the first call and kept in the field, so every later state change reaches the same
     * helper.
     */
    private AlphaViewHelper getAlphaViewHelper() {
        if(alphaViewHelper == null) {
            alphaViewHelper = new AlphaViewHelper(this);
        }

        return alphaViewHelper;
    }

    /**
     * The helper applies the new rule at once from the view's current enabled state, so no
     * setEnabled call is needed.
     */
    public void setChangeAlphaWhenDisable(boolean change) {
        getAlphaViewHelper().setChangeAlphaWhenDisable(change);
    }

    public void setChangeAlphaWhenPress(boolean change) {
        getAlphaViewHelper().setChangeAlphaWhenPress(change);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Runs after the superclass so the helper acts on the updated enabled flag; since the view
        // passes itself, the helper does not call setEnabled back.
        getAlphaViewHelper().onEnabledChanged(this, enabled);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        getAlphaViewHelper().onPressedChanged(this, pressed);
    }
}
