/*
 * Posts a system notification and, when enabled, also shows it in an in-app heads-up window built
 * from a RemoteViews. FloatingNotificationBuilder wraps a Notification.Builder and creates a
 * high-importance channel on API 26 and later. Its build() produces the FloatingNotification with
 * the chosen views and auto-dismiss flag. showNotification posts to NotificationManager, then
 * posts showFloatingView to the main looper. The window field and its 5-second dismiss timer are
 * shared by showFloatingView, its listeners and dismissRunnable.
 */
package notification.floating;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.RemoteViews;

import app.headsup.BaseFloatWindow;
import app.headsup.HeadsUpFloatWindow;

import cn.jiguang.bz.Ll1LJ_2;

import com.syrenor.downloadlibrary.iji_2;
import com.xiaomi.push.service.lLLILJj_2;

public class FloatingNotification {
    private Context context;
    private NotificationManager notificationManager;
    private Notification notification;
    private RemoteViews remoteViews;

    /**
     * Only the builder creates instances; the notification manager is looked up from the context
     * the builder passes, which is its application context.
     */
    private FloatingNotification(Context context, Notification nf, RemoteViews view) {
        this.context = context;
        this.notification = nf;
        this.remoteViews = view;
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * The heads-up window currently shown, or null; it is replaced on each showFloatingView and
     * cleared when the window reports dismissal.
     */
    private HeadsUpFloatWindow floatingView;

    private void showFloatingView() {
        // Any window still up is torn down first, so only one exists at a time. Its listener is
        // detached before dismiss, so that its onDismissed, which clears the shared field and
        // cancels the timer, cannot act on the window created next.
        if (floatingView != null) {
            floatingView.setOnDismissListener(null);
            floatingView.dismiss();
            floatingView = null;
        }
        floatingView = new HeadsUpFloatWindow(context, remoteViews, notification);
        // On dismissal the window is removed, the field cleared and the pending auto-dismiss
        // cancelled, so a stale timer cannot fire against a later window.
        floatingView.setOnDismissListener(new BaseFloatWindow.DismissListener() {
            @Override
            public void onDismissed() {
                floatingView.removeFromWindow();
                floatingView = null;
                handler.removeCallbacks(dismissRunnable);
            }
        });
        floatingView.setStateDraggingListener(new HeadsUpFloatWindow.StateDraggingListener() {

            @Override
            public void onDragStarted() {
                // Starting a drag restarts the countdown: the pending dismiss is dropped and a
                // fresh 5000 ms one is posted, so the window stays up 5 seconds after the latest
                // drag start.
                handler.removeCallbacks(dismissRunnable);
                handler.postDelayed(dismissRunnable, 5000);
            }
        });
        floatingView.show();
        // After 5000 ms dismissRunnable animates the window away, unless a drag restarts the timer
        // or dismissal cancels it.
        handler.postDelayed(dismissRunnable, 5000);
    }

    /**
     * Set only by build() from the builder's autoDismissFlag; when true, showNotification also
     * shows the floating window. It defaults to false, so only the system notification is posted.
     */
    private boolean autoDismiss = false;

    public void showNotification(int id) {
        // Posted first with the caller's id; reusing an id replaces the earlier notification that
        // has that id.
        notificationManager.notify(id, notification);

        if (autoDismiss) {
            // Showing the window is posted to the main-looper handler, so the view work runs on
            // the UI thread whatever thread calls showNotification.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showFloatingView();
                }
            });
        }
    }

    /**
     * Bound to the main looper; every timer post and removal goes through this one handler, so
     * removeCallbacks can cancel what postDelayed queued.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single shared instance, which removeCallbacks relies on to match the queued runnable; the
     * null check covers a window that is already gone when the timer fires.
     */
    private Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            if (floatingView != null) {
                floatingView.dismissAnimated();
            }
        }
    };

    /**
     * Fluent builder: each setter forwards to the wrapped Notification.Builder and returns this.
     * build() must come last to create the notification, and setSound and setVibrate only act on a
     * channel after build has run.
     */
    public static class FloatingNotificationBuilder {

        private Context context;
        private Notification notification;
        private RemoteViews headsUpContentView;
        private RemoteViews contentView;
        private RemoteViews bigContentView;
        private FloatingNotification floatingNotification;

        private final NotificationManager notificationManager;
        private Notification.Builder builder;
        /**
         * hasContentView and hasBigContentView decide whether build() copies contentView and
         * bigContentView onto the notification; both start false.
         */
        boolean hasContentView = false;
        boolean hasBigContentView = false;
        boolean autoDismissFlag = false;

        /**
         * -1 means the caller never set defaults; on devices before API 26, build() then applies
         * DEFAULT_ALL.
         */
        private int defaults = -1;

        private int smallIcon;
        private CharSequence contentTitle;
        private CharSequence contentText;

        /**
         * -1 marks priority as unset, in which case build() sets PRIORITY_HIGH before API 26.
         */
        private int priority = -1;

        public FloatingNotificationBuilder(Context context, String channelId) {
            // The application context is kept, so the builder and the built notification do not
            // hold on to the caller's context.
            this.context = context.getApplicationContext();
            notificationManager = (NotificationManager) this.context.
                    getSystemService(Context.NOTIFICATION_SERVICE);
            // From API 26 a channel must exist. A null or empty channelId falls back to a default
            // id, and a missing channel is created with IMPORTANCE_HIGH, while an existing channel
            // is left as it is.
            if (Build.VERSION.SDK_INT >= 26 && null != notificationManager) {
                if (TextUtils.isEmpty(channelId)) {

                    // 普通notification使用的默认渠道的id
                    String defaultChannelId = "default_channel_id";
                    // 普通notification使用的默认渠道的名称
                    String defaultChannelName = "default";
                    channelId = defaultChannelId;

                    if (notificationManager.getNotificationChannel(channelId) == null) {

                        createChannel(channelId, defaultChannelName, NotificationManager.IMPORTANCE_HIGH);
                    }
                    lLLILJj_2.il();
                    builder = iji_2.il(this.context, channelId);
                } else {
                    if (notificationManager.getNotificationChannel(channelId) == null) {

                        // For a caller-supplied id, the id also serves as the channel's display
                        // name.
                        createChannel(channelId, channelId, NotificationManager.IMPORTANCE_HIGH);
                    }
                    lLLILJj_2.il();
                    builder = iji_2.il(this.context, channelId);
                }
            } else {
                // Before API 26 there are no channels, so the id is ignored and a plain builder is
                // used.
                builder = new Notification.Builder(this.context);
            }
        }


        @TargetApi(Build.VERSION_CODES.O)
        private void createChannel(String channelId, String channelName, int importance) {
            // The channel object comes from Ll1LJ_2.il with the given id, name and importance, and
            // is then registered with the manager.
            NotificationChannel channel = Ll1LJ_2.il(
                    channelId, channelName, importance);
            notificationManager.createNotificationChannel(channel);
        }

        public FloatingNotification build() {
            // Before API 26, priority and defaults live on the notification itself, so unset
            // values become high priority and all defaults. From API 26 the channel importance set
            // in the constructor applies instead.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
                if (priority == -1) {
                    builder.setPriority(Notification.PRIORITY_HIGH);
                }
                if (defaults == -1) {

                    builder.setDefaults(Notification.DEFAULT_ALL);
                }
            }

            notification = builder.build();

            // The heads-up view is assigned unconditionally, even when null, and it is also what
            // the floating window displays.
            notification.headsUpContentView = headsUpContentView;
            if (hasContentView) {
                notification.contentView = contentView;
            }
            if (hasBigContentView) {
                notification.bigContentView = bigContentView;
            }
            // The built notification is cached in this builder, so getChannelId and
            // getNotification reflect it from here on.
            floatingNotification = new FloatingNotification(context, notification, headsUpContentView);
            floatingNotification.autoDismiss = autoDismissFlag;
            return floatingNotification;
        }

        public FloatingNotificationBuilder setSound(Uri sound) {
            // Before build() getChannelId is empty, so the sound goes to the builder. Once the
            // notification is built on API 26 or later, the sound goes to its channel instead, if
            // that channel exists.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O || TextUtils.isEmpty(getChannelId())) {
                builder.setSound(sound);
                return this;
            }

            android.app.NotificationChannel channel = notificationManager.getNotificationChannel(getChannelId());
            if (null != channel) {
                channel.setSound(sound, Notification.AUDIO_ATTRIBUTES_DEFAULT);
            }
            return this;
        }

        public FloatingNotificationBuilder setContentTitle(CharSequence contentTitle) {
            this.contentTitle = contentTitle;
            builder.setContentTitle(contentTitle);
            return this;
        }

        public FloatingNotificationBuilder setContentSubtext(CharSequence text) {
            // The subtext uses setSubText from API 24 and the content-info slot on earlier
            // releases.
            if (Build.VERSION.SDK_INT >= 24) {
                this.builder.setSubText(text);
            } else {
                builder.setContentInfo(text);
            }
            return this;
        }


        @TargetApi(26)
        public String getChannelId() {
            // Empty before API 26 or before build(), otherwise the built notification's channel
            // id. For example, called right after the constructor on API 30, it returns an empty
            // string.
            return Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O || notification == null ? "" : notification.getChannelId();
        }

        public FloatingNotificationBuilder setVibrate(long[] pattern) {
            // Same routing as setSound: the builder's vibration before build or API 26, the
            // channel's vibration pattern afterwards.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O || TextUtils.isEmpty(getChannelId())) {
                builder.setVibrate(pattern);
                return this;
            }
            android.app.NotificationChannel channel = notificationManager.getNotificationChannel(getChannelId());

            if (null != channel) {
                channel.setVibrationPattern(pattern);
            }
            return this;
        }

        public FloatingNotificationBuilder setDefaults(int defaults) {
            // Recording the value turns off build()'s DEFAULT_ALL fallback before API 26; passing
            // -1 would keep that fallback.
            this.defaults = defaults;
            builder.setDefaults(defaults);
            return this;
        }

        public FloatingNotificationBuilder setSmallIcon(int icon) {
            this.smallIcon = icon;
            builder.setSmallIcon(icon);
            return this;
        }

        /**
         * Null until build() has run.
         */
        public Notification getNotification() {
            return notification;
        }

        public FloatingNotificationBuilder setOngoing(boolean ongoing) {
            builder.setOngoing(ongoing);
            return this;
        }

        public FloatingNotificationBuilder setPriority(int priority) {
            // Any value other than -1 stops build() from forcing PRIORITY_HIGH before API 26.
            this.priority = priority;
            builder.setPriority(priority);
            return this;
        }

        public FloatingNotificationBuilder setOnlyAlertOnce(boolean once) {
            builder.setOnlyAlertOnce(once);
            return this;
        }

        public FloatingNotificationBuilder setContentText(CharSequence text) {
            this.contentText = text;
            builder.setContentText(text);
            return this;
        }

        public FloatingNotificationBuilder setProgress(int max, int progress,
                                                       boolean indeterminate) {
            builder.setProgress(max, progress, indeterminate);
            return this;
        }


        public FloatingNotificationBuilder setWhen(long when) {
            // From API 24, showWhen is switched on explicitly so that the time set here is
            // displayed.
            if (Build.VERSION.SDK_INT >= 24) {
                this.builder.setShowWhen(true);
            }

            builder.setWhen(when);
            return this;
        }

        public FloatingNotificationBuilder setContentIntent(PendingIntent intent) {

            builder.setContentIntent(intent);
            return this;
        }

        public FloatingNotificationBuilder setGroup(String groupKey) {
            builder.setGroup(groupKey);
            return this;
        }

        public FloatingNotificationBuilder setDeleteIntent(PendingIntent intent) {


            builder.setDeleteIntent(intent);

            return this;
        }
    }


}
