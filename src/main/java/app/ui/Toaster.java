package app.ui;

import android.content.Context;
import android.widget.Toast;

/** Shows a short toast of a string resource. */
public abstract class Toaster {
    public static void show(Context context, int textResId) {
        Toast.makeText(context, textResId, Toast.LENGTH_SHORT).show();
    }
}
