package app.usagelog;

import static app.stats.AppStartSupport.await;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

import org.elrotec.OdinTest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import anticheat.core.AppMonitor;
import anticheat.core.RiskFlag;

/** Odin's daily-usage counter: each use (flag 4) of a day counts, at most ten of its times are kept, and an earlier day's record stays as it was. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UsageLimitTaskTest {

    @Test
    public void aDayKeepsTenTimesButCountsEveryUse() throws Exception {
        long yesterday = System.currentTimeMillis() - 24 * 3600 * 1000L;
        SharedPreferences odin = RuntimeEnvironment.getApplication().getSharedPreferences("odin", Context.MODE_PRIVATE);
        odin.edit().putString("s_u_l_t", (yesterday - 60000) + ":" + yesterday + ";" + yesterday + "-2").commit();
        OdinTest.startOdin();

        for (int i = 0; i < 12; i++) {
            AppMonitor.getInstance().dispatchFlag(new RiskFlag(4));
        }
        // A flag without the task's bit (8) is not a use.
        AppMonitor.getInstance().dispatchFlag(new RiskFlag(8));
        await(() -> odin.getInt("s_u_l_c", 0) == 12);

        ArrayList records = UsageRecord.deserialize(odin.getString("s_u_l_t", ""));
        assertEquals(2, records.size());
        UsageRecord before = (UsageRecord) records.get(0);
        assertEquals(yesterday, before.getTimestamp());
        assertEquals(2, before.getCount());
        UsageRecord today = (UsageRecord) records.get(1);
        assertEquals(12, today.getCount());
        assertEquals(10, today.getTimes().size());
    }
}
