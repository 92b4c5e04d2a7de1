/*
 * Sends analytics events through AppInfo.sendEvent, always with the same category and numeric id,
 * carrying a log name, sub-name and result in a Bundle. reportTotal is reportResult with the
 * sub-name fixed to "total".
 */
package anticheat.core;

import android.os.Bundle;

import app.stats.AppInfo;

public abstract class ReportSender {
    public static void reportResult(String logName, String subName, String result) {
        Bundle eventMap = new Bundle();
        eventMap.putString("name_s", logName);
        eventMap.putString("sub_name_s", subName);
        eventMap.putString("result_s", result);
        AppInfo.sendEvent("XODIN", 84078197, eventMap);
    }

    public static void reportTotal(String logName, String result) {
        Bundle eventMap = new Bundle();
        eventMap.putString("name_s", logName);
        eventMap.putString("sub_name_s", "total");
        eventMap.putString("result_s", result);
        AppInfo.sendEvent("XODIN", 84078197, eventMap);
    }
}
