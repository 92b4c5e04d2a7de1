/*
 * Counts started activities across the process so that the first start and the last stop reach
 * EventDispatcher as app start and app stop, but only once Odin reports it is initialised. On each
 * pause, while a report is still needed, it tries to read the GL renderer and vendor strings
 * directly. If either string is null, it asks the handler to attach a 1x1 GLSurfaceView to the
 * window manager, whose renderer reads the strings once a surface exists. Both paths end in
 * sendGlInfo, which saves the strings through PrefsStore and clears needsReport. Handler message 2
 * removes the temporary view, and destroying an activity also removes it if it is still attached.
 */
package anticheat.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.WindowManager;

import app.prefs2.PrefsStore;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.elrotec.Odin;

public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Number of activities currently between onActivityStarted and onActivityStopped; 0 means none
     * is started.
     */
    private AtomicInteger startedCount;
    private GLSurfaceView glView;
    private Handler handler;
    /**
     * Stays true until sendGlInfo has saved GL strings, and while it is true every pause makes
     * another attempt.
     */
    private boolean needsReport;
    private WindowManager windowManager;
    /**
     * Set when a probe view is created and cleared when it is removed, so a repeated message 1
     * does not create a second view while one is up.
     */
    private volatile static boolean glReady;

    public ActivityTracker() {
        this.startedCount = new AtomicInteger(0);
        this.needsReport = true;
        // Created inside the Runnable that install posts to the main looper, so its messages and
        // window manager calls run on the main thread.
        this.handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                try {
                    int what = msg.what;
                    if (what == 1) {
                        Object obj = msg.obj;
                        if (obj == null) {
                            return;
                        }
                        // msg.obj is the WeakReference built from the paused activity, which may
                        // have been collected since the message was posted.
                        final Context context = (Context) ((WeakReference) obj).get();
                        if (context == null) {
                            return;
                        }
                        // A view left from an earlier probe is detached before deciding whether to
                        // start a new one.
                        if (glView != null) {
                            windowManager.removeViewImmediate(glView);
                            glView = null;
                        }
                        boolean ready = glReady;
                        if (!ready) {
                            glReady = true;
                            // A 1x1 GL surface is attached only to read the renderer and vendor strings
                            glView = new GLSurfaceView(context) {
                                @Override
                                protected void onAttachedToWindow() {
                                    // The superclass attach handling runs only when the view
                                    // actually has a parent.
                                    if (getParent() != null) {
                                        super.onAttachedToWindow();
                                    }
                                }
                            };
                            glView.setEnabled(false);
                            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                            layoutParams.width = 1;
                            layoutParams.height = 1;
                            layoutParams.x = 0;
                            layoutParams.y = 0;
                            // Tiny and nearly transparent so the probe view does not visibly
                            // change the screen.
                            layoutParams.alpha = 0.1F;
                            windowManager.addView(glView, layoutParams);
                            // Only onSurfaceCreated does work; the frame and size callbacks stay
                            // empty because the strings are needed only once.
                            glView.setRenderer(new GLSurfaceView.Renderer() {
                                @Override
                                public void onDrawFrame(GL10 gl) {
                                }

                                @Override
                                public void onSurfaceChanged(GL10 gl, int width, int height) {
                                }

                                @Override
                                public void onSurfaceCreated(GL10 gl, EGLConfig config) {
                                    // Runs on the renderer thread with a GL context current, which
                                    // is why the strings can be read here when the direct read in
                                    // collectGlInfo returned null.
                                    Bundle bundle = new Bundle();
                                    String glRenderer = GLES20.glGetString(7937);
                                    String glVendor = GLES20.glGetString(7936);
                                    // Empty strings are left out of the bundle, so a missing value
                                    // is absent rather than stored as empty.
                                    if (!TextUtils.isEmpty(glRenderer)) {
                                        bundle.putString("g_r_d", glRenderer);
                                    }
                                    if (!TextUtils.isEmpty(glVendor)) {
                                        bundle.putString("g_v_d", glVendor);
                                    }
                                    sendGlInfo(context, bundle);
                                    // Teardown is posted back to the handler instead of being done
                                    // on the GL thread, and any teardown already pending is
                                    // dropped so only one runs.
                                    ActivityTracker.this.handler.removeMessages(2);
                                    ActivityTracker.this.handler.sendEmptyMessage(2);
                                }
                            });
                        }
                    } else if (what == 2 && glReady) {
                        windowManager.removeViewImmediate(glView);
                        glView = null;
                        windowManager = null;
                        glReady = false;
                    }
                } catch (Throwable t) {
                }
            }
        };
    }

    /**
     * Does nothing once a renderer string is saved in PrefsStore. Otherwise, if both strings can
     * be read here they are saved at once; if either is null, the surface probe is scheduled.
     */
    private void collectGlInfo(WeakReference weakContext) {
        Context context = (Context)weakContext.get();
        if (context == null) {
            return;
        }
        String renderer = PrefsStore.loadString(context, "g_r_d");
        if (TextUtils.isEmpty(renderer)) {
            Bundle bundle = new Bundle();
            String glRenderer = GLES20.glGetString(7937);
            String glVendor = GLES20.glGetString(7936);
            if (glVendor != null && glRenderer != null) {
                if (!TextUtils.isEmpty(glRenderer)) {
                    bundle.putString("g_r_d", glRenderer);
                }
                if (!TextUtils.isEmpty(glVendor)) {
                    bundle.putString("g_v_d", glVendor);
                }
                sendGlInfo(context, bundle);
            } else {
                scheduleGlProbe(weakContext);
            }
        }
    }

    /**
     * Registration is posted to the main looper, so install may be called from any thread and the
     * tracker's handler is created on the main thread.
     */
    public static void install(Application application) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                application.registerActivityLifecycleCallbacks(new ActivityTracker());
            }
        });
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    private void scheduleGlProbe(WeakReference weakContext) {
        Context context = (Context)weakContext.get();
        if (context == null) {
            return;
        }
        // Kept in a field because the handler's callbacks and onActivityDestroyed use it later.
        this.windowManager = (WindowManager)context.getSystemService("window");
        Message msg = new Message();
        msg.what = 1;
        msg.obj = weakContext;
        Handler handler = this.handler;
        // A pending message 1 means a probe is already queued, so this request is dropped.
        if (handler.hasMessages(msg.what)) {
            return;
        }
        handler.sendMessage(msg);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Destroying any activity while a probe view is up removes the view early and cancels the
        // queued teardown, which would have nothing left to remove; any failure is swallowed.
        if (!glReady) {
            return;
        }
        WindowManager windowManager = this.windowManager;
        if (windowManager == null) {
            return;
        }
        try {
            windowManager.removeViewImmediate(this.glView);
            this.glView = null;
            glReady = false;
            Handler handler = this.handler;
            if (handler.hasMessages(2)) {
                handler.removeMessages(2);
            }
        } catch (Throwable t) {
        }
    }

    @Override
    public synchronized void onActivityPaused(Activity activity) {
        if (!Odin.isInited()) {
            return;
        }
        // Skipped once GL strings are stored; collectGlInfo also checks the saved value.
        if (this.needsReport) {
            // A weak reference keeps the queued probe message from holding the activity alive.
            WeakReference weakContext = new WeakReference(activity);
            collectGlInfo(weakContext);
        }
    }

    @Override
    public synchronized void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        AtomicInteger counter = this.startedCount;
        // getAndIncrement returns the old count, so only the step from 0 to 1 reports an app
        // start. Starting two activities gives 0→1, which reports, then 1→2, which returns.
        int previous = counter.getAndIncrement();
        if (previous != 0) {
            return;
        }
        if (!Odin.isInited()) {
            return;
        }
        EventDispatcher.onAppStarted(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        AtomicInteger counter = this.startedCount;
        // decrementAndGet returns the new count, so only the drop to 0 reports an app stop.
        int remaining = counter.decrementAndGet();
        if (remaining != 0) {
            return;
        }
        if (!Odin.isInited()) {
            return;
        }
        EventDispatcher.onAppStopped(activity);
    }

    private void sendGlInfo(Context context, Bundle bundle) {
        // Saving is posted to AppMonitor's handler when there is one, otherwise done here. Either
        // way needsReport is cleared at once, so later pauses skip collection.
        Handler handler = AppMonitor.getInstance().getHandler();
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    PrefsStore.saveBundle(context, bundle);
                }
            });
            this.needsReport = false;
        } else {
            PrefsStore.saveBundle(context, bundle);
            this.needsReport = false;
        }
    }
}
