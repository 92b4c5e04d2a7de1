/*
 * Stores two flags in the private "UserPrivacy" SharedPreferences file: whether the user accepted
 * the privacy policy, kept under a key of the same name and false until acceptPrivacy runs, and
 * whether the first guide is still pending, true until markFirstGuideDone runs.
 */
package app.attribution;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import sdk.SdkManager;

/**
 * 用户隐私政策授权存储类
 */
public final class UserPrivacyPrefs {

    public static final UserPrivacyPrefs INSTANCE = new UserPrivacyPrefs();

    private UserPrivacyPrefs() {
    }

    /**
     * 保存用户已同意隐私
     */
    public void acceptPrivacy(Context context) {
        SharedPreferences sp = context.getSharedPreferences("UserPrivacy", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("UserPrivacy", true);
        // apply updates the in-memory value at once, so isPrivacyAccepted sees true immediately,
        // while the disk write happens in the background.
        editor.apply();
        // The Context's getApplicationContext must return an Application, or this cast throws
        // ClassCastException.
        SdkManager.onPrivacyAgreed((Application) context.getApplicationContext());
    }

    /**
     * 是否已经同意隐私
     */
    public boolean isPrivacyAccepted(Context context) {
        SharedPreferences sp = context.getSharedPreferences("UserPrivacy", Context.MODE_PRIVATE);
        return sp.getBoolean("UserPrivacy", false);
    }

    /**
     * 是否是初次进入引导
     */
    public boolean isFirstGuide(Context context) {
        SharedPreferences sp = context.getSharedPreferences("UserPrivacy", Context.MODE_PRIVATE);
        return sp.getBoolean("first_guide", true);
    }

    /**
     * 把是否是初次进入引导设置
     */
    public void markFirstGuideDone(Context context) {
        SharedPreferences sp = context.getSharedPreferences("UserPrivacy", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("first_guide", false);
        editor.apply();
    }
}
