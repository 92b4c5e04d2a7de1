/*
 * Performs one keyword fetch as a Callable. It checks the network, reports a start event and sends
 * a request built from the scheduler's KeywordConfig. When the returned checksum differs from the
 * stored one, it saves the token and keywords and broadcasts a change to the app's own package.
 * The Boolean result tells UploadScheduler whether the request succeeded, which decides whether it
 * schedules a retry or the next regular run.
 */
package scheduling;

import app.core2.ApiResult;
import app.core2.OkHttpRequester;
import app.keyword.KeywordConfig;
import app.keyword.KeywordManager;
import app.keyword.net.KeywordParser;
import app.keyword.net.KeywordRequestSource;
import app.keyword.net.KeywordResult;
import app.keywords.KeywordReporter;
import app.network3.NetworkUtils;
import app.prefs.PrefsClient;
import app.stats.AppInfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.work.Data;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Callable;

public class SendTask implements Callable<Boolean> {

    /**
     * WorkManager input carrying schedule_time_l and from_source_s; it may be null, in which case
     * the start event omits both.
     */
    private Data request;

    SendTask(Data request) {
        this.request = request;
    }

    @Override
    public Boolean call() throws Exception {
        return doSend();
    }

    /**
     * The token is written only when present, but the checksum always is, so the next doSend
     * compares against this result. The keyword preferences are cleared before the new map is
     * written, so keys missing from this result do not linger.
     */
    private void saveResult(Context context, KeywordResult result) {
        Bundle bundle = new Bundle();
        String token = result.token;
        if (token != null) {
            bundle.putString("n_token", token);
        }

        int hasCRC = result.crc32;
        bundle.putInt("n_key_word_crc32", hasCRC);
        PrefsClient.putBundle(context, "loki_zc_pref", bundle);

        PrefsClient.clearPrefs(context, "loki_kws_pref");
        bundle = new Bundle();
        Map<String, String> srcKeywords = result.keywords;
        for (Iterator<Map.Entry<String, String>> it = srcKeywords.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, String> entry = it.next();
            bundle.putString(entry.getKey(), entry.getValue());
        }
        PrefsClient.putBundle(context, "loki_kws_pref", bundle);
    }

    public Boolean doSend() {
        boolean nr = false;
        Context context = AppInfo.getContext();
        // Without an active network nothing is sent or reported and false is returned, which the
        // scheduler treats as a failure and retries.
        if (!NetworkUtils.hasActiveNetwork(context)) {
            return nr;
        }

        Bundle stats = new Bundle();
        stats.putString("name_s", "eStart");
        if (request != null) {
            stats.putLong("schedule_time_l", request.getLong("schedule_time_l", 0L));
            stats.putString("from_source_s", request.getString("from_source_s"));
        }
        KeywordReporter.KeywordBundle.report(stats);
        KeywordConfig source = UploadScheduler.getInstance().getCallback();
        ApiResult productResult = new OkHttpRequester(
                context,
                new KeywordRequestSource(context, source),
                new KeywordParser(context)
        ).execute2();

        // A fresh bundle keeps the end event from repeating the start event's fields.
        stats = new Bundle();
        // Only result code 0 counts as success, and true is returned even when the keyword map is
        // empty or missing.
        if (productResult.resultCode == 0) {
            nr = true;
            KeywordResult result = (KeywordResult) productResult.data;
            if (result != null && result.keywords != null && !result.keywords.isEmpty()) {
                stats.putString("text_s", result.text);
                int hasCRC = PrefsClient.getInt4(context, "loki_zc_pref", "n_key_word_crc32", 0);
                // An equal checksum means the keywords are unchanged, so nothing is saved or
                // broadcast; 0 is the default used when no checksum has been stored yet.
                if (result.crc32 == hasCRC) {
                    stats.putString("crc32_change_s", "false");
                } else {
                    stats.putString("crc32_change_s", "true");
                    KeywordReporter.reportKeywords(result.keywords);
                    saveResult(context, result);
                    Intent intent = new Intent(KeywordManager.EMPTY);
                    // Setting the package limits delivery of the broadcast to receivers inside
                    // this app.
                    intent.setPackage(context.getPackageName());
                    context.sendBroadcast(intent);
                }
            } else if (result != null) {
                stats.putString("text_s", result.text);
            }
        }
        // The end event is reported on every path after the request and carries the raw result
        // code.
        stats.putString("name_s", "eEnd");
        stats.putString("result_code_s", productResult.resultCode + "");
        KeywordReporter.KeywordBundle.report(stats);
        return nr;
    }
}
