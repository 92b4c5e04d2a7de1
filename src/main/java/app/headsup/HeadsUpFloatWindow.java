/*
 * Shows a notification's RemoteViews as a heads-up card in an overlay window that the user can
 * tap, swipe away or dismiss by touching outside it. createContentView inflates the views into a
 * HeadsUpContainer and wires a tap to the notification's contentIntent. Touch handling goes
 * through DragHelper, driven by the inner HeadsUpDragCallback. The callback locks each drag to one
 * axis, fades the card with horizontal distance, and on release slides it off screen or back. Once
 * it settles away from its start position, the window is dismissed without animation.
 * computeScroll keeps posting frames while the slide is settling.
 */
package app.headsup;

import app.drag.DragHelper;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.RemoteViews;

import app.shadow2.DisplayUtils;

public class HeadsUpFloatWindow extends BaseFloatWindow implements DialogInterface.OnDismissListener {

    private Context context;
    private final RemoteViews remoteViews;

    private final DragHelper dragHelper;
    private StateDraggingListener stateDraggingListener;
    private Notification notification;

    public HeadsUpFloatWindow(Context context, RemoteViews remoteViews, Notification notification) {
        super(context);

        this.context = context;
        this.remoteViews = remoteViews;
        this.notification = notification;

        dragHelper = DragHelper.create(this, 0.5f, new HeadsUpDragCallback(context));
    }

    private View inflateRemoteViews() {
        // The views are inflated with this window as parent; with no RemoteViews the result is
        // null, and show() then adds no content.
        return remoteViews != null ? remoteViews.apply(context, this) : null;
    }

    @Override
    protected WindowManager.LayoutParams createLayoutParams() {
        WindowManager.LayoutParams lp = super.createLayoutParams();
        // Width stays MATCH_PARENT from the base params, but the height shrinks to the card, so
        // the rest of the screen is not covered.
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Watch-outside-touch delivers the ACTION_OUTSIDE event handled in dispatchTouchEvent.
        // Not-touch-modal passes other outside touches to windows behind. Not-focusable leaves key
        // focus with the app underneath.
        lp.flags |= WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        lp.systemUiVisibility = View.SYSTEM_UI_FLAG_LOW_PROFILE;
        return lp;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();

        // While continueSettling reports more motion, another frame is requested, so the slides
        // started in onViewReleased keep advancing.
        if (dragHelper.continueSettling(true))
            postInvalidateOnAnimation();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch outside the window dismisses the card with its exit animation and consumes the
        // event.
        if (ev.getActionMasked() == MotionEvent.ACTION_OUTSIDE) {
            dismissAnimated();
            return true;
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected AnimatorSet createShowAnimator() {
        // The card fades in while moving from 40px up and left to its rest position; the overshoot
        // interpolator carries it slightly past rest over 400ms before it settles.
        ObjectAnimator oa1 = ObjectAnimator.ofFloat(contentView, View.TRANSLATION_Y, -40f, 0f);
        ObjectAnimator oa2 = ObjectAnimator.ofFloat(contentView, View.TRANSLATION_X, -40f, 0f);
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(contentView, View.ALPHA, 0f, 1f);

        AnimatorSet as = new AnimatorSet();
        as.play(alphaAnim).with(oa1).with(oa2);
        as.setDuration(400);
        as.setInterpolator(new OvershootInterpolator());
        return as;
    }

    public void clearStateDraggingListener() {
        if (stateDraggingListener != null)
            stateDraggingListener = null;
    }

    @Override
    protected AnimatorSet createHideAnimator() {
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(contentView, View.ALPHA, 1f, 0f);
        // The card fades out while moving 500px to the right over 300ms, with acceleration so it
        // speeds up as it leaves.
        ObjectAnimator oa2 = ObjectAnimator.ofFloat(contentView, View.TRANSLATION_X, 0f, 500f);
        AnimatorSet as = new AnimatorSet();
        as.play(alphaAnim).with(oa2);
        as.setInterpolator(new AccelerateInterpolator());
        as.setDuration(300);
        return as;
    }

    @Override
    protected View createContentView() {
        View remote = inflateRemoteViews();
        if (remote == null)
            return null;

        HeadsUpContainer container = new HeadsUpContainer(context);
        container.addView(remote);

        // notification is read here without a null check, so a window built with RemoteViews needs
        // a non-null Notification.
        PendingIntent intent = notification.contentIntent;
        if (intent != null) {
            container.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A failed send is ignored, and the card is dismissed either way.
                    try {
                        intent.send();
                    } catch (Exception ignored) {
                    }
                    dismissAnimated();
                }
            });
        }

        return container;
    }


    @Override
    protected void releaseResources() {
        // Stops any drag or settle in progress before the view leaves the window.
        dragHelper.abort();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.e("HeadsUpFloatWindow", "onDetachedFromWindow() called");
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Dialog-style dismissal removes the window at once, with no exit animation.
        dismiss();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        // On up or cancel the drag is cancelled and the event is not intercepted, so a plain tap
        // still reaches the container's click listener.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            dragHelper.cancel();
            return false;
        }

        return dragHelper.shouldIntercept(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouch(event);
        // Returning true keeps the rest of the gesture coming to this view, so DragHelper sees
        // every move.
        return true;
    }

    public void setStateDraggingListener(StateDraggingListener stateDraggingListener) {
        this.stateDraggingListener = stateDraggingListener;
    }

    public interface StateDraggingListener {
        void onDragStarted();
    }

    private class HeadsUpDragCallback extends DragHelper.DragHelperCallback {
        private final int flingThreshold;
        /**
         * Three states: null means no axis has been chosen in this gesture, false locks
         * horizontal, true locks vertical. Whichever clamp method first runs with it null claims
         * the axis, and the other clamp then returns 0.
         */
        private Boolean directionLock;
        private Interpolator fadeInterpolator = new DecelerateInterpolator(2f);
        private boolean draggedFarEnough;

        private HeadsUpDragCallback(Context context) {
            flingThreshold = DisplayUtils.dpToPx(context, 200f);
        }

        @Override
        public int clampHorizontal(View child, int left, int dx) {
            if (directionLock != null && directionLock)
                return 0;

            directionLock = false;
            return left;
        }

        @Override
        public int getViewHorizontalRange(View child) {
            return getMeasuredWidth();
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            View child = getChildAt(0);
            if (child == null)
                return;

            // Fades with horizontal distance through a decelerate curve of factor 2, which is
            // 1-(1-x)^4. With width 1000 and left 500, x is 0.5, the curve gives 0.9375, and alpha
            // becomes 0.0625.
            float alpha = 1f - fadeInterpolator.getInterpolation((float) left / getMeasuredWidth());
            child.setAlpha(alpha);
            // Beyond a quarter of the width or height counts as far enough. With a width of 1000,
            // that means more than 250px sideways.
            draggedFarEnough = Math.abs(left) > getMeasuredWidth() / 4 || Math.abs(top) > getMeasuredHeight() / 4;

            invalidate();
        }

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return true;
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            super.onViewReleased(releasedChild, xvel, yvel);

            // The card leaves if it was dragged far enough or if the summed absolute velocities
            // reach the 200dp fling threshold. An upward velocity first asks for a slide up by the
            // full height. The slide then goes a full width right when xvel is positive and left
            // otherwise. Anything less slides the card back to the origin.
            if (draggedFarEnough || (Math.abs(xvel) + Math.abs(yvel)) >= flingThreshold) {
                if (yvel < 0)
                    dragHelper.smoothSlideTo(releasedChild.getLeft(), -getMeasuredHeight());

                if (xvel > 0)
                    dragHelper.smoothSlideTo(getMeasuredWidth(), 0);
                else
                    dragHelper.smoothSlideTo(-getMeasuredWidth(), 0);
            } else
                dragHelper.smoothSlideTo(0, 0);

            invalidate();
        }

        @Override
        public int clampVertical(View child, int top, int dy) {
            if (directionLock != null && !directionLock)
                return 0;

            directionLock = true;
            return top;
        }

        @Override
        public int getViewVerticalRange(View child) {
            return getMeasuredHeight();
        }

        @Override
        public void onViewDragStateChanged(int state) {
            View child = getChildAt(0);
            if (child == null)
                return;

            int top = child.getTop();
            int left = child.getLeft();
            // state 1: dragging, state 0: idle
            if ((state == 1 || (top == 0 && left == 0)) && stateDraggingListener != null)
                stateDraggingListener.onDragStarted();
            // When the drag goes idle with the card still displaced vertically, or more than 200px
            // sideways, the window is removed without animation, since the slide has already moved
            // it away.
            if (state == 0 && (top != 0 || Math.abs(left) > 200))
                dismiss();

            super.onViewDragStateChanged(state);
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            // Each new capture clears the axis lock, so every gesture picks its own axis.
            directionLock = null;
            super.onViewCaptured(capturedChild, activePointerId);
        }
    }
}
