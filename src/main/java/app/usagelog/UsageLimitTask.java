/*
 * Periodic task that records app usage per day in preferences when it is dispatched a risk flag of
 * 4. recordUsage loads the serialized UsageRecord list and updates every record stamped on the
 * same day as now, or adds a new record if none matches. It writes the list back together with an
 * overall counter raised by one. The remaining overrides return fixed priority 4 and id 3, and
 * null for task info and key.
 */
package app.usagelog;

import android.content.Context;
import android.os.Bundle;

import anticheat.core.DeviceProbe;
import anticheat.core.RiskFlag;
import app.base4.PeriodicTask;
import app.odin.update.UpdateCheckTask;
import app.prefs2.PrefsStore;

import org.elrotec.a;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

public class UsageLimitTask extends PeriodicTask {
    private void recordUsage() {
        long now = System.currentTimeMillis();
        Context context = getContext();
        ArrayList records = UsageRecord.deserialize(PrefsStore.loadString(context, "s_u_l_t"));
        Calendar today = Calendar.getInstance();
        Calendar calendarNow = Calendar.getInstance();
        boolean newDay = true;
        Iterator it = records.iterator();
        while (it.hasNext()) {
            UsageRecord usageRecord = (UsageRecord) it.next();
            // Every record on the current day is updated, not just the first.
            if (DeviceProbe.isSameDay(today, calendarNow, usageRecord.getTimestamp(), now)) {
                // The times list is capped at 10 entries while the count keeps rising; e.g. the
                // 12th use in a day leaves 10 times and a count of 12.
                if (usageRecord.getTimes().size() < 10) {
                    usageRecord.addTime(now);
                }
                usageRecord.increment();
                usageRecord.setTimestamp(now);
                newDay = false;
            }
        }
        // Also covers an empty or unparsable stored string, which deserializes to no records.
        if (newDay) {
            UsageRecord usageRecord = new UsageRecord();
            usageRecord.addTime(now);
            usageRecord.increment();
            usageRecord.setTimestamp(now);
            records.add(usageRecord);
        }
        String recordsData = UsageRecord.serialize(records);
        Bundle data = new Bundle();
        data.putString("s_u_l_t", recordsData);
        // Running total across all days, stored apart from the per-day counts and saved in the
        // same bundle as the list.
        data.putInt("s_u_l_c", PrefsStore.loadInt(context, "s_u_l_c") + 1);
        PrefsStore.saveBundle(context, data);
    }

    @Override
    public int getPriority() {
        return 4;
    }

    @Override
    public a.c createTaskInfo() {
        return null;
    }

    @Override
    public int getTaskId() {
        return 3;
    }

    @Override
    public String getKey() {
        return null;
    }

    public UsageLimitTask(Context context, UpdateCheckTask task) {
        super(context, task);
    }

    @Override
    protected void dispatch(RiskFlag flag) {
        // All other flag values are ignored.
        if (flag.flag == 4) {
            recordUsage();
        }
    }
}
