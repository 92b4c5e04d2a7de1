/*
 * Builds the psrs/psri parameter map from the current content-consent state and a stored random
 * id. The id is renewed whenever that state differs from the saved consent flag.
 */
package app.stats;

import android.content.Context;
import android.text.TextUtils;

import app.adinfo.ContentStatusChecker;
import app.adinfo.ExpDao;
import app.adinfo.Md5Hashes;

import java.util.HashMap;
import java.util.UUID;

/**
 * 设备参数
 * 构建设备统计参数的工厂方法
 */
public abstract class DeviceParams {
    public static HashMap buildPsParams(Context context) {
        HashMap hashMap = new HashMap();
        boolean hasContentConsent = ContentStatusChecker.hasContentConsent(context);
        hashMap.put("psrs", hasContentConsent ? "1" : "0");
        boolean savedConsent = ExpDao.getBoolean(context, "pscce", false);
        String id = ExpDao.getString(context, "pscci", null);
        boolean needsSave = true;
        // Trace: on a first call with consent granted, the saved flag defaults to false, so a new
        // id is made and both values are stored. A later call with consent still granted reuses
        // the stored id and writes nothing.
        boolean consentChanged = savedConsent != hasContentConsent;
        // 同意状态变化时重新生成 ID
        if (consentChanged) {
            id = generateId();
            ExpDao.putBoolean(context, "pscce", hasContentConsent);
        }
        if (TextUtils.isEmpty(id)) {
            id = generateId();
        } else {
            needsSave = consentChanged;
        }
        if (needsSave) {
            ExpDao.putString(context, "pscci", id);
        }
        hashMap.put("psri", id);
        return hashMap;
    }

    private static String generateId() {
        return Md5Hashes.md5String(UUID.randomUUID().toString());
    }
}
