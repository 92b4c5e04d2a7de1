/*
 * Darkens colors that match a configured target color. The amount grows logarithmically with a
 * strength hint that is scaled by screen density. All settings are read once at construction.
 * applyIfEnabled changes a color only when the feature is enabled and the color matches the
 * target, while adjustColor always blends and keeps the input color's alpha.
 */
package app.ui.color;

import android.content.Context;
import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

import app.color.ColorMath;
import app.prefs.PrefsReader;
import app.res.DrawableResIds;

public class ColorAdjuster {
    private final boolean enabled;
    private final int darkenAmount;
    private final int targetColor;
    private final float density;

    public ColorAdjuster(Context context) {
        this.enabled = PrefsReader.readBoolean(context, DrawableResIds.colorAdjustEnabledRes, false);
        this.darkenAmount = ColorMath.readIntRes(context, DrawableResIds.darkenAmountRes, 0);
        this.targetColor = ColorMath.readIntRes(context, DrawableResIds.targetColorRes, 0);
        this.density = context.getResources().getDisplayMetrics().density;
    }

    private boolean matchesTarget(int color) {
        // Alpha is forced to 255 before comparing, so only RGB counts; a targetColor whose own
        // alpha is not 255 can never match.
        return ColorUtils.setAlphaComponent(color, 255) == this.targetColor;
    }

    public int adjustColor(int color, float hintValue) {
        float amount = computeAlpha(hintValue);
        int currentAlpha = Color.alpha(color);
        // Blends the opaque color with darkenAmount by the computed fraction; the original alpha
        // is restored on the next line.
        int blended = ColorMath.blend(ColorUtils.setAlphaComponent(color, 255), this.darkenAmount, amount);
        return ColorUtils.setAlphaComponent(blended, currentAlpha);
    }

    public int applyIfEnabled(int color, float hintValue) {
        return this.enabled && this.matchesTarget(color) ? this.adjustColor(color, hintValue) : color;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * Returns 0 when density or strength is not positive; otherwise it returns min((ln(1 + s/d) *
     * 4.5 + 2) / 100, 1). Example: strength 3 at density 3 gives ln 2 ≈ 0.693, so 0.693 * 4.5 + 2
     * ≈ 5.12 and the result is about 0.051.
     */
    public float computeAlpha(float strength) {
        float base = this.density;
        if (!(base <= 0.0f) && !(strength <= 0.0f)) {
            float normalized = strength / base;
            return Math.min((((float) Math.log1p(normalized)) * 4.5f + 2.0f) / 100.0f, 1.0f);
        } else {
            return 0.0f;
        }
    }
}
