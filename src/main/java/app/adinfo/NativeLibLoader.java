/*
 * Loads a native library by name, trying in turn a callback from Bootstrap, System.loadLibrary,
 * and a fallback that looks in the app's files directory or copies the library out of the APK. The
 * device ABI is read once from the system property ro.product.cpu.abi through reflection and
 * cached; getLibAbiDir maps it to the lib/ subfolder used when extracting from the APK. Failures
 * along the chain are swallowed or logged, never thrown to the caller.
 */
package app.adinfo;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.sdk.Bootstrap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public abstract class NativeLibLoader {
    /**
     * Lets the host supply its own loading; when load returns normally, loadLibrary does nothing
     * more.
     */
    public interface LoadCallback {
        void load(String str);
    }

    private static String cachedAbi;

    /**
     * SystemProperties is a hidden platform class, so it is reached by reflection; any failure,
     * including a missing class, yields null.
     */
    private static String getSystemProperty(String propName) {
        if (TextUtils.isEmpty(propName)) {
            return null;
        }
        String value = null;
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method getMethod = systemProperties.getDeclaredMethod("get", new Class[]{String.class});
            getMethod.setAccessible(true);
            value = (String) getMethod.invoke(null, new Object[]{propName});
            return value;
        } catch (Throwable th) {
            return value;
        }
    }

    public static void loadLibrary(Context context, String libName) {
        if (context == null) {
            return;
        }
        // A callback that throws falls through to the built-in loading below.
        LoadCallback callbacks = Bootstrap.getEventListener();
        if (callbacks != null) {
            try {
                callbacks.load(libName);
                return;
            } catch (Throwable th) {
            }
        }
        String libAbiDir = getCpuAbi();
        if ("".equals(libAbiDir)) {
            loadLibraryFallback(context, libName);
            return;
        }
        try {
            System.loadLibrary(libName);
        } catch (Throwable th4) {
            loadLibraryFallback(context, libName);
        }
    }

    /**
     * Splits dirsPath on colons, like a PATH list, and returns the absolute path of the first
     * readable fileName found, or null when none is found or dirsPath is empty.
     */
    static String findFileInDirs(String fileName, String dirsPath) {
        if (!TextUtils.isEmpty(dirsPath)) {
            String[] split = dirsPath.split(":");
            int length = split.length;
            for (int i = 0; i < length; i++) {
                File file = new File(split[i], fileName);
                if (file.canRead()) {
                    return file.getAbsolutePath();
                }
            }
        }
        return null;
    }

    // Copies lib/<abi>/<name> out of the APK to the target path; returns that path, or null on failure.
    static String extractLibFromApk(String str, String str2, String str3) {
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(str);
            File file = new File(str2);
            // Any earlier copy is deleted so the library is written fresh.
            if (file.exists()) {
                file.delete();
            }
            String localLibAbiPkgPath = getLibAbiDir();
            ZipEntry libEntry = zipFile.getEntry("lib/" + localLibAbiPkgPath + "/" + str3);
            if (libEntry == null) {
                return null;
            }
            InputStream inputStream = null;
            FileOutputStream fileOutputStream = null;
            try {
                inputStream = zipFile.getInputStream(libEntry);
                fileOutputStream = new FileOutputStream(str2);
                byte[] bArr = new byte[4096];
                while (true) {
                    int read = inputStream.read(bArr);
                    if (read < 0) {
                        break;
                    }
                    fileOutputStream.write(bArr, 0, read);
                }
                fileOutputStream.flush();
                // Closing before the permission changes makes sure the bytes are written out; the
                // finally block closes the stream again.
                fileOutputStream.close();
                // ownerOnly false makes the file readable and executable for all users, not just
                // the app.
                file.setReadable(true, false);
                file.setExecutable(true, false);
            } catch (Exception e) {
                return null;
            } finally {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            }
            return str2;
        } catch (Exception e) {
            return null;
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Caches the first answer; an empty or unreadable property becomes "armeabi".
     */
    private static String getCpuAbi() {
        if (cachedAbi != null) {
            return cachedAbi;
        }
        String osCpuAbi = getSystemProperty("ro.product.cpu.abi");
        if (TextUtils.isEmpty(osCpuAbi)) {
            osCpuAbi = "armeabi";
        }
        cachedAbi = osCpuAbi;
        return cachedAbi;
    }

    public static String getLibAbiDir() {
        String cpuAbi = getCpuAbi();
        if (!"armeabi-v7a".equalsIgnoreCase(cpuAbi) && !"armeabi".equalsIgnoreCase(cpuAbi) && "".equalsIgnoreCase(cpuAbi)) {
            return "";
        }
        return "armeabi-v7a";
    }

    /**
     * Maps the name to the platform file name (for example foo becomes libfoo.so on Android),
     * looks for it in the files directory, then extracts it from the APK at publicSourceDir into
     * the app's private file path. A found path is loaded with System.load; if neither step gives
     * a path, System.loadLibrary is tried again, and errors are only logged.
     */
    private static final void loadLibraryFallback(Context context, String libName) {
        String libFileInDeviceDir;
        String mappedLibraryName = System.mapLibraryName(libName);
        if (context.getFilesDir() != null) {
            libFileInDeviceDir = findFileInDirs(mappedLibraryName, context.getFilesDir().getAbsolutePath());
        } else {
            libFileInDeviceDir = null;
        }
        if (TextUtils.isEmpty(libFileInDeviceDir)) {
            libFileInDeviceDir = extractLibFromApk(context.getApplicationInfo().publicSourceDir, context.getFileStreamPath(mappedLibraryName).getAbsolutePath(), mappedLibraryName);
        }
        if (TextUtils.isEmpty(libFileInDeviceDir)) {
            try {
                System.loadLibrary(libName);
                return;
            } catch (Throwable th) {
                Log.e("", "", th);
                return;
            }
        }
        try {
            System.load(libFileInDeviceDir);
        } catch (Throwable th2) {
            Log.e("", "", th2);
        }
    }
}
