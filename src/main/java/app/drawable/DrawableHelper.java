/*
 * Static helpers, both keyed by resource id against the given context: one loads a drawable
 * through jJJIl1JLJ_2.LLLIJij(), the other loads a color state list through ContextCompat.
 */
package app.drawable;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.jJJIl1JLJ_2;
import androidx.core.content.ContextCompat;

public abstract class DrawableHelper {

    public static Drawable getDrawable(Context context, int resId){
        return jJJIl1JLJ_2.LLLIJij().lLLILJj(context,resId);
    }
    public static ColorStateList  getColorStateList(Context context, int resId){
        return ContextCompat.getColorStateList(context, resId);
    }
}
