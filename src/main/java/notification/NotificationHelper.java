/*
 * Builds and posts Android notifications through NotificationCompat. The two wrappers fix most
 * options (auto-cancel, no actions, no delete intent, clearable) and forward to showNotification.
 * showNotification picks a big-picture or big-text style and copies each non-empty text and each
 * non-null icon or intent into the builder. It then sets priority and defaults, registers the
 * channel on Android 8 and later, and posts.
 */
package notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import push.RequestCodes;

import java.util.ArrayList;

public abstract class NotificationHelper {


    /**
     * Uses the tag as both the collapsed and the expanded title, and the message as both the
     * collapsed and the expanded text, so the body shows whether or not the notification is
     * expanded.
     */
    public static void showBasicNotification(Context context, int id, String notificationTag, String notificationMsg, int icon, Bitmap image, String tickerText, PendingIntent pendingIntent, String channelId, Object channel, int code) {
        NotificationHelper.showNotification(
                context,
                new NotificationCompat.BigTextStyle(),
                id,
                null,
                notificationTag,
                notificationMsg,
                icon,
                image,
                tickerText,
                null,
                notificationTag,
                notificationMsg,
                true,
                null,
                pendingIntent,
                null, false,
                channelId,
                channel,
                code
        );
    }

    public static void showNotification(
            Context context,
            NotificationCompat.Style baseMessage,
            int id,
            Bitmap bitmap,
            String bigTitle,
            String bigContent,
            int iconResId,
            Bitmap bitLarge,
            String tickerText,
            String subText,
            String contentTitle,
            String contentText,
            boolean autoCancel,
            ArrayList actions,
            PendingIntent pendingIntent,
            PendingIntent deletePendingIntent,
            boolean nonClearable,
            String channelId,
            Object channel,
            int code
    ) {
        boolean picEmpty;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        // A style that is neither big-picture nor big-text, including null, leaves the builder
        // with no style.
        if (baseMessage instanceof NotificationCompat.BigPictureStyle) {
            NotificationCompat.BigPictureStyle pictureStyle = (NotificationCompat.BigPictureStyle) baseMessage;
            if (bitmap != null) {
                picEmpty = false;
            } else {
                picEmpty = true;

            }
            // Without a bitmap the picture style is never attached, so the notification falls back
            // to the plain title and text. bigLargeIcon(null) hides the large icon in the expanded
            // view, where the big picture takes its place.
            if (!picEmpty) {
                pictureStyle.bigPicture(bitmap);
                pictureStyle.bigLargeIcon((Bitmap) null);
            }
            if (!TextUtils.isEmpty(bigTitle)) {
                pictureStyle.setBigContentTitle(bigTitle);
            }
            if (!TextUtils.isEmpty(bigContent)) {
                pictureStyle.setSummaryText(bigContent);
            }
            if (!picEmpty) {
                builder.setStyle(baseMessage);
            }
        } else if (baseMessage instanceof NotificationCompat.BigTextStyle) {
            NotificationCompat.BigTextStyle textStyle = (NotificationCompat.BigTextStyle) baseMessage;
            if (!TextUtils.isEmpty(bigTitle)) {
                textStyle.setBigContentTitle(bigTitle);
            }
            if (!TextUtils.isEmpty(bigContent)) {
                textStyle.bigText(bigContent);
            }
            builder.setStyle(baseMessage);
        }
        builder.setSmallIcon(iconResId);
        if (bitLarge != null) {
            builder.setLargeIcon(bitLarge);
        }
        // TextUtils.isEmpty treats both null and "" as absent, so either one leaves that builder
        // field unset.
        if (!TextUtils.isEmpty(tickerText)) {
            builder.setTicker(tickerText);
        }
        if (!TextUtils.isEmpty(subText)) {
            builder.setSubText(subText);
        }
        if (!TextUtils.isEmpty(contentTitle)) {
            builder.setContentTitle(contentTitle);
        }
        if (!TextUtils.isEmpty(contentText)) {
            builder.setContentText(contentText);
        }
        builder.setAutoCancel(autoCancel);
        // Each entry in actions is added to the builder as an action.
        if (actions != null) {
            // Each element is cast to NotificationCompat.Action. An element of any other type
            // throws ClassCastException here, outside the try block, so it reaches the caller.
            for (Object next : actions) {
                builder.addAction((NotificationCompat.Action) next);
            }
        }
        if (pendingIntent != null) {
            builder.setContentIntent(pendingIntent);
        }
        if (deletePendingIntent != null) {
            builder.setDeleteIntent(deletePendingIntent);
        }
        // Priority 2 is PRIORITY_MAX. It is applied only below Android 8 and when code is not 1,
        // because from Android 8 on the channel importance governs how the notification appears.
        if (!(code == 1 || Build.VERSION.SDK_INT >= 26)) {
            builder.setPriority(2);
        }
        // Defaults of -1 is DEFAULT_ALL, which turns on the default sound, vibration and lights.
        Notification notification = builder.setDefaults(-1).build();
        try {
            if (nonClearable) {
                // Flag 32 is FLAG_NO_CLEAR, so clear-all cannot remove the notification.
                notification.flags = 32 | notification.flags;
            }
            // The channel is typed as Object so that older SDKs never touch NotificationChannel.
            // On Android 8 and later, a channel instance is set to high importance (4) with badges
            // and registered before notify. Any other value is ignored.
            if (Build.VERSION.SDK_INT >= 26 && (channel instanceof NotificationChannel)) {
                NotificationChannel channel2 = (NotificationChannel) channel;
                channel2.setShowBadge(true);
                channel2.setImportance(4);
                notificationManager.createNotificationChannel(channel2);
            }
            // The posted id comes from RequestCodes.generateId(id). Exceptions from channel setup
            // or notify are caught and dropped, so the caller gets no sign of failure.
            notificationManager.notify(RequestCodes.generateId(id), notification);
        } catch (Exception e) {
        }
    }

    /**
     * Reports whether the user allows this app to post notifications at all.
     */
    public static boolean areNotificationsEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }


    /**
     * Passes bigContent as both titles, and subText as the summary and the collapsed text. With a
     * null bitmap no style is attached, and only these plain texts show.
     */
    public static void showBigPictureNotification(Context context, int id, Bitmap bitmap, String bigContent, String subText, int iconResId, Bitmap bitLarge, String tickerText, PendingIntent pendingIntent, String channelId, Object channel, int code) {
        NotificationHelper.showNotification(
                context,
                new NotificationCompat.BigPictureStyle(),
                id,
                bitmap,
                bigContent,
                subText,
                iconResId,
                bitLarge,
                tickerText,
                null,
                bigContent,
                subText,
                true,
                null,
                pendingIntent,
                null, false,
                channelId,
                channel,
                code
        );
    }


}
