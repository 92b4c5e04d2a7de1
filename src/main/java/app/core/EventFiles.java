/*
 * Stores lists of A and L objects as serialized arrays in private files under the app files
 * directory. Reading a file consumes it: the file is deleted after a successful read. Each write
 * method first reads, and so deletes, the file's current contents, appends the new items and
 * rewrites the whole array. The flush methods gather every file whose name contains a type tag
 * into one file named with the current SDK key, an underscore and that tag.
 */
package app.core;

import android.content.Context;

import app.analytics5.EventReporter;
import app.stats.AppInfo;

import j.g.z.A;
import j.g.z.L;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Handles persistence and aggregation of collected events in files.
 */
public abstract class EventFiles {

    /**
     * Reads and deletes stored A events; a file over 2 MB is deleted unread.
     */
    public static List readAlexEvents(String fileName) {
        ObjectInputStream ois = null;
        // Stays an empty, mutable list when the file is missing or unreadable. After a good read
        // it is replaced by the fixed-size list from Arrays.asList, so callers should copy it
        // rather than add to it.
        List<A> events = new ArrayList<>();

        try {
            File file = new File(
                    AppInfo.getContext().getFilesDir() + "/" + fileName);

            // 2097152 bytes is 2 MB. A missing file reports size 0 here, then fails in
            // openFileInput, and the catch turns that into an empty result.
            if (fileSize(file) > 2097152L) {
                EventReporter.reportErrorCode(30);
                AppInfo.getContext().deleteFile(fileName);
            } else {
                ois = new ObjectInputStream(
                        AppInfo.getContext().openFileInput(fileName));
                events = Arrays.asList((A[]) ois.readObject());
                // Deletion comes only after readObject succeeds, so a file that fails to
                // deserialize stays on disk and is tried again next time.
                AppInfo.getContext().deleteFile(fileName);
            }
        } catch (Exception e) {
        } finally {
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return events;
    }

    /**
     * Aggregates stored AB events into one file.
     */
    public static void flushAbEvents() {
        File dir = new File("" + AppInfo.getContext().getFilesDir());
        List<A> mergedEvents = new ArrayList<>();
        String[] files = dir.list();

        // Nothing happens when the directory cannot be listed, since hasOtherFile returns false
        // for a null array.
        if (hasOtherFile(files, "ab_el_v1")) {
            for (int i = 0; i < files.length; i++) {
                if (files[i] != null && files[i].contains("ab_el_v1")) {
                    // Each matching file, including the target file if present, is consumed as it
                    // is read, and its events are appended in listing order.
                    mergedEvents.addAll(readAlexEvents(files[i]));
                }
            }
            // An empty merged list writes nothing, because writeAlexEvents returns early.
            writeAlexEvents(mergedEvents,
                    SdkKeys.getSdkKey() + "_ab_el_v1");
        }
    }

    /**
     * Aggregates stored PB events into one file.
     */
    public static void flushPbEvents() {
        File dir = new File("" + AppInfo.getContext().getFilesDir());
        List<A> mergedEvents = new ArrayList<>();
        String[] files = dir.list();

        if (hasOtherFile(files, "pb_el_v1")) {
            for (int i = 0; i < files.length; i++) {
                if (files[i] != null && files[i].contains("pb_el_v1")) {
                    mergedEvents.addAll(readAlexEvents(files[i]));
                }
            }
            writeAlexEvents(mergedEvents,
                    SdkKeys.getSdkKey() + "_pb_el_v1");
        }
    }

    /**
     * Writes L events to file, merging with existing stored data.
     * Used for CL_SN and AD_SN data flushing.
     */
    public static boolean writeSnEvents(List L, String fileName) {
        boolean result = false;
        ObjectOutputStream oos = null;

        try {
            // Null or empty input returns false without touching the existing file.
            if (L != null && L.size() > 0) {
                List<L> existing = new ArrayList<>();
                // Old events come first, then the new ones. readSnEvents deletes the file it read,
                // and openFileOutput in private mode recreates it from scratch.
                existing.addAll(readSnEvents(fileName));
                existing.addAll(L);

                oos = new ObjectOutputStream(new BufferedOutputStream(
                        AppInfo.getContext().openFileOutput(fileName, Context.MODE_PRIVATE)));

                // The list becomes a typed L array because readSnEvents casts what it reads back
                // to L[].
                L[] events = new L[existing.size()];
                existing.toArray(events);
                oos.writeObject(events);
                result = true;
            }
        } catch (Exception e) {
        } finally {
            if (oos != null) {
                try {
                    oos.close();
                } catch (Exception e) {
                }
            }
        }
        // True once writeObject has returned without an exception.
        return result;
    }

    /**
     * Writes A events to file, merging with existing stored data.
     * Used for AB/PB data flushing.
     */
    public static boolean writeAlexEvents(List L, String fileName) {
        boolean result = false;
        ObjectOutputStream oos = null;

        try {
            if (L != null && L.size() > 0) {
                List<A> existing = new ArrayList<>();
                existing.addAll(readAlexEvents(fileName));
                existing.addAll(L);

                oos = new ObjectOutputStream(new BufferedOutputStream(
                        AppInfo.getContext().openFileOutput(fileName, Context.MODE_PRIVATE)));

                // Same layout as writeSnEvents but with A[], matching the cast in readAlexEvents.
                A[] events = new A[existing.size()];
                existing.toArray(events);
                oos.writeObject(events);
                result = true;
            }
        } catch (Exception e) {
        } finally {
            if (oos != null) {
                try {
                    oos.close();
                } catch (Exception e) {
                }
            }
        }
        return result;
    }

    /**
     * Returns file size, or 0 if not existing/not a file.
     */
    private static long fileSize(File file) {
        // A missing path or a directory counts as 0 bytes, so only real files can trip the 2 MB
        // limit.
        if (file.exists() && file.isFile()) {
            return file.length();
        }
        return 0;
    }

    /**
     * Reads and deletes stored L events; a file over 2 MB is deleted unread.
     */
    public static List readSnEvents(String fileName) {
        ObjectInputStream ois = null;
        List<L> events = new ArrayList<>();

        try {
            File file = new File(
                    AppInfo.getContext().getFilesDir() + "/" + fileName);

            // Same 2 MB limit as readAlexEvents, but reported with code 31.
            if (fileSize(file) > 2097152L) {
                EventReporter.reportErrorCode(31);
                AppInfo.getContext().deleteFile(fileName);
            } else {
                ois = new ObjectInputStream(
                        AppInfo.getContext().openFileInput(fileName));
                // Only file, class-lookup and I/O failures are caught here, unlike the catch-all
                // in readAlexEvents, so a runtime failure such as this array cast reaches the
                // caller.
                events = Arrays.asList((L[]) ois.readObject());
                AppInfo.getContext().deleteFile(fileName);
            }
        } catch (FileNotFoundException e) {
            // No file exists
        } catch (ClassNotFoundException e) {
        } catch (IOException e) {
        } finally {
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException e) {
                }
            }
        }

        return events;
    }

    /**
     * Checks if a file name contains the given type and differs from the SDK key followed by it.
     */
    private static boolean hasOtherFile(String[] files, String prefix) {
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                // Returns true at the first name that holds the tag and is not exactly the SDK key
                // followed directly by the tag.
                if (files[i].contains(prefix) &&
                        !files[i].equals(SdkKeys.getSdkKey() + prefix)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Aggregates stored CL_SN events into one file.
     */
    public static void flushClSn() {
        File dir = new File("" + AppInfo.getContext().getFilesDir());
        List<L> mergedEvents = new ArrayList<>();
        String[] files = dir.list();

        // Same steps as flushAbEvents, but through the L-typed read and write methods.
        if (hasOtherFile(files, "cl_sn_v1")) {
            for (int i = 0; i < files.length; i++) {
                if (files[i] != null && files[i].contains("cl_sn_v1")) {
                    mergedEvents.addAll(readSnEvents(files[i]));
                }
            }
            writeSnEvents(mergedEvents,
                    SdkKeys.getSdkKey() + "_cl_sn_v1");
        }
    }

    /**
     * Aggregates stored AD_SN events into one file.
     */
    public static void flushAdSn() {
        File dir = new File("" + AppInfo.getContext().getFilesDir());
        List<L> mergedEvents = new ArrayList<>();
        String[] files = dir.list();

        // Identical to flushClSn except for the tag.
        if (hasOtherFile(files, "ad_sn_v1")) {
            for (int i = 0; i < files.length; i++) {
                if (files[i] != null && files[i].contains("ad_sn_v1")) {
                    mergedEvents.addAll(readSnEvents(files[i]));
                }
            }
            writeSnEvents(mergedEvents,
                    SdkKeys.getSdkKey() + "_ad_sn_v1");
        }
    }

}
