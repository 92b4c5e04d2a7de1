/*
 * A FrameLayout whose background is a white rounded rectangle, with the radius read from
 * DimenRes.radius, wrapped in a ShadowDrawable so the heads-up card draws with a drop shadow.
 */
package app.headsup;

import app.res.DimenRes;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.widget.FrameLayout;

import app.shadow2.DisplayUtils;
import app.shadow2.RoundedColorDrawable;
import app.shadow2.ShadowDrawable;

class HeadsUpContainer extends FrameLayout {

    public HeadsUpContainer(Context context) {
        super(context);

        Resources r = context.getResources();
        int radius = r.getDimensionPixelSize(DimenRes.radius);

        // Shadow size and maximum are both 4dp, so the clamp in ShadowDrawable.setShadowSize never
        // shrinks the shadow.
        ShadowDrawable d = new ShadowDrawable(r,
                new RoundedColorDrawable(Color.WHITE).setRadius(radius),
                radius,
                DisplayUtils.dpToPx(context, 4f), //  shadow size
                DisplayUtils.dpToPx(context, 4f));

        setBackgroundDrawable(d);
    }
}
