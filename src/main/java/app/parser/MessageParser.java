package app.parser;

import android.text.TextUtils;

import org.json.JSONObject;

import message.PushMessage;

/**
 * Reads the message envelope JPush delivers (the same keys a console notification carries:
 * messageId, sid, body, time, module, messageType, validtime; times in seconds).
 */
public abstract class MessageParser {

    /**
     * A custom message: it is stored in push_messages (unread) unless a row with its id exists
     * already, in which case null is returned so it is not handled twice.
     */
    public static PushMessage parse(String text) {
        PushMessage message = parseExtras(text);
        if (message == null || TextUtils.isEmpty(message.body)) {
            return null;
        }
        // The arrival time is the row's server time, so a message is unread unless its own time
        // lies after it.
        message.serverTime = System.currentTimeMillis() / 1000;
        if (PushMessage.isStored(message)) {
            return null;
        }
        message.localId = message.save();
        return message;
    }

    /**
     * Returns null when the text is not a JSON object.
     */
    public static PushMessage parseExtras(String text) {
        try {
            JSONObject json = new JSONObject(text);
            PushMessage message = new PushMessage();
            message.remoteId = json.optString("messageId");
            message.contactId = json.optString("sid");
            message.body = json.optString("body");
            message.remoteTime = json.optLong("time");
            message.module = json.optInt("module");
            message.messageType = json.optInt("messageType");
            message.expireTime = json.optLong("validtime");
            return message;
        } catch (Exception e) {
            return null;
        }
    }
}
