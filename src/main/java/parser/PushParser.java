package parser;

import org.json.JSONObject;

import message.PushPayload;

/**
 * Reads a push message body (JSON) into the display settings PushNotifier and PushClickHandler
 * use: "title"/"description" are the shown text, "action_main" the link opened on click,
 * "message_type" the reported type, "style" picks the layout (1 pictures, 2 text, 3 none),
 * "notify_id" the notification id, "big_picture"/"large_icon" the image URLs. PushPayload's
 * names differ from these uses, and PushNotifier and PushClickHandler read them so: subtitle is
 * the title, iconUrl the link, notifyId the style, flags the notification id, title and channel
 * the big picture and large icon URLs.
 */
public abstract class PushParser {

    /**
     * Returns null for a null or non-JSON body.
     */
    public static PushPayload parse(String body) {
        if (body == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(body);
            PushPayload payload = new PushPayload();
            payload.setSubtitle(json.optString("title"));
            payload.setContent(json.optString("description"));
            payload.setIconUrl(json.optString("action_main"));
            payload.setKey(String.valueOf(json.optInt("message_type")));
            payload.setNotifyId(json.optInt("style", 2));
            payload.setFlags(json.optInt("notify_id"));
            payload.setTitle(json.optString("big_picture"));
            payload.setChannel(json.optString("large_icon"));
            payload.setPriority(json.optInt("priority"));
            return payload;
        } catch (Exception e) {
            return null;
        }
    }
}
