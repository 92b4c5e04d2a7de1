/*
 * Schedules delayed uploads of a statistics snapshot on its own background thread, and supplies
 * this channel's SDK id, key and short name. The constructor starts a handler thread and binds the
 * handler to that thread's looper. scheduleUpload packs a snapshot and a retry count into a
 * message that is sent five seconds later. The handler drops the message unless the event manager
 * is initialized; otherwise it passes the bundle and this channel to a new immediate sender.
 */
package analytics.eventlog;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import analytics.DefaultRetryPolicy;
import analytics.ImmediateSender;
import analytics.RetryPolicy;

import app.core.SdkKeys;
import app.config.FeatureFlags;
import app.analytics4.EventManager;
import stats.StatsSnapshot;

/**
 * 事件上报的channel(上传通道)
 */
public class UploadChannel extends SdkConfig {

    private Handler handler;

    private UploadChannel() {
        HandlerThread thread = new HandlerThread("up_ch");
        thread.start();
        setupHandler(thread.getLooper());
    }

    private RetryPolicy createReporter() {
        return new DefaultRetryPolicy();
    }

    public static UploadChannel create() {
        return new UploadChannel();
    }

    private void setupHandler(Looper looper) {
        handler = new Handler(looper) {
            @Override
            public void handleMessage(Message msg) {
                if (!EventManager.getInstance().isInitialized()) {
                    return;
                }
                if (msg.what == 7) {
                    ImmediateSender controller
                            = new ImmediateSender();
                    controller.send(msg.getData(), UploadChannel.this);
                }
            }
        };
    }

    @Override
    public int getSdkId() {
        return 3;
    }

    @Override
    public String getSnKey() {
        return SdkKeys.getSdkKey() + "_ce_up_sn_v1";
    }

    @Override
    public String getShortName() {
        return "up_ch";
    }

    public final void scheduleUpload(int retryCount) {
        if (!FeatureFlags.ENABLE_ALEX.isEnabled()) {
            return;
        }
        // Removing pending messages first means several quick calls end in one upload, sent five
        // seconds after the last call.
        handler.removeMessages(7);
        StatsSnapshot snapshot = StatsSnapshot.create(createReporter());
        Bundle bundle = new Bundle();
        bundle.putParcelable("b_k_s_d", snapshot);
        bundle.putInt("b_k_s_f_s", retryCount);
        Message msg = handler.obtainMessage();
        msg.what = 7;
        msg.setData(bundle);
        handler.sendMessageDelayed(msg, 5000);
    }
}
