/*
 * Uploads crash reports over HTTP in three passes driven by upload(). The passes cover the
 * in-memory report from the config, then zipped reports on disk, then the reports yielded by
 * CrashReportManager.iterateReports. Each upload builds an UploadRequest through buildRequest,
 * which holds a signed Base64 query value plus a session name. The payload goes out as two Base64
 * parts joined by "@" in a text/plain body, posted with a fresh OkHttp client. A failed upload of
 * the in-memory report saves it to a zip and ends the run. Zips are deleted once uploaded or found
 * unreadable by the zip reader.
 */
package app.report2;

import app.crash.handler.ByteArrayPair;
import app.crash.handler.CrashFileUtils;
import app.crash.handler.CrashReport2;
import app.crash.handler.CrashReportManager;
import app.util.AppUtils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class CrashUploader {

    private final UploadConfig config;
    private final Context context;

    public CrashUploader(Context context, UploadConfig config) {
        this.context = context;
        this.config = config;
    }

    /**
     * Maps a zip's file name prefix to its report mode: "Native_" gives NATIVE, "Ext_" gives
     * SILENT, anything else gives NORMAL. Zips saved by upload() after a NATIVE-mode failure get
     * the "Native_" prefix through applyTypePrefix, so they come back as NATIVE here.
     */
    private AppUtils.ReportMode resolveCrashType(File file) {
        if (file.getName().startsWith("Native_")) {
            return AppUtils.ReportMode.NATIVE;
        } else if (file.getName().startsWith("Ext_")) {
            return AppUtils.ReportMode.SILENT;
        } else {
            return AppUtils.ReportMode.NORMAL;
        }
    }

    /**
     * Sends one zipped report, signing the request with the MD5 of the zip file. The body is
     * Base64 of the crash.log bytes, then "@", then Base64 of the whole zip read as a string.
     */
    private synchronized boolean uploadCrashFile(File zipFile,
                                                 byte[] signature,
                                                 UploadConfig config) {
        UploadRequest uploadRequest = buildRequest(
                AppUtils.md5File(zipFile),
                config,
                signature);
        String crashLog = AppUtils.readFileToString(zipFile);
        // A file that cannot be read as a string returns false without throwing. upload() then
        // counts it neither as a success nor as a failure, and the zip stays on disk.
        if (crashLog == null)
            return false;
        crashLog = encodeBytes(signature) + "@" + encodeString(crashLog);
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("text/plain"),
                crashLog.getBytes(Charset.forName("UTF-8"))
        );
        return postRequest(requestBody, uploadRequest);
    }

    /**
     * Upload a crash report given as bytes.
     *
     * @param attribs   crash report data.
     * @param signature crash signature data.
     * @param config    upload config.
     * @return the request and whether it was uploaded.
     */
    private synchronized UploadResult uploadSignature(byte[] attribs, byte[] signature, UploadConfig config) {
        // Signs with the MD5 of attribs and returns the request as well, so upload() can read its
        // session name.
        final UploadRequest uploadRequest = buildRequest(
                AppUtils.md5Bytes(attribs),
                config,
                signature);
        String crashLog = encodeBytes(signature) + "@" + encodeBytes(attribs);
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("text/plain"),
                crashLog.getBytes(Charset.forName("UTF-8"))
        );

        return new UploadResult(uploadRequest,
                postRequest(requestBody, uploadRequest));
    }

    /**
     * Builds a new client per call with timeouts of 10 s to connect, 60 s to write and 30 s to
     * read. Returns true only when execute completes without throwing and the status is
     * successful. Any thrown error, timeouts included, yields false. The response is closed on
     * every path that obtained one.
     */
    private static boolean postRequest(RequestBody body,
                                       UploadRequest uploadRequest) {
        boolean success = true;
        Response response = null;
        try {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true)
                    .build();
            // The whole signed query travels as the single Base64 parameter p.
            String url = uploadRequest.url + "?p=" + uploadRequest.param;
            Request request = new Request.Builder()
                    .removeHeader("User-Agent")
                    .addHeader("User-Agent", AppUtils.UserAgent.getUserAgent())
                    .url(url)
                    .post(body)
                    .build();
            response = client.newCall(request).execute();
        } catch (Throwable e) {
            success = false;
        }
        if (response == null || !response.isSuccessful()) {
            success = false;
        }
        if (response != null) {
            response.close();
        }
        return success;
    }

    private File applyTypePrefix(UploadConfig config, File file) {
        switch (AppUtils.resolveReportMode(config)) {
            case NATIVE:
                return new File(file.getParentFile(), "Native_" + file.getName());
            default:
                return file;
        }
    }

    private ByteArrayPair fetchReport(CrashReport2 crashReport) {
        if (crashReport == null) {
            return null;
        }
        // The Wi-Fi flag is passed to buildArchive. An IOException from it leaves bytes null,
        // which upload() treats as nothing to send.
        final boolean isWifiConnect = AppUtils.getNetworkType(context) == AppUtils.NetworkType.WIFI;
        ByteArrayPair bytes = null;
        try {
            bytes = crashReport.buildArchive(context, isWifiConnect);
            consumeLog(bytes.firstBytes);
        } catch (IOException ignored) {
        }
        return bytes;
    }

    private static String encodeBytes(byte... data) {
        return Base64.encodeToString(data, 11);
    }

    private static String encodeString(String param) {
        return Base64.encodeToString(
                param.getBytes(Charset.forName("UTF-8")),
                Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP
        );
    }

    private void consumeLog(byte[] md5sum) {
    }

    /**
     * Derives the signature and query for one upload. sign is the MD5 of packageName, md5sum and
     * "mobile" joined by underscores. The timestamp is whole seconds since the epoch, cast to int.
     * An empty config.deviceId falls back to the Android ID.
     */
    public UploadRequest buildRequest(String md5sum, UploadConfig config, byte[] signature) {
        String sign = AppUtils.md5String(config.packageName + "_" + md5sum + "_mobile");
        int time_second = (int) (System.currentTimeMillis() / 1000L);
        String deviceId = config.deviceId;
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = AppUtils.getAndroidId(this.context);
        }

        signature = new String(signature, Charset.forName("utf-8")).getBytes(Charset.forName("utf-8"));
        String sign1 = Base64.encodeToString(signature, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        String param = String.format(
                Locale.US,
                "sp=%s&o=%s&i=%s&v=%s&c=%s&t=%d&n=%s",
                config.packageName,
                "android",
                deviceId,
                config.version,
                config.channel,
                time_second,
                sign);
        // The session name joins the same fields with underscores. For example, version "2.0",
        // package "p", device "d", channel "c", sign "s" and time 1000 give
        // "2.0_android_p_d_c_s_1000".
        String sessionName = config.version + "_android_" +
                config.packageName + "_" +
                deviceId + "_" +
                config.channel + "_" +
                sign + "_" +
                time_second;
        // URL-safe, unpadded and unwrapped, so the value can sit in the query string as is.
        String _parameter = Base64.encodeToString(
                param.getBytes(),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        String endpoint = config.endpoint;
        return new UploadRequest(endpoint, _parameter, sessionName);
    }

    /**
     * Returns false at once if there is no config; otherwise it runs the three passes in order.
     * Returns true only when every listed zip ended either uploaded or with an IOException; the
     * native pass does not affect the result. For example, three zips with two uploaded and one
     * whose upload returned false give 2 != 3, so the method returns false.
     */
    public boolean upload() {
        if (config == null) return false;
        CrashReportManager.pruneZipReports(context);
        CrashReport2 crashReport = config.source;
        if (crashReport != null) {
            ByteArrayPair bytes = fetchReport(crashReport);
            // Only a non-empty second part is sent. Otherwise the in-memory report is skipped, and
            // the disk passes still run.
            if (bytes != null && bytes.secondBytes != null && bytes.secondBytes.length > 0) {
                UploadResult result = uploadSignature(bytes.firstBytes, bytes.secondBytes, config);
                boolean success1 = result.success;
                String sessionId1 = result.request.sessionName;
                // On failure, the report is written to a zip, with the NATIVE prefix when in that
                // mode, so a later run's disk pass picks it up. This run then returns false
                // without touching the other zips.
                if (sessionId1 == null || !success1) {
                    // 处理上传失败的信息
                    File outputFile = CrashFileUtils.getZipFile(context, crashReport.getStoreDir());
                    outputFile = applyTypePrefix(config, outputFile);
                    CrashReportManager.saveReportTo(context, crashReport, outputFile);
                    crashReport.clear();
                    CrashReportManager.clearPendingFiles(context);
                    return false;
                }

                // On success, the first bytes are handed back to the report together with the
                // session name before the report is cleared.
                crashReport.restoreFrom(context, bytes.firstBytes, sessionId1);
                crashReport.clear();
            }
        }

        CrashFileUtils.cleanExpiredDumps(context);

        int successCount = 0, failureCount = 0;
        List<File> crashLogList = CrashReportManager.listZipReports(context);
        // crashLogCount is taken before any deletion, and the final result compares against it.
        int crashLogCount = crashLogList.size();
        for (File crashLog : crashLogList) {
            ZipFile zipFile = null;
            try {
                zipFile = new ZipFile(crashLog);

                // A zip without "crash/crash.log" throws. That counts as a failure and deletes the
                // zip, so it is not tried again.
                ZipEntry entry = zipFile.getEntry("crash/crash.log");
                if (entry == null) {
                    throw new IOException("this zip\u00a0not contains crash.log.");
                }

                InputStream strm = zipFile.getInputStream(entry);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                AppUtils.copyStream(strm, bos);
                byte[] data = bos.toByteArray();
                // Each zip gets its own config, whose mode comes from the file name prefix.
                UploadConfig config = new UploadConfig(
                        this.config,
                        resolveCrashType(crashLog));
                boolean success = uploadCrashFile(crashLog, data, config);
                // Only an uploaded zip is deleted here. One whose post failed stays on disk.
                if (success) {
                    successCount++;
                    crashLog.delete();
                }
            } catch (IOException ex) {
                failureCount++;
                crashLog.delete();
            } finally {
                // Closing in finally releases the zip after a success, a failed post or an
                // IOException.
                AppUtils.closeZipFile(zipFile);
            }
        }

        int crashCount = successCount + failureCount;

        CrashReportManager.pruneNdkLogs(context);
        // The third pass sends every report from iterateReports in NATIVE mode. Entries with no
        // second part are removed without any upload. The others are removed from the iterator
        // only after a successful upload.
        Iterator<ByteArrayPair> iterator = CrashReportManager.iterateReports(context, config);
        while (iterator.hasNext()) {

            ByteArrayPair strip = iterator.next();
            if (strip == null || strip.secondBytes == null || strip.secondBytes.length <= 0) {
                iterator.remove();
                continue;
            }

            final UploadConfig nativeConfig = new UploadConfig(
                    config,
                    AppUtils.ReportMode.NATIVE);

            boolean success = uploadSignature(strip.firstBytes, strip.secondBytes, nativeConfig).success;
            if (success) {
                iterator.remove();
                consumeLog(strip.firstBytes);
            }
        }

        CrashReportManager.clearPendingFiles(context);

        return crashCount == crashLogCount;
    }

    /**
     * Pairs a request with whether its post succeeded.
     */
    private static class UploadResult {
        public final UploadRequest request;
        public final boolean success;

        private UploadResult(final UploadRequest request, boolean success) {
            this.request = request;
            this.success = success;
        }
    }

    /**
     * Holds the endpoint, the Base64 query value sent as p, and the session name.
     */
    static class UploadRequest {
        public final String url;
        public final String param;
        public final String sessionName;

        private UploadRequest(String url, String param, String sessionName) {
            this.url = url;
            this.param = param;
            this.sessionName = sessionName;
        }
    }

}
