package app.market;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.install3.AppUpdateInfo;
import app.update.Callback2;

/**
 * Opens the offer's page in Google Play.
 */
public class MarketLauncher implements Callback2 {
    private final AppUpdateInfo info;
    private final String tag;

    public MarketLauncher(AppUpdateInfo info, String tag) {
        this.info = info;
        this.tag = tag;
    }

    @Override
    public boolean call(Object context) {
        Context ctx = (Context) context;
        String uri = info.hasDetailsPrefix() ? info.intentUri : "market://details?id=" + info.packageName;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setPackage("com.android.vending");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            ctx.startActivity(intent);
            return true;
        } catch (Exception e) {
            intent.setPackage(null);
            try {
                ctx.startActivity(intent);
                return true;
            } catch (Exception e2) {
                return false;
            }
        }
    }
}
