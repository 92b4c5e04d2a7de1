/*
 * Collects a crash report's text fields, byte blobs and dump files and packs them into an
 * in-memory zip, replacing entries already recorded as sent with a short text reference.
 * ReportBuilder holds the text and byte entries, FileAccess reads and writes files in the store
 * directory, and CrashPrefs keeps one SharedPreferences file per entry-name prefix, keyed by a
 * hash of the crash stack, a hash of the entry content, or both. buildArchive looks those keys up
 * through resolveEntry and remembers the hashes it computed in entryHashes. restoreFrom later
 * walks a zip and records each entry under its prefix's strategy, so it relies on an earlier
 * buildArchive on the same instance for the trace hash and entry hashes. Parcelling writes the
 * object with an ObjectOutputStream to backingFile and passes only that path.
 */
package app.crash.handler;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import app.util.AppUtils;
import crash.collector.MemoryCollector;
import crash.collector.NativeCrashReporter;

public class CrashReport2 implements Parcelable, crash.CrashReport2 {
    private final File backingFile;
    private final File storeDir;
    private final Throwable crashTrace;
    private final ReportBuilder reportBuilder;
    private final FileAccess fileAccess;
    /**
     * Maps an entry-name prefix to the ReportType that picks its preference key; saveReport fills
     * it and HashMap order decides which prefix resolveEntry tries first.
     */
    private Map strategies = new HashMap();
    /**
     * Entry name to content hash for entries that matched a strategy but had no fresh stored
     * value, plus "trace" mapped to the crash-stack hash; restoreFrom reads it back, so it is
     * empty until buildArchive runs.
     */
    private Map entryHashes = new HashMap();

    /**
     * Creates rootDir if missing so FileAccess.writeFile and the dump listing in buildArchive have
     * a directory; the mkdirs result is not checked.
     */
    CrashReport2(File rootDir, File file, Throwable th) {
        this.backingFile = file;
        this.reportBuilder = new ReportBuilder();
        this.fileAccess = new FileAccess();
        this.storeDir = rootDir;
        if (!rootDir.exists()) {
            rootDir.mkdirs();
        }
        this.crashTrace = th;
    }

    /**
     * Returns the text after the last '/', e.g. "crash/dump.hprof" gives "dump.hprof"; a name
     * ending in '/', such as the "crash/" directory entry, yields "crash/" itself through
     * prefixEntry("").
     */
    private String baseName(String str) {
        if (str == null) {
            return null;
        }
        try {
            int idx = str.lastIndexOf(47) + 1;
            if (idx == str.length()) {
                return prefixEntry("");
            }
            return str.substring(idx);
        } catch (IndexOutOfBoundsException e) {
            return null;
        }
    }

    /**
     * Tries every prefix the entry name starts with and returns ("path_" + prefix, stored value)
     * for the first fresh hit, so the caller can add a text field in place of the payload. STACK
     * looks up only the trace hash in defaultValue; other types also need a content hash, taken
     * from a File or from a byte[] payload, so any other payload type fails the cast. With no hit,
     * the computed hash is kept in entryHashes for restoreFrom.
     */
    private Pair resolveEntry(Context ctx, String entryName, Object payload, String defaultValue) {
        String keyValue = null;
        String hashStr = null;
        String matchedPrefix = null;
        crash.CrashReport2.ReportType matched = null;
        for (String p : (Set<String>) strategies.keySet()) {
            if (!entryName.startsWith(p)) {
                continue;
            }
            crash.CrashReport2.ReportType it = (crash.CrashReport2.ReportType) strategies.get(p);
            if (it != null) {
                if (it == crash.CrashReport2.ReportType.STACK) {
                    keyValue = CrashPrefs.lookupEntry(ctx, p, defaultValue, null, it);
                } else {
                    if (hashStr == null) {
                        // The content hash is computed at most once per call and reused for every
                        // later matching prefix.
                        hashStr = payload instanceof File ? CrashPrefs.hashFile((File) payload) : CrashPrefs.hashBytes((byte[]) payload);
                    }
                    keyValue = CrashPrefs.lookupEntry(ctx, p, defaultValue, hashStr, it);
                }
                matched = it;
            }
            matchedPrefix = p;
            if (keyValue != null) {
                break;
            }
        }
        if (keyValue != null) {
            return Pair.create("path_" + matchedPrefix, keyValue);
        }
        // A hash exists only if a non-STACK strategy matched, so entries covered only by STACK are
        // not recorded.
        if (!(matched == null || hashStr == null)) {
            entryHashes.put(entryName, hashStr);
        }
        return null;
    }

    private String prefixEntry(String name) {
        if (name == null) {
            return null;
        }
        return "crash/" + name;
    }

    /**
     * Builds the archive from in-memory entries only; dump files in the store directory are left
     * out.
     */
    public ByteArrayPair archive(Context context) throws IOException {
        return buildArchive(context, false);
    }

    @Override
    public crash.CrashReport2.ReportWriter getKeyValueStore() {
        return this.reportBuilder;
    }

    @Override
    public crash.CrashReport2.FileStore getFileStore() {
        return this.fileAccess;
    }

    /**
     * A null type unregisters the prefix, so its entries are archived in full and restoreFrom
     * records nothing for it.
     */
    @Override
    public void saveReport(String prefix, crash.CrashReport2.ReportType type) {
        if (type == null) {
            this.strategies.remove(prefix);
        } else {
            this.strategies.put(prefix, type);
        }
    }

    /**
     * Writes a "crash/" directory entry commented with the trace hash, then, when includeDumps is
     * set, every non-empty file in the store directory, then the byte entries, and last crash.log.
     * An entry whose prefix finds a fresh stored value becomes a "path_" text field instead of zip
     * data. Returns the zip bytes together with the crash.log summary bytes.
     */
    public ByteArrayPair buildArchive(Context context, boolean includeDumps) throws IOException {
        ByteArrayOutputStream boas = new ByteArrayOutputStream();
        ZipOutputStream zos = new ZipOutputStream(boas);
        ZipEntry sourceDir = new ZipEntry("crash/");
        // The trace hash is both the directory comment and the default key every lookup uses; it
        // is null when there is no throwable or it has no frames.
        String baseHash = CrashPrefs.traceHash(this.crashTrace);
        if (baseHash != null) {
            sourceDir.setComment("trace_hash:" + baseHash);
            this.entryHashes.put("trace", baseHash);
        }
        zos.putNextEntry(sourceDir);
        boolean hasTrace = false;
        boolean hasDump = false;
        if (includeDumps) {
            File[] listed = this.storeDir.listFiles();
            if (listed != null) {
                int i = 0;
                int count = listed.length;
                while (i < count) {
                    File file3 = listed[i];
                    // Zero-length files are skipped before any flag or lookup is applied.
                    if (file3.length() > 0) {
                        String name = file3.getName();
                        if (MemoryCollector.isHeapDumpFile(name)) {
                            hasDump = true;
                        }
                        if (NativeCrashReporter.isNativeCrash(name)) {
                            hasTrace = true;
                        }
                        Pair entryData = resolveEntry(context, name, file3, baseHash);
                        if (entryData != null) {
                            this.reportBuilder.putText((String) entryData.first, (String) entryData.second);
                        } else {
                            zos.putNextEntry(new ZipEntry(prefixEntry(name)));
                            AppUtils.copyStream(new FileInputStream(file3), zos);
                            zos.closeEntry();
                        }
                    }
                    i++;
                }
            }
        }
        // The flags are set only when a STACK_TRACE text exists, and they are written before
        // snapshot so they appear in crash.log.
        String stackTrace = this.reportBuilder.getString("STACK_TRACE");
        if (stackTrace != null) {
            ReportBuilder reportBuilder = this.reportBuilder;
            reportBuilder.putText("has_traces", hasTrace ? "1" : "0");
            ReportBuilder reportBuilder2 = this.reportBuilder;
            reportBuilder2.putText("has_dump", hasDump ? "1" : "0");
            // A stack trace holding this marker line is flagged native; any other is flagged "0".
            if (stackTrace.contains("*** *** *** *** *** ***")) {
                reportBuilder = this.reportBuilder;
                reportBuilder.putText("is_native", "1");
            } else {
                reportBuilder = this.reportBuilder;
                reportBuilder.putText("is_native", "0");
            }
        }
        // This iterates the live byte map; the putText calls inside only touch the string map, so
        // iteration is not disturbed. crash.log, put there by an earlier archive's snapshot, is
        // left to the end.
        Map map2 = this.reportBuilder.getByteEntries();
        for (String entryName2 : (Set<String>) map2.keySet()) {
            byte[] entryBytes = (byte[]) map2.get(entryName2);
            // Empty or null byte entries are neither looked up nor archived.
            if (!(entryBytes == null || entryBytes.length == 0 || entryName2.equals("crash.log"))) {
                Pair entryData2 = resolveEntry(context, entryName2, entryBytes, baseHash);
                if (entryData2 != null) {
                    this.reportBuilder.putText((String) entryData2.first, (String) entryData2.second);
                } else {
                    zos.putNextEntry(new ZipEntry(prefixEntry(entryName2)));
                    zos.write(entryBytes);
                    zos.closeEntry();
                }
            }
        }
        // Must follow the loop above, because snapshot encodes the text fields including the
        // "path_" references just added; it also puts crash.log into the live byte map that map2
        // refers to, which is why the next line finds it.
        this.reportBuilder.snapshot();
        byte[] summary = (byte[]) map2.get("crash.log");
        zos.putNextEntry(new ZipEntry(prefixEntry("crash.log")));
        zos.write(summary);
        zos.closeEntry();
        zos.flush();
        zos.close();
        return new ByteArrayPair(boas.toByteArray(), summary);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Errors from the recursive delete are ignored, so a partly deleted directory is not reported.
     */
    public void clear() {
        try {
            AppUtils.deleteRecursively(this.storeDir);
        } catch (IOException iOException) {
        }
    }

    public File getStoreDir() {
        return this.storeDir;
    }

    /**
     * Records each entry of a built archive in preferences under every prefix its base name starts
     * with, storing details as the value. Both the trace hash and the entry hash come from
     * entryHashes, so an entry that had no fresh stored value during buildArchive is recorded with
     * its content hash. details should end in "_" plus a seconds count, optionally followed by
     * ".zip", for lookupEntry to treat it as fresh.
     */
    public void restoreFrom(Context context, byte[] bytes, String details) {
        ByteArrayInputStream stream = new ByteArrayInputStream(bytes);
        ZipInputStream zis = new ZipInputStream(stream);
        try {
            String filesRoot = context.getFilesDir().getCanonicalPath();
            String defaultValue = (String) this.entryHashes.get("trace");
            while (true) {
                ZipEntry zipEntry = zis.getNextEntry();
                if (zipEntry == null) {
                    return;
                }
                // An entry name like "../x" resolves outside the files directory and throws,
                // ending the walk; entries recorded before it stay recorded.
                if (new File(filesRoot, zipEntry.getName()).getCanonicalPath().startsWith(filesRoot)) {
                    String baseName = baseName(zipEntry.getName());
                    String resolved = (String) this.entryHashes.get(baseName);
                    for (String p : (Set<String>) this.strategies.keySet()) {
                        if (baseName.startsWith(p)) {
                            crash.CrashReport2.ReportType it = (crash.CrashReport2.ReportType) this.strategies.get(p);
                            Log.v("hera.store", "select strategy " + it + " for entry " + baseName);
                            // The strategy decides whether the trace hash, the content hash, their
                            // concatenation, or both separately become the preference key.
                            CrashPrefs.storeEntry(context, p, defaultValue, resolved, it, details);
                        }
                    }
                } else {
                    throw new SecurityException("Illegal Zip Entry Path: " + zipEntry.getName());
                }
            }
        } catch (IOException | SecurityException e) {
            // an unreadable or unsafe archive is skipped
        } finally {
            AppUtils.closeQuietly(zis);
            AppUtils.closeQuietly(stream);
        }
    }

    /**
     * Only the path crosses the parcel; the object itself goes to backingFile, creating its parent
     * directories. If writing fails, the error is logged, the path is still sent, and the reader
     * gets null.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        String absolutePath = this.backingFile.getAbsolutePath();
        parcel.writeString(absolutePath);
        ObjectOutputStream oos = null;
        try {
            File file = new File(absolutePath);
            file.getParentFile().mkdirs();
            oos = new ObjectOutputStream(new FileOutputStream(file));
            oos.writeObject(this);
        } catch (IOException e) {
            Log.e("hera.store", "failed to write bundle: ", e);
        } finally {
            AppUtils.closeQuietly(oos);
        }
    }

    /**
     * Rebuilds the report by reading the object back from the file path taken from the parcel; any
     * read or class failure prints the trace and yields null.
     */
    public static final Parcelable.Creator<CrashReport2> CREATOR = new Parcelable.Creator() {
        public CrashReport2[] newTypedArray(int size) {
            return new CrashReport2[size];
        }

        @Override
        public Object createFromParcel(Parcel parcel) {
            return readBundle(parcel);
        }

        public CrashReport2 readBundle(Parcel parcel) {
            String bundlePath = parcel.readString();
            ObjectInputStream ois = null;
            try {
                ois = new ObjectInputStream(new FileInputStream(bundlePath));
                return (CrashReport2) ois.readObject();
            } catch (IOException | ClassNotFoundException e) {
                e.printStackTrace();
                return null;
            } finally {
                AppUtils.closeQuietly(ois);
            }
        }

        @Override
        public Object[] newArray(int size) {
            return newTypedArray(size);
        }
    };

    /**
     * Byte entries become separate zip entries; text entries, kept in insertion order by the
     * LinkedHashMap, are encoded only into the crash.log summary.
     */
    class ReportBuilder implements crash.CrashReport2.ReportWriter {
        private Map byteEntries = new HashMap();
        private Map stringEntries = new LinkedHashMap();

        /**
         * Encodes the summary and puts it as crash.log both into a copy of the byte map and into
         * the live map, so a later build's loop sees crash.log again, which is why that loop skips
         * it.
         */
        private Map snapshot() {
            synchronized (this) {
                Map anrEntries = new HashMap(this.byteEntries);
                byte[] summary = encodeSummary();
                anrEntries.put("crash.log", summary);
                putBytes("crash.log", summary);
                return anrEntries;
            }
        }

        private Map getByteEntries() {
            return this.byteEntries;
        }

        /**
         * Builds "{key=value,...}" with STACK_TRACE, pkg and source first, other keys in insertion
         * order, and channel last. For pkg "a", x "1" and channel "c" the result is
         * "{pkg=a,x=1,channel=c}" after the trailing newline is stripped. The result is UTF-8
         * bytes.
         */
        byte[] encodeSummary() {
            StringBuilder sb = new StringBuilder("{");
            String val = (String) this.stringEntries.get("STACK_TRACE");
            if (val != null) {
                sb.append("STACK_TRACE=");
                sb.append(val);
                sb.append(",");
            }
            val = (String) this.stringEntries.get("pkg");
            if (val != null) {
                sb.append("pkg=");
                sb.append(val);
                sb.append(",");
            }
            val = (String) this.stringEntries.get("source");
            if (val != null) {
                sb.append("source=");
                sb.append(val);
                sb.append(",\n");
            }
            for (String key : (Set<String>) this.stringEntries.keySet()) {
                val = (String) this.stringEntries.get(key);
                if (!(key.equals("STACK_TRACE") || key.equals("pkg") || key.equals("source") || key.equals("channel"))) {
                    sb.append(key);
                    sb.append('=');
                    sb.append(val);
                    // A value ending in a newline loses it so the separator follows the text
                    // directly.
                    if (sb.charAt(sb.length() - 1) == 10) {
                        sb.deleteCharAt(sb.length() - 1);
                    }
                    // Values of 15 or more characters are followed by a line break as well as a
                    // comma to keep long fields on their own lines.
                    if (val != null && val.length() >= 15) {
                        sb.append(",\n");
                    } else {
                        sb.append(",");
                    }
                }
            }
            val = (String) this.stringEntries.get("channel");
            if (val != null) {
                sb.append("channel=");
                sb.append(val);
                sb.append("\n");
            }
            // strip trailing separators before closing the summary
            while (true) {
                int index = sb.length() - 1;
                // Stops at the first character that is neither a newline nor a comma, except that
                // the comma check also stops at index 0; with no entries "{" becomes "{}".
                if ((index <= 0 || sb.charAt(index) != ',') && sb.charAt(index) != '\n') {
                    return sb.append('}').toString().getBytes(Charset.forName("UTF-8"));
                }
                sb.deleteCharAt(index);
            }
        }

        @Override
        public void putFile(String name, File file) throws FileNotFoundException {
            // Reads the whole file into memory through putStream; a missing file throws before
            // anything is stored.
            putStream(name, new FileInputStream(file));
        }

        @Override
        public void putStream(String name, InputStream input) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            AppUtils.copyStream(input, baos);
            putBytes(name, baos.toByteArray());
        }

        /**
         * A null value is ignored, an existing name is overwritten, and anything over 3072000
         * bytes is replaced by a short error text rather than stored.
         */
        @Override
        public void putBytes(String name, byte[] value) {
            if (value != null) {
                byte[] data = value;
                if (value.length > 3072000) {
                    data = "Error: too large".getBytes(Charset.forName("UTF-8"));
                }
                this.byteEntries.put(name, data);
            }
        }

        public String getString(String name) {
            return (String) this.stringEntries.get(name);
        }

        @Override
        public byte[] getBytes2(String name) {
            return (byte[]) this.byteEntries.get(name);
        }

        /**
         * Goes to the byte map, not the text map, so the value becomes its own zip entry and is
         * absent from crash.log; value must be non-null.
         */
        @Override
        public void putString(String name, String value) {
            putBytes(name, value.getBytes(Charset.forName("UTF-8")));
        }

        /**
         * Replaces characters the summary uses as separators: in the name ',' becomes ';' and '='
         * becomes '-', in the value ',' becomes ';', so putText("a=b", "x,y") stores "a-b" as
         * "x;y". Values over 500 characters are cut to 500 except STACK_TRACE and ActivityTrace, a
         * null value is stored as "null", and a null name is ignored.
         */
        @Override
        public void putText(String name, String value) {
            if (name != null) {
                if (name.contains(",")) {
                    name = name.replace(',', ';');
                }
                if (name.contains("=")) {
                    name = name.replace('=', '-');
                }
                if (!(value == null || !value.contains(","))) {
                    value = value.replace(',', ';');
                }
                if (!("STACK_TRACE".equals(name) || "ActivityTrace".equals(name) || value == null || value.length() <= 500)) {
                    value = value.substring(0, 500);
                }
                String putValue = value == null ? "null" : value;
                this.stringEntries.put(name, putValue);
            }
        }
    }

    /**
     * Each prefix gets its own preferences file named "crash_" + prefix, holding the sent-entry
     * values under hash keys.
     */
    abstract static class CrashPrefs {
        /**
         * 30 days in milliseconds: 30 x 86400000 = 2592000000; older stored values are treated as
         * absent and removed.
         */
        private static long RETENTION_MS = 2592000000L;

        /**
         * STACK needs a non-empty trace hash, REPORT a non-empty content hash, and BOTH both
         * hashes, concatenated; a missing one means nothing is written for that strategy. ANY
         * writes the content hash key and the trace hash key separately, each only if present. The
         * whole file is cleared first whenever the app version code or the format marker has
         * changed, and commit writes synchronously.
         */
        static void storeEntry(Context context, String prefix, String key, String reportHash, crash.CrashReport2.ReportType strategy, String details) {
            if (strategy == null) {
                return;
            }
            // key starts as the trace hash and becomes the preference key for the strategy
            String extraKey = null;
            switch (strategy) {
                case STACK:
                    if (!TextUtils.isEmpty(key)) {
                        break;
                    }
                    key = null;
                    break;
                case REPORT:
                    if (!TextUtils.isEmpty(reportHash)) {
                        key = reportHash;
                        break;
                    }
                    key = null;
                    break;
                case BOTH:
                    if (!TextUtils.isEmpty(reportHash) && !TextUtils.isEmpty(key)) {
                        key = key + reportHash;
                        break;
                    }
                    key = null;
                    break;
                case ANY:
                    if (TextUtils.isEmpty(reportHash)) {
                        reportHash = null;
                    }
                    if (!TextUtils.isEmpty(key)) {
                        extraKey = key;
                    }
                    key = reportHash;
                    break;
                default:
                    key = null;
                    break;
            }
            SharedPreferences sp = context.getSharedPreferences(prefsName(prefix), 0);
            SharedPreferences.Editor editor = sp.edit();
            int versionCode = AppUtils.getVersionCode(context);
            // The default -1 never equals a real version code, so the first store also records the
            // current version.
            if (sp.getInt("a_v_c", -1) != versionCode) {
                editor.clear();
                editor.putInt("a_v_c", versionCode);
            }
            if (sp.getInt("h_r_v_c", 1) != 1) {
                editor.clear();
                editor.putInt("h_r_v_c", 1);
            }
            if (key != null) {
                editor.putString(key, details);
            }
            if (extraKey != null) {
                editor.putString(extraKey, details);
            }
            editor.commit();
        }

        static String hashFile(File file) {
            return AppUtils.md5File(file);
        }

        /**
         * Picks keys the same way storeEntry does, then checks the main key and, for ANY only, the
         * content hash as a second key. A value counts only if the timestamp parsed from it is
         * within the retention window; a stale value is removed at once and the next key is tried.
         */
        private static String lookupEntry(Context ctx, String prefix, String key, String reportHash, crash.CrashReport2.ReportType strategy) {
            if (strategy == null) {
                return null;
            }
            SharedPreferences prefs = ctx.getSharedPreferences(prefsName(prefix), 0);
            long cutoff = System.currentTimeMillis() - RETENTION_MS;
            switch (strategy) {
                case STACK:
                    reportHash = null;
                    break;
                case REPORT:
                    key = reportHash;
                    reportHash = null;
                    break;
                case BOTH:
                    key = key + reportHash;
                    reportHash = null;
                    break;
                case ANY:
                    break;
                default:
                    key = null;
                    reportHash = null;
                    break;
            }
            for (String key2 : new String[]{key, reportHash}) {
                if (key2 != null) {
                    String itValue = prefs.getString(key2, null);
                    if (itValue != null) {
                        long timestamp = CrashPrefs.parseTimestamp(itValue);
                        if (timestamp > cutoff) {
                            return itValue;
                        }
                        prefs.edit().remove(key2).commit();
                    }
                }
            }
            return null;
        }

        /**
         * Builds "Class.method(File)" without line numbers, so the trace hash is unchanged when
         * code shifts within a file.
         */
        private static String frameLabel(StackTraceElement frame) {
            StringBuilder sb = new StringBuilder();
            sb.append(frame.getClassName()).append(".").append(frame.getMethodName());
            if (frame.isNativeMethod()) {
                sb.append("(Native Method)");
            } else if (frame.getFileName() != null) {
                sb.append("(").append(frame.getFileName()).append(")");
            } else {
                sb.append("(Unknown Source)");
            }
            return sb.toString();
        }

        /**
         * Parses the seconds after the last '_' and before an optional ".zip" suffix, returning
         * milliseconds: "report_1000000000.zip" gives 1000000000000. Values shorter than 15
         * characters or not numeric give 0, which lookupEntry always treats as stale.
         */
        private static long parseTimestamp(String entryValue) {
            if (entryValue == null || entryValue.length() < 15) {
                return 0;
            }
            long timestamp;
            try {
                int start = entryValue.lastIndexOf(95) + 1;
                String cut = entryValue.endsWith(".zip") ? entryValue.substring(start, entryValue.length() - 4) : entryValue.substring(start);
                timestamp = Long.parseLong(cut) * 1000;
                return timestamp;
            } catch (NumberFormatException e) {
                timestamp = 0;
                return timestamp;
            } catch (IndexOutOfBoundsException e2) {
                timestamp = 0;
                return timestamp;
            }
        }

        static String hashBytes(byte[] bytes) {
            return AppUtils.md5Bytes(bytes);
        }

        /**
         * Hashes the labels of frames 0, 2 and 3 when present, skipping frame 1; a trace with two
         * frames uses only frame 0, and one with three uses frames 0 and 2.
         */
        static String traceHash(Throwable crashTrace) {
            if (crashTrace == null) {
                return null;
            }
            StackTraceElement[] frames = crashTrace.getStackTrace();
            if (frames.length == 0) {
                return null;
            }
            StringBuilder sb = new StringBuilder(frameLabel(frames[0]));
            if (frames.length >= 3) {
                sb.append(frameLabel(frames[2]));
            }
            if (frames.length >= 4) {
                sb.append(frameLabel(frames[3]));
            }
            return AppUtils.md5String(sb.toString());
        }

        private static String prefsName(String prefix) {
            return "crash_" + prefix;
        }
    }

    /**
     * Names are resolved under the store directory, so files written here are the ones
     * buildArchive includes when includeDumps is set.
     */
    private class FileAccess implements crash.CrashReport2.FileStore {
        @Override
        public File readFile(String name) {
            // Only builds the path; the file may not exist.
            return new File(CrashReport2.this.storeDir, name);
        }

        @Override
        public void writeFile(String dest, File file) throws IOException {
            AppUtils.copyFile(file, new File(CrashReport2.this.storeDir, dest));
        }
    }
}
