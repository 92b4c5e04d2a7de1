/*
 * Wraps the native "odinc" library. Each public method makes sure the library is loaded, calls one
 * native method on sj, and returns its result either directly or copied into one of the nested
 * public-field record classes. Any Throwable from the native call becomes a neutral value (null,
 * 0, false, or -1 for getRootStatus), so callers cannot tell a failed call from a genuine empty or
 * zero answer. Loading has two stages: the static initializer tries System.loadLibrary, and if
 * that fails, the first call that passes a non-null Context retries through NativeLibLoader.
 */
package anticheat.core;

import android.content.Context;
import android.text.TextUtils;

import app.adinfo.NativeLibLoader;
import app.signals.StatusSignalProvider;

import java.util.ArrayList;
import java.util.List;

import org.keepalive.sj;

public abstract class NativeBridge {
    /**
     * Set by the static initializer or by ensureLoaded and never reset; volatile so that a load
     * finished on one thread is seen by the others.
     */
    private static volatile boolean loaded = false;

    static {
        // Failure is only logged so that the class still initializes; ensureLoaded retries later,
        // once a Context is available.
        try {
            System.loadLibrary("odinc");
            loaded = true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Location snapshot copied field by field from the native sj.lc record; the constructor
     * overwrites every field initializer.
     */
    public static class SensorInfo {
        public double altitude;
        public float bearing;
        public float speed;
        public int level = -1;
        public double longitude = 0.0d;
        public double latitude = 0.0d;
        public float accuracy = 0.0f;

        public SensorInfo(sj.lc info) {
            this.longitude = info.lo;
            this.latitude = info.la;
            this.bearing = info.be;
            this.altitude = info.al;
            this.speed = info.sp;
            this.accuracy = info.ac;
            this.level = info.le;
        }

        @Override // java.lang.Object
        public String toString() {
            return null;
        }
    }

    /**
     * Per-package record copied from native sj.pa; signature keeps the same array reference the
     * native record holds.
     */
    public static class PackageEntry {
        public int flags;
        public long firstInstallTime;
        public String label;
        public long lastUpdateTime;
        public String packageName;
        public byte[] signature;
        public String sourceDir;
        public String versionName;
        public int versionCode;

        public PackageEntry(sj.pa info) {
            this.packageName = info.pkg;
            this.versionName = info.vna;
            this.versionCode = info.vc;
            this.firstInstallTime = info.fIns;
            this.lastUpdateTime = info.lUp;
            this.signature = info.sig;
            this.sourceDir = info.srcD;
            this.flags = info.flg;
            this.label = info.lab;
        }

        @Override // java.lang.Object
        public String toString() {
            return null;
        }
    }

    public static class ChannelInfo {
        public int id;
        public String type;

        public ChannelInfo(sj.ci info) {
            this.id = info.id;
            this.type = info.type;
        }

        @Override // java.lang.Object
        public String toString() {
            return null;
        }
    }

    /**
     * Output of encryptData: bd becomes the data block, a the key block and i the IV block.
     */
    public static class EncryptedData {
        public byte[] dataBlock;
        public byte[] ivBlock;
        public byte[] keyBlock;

        public EncryptedData(sj.s res) {
            this.dataBlock = res.bd;
            this.keyBlock = res.a;
            this.ivBlock = res.i;
        }
    }

    /**
     * Process details copied from the sj.pi record that getProcessInfo has the native side fill
     * in.
     */
    public static class ProcessInfo {
        public int duration;
        public String ioName;
        public boolean hidden;
        public String category;
        public int processRank;
        public int pid;
        public int state;
        public String version;

        public ProcessInfo(sj.pi info) {
            this.processRank = info.r;
            this.pid = info.p;
            this.state = info.s;
            this.duration = info.d;
            this.ioName = info.i;
            this.category = info.c;
            this.version = info.v;
            this.hidden = info.h;
        }

        @Override // java.lang.Object
        public String toString() {
            return super.toString();
        }
    }

    public static PackageEntry getPackageInfo(Context context, String packageName) {
        // Returns early on bad input without touching the native library.
        if (context == null || TextUtils.isEmpty(packageName)) {
            return null;
        }
        ensureLoaded(context);
        try {
            sj.pa info = sj.get_pg_info(context, packageName);
            if (info == null) {
                return null;
            }
            return new PackageEntry(info);
        } catch (Throwable e) {
            return null;
        }
    }

    public static Object[] getWifiInfo(Context context) {
        if (context == null) {
            return null;
        }
        ensureLoaded(context);
        try {
            return sj.ds_wii(context);
        } catch (Throwable e) {
            return null;
        }
    }

    public static int[] getXpData(Context context) {
        if (context == null) {
            return null;
        }
        ensureLoaded(context);
        try {
            return sj.xP(context);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * No Context is passed here, so loading relies on AppMonitor's context; if the library is not
     * loaded yet and that context is null, ensureLoaded throws outside the try block.
     */
    public static EncryptedData encryptData(byte[] data) {
        ensureLoaded(AppMonitor.getInstance().getContext());
        try {
            sj.s res = sj.enc(data);
            if (res == null) {
                return null;
            }
            return new EncryptedData(res);
        } catch (Throwable th) {
            return null;
        }
    }

    /**
     * 0 is returned both for a null context and for a native failure, the same as a native answer
     * of 0.
     */
    public static int getAdbState(Context context) {
        if (context == null) {
            return 0;
        }
        ensureLoaded(context);
        try {
            return sj.adbe(context);
        } catch (Throwable e) {
            return 0;
        }
    }

    public static boolean isSeLinuxEnforcing(Context context) {
        if (context == null) {
            return false;
        }
        ensureLoaded(context);
        try {
            return sj.se(context);
        } catch (Throwable e) {
            return false;
        }
    }

    public static List getWhitelistedRecords(Context context) {
        if (context == null) {
            return null;
        }
        ensureLoaded(context);
        try {
            return sj.wl_wsr(context);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * The key selects the native transform; transformBytesV1 and transformBytesV2 call this with 1
     * and 2.
     */
    public static byte[] processBytes(byte[] data, int key) {
        ensureLoaded(AppMonitor.getInstance().getContext());
        try {
            return sj.pr(data, key);
        } catch (Throwable e) {
            return null;
        }
    }

    public static ChannelInfo getChannelInfo(Context context) {
        if (context == null) {
            return null;
        }
        ensureLoaded(context);
        try {
            sj.ci info = sj.get_ci(context);
            if (info == null) {
                return null;
            }
            return new ChannelInfo(info);
        } catch (Throwable e) {
            return null;
        }
    }

    public static SensorInfo getSensorInfo(Context context) {
        if (context == null) {
            return null;
        }
        ensureLoaded(context);
        try {
            sj.lc info = sj.get_lc(context);
            if (info == null) {
                return null;
            }
            return new SensorInfo(info);
        } catch (Throwable e) {
            return null;
        }
    }

    public static byte[] transformBytesV2(byte[] data) {
        ensureLoaded(AppMonitor.getInstance().getContext());
        return processBytes(data, 2);
    }

    public static StatusSignalProvider.BaseHolder getEmptyInfo(Context context) {
        return null;
    }

    /**
     * The second native argument is the current DeviceProbe.isCheckPassed() result, read on each
     * call.
     */
    public static int[] getEventCounts(Context context) {
        if (context == null) {
            return null;
        }
        ensureLoaded(context);
        try {
            return sj.el(context, DeviceProbe.isCheckPassed());
        } catch (Throwable e) {
            return null;
        }
    }

    public static byte[] processBytesRaw(byte[] data) {
        ensureLoaded(AppMonitor.getInstance().getContext());
        try {
            return sj.prg(data);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Synchronized so that concurrent first callers load the library once. It throws
     * IllegalStateException only when the library is still unloaded and the context is null;
     * callers invoke it outside their try blocks, so that exception and any NativeLibLoader
     * failure reach the caller.
     */
    private static synchronized void ensureLoaded(Context context) {
        if (!loaded) {
            if (context == null) {
                throw new IllegalStateException("context is NULL!");
            }
            NativeLibLoader.loadLibrary(context, "odinc");
            loaded = true;
        }
    }

    /**
     * No null check on context, so a null context works only if the library has already been
     * loaded.
     */
    public static float[] getSensorReadings(Context context) {
        ensureLoaded(context);
        try {
            return sj.s_ga();
        } catch (Throwable e) {
            return null;
        }
    }

    public static void clearState(Context context) {
        ensureLoaded(context);
        try {
            sj.s_d();
        } catch (Throwable e) {
        }
    }

    public static byte[] transformBytesV1(byte[] data) {
        ensureLoaded(AppMonitor.getInstance().getContext());
        return processBytes(data, 1);
    }

    public static ProcessInfo getProcessInfo(Context context) {
        ensureLoaded(context);
        // The native side fills this empty record in place, and a ProcessInfo is built from
        // whatever it leaves there.
        sj.pi info = new sj.pi();
        try {
            sj.gpi(context, info);
            return new ProcessInfo(info);
        } catch (Throwable e) {
            return null;
        }
    }

    public static List getPackageList(Context context) {
        sj.pa[] array;
        if (context == null) {
            return null;
        }
        ensureLoaded(context);
        try {
            array = sj.get_pa(context);
        } catch (Throwable th) {
            array = null;
        }
        // Null covers a null context, a native failure and an empty array alike; otherwise there
        // is one PackageEntry per native record, in native order.
        if (array == null || array.length == 0) {
            return null;
        }
        PackageEntry[] entries = new PackageEntry[array.length];
        List records = new ArrayList(array.length);
        for (int i = 0; i < array.length; i++) {
            entries[i] = new PackageEntry(array[i]);
            records.add(new PackageEntry(array[i]));
        }
        return records;
    }

    public static int[] getHardwareUsage(Context context) {
        ensureLoaded(context);
        try {
            return sj.hu89b(context);
        } catch (Throwable e) {
            return null;
        }
    }

    public static int getRuntimeFlag(Context context, String path) {
        // The context is used only for loading; the native call receives just the path.
        ensureLoaded(context);
        try {
            return sj.irf(path);
        } catch (Throwable e) {
            return 0;
        }
    }

    public static int getVirtualIndex(Context context) {
        if (context == null) {
            return 0;
        }
        ensureLoaded(context);
        try {
            return sj.ck_vi(context);
        } catch (Throwable e) {
            return 0;
        }
    }

    /**
     * Counts the root indicators (su paths, root and hook packages) the native scan finds from the
     * given list; 0 when the scan cannot run.
     */
    public static int scanIndicators(Context context, String indicators) {
        ensureLoaded(context);
        try {
            return sj.ri(context, indicators);
        } catch (Throwable e) {
            return 0;
        }
    }

    /**
     * -1 on failure keeps a failed call apart from the status values the native side returns.
     */
    public static int getRootStatus(Context context) {
        ensureLoaded(context);
        try {
            return sj.s_rs(context);
        } catch (Throwable e) {
            return -1;
        }
    }

    public static int[] getCpuData(Context context) {
        ensureLoaded(context);
        try {
            return sj.cd(context);
        } catch (Throwable e) {
            return null;
        }
    }
}
