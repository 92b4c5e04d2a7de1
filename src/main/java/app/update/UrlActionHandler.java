/*
 * Two handlers that open a link with an ACTION_VIEW intent and return true only when startActivity
 * succeeds. Each first checks the update record and returns false without doing anything when its
 * check fails.
 */
package app.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.install3.AppUpdateInfo;

// ═══════════════════════════════════════════════════════════════════════════════
// URL 动作处理 — 处理特定 URL 的启动动作
// ═══════════════════════════════════════════════════════════════════════════════
public interface UrlActionHandler {
    boolean handle(Context context, AppUpdateInfo appUpdateInfo, String url);

    // 直接打开传入的 URL
    class DirectUrlHandler implements UrlActionHandler {
        @Override
        public boolean handle(Context context, AppUpdateInfo appUpdateInfo, String url) {
            // Only records whose isMarketDetailsUri is true are handled.
            if (!appUpdateInfo.isMarketDetailsUri()) {
                return false;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            // Needed because the Context may not be an Activity, and starting an Activity from a
            // non-Activity Context without a new task throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
                return true;
            } catch (Exception e) {
                // 异常：ActivityNotFoundException 等
                return false;
            }
        }
    }

    // 打开更新信息中给出的 URL，忽略传入的 URL
    class UrlHandler implements UrlActionHandler {
        @Override
        public boolean handle(Context context, AppUpdateInfo appUpdateInfo, String url) {
            if (!appUpdateInfo.hasSearchPrefix()) {
                return false;
            }
            // Gated on hasSearchPrefix; the target comes from the record's resolveUrl.
            String resolvedUrl = appUpdateInfo.resolveUrl();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(resolvedUrl));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
                return true;
            } catch (Exception e) {
                // 异常：ActivityNotFoundException 等
                return false;
            }
        }
    }
}
