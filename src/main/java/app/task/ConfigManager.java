package app.task;

import android.content.Context;

/** One running job of the app and the text (a string resource) that tells its state. */
public class ConfigManager {
    private final Context context;
    private CharSequence state;

    public ConfigManager(Context context) {
        this.context = context;
    }

    public void setState(int textResId) {
        state = context.getText(textResId);
    }
}
