/*
 * Resolves image files to content URIs and deletes files or directory trees. getMediaUri looks the
 * absolute path up in the external images table. When no row matches or the query throws, it falls
 * back to insertMediaUri, which registers the path or returns a file URI.
 */
package app.process;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;

public abstract class FileUtils {
    public static Uri getMediaUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = null;

        Uri result;
        try {
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{filePath}, null);

            if (cursor != null && cursor.moveToFirst()) {
                try {
                    int imageId = cursor.getInt(cursor.getColumnIndex("_id"));
                    Uri baseUri = Uri.parse("content://media/external/images/media");
                    return Uri.withAppendedPath(baseUri, imageId + "");
                } catch (Exception e) {
                    return null;
                } finally {
                    cursor.close();
                }
            }

            result = insertMediaUri(context, imageFile, filePath);
        } catch (Exception e) {
            result = insertMediaUri(context, imageFile, filePath);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    private static Uri insertMediaUri(Context context, File imageFile, String filePath) {
        if (imageFile.exists()) {
            ContentValues values = new ContentValues();
            values.put("_data", filePath);

            Uri insertUri;
            try {
                insertUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                if (insertUri == null) {
                    insertUri = Uri.fromFile(imageFile);
                }

                return insertUri;
            } catch (Exception ignored) {
            }
        }

        return null;
    }

    public static boolean delete(String path) {
        // A null or empty path returns false, unlike delete(File), which treats a missing file as
        // already deleted.
        if (TextUtils.isEmpty(path)) return false;
        return delete(new File(path));
    }

    public static boolean exists(File file) {
        return file != null && file.exists();
    }

    public static boolean delete(File file) {
        if (!exists(file)) {
            return true;
        }
        if (file.isFile()) {
            return file.delete();
        } else {
            boolean success = true;
            File[] subs = file.listFiles();
            if (subs != null) {
                for (File f : subs) {
                    // The &= keeps deleting the remaining children after a failure while
                    // remembering it, so the result is false if any entry survived.
                    success &= delete(f);
                }
            }
            success &= file.delete();
            return success;
        }
    }
}
