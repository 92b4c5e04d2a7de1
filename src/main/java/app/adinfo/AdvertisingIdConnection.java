/*
 * Obtains the advertising ID and the limit-ad-tracking flag, first through AdIdFetcher and
 * otherwise by binding to the Google Play services identifier service and sending raw Binder
 * transactions. fetchAdvertisingInfo starts the work. When binding succeeds, onServiceConnected
 * reads both values into the shared static fields and then unbinds. Results therefore arrive
 * later, on the binding callback. Because the fields are static and shared by every instance, a
 * non-empty advertisingId makes later fetches do nothing.
 */
package app.adinfo;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.Parcel;
import android.text.TextUtils;

public class AdvertisingIdConnection implements ServiceConnection {
    /**
     * Used for the package checks and, through its application context, for binding and unbinding.
     */
    final Context context;
    /**
     * Volatile because the connection callbacks set it and the transaction methods read it; null
     * means no binder is held.
     */
    volatile IBinder service;

    /**
     * Filled by the fetcher or the service callback, or set to the markers "Error" and "N/A". Any
     * non-empty value, including those markers, stops further fetches.
     */
    public static String advertisingId;
    public static boolean limitAdTracking;

    public AdvertisingIdConnection(Context context) {
        this.context = context;
    }

    /**
     * Any failure, including a package that is not installed, yields false.
     */
    private boolean isPackageEnabled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();

        try {
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            return info.enabled;
        } catch (Exception e) {
            return false;
        }
    }

    private void bindAdService() {
        // Both packages must be usable. Otherwise the ID is marked "N/A" and nothing is bound.
        if (PackageUtils.isPackageInstalled(context, "com.android.vending") && isPackageEnabled(context, "com.google.android.gms")) {
            Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
            intent.setPackage("com.google.android.gms");

            try {
                // Flag value 1 is Context.BIND_AUTO_CREATE. The values arrive later in
                // onServiceConnected, not from this call.
                context.getApplicationContext().bindService(intent, this, 1);
            } catch (Exception e) {
                // "Error" counts as non-empty, so fetchAdvertisingInfo will not try again after a
                // failed bind.
                advertisingId = "Error";
            }
        } else {
            advertisingId = "N/A";
        }

    }

    private void unbindAdService() {
        // Exceptions, such as the one for a connection that is not bound, are swallowed.
        try {
            context.getApplicationContext().unbindService(this);
        } catch (Exception e) {

        }
    }

    /**
     * Sends transaction code 2 with an int argument of 1 and treats any nonzero reply int as true.
     * With no binder, or on any exception, it returns false.
     */
    boolean readLimitAdTracking() {
        if (service != null) {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                data.writeInt(1);

                service.transact(2, data, reply, 0);

                // readException rethrows an exception carried in the reply, which lands in the
                // catch and gives false.
                reply.readException();
                return reply.readInt() != 0;
            } catch (Exception e) {
                return false;
            } finally {
                // Both pooled parcels go back to the pool on every path, including the early
                // returns.
                reply.recycle();
                data.recycle();
            }
        } else {
            return false;
        }
    }

    /**
     * Sends transaction code 1 with only the interface token and reads a string reply. It returns
     * null when no binder is held or on any failure.
     */
    String readAdvertisingId() {
        if (service != null) {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");

                service.transact(1, data, reply, 0);

                reply.readException();
                return reply.readString();
            } catch (Exception e) {
                return null;
            } finally {
                try {
                    reply.recycle();
                    data.recycle();
                } catch (Exception e) {
                }
            }
        } else {
            return null;
        }
    }

    public void fetchAdvertisingInfo() {
        // Skips all work once an ID, or an "Error" or "N/A" marker, is stored.
        if (TextUtils.isEmpty(advertisingId)) {
            AdIdFetcher fetcher = new AdIdFetcher();
            // If the fetcher loads but supplies an empty ID, its tracking flag is kept and the
            // service is still bound to get an ID.
            if (fetcher.load(context)) {
                advertisingId = fetcher.advertisingId;
                limitAdTracking = fetcher.limitAdTracking;
                if (TextUtils.isEmpty(advertisingId)) {
                    bindAdService();
                }
            } else {
                bindAdService();
            }
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The binder is stored before the reads because both read methods return their defaults
        // while the field is null.
        this.service = service;

        advertisingId = readAdvertisingId();
        limitAdTracking = readLimitAdTracking();

        // Unbinds straight after both reads, so each successful bind serves a single lookup.
        unbindAdService();
    }


    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Clearing the binder makes both read methods fall back to null and false.
        this.service = null;
    }
}
