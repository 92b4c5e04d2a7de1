/*
 * Posts a system notification for a parsed push payload. handlePushMessage reports a "shown" event
 * when notifications are enabled, then branches on the payload's notify id. Id 1 downloads two
 * images and posts a big-picture or basic notification, id 2 posts a basic one at once, and id 3
 * does nothing. Notification settings come from the config provider, falling back to a built-in
 * default. Each notification carries a PendingIntent whose extras PushClickHandler reads when it
 * is tapped.
 */
package push;

import app.activitylink.ActivityClassProvider;
import app.stats.AppInfo;
import message.PushMessage;
import message.PushPayload;
import notification.NotificationHelper;
import notification.NotificationInfo;
import pushconfig.PushConfigProvider;
import pushconfig.PushManager;
import app.push2.PushEventReporter;

import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

public abstract class PushNotifier {
    /**
     * getTitle is loaded as the big-picture image URL and getChannel as the large icon URL. The
     * notification is posted later, from the Glide callback.
     */
    private static void sendNotificationWithLargeIcon(final Context context, final PushMessage message, final PushPayload payload, final String messageId, final String container) {
        GlideBitmapLoader.loadBitmap(context, payload.getTitle(), payload.getChannel(), new GlideBitmapLoader.BitmapsCallback() {
            @Override
            public void onBitmapsLoaded(Bitmap bitmap, Bitmap bitmap2) {
                PushNotifier.showNotification(context, message, payload, messageId, bitmap, bitmap2, container);
            }
        });
    }

    /**
     * Returns false only for a null payload. Any other notify id still returns true, even when
     * nothing is posted.
     */
    public static boolean handlePushMessage(Context context, PushMessage pushMessage, PushPayload payload,
            String messageId, String container) {
        if (payload == null) {
            return false;
        }
        // The report is skipped when notifications are disabled, but posting is still attempted
        // below.
        if (NotificationHelper.areNotificationsEnabled(context)) {
            PushEventReporter.reportShowMessage(messageId, container, "" + payload.getFlags(), payload.getIconUrl());
        }
        int notifyId = payload.getNotifyId();
        if (notifyId == 1) {
            sendNotificationWithLargeIcon(context, pushMessage, payload, messageId, container);
        } else if (notifyId == 2) {
            showBasicNotification(context, pushMessage, payload, messageId, container);
        } else if (notifyId == 3) {
            noop();
        }
        return true;
    }

    private static void showBasicNotification(Context context, PushMessage pushMessage, PushPayload payload,
            String messageId, String container) {
        NotificationInfo config;
        // The payload flags serve as the notification id, so a later push with the same flags
        // replaces the earlier notification.
        int notificationId = payload.getFlags();
        PushConfigProvider provider = PushManager.getConfigProvider();
        if (provider != null) {
            config = provider.getNotificationInfo(notificationId);
        } else {
            config = null;
        }
        if (config == null) {
            config = createDefaultNotificationConfig();
        }
        int flags = config.flags;
        // config.notificationId is decoded as a drawable resource for the large icon.
        Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), config.notificationId);
        String subtitle = payload.getSubtitle();
        String content = payload.getContent();
        // From API 26 on, the channel id and channel object from the config are passed. Older
        // versions get "" and null.
        if (Build.VERSION.SDK_INT >= 26) {
            String channelId = config.tag;
            NotificationChannel notificationChannel = (NotificationChannel) config.extra;
            NotificationHelper.showBasicNotification(context, notificationId, subtitle, content, flags, largeIcon, subtitle, createClickIntent(context, pushMessage, payload, messageId, container), channelId, notificationChannel, payload.getPriority());
            return;
        }
        NotificationHelper.showBasicNotification(context, notificationId, subtitle, content, flags, largeIcon, subtitle, createClickIntent(context, pushMessage, payload, messageId, container), "", null, payload.getPriority());
    }

    /**
     * The default takes its flags from AppInfo.getSdkLevel and leaves notificationId at 0. On API
     * 26 and later it adds a "_push" channel with importance 3, which is IMPORTANCE_DEFAULT.
     */
    private static NotificationInfo createDefaultNotificationConfig() {
        NotificationInfo notificationInfo = new NotificationInfo();
        notificationInfo.flags = AppInfo.getSdkLevel();
        if (Build.VERSION.SDK_INT >= 26) {
            notificationInfo.tag = "_push";
            NotificationChannel channel = new NotificationChannel(notificationInfo.tag, "PUSH reminder", 3);
            channel.setDescription("Prompt for updated");
            notificationInfo.extra = channel;
        }
        return notificationInfo;
    }

    private static void noop() {
    }

    private static void showNotification(final Context context, final PushMessage message, final PushPayload payload, final String messageId, final Bitmap bitmap, final Bitmap bitmap2, final String container) {
        NotificationInfo config;
        String subtitle = payload.getSubtitle();
        String key = payload.getKey();
        String content = payload.getContent();
        // A non-empty content string replaces the key as the body text.
        if (!TextUtils.isEmpty(content)) {
            key = content;
        }
        int notificationId = payload.getFlags();
        PushConfigProvider provider = PushManager.getConfigProvider();
        if (provider != null) {
            config = provider.getNotificationInfo(notificationId);
        } else {
            config = null;
        }
        if (config == null) {
            config = createDefaultNotificationConfig();
        }
        // The downloaded second image wins. If it is missing, the drawable resource is used when
        // its id is nonzero, otherwise null. For example, a failed icon download with id 0 gives
        // no large icon.
        Bitmap largeIcon = bitmap2 == null && config.notificationId != 0 ? BitmapFactory.decodeResource(context.getResources(), config.notificationId) : bitmap2;
        int flags = config.flags;
        // Without a big-picture bitmap, the basic style is used with the same fields.
        if (bitmap == null) {
            if (Build.VERSION.SDK_INT >= 26) {
                String channelId = config.tag;
                NotificationChannel notificationChannel = (NotificationChannel) config.extra;
                NotificationHelper.showBasicNotification(context, notificationId, subtitle, key, flags, largeIcon, subtitle, createClickIntent(context, message, payload, messageId, container), channelId, notificationChannel, payload.getPriority());
                return;
            }
            NotificationHelper.showBasicNotification(context, notificationId, subtitle, key, flags, largeIcon, subtitle, createClickIntent(context, message, payload, messageId, container), "", null, payload.getPriority());
        } else if (Build.VERSION.SDK_INT >= 26) {
            String channelId = config.tag;
            NotificationChannel notificationChannel2 = (NotificationChannel) config.extra;
            NotificationHelper.showBigPictureNotification(context, notificationId, bitmap, subtitle, key, flags, largeIcon, subtitle, createClickIntent(context, message, payload, messageId, container), channelId, notificationChannel2, payload.getPriority());
        } else {
            NotificationHelper.showBigPictureNotification(context, notificationId, bitmap, subtitle, key, flags, largeIcon, subtitle, createClickIntent(context, message, payload, messageId, container), "", null, payload.getPriority());
        }
    }

    /**
     * These extra keys must match what PushClickHandler.handleNotificationClick reads. 268468224
     * is FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK.
     */
    public static PendingIntent createClickIntent(Context context, PushMessage pushMessage, PushPayload payload,
            String messageId, String container) {
        Intent intent = new Intent(context, ActivityClassProvider.getActivityClass());
        Bundle bundle = new Bundle();
        bundle.putString("extra_id", messageId);
        bundle.putString("extra_arg1", payload.getSubtitle());
        bundle.putInt("extra_arg2", payload.getFlags());
        bundle.putString("extra_uri", payload.getIconUrl());
        bundle.putString("extra_arg3", container);
        bundle.putString("extra_arg4", pushMessage.toJson());
        intent.setFlags(268468224);
        intent.putExtras(bundle);
        // RequestCodes.generateId gives a new request code on each call, so earlier pending
        // intents keep their own extras. From API 31 a mutability flag is required: 201326592 is
        // FLAG_IMMUTABLE | FLAG_UPDATE_CURRENT, and 134217728 is FLAG_UPDATE_CURRENT.
        PendingIntent activity = PendingIntent.getActivity(context, RequestCodes.generateId(0), intent, Build.VERSION.SDK_INT >= 31 ? 201326592 : 134217728);
        return activity;
    }
}
