// Stand-in for the Fornax install-source SDK (org.corelab.fornax); only what the app calls.
// It answers from the package manager: installed by a store (any installer package) or not.
package org.corelab.fornax;

import android.content.Context;
import android.os.Build;

public final class Fornax {
    public static final Fornax INSTANCE = new Fornax();
    private Context context;

    private Fornax() {
    }

    public void init(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public boolean isFromAppStore() {
        if (context == null) {
            return false;
        }
        try {
            String installer;
            if (Build.VERSION.SDK_INT >= 30) {
                installer = context.getPackageManager().getInstallSourceInfo(context.getPackageName()).getInstallingPackageName();
            } else {
                installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
            }
            return installer != null && !installer.isEmpty();
        } catch (Exception e) {
            return false;
        }
    }
}
