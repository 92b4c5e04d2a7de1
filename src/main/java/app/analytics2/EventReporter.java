package app.analytics2;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import app.stats.AppInfo;

/**
 * 事件上报工具类
 * <p>
 * 通用事件上报使用 {@link #reportEvent(String, String, String, long, String, String, String)}
 */
public abstract class EventReporter {

    /**
     * 页面访问事件
     * 用于记录用户访问的页面
     *
     * @param context Context对象
     * @param pageName 页面名称，为空时使用 context 的类名
     */
    public static void reportPageView(Context context, String pageName) {
        String page = TextUtils.isEmpty(pageName) ? context.getClass().getSimpleName() : pageName;
        Bundle bundle = new Bundle();
        bundle.putString("name_s", page);
        AppInfo.sendEvent("xAlex", 67297141, bundle);
    }

    /**
     * 激活事件（activate）
     *
     * @param fromSource     数据获取渠道
     * @param action         action
     * @param defaultChannel 默认渠道
     * @param localChannel   本地渠道
     * @param cloudChannel   云端渠道
     */
    public static void reportActivation(String fromSource, String action, String defaultChannel, String localChannel, String cloudChannel) {
        Bundle bundle = new Bundle();
        bundle.putString("from_source_s", fromSource);
        bundle.putString("action_s", action);
        bundle.putString("default_ch_s", defaultChannel);
        bundle.putString("local_ch_s", localChannel);
        bundle.putString("cloud_ch_s", cloudChannel);
        AppInfo.sendEvent("activate", 84071285, bundle);
    }

    /**
     * 文本事件上报（activate）
     *
     * @param text 文本内容
     */
    public static void reportTextEvent(String text) {
        Bundle bundle = new Bundle();
        bundle.putString("text_s", text);
        AppInfo.sendEvent("activate", 67285621, bundle);
    }

    /*统一事件上报*/

    /**
     * 上报cheat_monitor事件
     *
     * @param name      monitor名称
     * @param reason    原因/内容
     * @param flagRaw   flag原始参数
     */
    public static void reportCheatMonitor(String name, String reason, long value, String flagRaw) {
        reportEvent("cheat_monitor", name, reason, value, "", "", flagRaw);
    }

    /**
     * 上报归因成功事件（activate）
     * @param isNatural 是否是自然量
     * @param reason    原因/内容
     * @param duration  事件持续时间（毫秒）
     * @param flagRaw   flag原始参数
     */
    public static void reportAttribution(long isNatural, String reason, String matchAccountId, String campaignName, long duration, String flagRaw) {
        Bundle params = new Bundle();
        params.putString("name_s", "attribution_success");
        if (isNatural == 1) {
            params.putString("action_s", "natural");
        } else if (isNatural == 0) {
            params.putString("action_s", "not_natural");
        } else {
            params.putString("action_s", "unknown");
        }
        params.putString("reason_s", reason);
        params.putString("match_account_id_s", matchAccountId);
        params.putString("campaign_name_s", campaignName);
        if (duration >= 0) {
            params.putLong("duration_l", duration);
        }
        if (!TextUtils.isEmpty(flagRaw)) {
            params.putString("flag_s", flagRaw);
        }
        AppInfo.sendEvent("activate", 84071797, params);
    }

    /**
     * 上报通用事件（activate）
     *
     * @param name      事件名称
     * @param reason    原因/内容
     * @param action    动作
     * @param duration  事件持续时间（毫秒）
     * @param status    状态
     * @param url       URL
     * @param flagRaw   flag原始参数
     */
    public static void reportEvent(String name, String reason, String action, long duration, String status, String url, String flagRaw) {
        Bundle params = new Bundle();
        params.putString("name_s", name);
        params.putString("reason_s", reason);
        params.putString("action_s", action);
        params.putLong("duration_l", duration);
        if (!TextUtils.isEmpty(status)) {
            params.putString("status_s", status);
        }
        if (!TextUtils.isEmpty(url)) {
            params.putString("url_s", url);
        }
        if (!TextUtils.isEmpty(flagRaw)) {
            params.putString("flag_s", flagRaw);
        }
        AppInfo.sendEvent("activate", 84071797, params);
    }

    /**
     * 上报简化模板事件（仅必需字段）
     *
     * @param name      事件名称
     * @param reason    原因/内容
     * @param action    动作
     * @param duration  事件持续时间（毫秒）
     */
    public static void reportShortEvent(String name, String reason, String action, long duration) {
        reportEvent(name, reason, action, duration, "", "", "");
    }
}
