package app.common.speech;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts on the application context.
 */
public abstract class ToastUtils {
    public static void show(Context context, String msg) {
        if (context == null || msg == null) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
