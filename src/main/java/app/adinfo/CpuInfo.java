/*
 * Reports the device's highest CPU clock in GHz as text with at most two decimals, and counts CPU
 * cores. getMaxCpuFreq reads each core's cpufreq maximum file (in kHz) for as many cores as
 * getCpuCoreCount finds, keeps the largest, and falls back to parsing a field of /proc/cpuinfo
 * through readCpuInfoField and parseDigitsAt when no core file gives a value. The result,
 * including the empty string on failure, is cached in a static field.
 */
package app.adinfo;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.regex.Pattern;

public abstract class CpuInfo {
    private static String cachedMaxFreq;

    /**
     * Accepts entries named cpu followed by exactly one digit, so names such as cpu10 and above do
     * not match.
     */
    private static class CpuDirFilter implements FileFilter {
        private CpuDirFilter() {
        }

        public boolean accept(File pathname) {
            if (Pattern.matches("cpu[0-9]", pathname.getName())) {
                return true;
            }
            return false;
        }
    }

    /**
     * Scans from i up to the end of the line (byte 10, newline) for the first run of ASCII digits
     * and parses it, or returns -1 if the line has none; for the bytes ": 1800.000\n" it returns
     * 1800, stopping at the dot.
     */
    private static int parseDigitsAt(byte[] buf, int i) {
        while (i < buf.length && buf[i] != 10) {
            if (Character.isDigit(buf[i])) {
                int i2 = i + 1;
                while (i2 < buf.length && Character.isDigit(buf[i2])) {
                    i2++;
                }
                return Integer.parseInt(new String(buf, 0, i, i2 - i));
            }
            i++;
        }
        return -1;
    }

    public static String getMaxCpuFreq() {
        if (cachedMaxFreq != null) {
            return cachedMaxFreq;
        }
        float f = -1.0f;
        int coreCount = getCpuCoreCount();
        for (int i = 0; i < coreCount; i++) {
            File file = new File("/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq");
            if (file.exists()) {
                byte[] bArr = new byte[128];
                FileInputStream fileInputStream = null;
                try {
                    fileInputStream = new FileInputStream(file);
                    fileInputStream.read(bArr);
                    int i2 = 0;
                    // Counts the leading ASCII digits (48 to 57) so only the number before the
                    // trailing newline is parsed.
                    while (bArr[i2] >= (byte) 48 && bArr[i2] <= (byte) 57 && i2 < 128) {
                        i2++;
                    }
                    // The file holds kHz, so dividing by 1,000,000 gives GHz: 2016000 becomes
                    // 2.016.
                    float freq = Float.parseFloat(new String(bArr, 0, i2)) / 1000000.0f;
                    if (freq > f) {
                        f = freq;
                    }
                } catch (Exception e) {
                    // unreadable core, go on with the next one
                } finally {
                    IoUtils.closeQuietly(fileInputStream);
                }
            }
        }
        // Still -1 here means no core file produced a reading.
        if (f == -1.0f) {
            FileInputStream fileInputStream = null;
            try {
                fileInputStream = new FileInputStream("/proc/cpuinfo");
                // The parsed value is divided by 1000, so a reading of 1800 becomes 1.8.
                f = ((float) readCpuInfoField("", fileInputStream)) / 1000.0f;
            } catch (Exception e2) {
                // keep -1 so the result becomes empty
            } finally {
                IoUtils.closeQuietly(fileInputStream);
            }
        }
        // Locale.US fixes the decimal separator as a dot whatever the device locale; 2.016 formats
        // as "2.02".
        NumberFormat numberInstance = NumberFormat.getNumberInstance(Locale.US);
        numberInstance.setMaximumFractionDigits(2);
        if (f < 0.0f) {
            cachedMaxFreq = "";
        } else {
            cachedMaxFreq = numberInstance.format((double) f);
        }
        return cachedMaxFreq;
    }

    /**
     * If listing fails, listFiles returns null and reading its length throws, which sends the
     * count to the runtime's processor count.
     */
    public static final int getCpuCoreCount() {
        try {
            return new File("/sys/devices/system/cpu/").listFiles(new CpuDirFilter()).length;
        } catch (Exception e) {
            return Runtime.getRuntime().availableProcessors();
        }
    }

    /**
     * Reads only the first 1024 bytes, then at the buffer start and after each newline compares
     * the line's beginning with fieldName; on a full match it parses the first number after the
     * name on that line, and returns -1 when no line in the buffer matches.
     */
    private static int readCpuInfoField(String fieldName, FileInputStream fis) throws IOException {
        byte[] buf = new byte[1024];
        int read = fis.read(buf);
        for (int i = 0; i < read; i++) {
            if (buf[i] == (byte) 10 || i == 0) {
                if (buf[i] == (byte) 10) {
                    i++;
                }
                for (int i2 = i; i2 < read; i2++) {
                    if (buf[i2] != fieldName.charAt(i2 - i)) {
                        break;
                    } else if (i2 - i == fieldName.length() - 1) {
                        return parseDigitsAt(buf, i2);
                    }
                }
            }
        }
        return -1;
    }
}
