package app.push;

import android.content.Context;

import message.PushMessage;
import message.PushPayload;
import push.PushNotifier;
import push2.MessageHandler;

/**
 * The app's handler for every push message: shows it as a notification.
 */
public class DefaultPushHandler extends MessageHandler {

    @Override
    public int[] provideIds() {
        return new int[]{0};
    }

    @Override
    public void process(PushMessage message, PushPayload data, Context context) {
        PushNotifier.handlePushMessage(context, message, data, message.remoteId, message.contactId);
    }

    @Override
    public void onReceive(PushMessage message, PushPayload data, Context context) {
        process(message, data, context);
    }
}
