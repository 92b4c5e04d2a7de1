/*
 * Static helpers that read colour values from theme attributes through ThemeUtils and mix two
 * colours by compositing one over the other with a scaled alpha. The blend path runs
 * blendViewColors, then getViewColor for each attribute, then blendColors, then overlayColor.
 */
package app.color;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import theme.ThemeUtils;

public abstract class ColorUtils {

    public static int getThemeColor(final Context context, final int attrResId, @Nullable final String themeSharedAttrGroupId) {
        return ThemeUtils.resolveColor(context, attrResId, themeSharedAttrGroupId);
    }

    /**
     * The amount scales only the target colour's alpha. With 0 the target becomes fully
     * transparent and the result is the base colour. With 1 the target is drawn at its own alpha.
     */
    public static int blendViewColors(@NonNull final View view, @AttrRes final int baseAttr, @AttrRes final int targetAttr, float amount) {
        final int colorBackground = getViewColor(view, baseAttr);
        final int colorHighlight = getViewColor(view, targetAttr);

        return blendColors(colorBackground, colorHighlight, amount);
    }

    public static int getViewColor(@NonNull final View view, @AttrRes final int colorAttr) {
        return ThemeUtils.getViewColor(view, colorAttr);
    }

    public static int getViewColorOrDefault(@NonNull final View view, @AttrRes final int colorAttr, @ColorInt final int defaultColor) {
        final Context context = view.getContext();
        return resolveColorAttr(context, colorAttr, defaultColor);
    }

    /**
     * The attribute's raw data is returned as the colour without any type check. The default
     * applies only when resolveAttr returns null.
     */
    public static int resolveColorAttr(@NonNull final Context context, @AttrRes final int colorAttr, @ColorInt final int defaultColor) {
        final TypedValue value = ThemeUtils.resolveAttr(context, colorAttr);
        return null != value ? value.data : defaultColor;
    }

    /**
     * Example: a paintColor with alpha 255 and blendFactor 0.4 gives round(102.0) = 102 as the new
     * alpha, and that colour is then laid over baseColor. The product must stay within 0..255,
     * because androidx setAlphaComponent rejects alpha outside that range.
     */
    public static int blendColors(@ColorInt final int baseColor, @ColorInt final int paintColor, final float blendFactor) {
        return overlayColor(baseColor, androidx.core.graphics.ColorUtils.setAlphaComponent(paintColor, Math.round(Color.alpha(paintColor) * blendFactor)));
    }

    /**
     * compositeColors takes the foreground first, so colorB is painted on top of colorA even
     * though the parameters are listed A then B.
     */
    public static int overlayColor(@ColorInt final int colorA, @ColorInt final int colorB) {
        return androidx.core.graphics.ColorUtils.compositeColors(colorB, colorA);
    }
}
