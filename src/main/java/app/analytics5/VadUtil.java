package app.analytics5;

import android.content.Context;

import app.auth.CloudSync;

/** VAD mode (events tagged "_VAD" with app name, model and platform): off unless the cloud turns it on. */
public final class VadUtil {

    private VadUtil() {
    }

    public static boolean isVadEnabled(Context context) {
        return CloudSync.getInt("alex_vad", 0) == 1;
    }
}
