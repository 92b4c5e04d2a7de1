// Stand-in for the MSA OAID SDK's com.bun.miitmdid.core.MdidSdkHelper. InitSdk answers at once
// through the listener with this device's OAID (the field oaid; null plays a device without OAID
// support) and returns the SDK's "result delayed" code 1008614.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class MdidSdkHelper {
    public static String oaid = "6c3f0a9e-21d4-4b7e-9a55-0f1e2d3c4b5a";

    public static int InitSdk(Context context, boolean log, IIdentifierListener listener) {
        final String id = oaid;
        listener.OnSupport(id != null, id == null ? null : new IdSupplier() {
            @Override
            public String getOAID() {
                return id;
            }
        });
        return 1008614;
    }
}
