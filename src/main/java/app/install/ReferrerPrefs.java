/*
 * Keeps install-attribution values (channel, click and registration info, token, referrer list,
 * timestamps, activation flag and a generated device id) in a private key/value file under the
 * no-backup files directory, and for some keys falls back to older SharedPreferences files when
 * the file has no value. The singleton is built when the class loads, and its constructor starts a
 * thread that opens the stores and runs LegacyDataImporter once. Every static getter and setter
 * ends in getString, getLong, putString or hasKey, which go through WatchedCache. WatchedCache
 * loads the file on a background thread, makes readers wait for that load, batches writes into a
 * delayed rewrite through a ".bak" temp file, and reloads when a FileObserver reports a change.
 * The device id is kept in a separate one-line file, and a file lock makes creators agree on a
 * single value.
 */
package app.install;

import android.content.Context;
import android.os.Build;
import android.os.FileObserver;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;

import app.stats.AppInfo;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.CRC32;
import java.util.zip.Checksum;

public class ReferrerPrefs {

    /**
     * Created lazily by double-checked locking on this; volatile so a thread that sees a non-null
     * value also sees a fully built object.
     */
    private volatile WatchedCache infoCache;
    private volatile DeviceIdFile idStore;
    private volatile File rspDir;

    /**
     * Created eagerly, so the constructor's warm-up thread starts as soon as the class is loaded.
     */
    private static volatile ReferrerPrefs instance = new ReferrerPrefs();

    /**
     * Every caller in this class passes false, so the stores sit in the no-backup directory.
     */
    private File getDataDir(Context context, boolean useFilesDir) {
        if (!useFilesDir) {
            return context.getNoBackupFilesDir();
        }
        return context.getFilesDir();
    }

    /**
     * Opens both stores and runs the one-time legacy import on a separate thread, so the first
     * static call usually finds the data already loaded instead of doing this work itself.
     */
    private ReferrerPrefs() {
        Thread worker = new Thread() {
            public void run() {
                // Raises this worker to foreground priority because callers on other threads block
                // in awaitLoaded until the cache file has been read.
                Process.setThreadPriority(Process.THREAD_PRIORITY_FOREGROUND);
                getInfoCache();
                getIdStore();
                LegacyDataImporter importer = new LegacyDataImporter();
                importer.runImportOnce();

                AppInfo.getPackageName();
            }
        };
        worker.start();
    }

    static void warmUp() {
        // Empty; calling it loads the class and creates the instance.
    }

    /**
     * Builds the value file as rspDir/<CRC32 of package name + "rinfo">, creates it if absent, and
     * wraps it in a WatchedCache that starts watching and loading it at once.
     */
    private final WatchedCache getInfoCache() {
        if (infoCache == null) {
            synchronized (this) {
                if (infoCache == null) {
                    File rspDir = getRootDir();
                    // Creates the root directory again in case it was removed after getRootDir
                    // cached it.
                    if (!rspDir.isDirectory()) {
                        rspDir.mkdirs();
                    }

                    String seed = "rinfo";
                    String packageName = AppInfo.getContext().getPackageName();
                    Checksum checksum = new CRC32();
                    byte[] d = (packageName + seed).getBytes();
                    checksum.update(d, 0, d.length);
                    // CRC32 values lie between 0 and 4294967295, so the decimal file name has at
                    // most 10 digits and no minus sign.
                    long hash = checksum.getValue();

                    // The file is created before the observer is attached; if creation fails the
                    // IOException is ignored, loadFile's read fails, and the cache starts empty.
                    File target = new File(rspDir, "" + hash);
                    if (!target.exists()) {
                        try {
                            target.createNewFile();
                        } catch (IOException ignore) {
                        }
                    }
                    infoCache = new WatchedCache(target);
                }
            }
        }
        return infoCache;
    }

    /**
     * Picks the data directory as noBackupFilesDir/<CRC32 of package name + "rsp">, computed once
     * and shared by the value file and the id file.
     */
    private final File getRootDir() {
        if (rspDir == null) {
            synchronized (this) {
                if (rspDir == null) {
                    Context context = AppInfo.getContext();

                    String salt = "rsp";
                    String packageName = context.getPackageName();
                    Checksum checksum = new CRC32();
                    byte[] d = (packageName + salt).getBytes();
                    checksum.update(d, 0, d.length);
                    long hash = checksum.getValue();

                    File baseDir = getDataDir(context, false);
                    File dir = new File(baseDir, "" + hash);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }

                    // If that name cannot be a directory, for example because a plain file already
                    // has it, the entry is deleted and the fixed name "rsp" is used instead; that
                    // fallback's mkdirs result is not checked.
                    if (!dir.isDirectory()) {
                        dir.delete();
                        dir = new File(baseDir, "rsp");
                        dir.mkdirs();
                    }

                    rspDir = dir;
                }
            }
        }
        return rspDir;
    }

    /**
     * Names the id file rspDir/<CRC32 of package name + "rcid">; unlike the value file it is not
     * created here, and DeviceIdFile writes it on first use.
     */
    private final DeviceIdFile getIdStore() {
        if (idStore == null) {
            synchronized (this) {
                if (idStore == null) {
                    File rspDir = getRootDir();
                    if (!rspDir.isDirectory()) {
                        rspDir.mkdirs();
                    }

                    String seed = "rcid";
                    String packageName = AppInfo.getContext().getPackageName();
                    Checksum checksum = new CRC32();
                    byte[] d = (packageName + seed).getBytes();
                    checksum.update(d, 0, d.length);
                    long hash = checksum.getValue();

                    File target = new File(rspDir, "" + hash);
                    idStore = new DeviceIdFile(target);
                }
            }
        }
        return idStore;
    }

    /**
     * Empty or null channels are ignored, so a stored channel is never replaced by an empty one.
     */
    public static synchronized void setChannel(String channel) {
        if (!TextUtils.isEmpty(channel)) {
            putString("ch", channel);
        }
    }

    /**
     * Lookup order: the value file's "ch", then "ch" in prefs "rg", then "m_s_p" in prefs
     * "interlaken", then ChannelReader; a value found by a fallback is not saved back, so later
     * calls repeat the lookups.
     */
    public static String getChannelCode() {
        String channel = getString("ch", "");
        if (TextUtils.isEmpty(channel)) {
            Context context = AppInfo.getContext();
            channel = context.getSharedPreferences("rg", Context.MODE_PRIVATE).getString("ch", "");
            if (TextUtils.isEmpty(channel)) {
                channel = context.getSharedPreferences("interlaken", Context.MODE_PRIVATE).getString("m_s_p", "");
            }
            if (TextUtils.isEmpty(channel)) {
                channel = ChannelReader.getChannel(AppInfo.getContext());
            }
        }
        return channel;
    }

    public static void setClickInfo(String info) {
        if (!TextUtils.isEmpty(info)) {
            putString("cl", info);
        }
    }

    /**
     * True when "cl" is set in the value file or in prefs "rg".
     */
    public static boolean hasClick() {
        String value = getString("cl", "");
        if (TextUtils.isEmpty(value)) {
            Context context = AppInfo.getContext();
            value = context.getSharedPreferences("rg", Context.MODE_PRIVATE).getString("cl", "");
        }
        return !TextUtils.isEmpty(value);
    }

    /**
     * Same lookup as hasClick, but when both are empty it returns the device id, creating and
     * storing one if none exists yet.
     */
    public static String getClickId() {
        String value = getString("cl", "");
        if (TextUtils.isEmpty(value)) {
            Context context = AppInfo.getContext();
            value = context.getSharedPreferences("rg", Context.MODE_PRIVATE).getString("cl", "");
            if (TextUtils.isEmpty(value)) {
                value = getDeviceId("");
            }
        }
        return value;
    }

    /**
     * The argument is used as the id only when no id has been stored yet; an empty argument makes
     * DeviceIdFile generate one.
     */
    static String getDeviceId(String value) {
        return instance.getIdStore().getOrCreate(value);
    }

    public static final void setToken(String token) {
        if (!TextUtils.isEmpty(token)) {
            putString("tk", token);
        }
    }

    public static final String getToken() {
        String token = getString("tk", "");
        if (TextUtils.isEmpty(token)) {
            Context context = AppInfo.getContext();
            token = context.getSharedPreferences("rg", Context.MODE_PRIVATE).getString("tk", "");
        }
        return token;
    }

    public static void setRegClickInfo(String info) {
        if (!TextUtils.isEmpty(info)) {
            putString("r_cl_i", info);
        }
    }

    /**
     * Checks the value file first and then prefs "interlaken"; true only when both are empty.
     */
    public static boolean isRegClickInfoMissing() {
        String value = getString("r_cl_i", "");
        if (TextUtils.isEmpty(value)) {
            Context context = AppInfo.getContext();
            value = context.getSharedPreferences("interlaken", Context.MODE_PRIVATE).getString("r_cl_i", "");
        }
        return TextUtils.isEmpty(value);
    }

    /**
     * Same lookup as isRegClickInfoMissing, with the device id as the last fallback.
     */
    public static String getRegClickInfo() {
        String value = getString("r_cl_i", "");
        if (TextUtils.isEmpty(value)) {
            Context context = AppInfo.getContext();
            value = context.getSharedPreferences("interlaken", Context.MODE_PRIVATE).getString("r_cl_i", "");
            if (TextUtils.isEmpty(value)) {
                value = getDeviceId("");
            }
        }
        return value;
    }

    /**
     * Zero and negative times are ignored, so 0 stays reserved for "not set" in getActSerTime.
     */
    public static void setActSerTime(long time) {
        if (time > 0) {
            putLong("nrf_act_ser_time", time);
        }
    }

    /**
     * With no stored time but a known click, it reports the first-use time instead, which may
     * itself be 0 if that key was never written.
     */
    public static long getActSerTime() {
        long value = getLong("nrf_act_ser_time", 0);
        if (value == 0 && hasClick()) {
            value = getFirstUseTime();
        }
        return value;
    }

    /**
     * Unlike setChannel, the value is stored as given, with no empty check.
     */
    public static void setMac(String mac) {
        putString("sp_r_m_a_c", mac);
    }

    public static String getSavedMac() {
        return getString("sp_r_m_a_c", "");
    }

    public static void setSmdl(String value) {
        putString("sp_r_s_m_d_l", value);
    }

    public static String getSmdlValue() {
        return getString("sp_r_s_m_d_l", "");
    }

    public static boolean hasSmdl() {
        // Tests only for the key, so a value saved as "" still counts as present.
        return hasKey("sp_r_s_m_d_l");
    }

    /**
     * Keeps at most five distinct referrers as one comma-joined string; returns false for an empty
     * input or one already in the list, true after saving.
     */
    public static boolean addReferrer(String referrer) {
        if (TextUtils.isEmpty(referrer)) {
            return false;
        }
        String cur = getString("sp_key_referrer_list", null);
        if (!TextUtils.isEmpty(cur)) {
            String[] split = cur.split(",");
            boolean exist = false;
            // Compares against whole entries only, so "ab" is not treated as a duplicate of "abc".
            for (String s : split) {
                if (TextUtils.equals(referrer, s)) {
                    exist = true;
                    break;
                }
            }
            if (exist) {
                return false;
            }
            // Below five entries the new one is simply appended; for example "a,b" plus "c"
            // becomes "a,b,c".
            if (split.length < 5) {
                referrer = cur + "," + referrer;
            } else {
                // keep the first entry, the last three and the new one
                String[] nsplit = new String[5];
                nsplit[0] = split[0];
                nsplit[4] = referrer;
                // Copies three entries starting at index length - 3; with "a,b,c,d,e" and a new
                // "f" it copies c, d, e, giving "a,c,d,e,f".
                System.arraycopy(split, split.length - 5 + 2, nsplit, 1, 3);
                StringBuilder sb = new StringBuilder();
                for (String s : nsplit) {
                    if (sb.length() > 0) {
                        sb.append(",");
                    }
                    sb.append(s);
                }
                referrer = sb.toString();
            }
        }
        putString("sp_key_referrer_list", referrer);
        return true;
    }

    /**
     * Returns null rather than an empty array when nothing is stored.
     */
    public static String[] getReferrerList() {
        String value = getString("sp_key_referrer_list", null);
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        String[] list = value.split(",");
        return list;
    }

    /**
     * The stored long is cast to int before the positive check.
     */
    public static boolean hasUpdateCount() {
        return (int) getLong("nrf_act_u_csn_ud", 0) > 0;
    }

    public static List getAppList() {
        return ChannelReader.getTags(AppInfo.getContext());
    }

    public static void setRegAttrInfo(int code) {
        putInt("sp_reg_attr_info", code);
    }

    /**
     * Returns -1 when the key is absent or its text does not parse as a number.
     */
    public static int getRegAttrInfo() {
        return (int) getInt("sp_reg_attr_info", -1);
    }

    /**
     * Saves the tags only once; after they are set the value is not updated.
     */
    static void saveTags(List value) {
        // Elements must be Strings; any other type throws ClassCastException in the loop below.
        // Null or empty lists are ignored.
        if (value != null && !value.isEmpty() && !hasKey("tg")) {
            StringBuilder sb = new StringBuilder();
            boolean n = true;
            for (String obj : (List<String>) value) {
                if (n) {
                    n = false;
                } else {
                    sb.append(",");
                }
                sb.append(obj);
            }
            putString("tg", sb.toString());
        }
    }

    /**
     * Three separate puts; each restarts the cache's 500 ms write delay, so together they usually
     * cause a single file rewrite.
     */
    public static void saveApiData(String referrer, long clickTime, long installTime) {
        putString("sp_key_referrer_api_data", referrer);
        putLong("sp_key_referrer_api_click_time", clickTime);
        putLong("sp_key_referrer_api_begin_time", installTime);
    }

    public static ApiData getApiData() {
        return getReferrerApiData(true);
    }

    /**
     * Missing values come back as "" and 0; the reset flag does not change the result.
     */
    public static ApiData getReferrerApiData(boolean reset) {
        String referrer = getString("sp_key_referrer_api_data", "");
        long clickTime = getLong("sp_key_referrer_api_click_time", 0);
        long beginTime = getLong("sp_key_referrer_api_begin_time", 0);
        return new ApiData(referrer, clickTime, beginTime);
    }

    /**
     * Immutable holder for the three values written by saveApiData.
     */
    public static class ApiData {
        public final String referrer;
        public final long clickTime;
        public final long installTime;

        public ApiData(String referrer, long clickTime, long installTime) {
            this.referrer = referrer;
            this.clickTime = clickTime;
            this.installTime = installTime;
        }
    }

    public static void setRegCallerPackage(String value) {
        putString("sp_r_c_p_n", value);
    }

    public static long getFirstUseTime() {
        return getLong("key_first_use_a_l_time", 0);
    }

    /**
     * Stored as 1 or 0, so "key_p_a_c" reads as three states: 1 activated, 0 not activated, and -1
     * (the read default) never set.
     */
    public static void setActivated(boolean activated) {
        putLong("key_p_a_c", activated ? 1 : 0);
    }

    /**
     * Returns true when activated; false when explicitly 0; if unset, true only when more than 15
     * minutes (900000 ms) have passed since the first-use time, e.g. first use at T and now at T +
     * 900001.
     */
    private static boolean checkFirstUseExpired() {
        long value = getLong("key_p_a_c", -1);
        if (value == 1) {
            return true;
        }
        if (value != 0) {
            long firstUseTime = getLong("key_first_use_a_l_time", 0);
            if (firstUseTime > 0) {
                long lastUseTime = System.currentTimeMillis();
                if (lastUseTime - firstUseTime > 15 * 60 * 1000) {
                    // In debuggable builds the expiry is saved as activated, so later calls return
                    // at the value == 1 check.
                    if (AppInfo.isDebuggable()) {
                        setActivated(true);
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Depends only on whether the key exists, so a stored 0 also means no activation is needed.
     */
    public static boolean needsActivation() {
        return !hasKey("key_p_a_c");
    }

    /**
     * Before the SDK is ready this is just checkFirstUseExpired; afterwards the same three states
     * apply, and an activated or expired state is reported as pending unless the channel ends in
     * "016" on a non-vivo device. Example: channel "x016" gives false on most makers but true on
     * vivo.
     */
    public static boolean isPendingReport() {
        if (!AppInfo.isSdkReady()) {
            return checkFirstUseExpired();
        }
        long value = getLong("key_p_a_c", -1);
        if (value == 1) {
            if (!ChannelReader.getChannel(AppInfo.getContext()).endsWith("016") || "vivo".equalsIgnoreCase(Build.MANUFACTURER)) {
                return true;
            }
            return false;
        }
        if (value == 0) {
            return false;
        }
        long firstUseTime = getLong("key_first_use_a_l_time", 0);
        if (firstUseTime > 0) {
            long lastUseTime = System.currentTimeMillis();
            // Same 15-minute rule as checkFirstUseExpired; the debuggable-build save happens even
            // when the channel rule makes the result false.
            if (lastUseTime - firstUseTime > 15 * 60 * 1000) {
                boolean pending = false;
                if (!ChannelReader.getChannel(AppInfo.getContext()).endsWith("016") || "vivo".equalsIgnoreCase(Build.MANUFACTURER)) {
                    pending = true;
                }
                if (AppInfo.isDebuggable()) {
                    setActivated(true);
                }
                return pending;
            }
        }
        return false;
    }

    /**
     * Falls back to prefs "neptuneplus_pref" when the value file has no non-zero value.
     */
    public static long getLastUpdateInsVc() {
        long value = getLong("sp_last_last_update_ins_vc", 0);
        if (value == 0) {
            Context context = AppInfo.getContext();
            value = context.getSharedPreferences("neptuneplus_pref", Context.MODE_PRIVATE).getLong("sp_last_last_update_ins_vc", 0);
        }
        return value;
    }

    public static long getFirstInsVc() {
        return getLong("sp_first_ins_vc", 0);
    }

    /**
     * Narrowing cast: values outside the int range wrap around instead of being rejected.
     */
    public static int getInt(String key, long def) {
        return (int) getLong(key, def);
    }

    /**
     * Values are stored as text, so this parses them; "42" gives 42, while a missing key ("") or
     * non-numeric text keeps def.
     */
    public static long getLong(String key, long def) {
        String value = instance.getInfoCache().getValue(key, "");
        try {
            def = Long.parseLong(value);
        } catch (Exception e) {
        }
        return def;
    }

    /**
     * Numbers are saved as decimal text, which getLong parses back.
     */
    public static void putInt(String key, int v) {
        putString(key, "" + v);
    }

    public static void putLong(String key, long v) {
        putString(key, "" + v);
    }

    /**
     * Blocks until the cache has finished loading, then updates memory at once; the disk write
     * follows after a delay.
     */
    public static void putString(String key, String value) {
        instance.getInfoCache().putValue(key, value);
    }

    public static String getString(String key, String def) {
        String value = instance.getInfoCache().getValue(key, def);
        return value;
    }

    public static boolean hasKey(String key) {
        return instance.getInfoCache().containsKey(key);
    }

    /**
     * Holds the device id in memory and in a one-line file, using a side file named by appending
     * "0.l" to the id file's path as a cross-process lock.
     */
    private static class DeviceIdFile {
        private volatile String cachedValue = "";
        private final File file;

        public DeviceIdFile(File target) {
            this.file = target;
        }

        /**
         * The first check and read happen without locking; only when no id is found does it take
         * the object monitor and then the file lock, re-read, and either adopt the value found or
         * write the candidate.
         */
        public String getOrCreate(String s) {
            // does not write back if exists
            if (TextUtils.isEmpty(cachedValue)) {
                // readFile returns null for an empty file, which TextUtils.isEmpty treats like "",
                // so generation still happens.
                cachedValue = readFile();
                if (TextUtils.isEmpty(cachedValue)) {
                    synchronized (this) {
                        if (TextUtils.isEmpty(cachedValue)) {
                            if (TextUtils.isEmpty(s)) {
                                s = generateId();
                            }
                            RandomAccessFile raf = null;
                            FileLock fileLock = null;
                            try {
                                // Mode "rws" creates the lock file if needed, and lock() blocks
                                // until this process holds the exclusive lock.
                                raf = new RandomAccessFile(new File(file.getAbsolutePath() + "0.l"), "rws");
                                fileLock = raf.getChannel().lock();
                                // read again
                                String value = readFile();
                                // A value written by another holder of the lock wins over this
                                // candidate, so all creators end up with one id.
                                if (!TextUtils.isEmpty(value)) {
                                    s = value;
                                } else {
                                    writeFile(s);
                                }
                            } catch (Exception e) {
                                // read again
                                String value = readFile();
                                if (!TextUtils.isEmpty(value)) {
                                    s = value;
                                } else {
                                    writeFile(s);
                                }
                            } finally {
                                if (fileLock != null) {
                                    try {
                                        fileLock.release();
                                    } catch (Exception e) {
                                    }
                                }
                                if (raf != null) {
                                    try {
                                        raf.close();
                                    } catch (Exception e) {
                                    }
                                }
                            }
                            // Set after the lock is released; later calls return this cached value
                            // without touching disk.
                            cachedValue = s;
                        }
                    }
                }
            }
            return cachedValue;
        }

        /**
         * Reads only the first line; returns "" if the file is missing or unreadable, and null if
         * it exists but is empty.
         */
        private String readFile() {
            BufferedReader reader = null;
            String value = "";
            try {
                reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
                value = reader.readLine();
            } catch (Exception e) {
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Exception ignore) {
                    }
                }
            }
            return value;
        }

        /**
         * Replaces the whole file with the id and no trailing newline, using the platform default
         * charset; write errors are swallowed.
         */
        private void writeFile(String number) {
            OutputStream writer = null;
            try {
                writer = new BufferedOutputStream(new FileOutputStream(file));
                writer.write(number.getBytes());
                writer.flush();
            } catch (Exception e) {
            } finally {
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (IOException ignore) {
                    }
                }
            }
        }

        /**
         * Builds a 32-character id from 10 random base-36 characters, "11", 3 characters of build
         * code, the current millisecond time in base 36, and the package name's CRC32 in base 36,
         * then pads or cuts the result to 32.
         */
        private String generateId() {
            // 32 characters
            StringBuilder sb = new StringBuilder(128);
            SecureRandom secureRandom = new SecureRandom();
            byte[] b = new byte[6];
            secureRandom.nextBytes(b);
            long v = 0;
            for (int i = 0; i < b.length; ++i) {
                // Packs 6 random bytes into a non-negative 48-bit number; in base 36 that takes at
                // most 10 characters.
                v = (v << 8) | (b[i] & 0xff);
            }
            String value = Long.toString(v, 36);
            // Right-pads with zeros to exactly 10 characters; for example "abc" becomes
            // "abc0000000".
            value = (value + "0000000000").substring(0, 10);
            sb.append(value);
            sb.append("11");
            // Left-pads and keeps the last 3 base-36 characters; build code 5 gives "005", and
            // 100000 ("255s") gives "55s".
            value = "000" + Long.toString(AppInfo.getBuildCode(), Character.MAX_RADIX);
            int slen = value.length();
            sb.append(value.substring(slen - 3, slen));
            long now = System.currentTimeMillis();
            sb.append(Long.toString(now, Character.MAX_RADIX));

            String name = AppInfo.getContext().getPackageName();
            if (TextUtils.isEmpty(name)) {
                name = "N/A";
            }
            Checksum checksum = new CRC32();
            byte[] d = (name).getBytes();
            checksum.update(d, 0, d.length);
            long nv = checksum.getValue();
            sb.append(Long.toString(nv, Character.MAX_RADIX));
            int len = sb.length();
            // If the time part is 8 characters and the checksum part 6, len is 29, so the last 3
            // digits of the zero-padded decimal time are appended to reach 32.
            if (len < 32) {
                value = "0000000000000000" + now;
                slen = value.length();
                sb.append(value.substring(slen - 32 + len, slen));
            } else if (len > 32) {
                sb.delete(32, len);
            }
            return sb.toString();
        }
    }

    /**
     * Key/value cache backed by a text file of lines of the form key":value, watched with
     * FileObserver so a change on disk triggers a reload, with writes batched through a Handler.
     */
    private static class WatchedCache extends FileObserver {

        private final Object lock = new Object();
        /**
         * Current values, key to value; replaced as a whole by loadFile and always read under
         * lock.
         */
        private Map cache;
        /**
         * For each key put since the last flush, the set of values it held before those puts, or
         * "$#null#$" if it had none; flush uses it to skip writes that change nothing.
         */
        private Map pending;
        private final File file;
        private final Handler handler;
        /**
         * loadFile splits each line at the first occurrence of this separator, so keys must not
         * contain it and no key or value may contain a newline.
         */
        private final String separator = "\":";
        /**
         * False while a load is running; getValue, putValue and containsKey wait until it is true.
         */
        private boolean loaded = false;

        public WatchedCache(File file) {
            // Only these four event types schedule a reload in onEvent.
            super(file.getAbsolutePath(), FileObserver.MODIFY | FileObserver.ATTRIB | FileObserver.MOVED_TO | FileObserver.CREATE);
            this.file = file;
            cache = new HashMap(10);
            pending = new HashMap(10);
            // Message 100 starts a flush on a new thread and message 101 starts a reload; both are
            // posted with a delay and replaced when posted again.
            handler = new Handler(createLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 100: {
                            scheduleFlush();
                            break;
                        }
                        case 101: {
                            reload();
                            break;
                        }
                    }
                }
            };
            // The first load runs on its own thread, so the constructor returns before the data is
            // in memory and the first reader waits for it.
            reload();
            startWatching();
        }

        /**
         * Clears loaded first, so readers block until the new file contents are in memory rather
         * than seeing a half-finished reload.
         */
        private final void reload() {
            synchronized (lock) {
                loaded = false;
            }
            Thread loader = new Thread("rrf-0l") {
                public void run() {
                    loadFile();
                }
            };
            loader.start();
        }

        /**
         * Waits in a loop so a wakeup before loaded is set just waits again; interruptions are
         * swallowed and do not end the wait.
         */
        private final void awaitLoaded() {
            synchronized (lock) {
                while (!loaded) {
                    try {
                        lock.wait();
                    } catch (InterruptedException ignore) {
                    }
                }
            }
        }

        /**
         * Copies both maps under lock, clears pending, then writes the whole cache to a temp file
         * and renames it over the real file, but only when some key's value actually changed.
         */
        private final void flush() {
            Map cm;
            Map map;
            synchronized (lock) {
                cm = new HashMap(cache);
                map = new HashMap(pending);
                pending.clear();
            }
            StringBuilder sb = new StringBuilder(1024 * 2);
            boolean shouldUpdate = false;
            for (Iterator iter = cm.entrySet().iterator(); iter.hasNext(); ) {
                Map.Entry entry = (Map.Entry) iter.next();
                String key = (String) entry.getKey();
                String value = (String) entry.getValue();
                Set pendingItem = (Set) map.get(key);
                // Removing the current value leaves something only if the key really differs from
                // a value it had before; putting "a" over "a" leaves an empty set, while putting
                // "x" on a new key leaves {"$#null#$"} and forces a write.
                if (pendingItem != null && pendingItem.size() > 0) {
                    pendingItem.remove(value);
                    if (pendingItem.size() > 0) {
                        pendingItem.clear();
                        shouldUpdate = true;
                    }
                }
                // <key>":<value>\n
                sb.append(key);
                sb.append(separator);
                sb.append(value);
                sb.append('\n');
            }
            // Returns before stopWatching, so the observer stays active when nothing changed.
            if (!shouldUpdate) {
                // don't change the file
                return;
            }
            boolean success = false;

            // Events from this rewrite are not delivered while watching is stopped, so the cache
            // does not schedule a reload of its own output; startWatching at the end attaches to
            // the renamed file.
            stopWatching();

            File tempFile = new File(file.getAbsoluteFile() + ".bak");
            OutputStream bos = null;
            try {
                bos = new BufferedOutputStream(new FileOutputStream(tempFile));
                bos.write(sb.toString().getBytes());
                bos.flush();
                success = true;
            } catch (Exception ignore) {
            } finally {
                if (bos != null) {
                    try {
                        bos.close();
                    } catch (IOException ignore) {
                        // A failed close may mean buffered data never reached the file, so the
                        // write counts as failed.
                        success = false;
                    }
                }
            }
            cm.clear();

            if (success) {
                if (tempFile.exists()) {// ensure written
                    // Deleting first lets the rename succeed where the target exists; for a moment
                    // the real file is absent.
                    file.delete();
                    tempFile.renameTo(file);
                }
            } else {
                // drop the incomplete temp file
                tempFile.delete();
            }
            startWatching();
        }

        /**
         * Records the key's previous value, or "$#null#$" when absent, for flush's change check,
         * then restarts a 500 ms timer so a burst of puts leads to one flush 500 ms after the last
         * put.
         */
        public void putValue(String key, String value) {
            awaitLoaded();
            String oldValue = null;
            synchronized (lock) {
                Set item = (Set) pending.get(key);
                if (item == null) {
                    item = new HashSet(4);
                    pending.put(key, item);
                }
                oldValue = (String) cache.remove(key);
                if (oldValue == null) {
                    oldValue = "$#null#$";
                }
                item.add(oldValue);
                cache.put(key, value);
            }
            handler.removeMessages(100);
            handler.sendEmptyMessageDelayed(100, 500);
        }

        /**
         * Returns def only when the key is absent; the caller's default is not stored.
         */
        public String getValue(String key, String def) {
            awaitLoaded();
            String value;
            synchronized (lock) {
                value = (String) cache.get(key);
                if (value == null) {
                    value = def;
                }
            }
            return value;
        }

        public boolean containsKey(String key) {
            awaitLoaded();
            synchronized (lock) {
                return cache.containsKey(key);
            }
        }

        /**
         * Runs on the observer's own thread; it only posts a delayed reload so that bursts of
         * events lead to one reload.
         */
        @Override
        public void onEvent(int event, String path) {
            int eventCode = event & FileObserver.ALL_EVENTS;
            switch (eventCode) {
                case FileObserver.MODIFY:
                case FileObserver.ATTRIB:
                case FileObserver.MOVED_TO:
                case FileObserver.CREATE: {
                    // Delay ranges from 200 ms to 1200 ms; if the current time in ms modulo 1001
                    // is 350, the reload runs after 550 ms.
                    long delay = (System.currentTimeMillis() % 1001) + 200;
                    handler.removeMessages(101);
                    handler.sendEmptyMessageDelayed(101, delay);
                    break;
                }
            }
        }

        /**
         * Parses every line that contains the separator into a new map; lines without it are
         * skipped.
         */
        private void loadFile() {
            BufferedReader reader = null;
            Map container = new HashMap(10);
            try {
                reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
                while (true) {
                    String line = reader.readLine();
                    if (line == null) {
                        break;
                    }
                    int index = line.indexOf(separator);
                    if (index < 0) {
                        continue;
                    }
                    String key = line.substring(0, index);
                    String value = line.substring(index + separator.length(), line.length());
                    container.put(key, value);
                }
            } catch (Exception e) {
                // A read error discards even the lines already parsed, so a partial read never
                // replaces the cache.
                container.clear();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Exception ignore) {
                    }
                }
            }
            // Just keep the old value.
            if (container.size() > 0) {
                synchronized (lock) {
                    cache.clear();
                    cache = container;
                }
            }
            // Sets loaded and wakes all waiters even when reading failed, so readers are not
            // blocked forever.
            synchronized (lock) {
                loaded = true;
                lock.notifyAll();
            }
        }

        /**
         * Runs flush on a new thread so file writing does not happen on the Handler's looper,
         * which is normally the main thread.
         */
        private void scheduleFlush() {
            Thread writer = new Thread("rrf-0w") {
                @Override
                public void run() {
                    flush();
                }
            };
            writer.start();
        }

        /**
         * Normally returns the main looper; if getMainLooper throws, it starts a HandlerThread and
         * uses its looper, and getLooper waits until that looper is ready.
         */
        private Looper createLooper() {
            // pause briefly if the Handler or Looper classes cannot be loaded
            try {
                Class.forName("android.os.Handler");
                Class.forName("android.os.Looper");
            } catch (Throwable ex) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                }
            }
            Looper looper = null;
            try {
                looper = Looper.getMainLooper();
            } catch (Throwable ex) {
                HandlerThread handlerThread = new HandlerThread("tempRf");
                handlerThread.start();
                looper = handlerThread.getLooper();
            }
            return looper;
        }
    }

}
