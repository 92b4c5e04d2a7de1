/*
 * Saves and reads two token strings through PrefsStore under fixed keys; each getter and setter
 * pair works only because both sides use the identical key string.
 */
package app.push;

import prefs.PrefsStore;
import app.stats.AppInfo;

public abstract class PushTokenStore {
    public static void setFcmToken(String token){
        PrefsStore.putString("_fcm_refresh_token",token);
    }

    public static String getJpushToken(){
        return PrefsStore.getPref(AppInfo.getContext(),"_fcm_refresh_token_jpush");
    }

    public static void setJpushToken(String token){
        PrefsStore.putString("_fcm_refresh_token_jpush",token);
    }

    public static String getFcmToken(){
        return PrefsStore.getPref(AppInfo.getContext(),"_fcm_refresh_token");
    }
}
