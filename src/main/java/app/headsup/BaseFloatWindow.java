/*
 * Shows a view as its own overlay window through the WindowManager and removes it again, with
 * optional enter and exit animations. show() builds the subclass's content view, adds this layout
 * to the window manager with subclass-adjustable layout params, then starts the show animator if
 * one is supplied. performDismiss() either plays the hide animator and removes the window when it
 * ends, or removes it at once. Removal releases subclass resources, removes the view, then calls
 * the dismiss listener. The showing flag makes repeated show or dismiss calls no-ops, and
 * exceptions during show or removal are swallowed.
 */
package app.headsup;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

public abstract class BaseFloatWindow extends FrameLayout {
    protected WindowManager windowManager;
    protected WindowManager.LayoutParams layoutParams;
    /**
     * Flipped at the very start of show() and performDismiss(), before any work that can throw, so
     * a second call returns early.
     */
    private boolean showing;

    private DismissListener dismissListener;

    /**
     * Non-null only while the enter animation runs; the end listener clears it.
     */
    private Animator showAnimator;
    private Animator hideAnimator;
    protected View contentView;

    protected BaseFloatWindow(Context context) {
        super(context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * The listener is called only after removeView returns normally, because any exception jumps
     * straight to the empty catch.
     */
    private void removeFromWindow() {
        try {
            releaseResources();
            windowManager.removeView(BaseFloatWindow.this);
            if (dismissListener != null)
                dismissListener.onDismissed();
        } catch (Exception ignored) {
        }
    }

    protected abstract View createContentView();

    protected abstract void releaseResources();

    protected WindowManager.LayoutParams createLayoutParams() {
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.format = PixelFormat.TRANSLUCENT;
        lp.gravity = Gravity.LEFT | Gravity.TOP;
        // Zero turns off the window manager's own window animation, so only the view animators
        // from the subclass play.
        lp.windowAnimations = 0;
        // System alert type lets the window sit above other apps; adding it can fail without that
        // permission, which the catch in show() absorbs.
        lp.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        lp.flags |= WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
        return lp;
    }

    public void show() {
        if (showing)
            return;
        showing = true;

        try {
            // The content view is built and stored before the animators are made, because
            // subclasses animate contentView in createShowAnimator().
            contentView = createContentView();
            if (contentView != null)
                addView(contentView);

            layoutParams = createLayoutParams();
            windowManager.addView(this, layoutParams);

            // Called only after the window is added, so the animation plays on a view that is
            // already attached.
            if ((showAnimator = createShowAnimator()) != null) {
                showAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        showAnimator = null;
                    }
                });
                showAnimator.start();
            }
        } catch (Exception ignored) {
        }
    }

    protected abstract AnimatorSet createShowAnimator();

    protected abstract AnimatorSet createHideAnimator();

    public void dismissAnimated() {
        performDismiss(true);
    }

    public void performDismiss(boolean animate) {
        // prevent double dismiss
        if (!showing)
            return;
        showing = false;

        // create fade-out animator
        if (animate)
            hideAnimator = createHideAnimator();

        // If the subclass returns no hide animator, this falls through to immediate removal even
        // when an animated dismiss was asked for.
        if (hideAnimator != null && animate) {
            hideAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);

                    hideAnimator = null;
                    // Removal waits for the animation end so the view stays attached while it
                    // fades out.
                    removeFromWindow();
                }
            });
            hideAnimator.start();
        } else
            removeFromWindow();
    }

    public void dismiss() {
        performDismiss(false);
    }

    public void setOnDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public interface DismissListener {
        void onDismissed();
    }
}
