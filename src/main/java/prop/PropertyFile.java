package prop;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * A properties file read once, from the app's assets or else from its files directory; a missing
 * file gives no properties.
 */
public class PropertyFile {
    private final Properties properties = new Properties();

    public PropertyFile(Context context, String name, String encoding, boolean fromAssets) {
        InputStream in = null;
        try {
            if (fromAssets) {
                in = context.getAssets().open(name);
            } else {
                File file = new File(context.getFilesDir(), name);
                if (file.exists()) {
                    in = new FileInputStream(file);
                }
            }
            if (in != null) {
                properties.load(new InputStreamReader(in, encoding));
            }
        } catch (Exception e) {
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
        }
    }

    public String getProperty(String key, String defaultValue) {
        return properties.getProperty(key, defaultValue);
    }
}
