package app.analytics2;

import android.text.TextUtils;

import app.activation2.CachedConfig;
import app.install.ReferrerPrefs;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 请求统计追踪器，用于计算事件持续时长
 * <p>
 * 说明：
 * - 通过 URL 区分不同的事件流
 * - startTime：事件开始时间戳（由 markStart() 记录）
 * - reportRequestResult() 会自动计算持续时长 duration = 当前时间 - startTime（毫秒）
 */
public class RequestStatsTracker {
    static class StatsEntry {

        String key;

        long startTime = 0L;  // 事件开始时间戳（毫秒）
        boolean flagged = false;
    }

    private ConcurrentHashMap entries = new ConcurrentHashMap<>();

    private boolean hasFlag(String url) {
        return getOrCreateEntry(url).flagged;
    }

    private static abstract class SingletonHolder {
        private static final RequestStatsTracker INSTANCE = new RequestStatsTracker();
    }

    public static RequestStatsTracker getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private StatsEntry getOrCreateEntry(String url) {
        StatsEntry stats = (StatsEntry) entries.get(url);
        if (stats == null) {
            stats = new StatsEntry();
            stats.key = url;
            entries.put(url, stats);
        }
        return stats;
    }

    private static int nextSequence() {
        int next = ReferrerPrefs.getInt("", 0L) + 1;
        ReferrerPrefs.putInt("", next);
        return next;
    }

    private long getStartTime(String url) {
        return getOrCreateEntry(url).startTime;
    }

    /**
     * 标记事件开始
     * <p>
     * 自动记录当前时间作为事件开始时间
     *
     * @param url 事件URL
     */
    public void markStart(String url) {
        StatsEntry entry = getOrCreateEntry(url);
        entry.startTime = System.currentTimeMillis();
    }

    /**
     * 记录事件中间过程
     *
     * @param url    事件 URL
     * @param stage  阶段
     */
    public void recordEvent(String url, String stage) {
    }

    /**
     * 添加 flagRaw 数据
     * <p>
     * 当提供 flag 时会被标记，后续 reportRequestResult 只有被标记时才会上报。
     *
     * @param url      事件 URL
     * @param flagRaw  flag 原始参数
     */
    public void markFlagged(String url, String flagRaw) {
        if (!TextUtils.isEmpty(flagRaw)) {
            StatsEntry entry = getOrCreateEntry(url);
            entry.flagged = true;
        }
    }

    /**
     * 上报请求结果
     * <p>
     * 自动计算完整的事件持续时长，并上报总事件
     *
     * @param url     事件 URL
     * @param isSuccess 是否成功
     */
    public void reportRequestResult(String url, boolean isSuccess) {
        String status = isSuccess ? "success" : "fail";

        // 只有在已有 flagRaw 标记时才上报
        if (hasFlag(url)) {
            long currentTime = System.currentTimeMillis();
            long duration = currentTime - getStartTime(url);
            int sq = nextSequence();
            String orderNum = "" + sq;
            // 上报总事件，flag 为递增序号
            EventReporter.reportEvent("request_total", url, "overall", duration, status, new CachedConfig().getText(), orderNum);
        }
    }

}
