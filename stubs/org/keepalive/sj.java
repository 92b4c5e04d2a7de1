// Stand-in for org.keepalive.sj, the JNI class of the native anti-cheat library libodinc.so (no
// native code runs here). Each "native" answers from a public static field, empty by default (a
// clean device); a test sets the fields to play the device it wants Odin to see.
package org.keepalive;

import android.content.Context;

import java.util.List;

public class sj {
    /** Emulator probe hits (pipe, genymotion, build, system, IMSI, net_operator, Eth0). */
    public static int[] emulatorEvents = new int[7];
    /** Hook / https-capture probe hits (key_store first). */
    public static int[] hookEvents = new int[1];
    /** Debugging probe hits (process, parent_process, self_process, android_debug, port, thread_count, trace_id). */
    public static int[] debugEvents = new int[7];
    /** Virtual-app (sandbox) index; above 0 means a sandbox. */
    public static int virtualIndex;
    /** Root indicators found by the indicator scan. */
    public static int rootIndicators;
    public static int rootStatus;

    public static class lc {
        public double lo;
        public double la;
        public float be;
        public double al;
        public float sp;
        public float ac;
        public int le;
    }

    public static class pa {
        public String pkg;
        public String vna;
        public int vc;
        public long fIns;
        public long lUp;
        public byte[] sig;
        public String srcD;
        public int flg;
        public String lab;
    }

    public static class ci {
        public int id;
        public String type;
    }

    public static class s {
        public byte[] bd;
        public byte[] a;
        public byte[] i;
    }

    public static class pi {
        public int r;
        public int p;
        public int s;
        public int d;
        public String i;
        public String c;
        public String v;
        public boolean h;
    }

    public static pa get_pg_info(Context context, String packageName) { return null; }

    public static Object[] ds_wii(Context context) { return null; }

    public static int[] xP(Context context) { return new int[0]; }

    public static s enc(byte[] data) { return null; }

    public static int adbe(Context context) { return 0; }

    public static boolean se(Context context) { return true; }

    public static List wl_wsr(Context context) { return null; }

    public static byte[] pr(byte[] data, int key) { return data; }

    public static ci get_ci(Context context) { return null; }

    public static lc get_lc(Context context) { return null; }

    public static int[] el(Context context, boolean checkPassed) { return emulatorEvents.clone(); }

    public static byte[] prg(byte[] data) { return data; }

    public static float[] s_ga() { return new float[0]; }

    public static void s_d() { }

    public static void gpi(Context context, pi info) { }

    public static pa[] get_pa(Context context) { return new pa[0]; }

    public static int[] hu89b(Context context) { return hookEvents.clone(); }

    public static int irf(String path) { return 0; }

    public static int ck_vi(Context context) { return virtualIndex; }

    public static int s_rs(Context context) { return rootStatus; }

    public static int[] cd(Context context) { return debugEvents.clone(); }

    public static int ri(Context context, String spec) { return rootIndicators; }
}
