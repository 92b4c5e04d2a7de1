/*
 * Parses a JSON object into a notification holding a title, a description, a main action and a
 * message type, and returns null when the string is not valid JSON.
 */
package message;

import org.json.JSONException;
import org.json.JSONObject;

public class PushNotification {
    String title;
    String description;
    String actionMain;
    int messageType;

    public static PushNotification fromJson(String jsonStr){
        try{
            JSONObject jobject = new JSONObject(jsonStr);
            // The String casts throw ClassCastException when a key holds a non-string value; only
            // JSONException is caught, so that exception reaches the caller. Absent keys yield
            // null, and a missing message_type becomes 0.
            String title = (String)jobject.opt("title");
            String desc = (String)jobject.opt("description");
            int type = jobject.optInt("message_type");
            String action = (String)jobject.opt("action_main");
            PushNotification notification = new PushNotification();
            notification.setTitle(title);
            notification.setDescription(desc);
            notification.setActionMain(action);
            notification.setMessageType(type);
            return notification;
        }catch (JSONException e){
            e.printStackTrace();
        }
        return null;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setActionMain(String actionMain) {
        this.actionMain = actionMain;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }
}
