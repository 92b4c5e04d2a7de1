/*
 * Fills a share Intent for image paths or plain text. fillShareIntent uses SEND for one path,
 * SEND_MULTIPLE for several, and a text share when there are none and a title is given. Each
 * existing file becomes a URI through toShareUri.
 */
package app.process;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class ShareUtils {
    public static final ShareUtils INSTANCE = new ShareUtils();

    // Default-argument bridge: bit 3 of the mask means no title was passed.
    public static Intent fillShareIntent$default(ShareUtils INSTANCE, Context context, List listPath, Intent intent, String title, int mask, Object marker) {
        if ((mask & 8) != 0) {
            title = "";
        }

        return INSTANCE.fillShareIntent(context, listPath, intent, title);
    }

    private final Uri toShareUri(Context context, File file) {
        Uri uri;
        // The flags are checked in order, so the R flag wins over N. The N branch can yield null
        // when FileUtils neither finds nor inserts a row.
        if (DeviceFeatures.isAndroidR) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        } else if (DeviceFeatures.isAndroidN) {

            uri = FileUtils.getMediaUri(context, file);
        } else {
            uri = Uri.fromFile(file);
        }

        return uri;
    }

    public final Intent fillShareIntent(Context context, List listPath, Intent intent, String title) {
        if (listPath != null && listPath.size() == 1) {
            intent.setAction("android.intent.action.SEND");
            File file = new File((String) listPath.get(0));
            if (file.exists()) {
                intent.putExtra("android.intent.extra.STREAM", this.toShareUri(context, file));
                // Flag 1 is FLAG_GRANT_READ_URI_PERMISSION, which lets the receiving app read the
                // URI.
                intent.addFlags(1);
            }

            // The image type is set even when the single file does not exist and no stream was
            // attached.
            intent.setType("image/*");
        } else if (listPath != null && listPath.size() > 1) {
            intent.setAction("android.intent.action.SEND_MULTIPLE");
            ArrayList listUri = new ArrayList();

            // Missing files are skipped, so the stream list can be empty while the action is still
            // SEND_MULTIPLE.
            for (String imagePath : (List<String>) listPath) {
                File file = new File(imagePath);
                if (file.exists()) {
                    listUri.add(this.toShareUri(context, file));
                }
            }

            intent.putParcelableArrayListExtra("android.intent.extra.STREAM", listUri);
            intent.addFlags(1);
            intent.setType("image/*");
        } else if (title != null) {
            intent.setAction("android.intent.action.SEND");
            intent.putExtra("android.intent.extra.TEXT", title);
            intent.putExtra("content", title);
            intent.setType("text/plain");
        }

        // A non-empty title is attached on every branch, which gives image shares a caption. An
        // empty title from the default bridge adds nothing here.
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra("android.intent.extra.TEXT", title);
            intent.putExtra("content", title);
        }

        return intent;
    }

    private ShareUtils() {
    }
}
