/*
 * Button whose alpha follows its pressed and enabled state through an AlphaViewHelper. The helper
 * is made on first use and kept, and setEnabled and setPressed call the superclass first so the
 * helper sees the button's new state.
 */
package widget;

import android.content.Context;

import androidx.appcompat.widget.AppCompatButton;

public class AlphaButton extends AppCompatButton{

    private AlphaViewHelper alphaViewHelper;

    public AlphaButton(Context context) {
        super(context);
    }

    /**
     * Created on first use and reused afterwards, so the button has one helper, which holds it
     * only weakly.
     */
    private AlphaViewHelper getAlphaViewHelper() {
        if(alphaViewHelper == null) {
            alphaViewHelper = new AlphaViewHelper(this);
        }

        return alphaViewHelper;
    }

    public void setChangeAlphaWhenDisable(boolean change) {
        getAlphaViewHelper().setChangeAlphaWhenDisable(change);
    }

    public void setChangeAlphaWhenPress(boolean change) {
        getAlphaViewHelper().setChangeAlphaWhenPress(change);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        getAlphaViewHelper().onEnabledChanged(this, enabled);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // Passes the button itself, so the helper checks its enabled and clickable flags before
        // choosing the pressed alpha.
        getAlphaViewHelper().onPressedChanged(this, pressed);
    }
}
