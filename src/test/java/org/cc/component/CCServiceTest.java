package org.cc.component;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import app.auth.CloudSync;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CCServiceTest {

    @Test
    public void startCommandWithTheTagActionAddsTheTagsToTheCloudSync() {
        Intent other = new Intent("other").putExtra("", new String[]{"ignored"});
        Robolectric.buildService(CCService.class, other).create().startCommand(0, 1);
        assertFalse(CloudSync.getExtras().contains("ignored"));

        // The action and extra key are the code's own (empty) literals.
        Intent tags = new Intent("").putExtra("", new String[]{"vip", "cn"});
        Robolectric.buildService(CCService.class, tags).create().startCommand(0, 2);
        assertTrue(CloudSync.getExtras().contains("vip"));
        assertTrue(CloudSync.getExtras().contains("cn"));
    }
}
