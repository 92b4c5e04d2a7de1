package hera.collector;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import anticheat.core.EventDispatcher;

/**
 * Watches touches on one view (Odin.logTouchEvent) and hands each finished touch to Odin as a
 * bundle: the page name ("e_v_t") and the down/up points and duration ("e_v_t_l").
 */
public class TouchTracker implements View.OnTouchListener {
    private final String name;
    private float downX;
    private float downY;
    private long downTime;

    public TouchTracker(View view, String name) {
        this.name = name;
        view.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            downTime = event.getEventTime();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            Bundle bundle = new Bundle();
            bundle.putString("e_v_t", name);
            bundle.putIntArray("e_v_t_l", new int[]{(int) downX, (int) downY, (int) event.getX(), (int) event.getY(),
                    (int) (event.getEventTime() - downTime)});
            EventDispatcher.sendBundle(v.getContext(), bundle);
        }
        return false;
    }
}
