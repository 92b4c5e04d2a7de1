// Stand-in for Huawei HMS ads-identifier's com.huawei.hms.ads.identifier.AdvertisingIdClient: this
// device has no HMS core, so getAdvertisingIdInfo throws as the real one does without it.
package com.huawei.hms.ads.identifier;

import android.content.Context;

import java.io.IOException;

public class AdvertisingIdClient {
    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        throw new IOException("HMS core not installed");
    }

    public static class Info {
        public String getId() {
            return null;
        }
    }
}
