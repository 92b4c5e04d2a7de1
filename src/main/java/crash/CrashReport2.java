/*
 * A crash report that can be parcelled and serialized. It exposes a key-value writer for strings,
 * text, files, streams and bytes, and a file store. saveReport persists the report under a tag as
 * one of the ReportType kinds.
 */
package crash;

import android.os.Parcelable;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

public interface CrashReport2 extends Parcelable, Serializable {
    ReportWriter getKeyValueStore();

    FileStore getFileStore();

    void saveReport(String tag, ReportType type);

    enum ReportType {
        STACK,
        REPORT,
        BOTH,
        ANY
    }

    interface ReportWriter extends Serializable {
        void putString(String key, String value);

        void putText(String key, String value);

        void putFile(String key, File v) throws FileNotFoundException;

        void putStream(String key, InputStream stream);

        void putBytes(String key, byte[] data);

        byte[] getBytes2(String key);
    }

    interface FileStore extends Serializable {
        void writeFile(String fileName, File file) throws IOException;


        File readFile(String path);
    }
}
