package app.device3;

import app.stats.AppInfo;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.adinfo.PackageKeys;
import app.adinfo.DeviceChecker;
import app.adinfo.PermissionChecker;
import app.adinfo.ActivityStarter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import app.telephony.SubscriptionIdReader;
import app.telephony.LegacyIdReader;
import app.telephony.ImeiReader;
import app.telephony.SimIdReader;

import org.interlaken.device.PhonePermissionActivity;
import org.json.JSONArray;
import org.json.JSONException;

import app.prefs.PrefsClient;

/**
 * Gathers phone identifiers with the main device id first, caching them in memory and in
 * preferences.
 */
public abstract class DeviceIdCollector {

    /**
     * Shared by all callers and guarded by the class lock. Once filled it is never cleared, so
     * later reads never touch the device again.
     */
    private static final List cachedIds = new ArrayList();

    private static long lastPromptTime = 0L;

    private static List collectDeviceIds(Context context) {
        // Without READ_PHONE_STATE it returns an empty list, which callers treat as "nothing
        // found".
        if (PermissionChecker.checkPermission(context, "android.permission.READ_PHONE_STATE") == -1) {
            return new ArrayList();
        }
        List list = new ArrayList(2);

        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            SubscriptionIdReader subReader;
            List rawList;
            List idList;
            // Readers are tried in a fixed order and the first available one wins. When none is
            // available, only getDeviceId is used.
            if (Build.VERSION.SDK_INT >= 22 && (subReader = new SubscriptionIdReader(context)).isAvailable()) {
                rawList = subReader.getIds();
                idList = fallbackToDeviceId(manager, rawList);
            } else {
                ImeiReader imeiReader = new ImeiReader();
                if (imeiReader.isAvailable()) {
                    rawList = imeiReader.getIds();
                    idList = fallbackToDeviceId(manager, rawList);
                } else {
                    LegacyIdReader legacyReader = new LegacyIdReader(context);
                    if (legacyReader.isAvailable()) {
                        rawList = legacyReader.getIds();
                        idList = fallbackToDeviceId(manager, rawList);
                    } else {
                        SimIdReader simReader = new SimIdReader(context);
                        if (simReader.isAvailable()) {
                            rawList = simReader.getIds();
                            idList = fallbackToDeviceId(manager, rawList);
                        } else {
                            idList = Arrays.asList(manager.getDeviceId());
                        }
                    }
                }
            }

            // The HashSet removes duplicates but loses the reader's order, so only the first
            // position is predictable.
            HashSet hashSet = new HashSet(idList);
            new ArrayList(idList.size());
            String deviceId = manager.getDeviceId();
            for (Object obj : hashSet) {
                String id = (String) obj;
                if (!TextUtils.isEmpty(id) && !id.equals(deviceId)) {
                    list.add(id);
                }
            }
            // The main device id always comes first.
            if (!TextUtils.isEmpty(deviceId)) {
                // Inserted last at index 0 so it leads even though the set iteration skipped it.
                list.add(0, deviceId);
            }
        } catch (Exception e) {
            // Any failure discards partial results rather than returning a mixed list.
            list = new ArrayList();
            e.printStackTrace();
        }

        return list;
    }

    public static long getLastPromptTime() {
        return lastPromptTime;
    }

    /**
     * Returns the reader's list unchanged if it holds at least one non-empty id. Otherwise it
     * returns a one-element list holding getDeviceId, which may itself be null.
     */
    private static List fallbackToDeviceId(TelephonyManager manager, List ids) {
        if (ids != null) {
            for (Object obj : ids) {
                String id = (String) obj;
                if (!TextUtils.isEmpty(id)) {
                    return ids;
                }
            }
        }
        return Arrays.asList(manager.getDeviceId());
    }

    public static void setLastPromptTime(long time) {
        lastPromptTime = time;
    }

    private static void saveIds(List ids) {
        // An empty list is never saved, so a device with no ids is read again on each call.
        if (ids != null && !ids.isEmpty()) {
            JSONArray array = new JSONArray();
            for (Object obj : ids) {
                array.put((String) obj);
            }
            PrefsClient.tryPutString(
                    AppInfo.getContext(),
                    PackageKeys.buildPackageKey(AppInfo.getContext()),
                    PackageKeys.seed,
                    array.toString()
            );
        }
    }

    private static List loadSavedIds() {
        List ids = new ArrayList(3);
        // Stored as a JSON array string. A malformed value yields an empty list and triggers a
        // fresh read.
        String raw = PrefsClient.getString(
                AppInfo.getContext(),
                PackageKeys.buildPackageKey(AppInfo.getContext()),
                PackageKeys.seed,
                ""
        );
        if (!TextUtils.isEmpty(raw)) {
            try {
                JSONArray array = new JSONArray(raw);
                for (int i = 0; i < array.length(); i++) {
                    ids.add(array.getString(i));
                }
            } catch (JSONException e) {
            }
        }
        return ids;
    }

    // Looks in the memory cache first, then in the saved preferences, then reads the device.
    public static List getDeviceIds(Context context) {
        synchronized (DeviceIdCollector.class) {
            if (!cachedIds.isEmpty()) {
                // A copy is returned so callers cannot change the cache.
                return new ArrayList(cachedIds);
            }
        }
        // Loading and collecting run outside the lock, so two threads may both fill the cache and
        // duplicate its entries.
        List ids = loadSavedIds();
        if (!ids.isEmpty()) {
            synchronized (DeviceIdCollector.class) {
                for (Object obj : ids) {
                    cachedIds.add((String) obj);
                }
            }
        } else {
            ids = collectDeviceIds(context);
            if (!ids.isEmpty()) {
                synchronized (DeviceIdCollector.class) {
                    for (Object obj : ids) {
                        cachedIds.add((String) obj);
                    }
                }
                saveIds(ids);
            } else {
                ids = new ArrayList();
            }
        }
        return ids;
    }

    public static void requestPhonePermission(boolean allowed) {
        // The prompt is shown only in debug builds, only without the permission, and only when
        // allowed and no device restriction applies.
        if (!AppInfo.isDebug()) {
            return;
        }
        if (PermissionChecker.checkPermission(AppInfo.getContext(), "android.permission.READ_PHONE_STATE")
                == PackageManager.PERMISSION_GRANTED) {
            return;
        }
        if (!allowed) {
            return;
        }
        if (DeviceChecker.isRestricted()) {
            return;
        }
        if (DeviceChecker.isLimited()) {
            return;
        }
        if (DeviceChecker.isSuppressed()) {
            return;
        }
        // Ask at most once every 15 minutes.
        if (System.currentTimeMillis() - lastPromptTime < 900000L
                && System.currentTimeMillis() - lastPromptTime > 0L) {
            return;
        }

        Intent intent = new Intent(AppInfo.getContext(), PhonePermissionActivity.class);
        ActivityStarter.startActivity(AppInfo.getContext(), intent, true);
    }
}
