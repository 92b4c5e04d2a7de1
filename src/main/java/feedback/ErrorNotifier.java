package feedback;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Shows an account error message to the user.
 */
public abstract class ErrorNotifier {
    public static void showError(Context context, String message) {
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }
}
