package com.ai.aigc_avatars.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import app.process.ShareUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileProviderWrapperTest {

    @Before
    public void forgetPathsOfEarlierTests() throws Exception {
        // FileProvider caches each authority's roots statically; the sandbox outlives a test's data dir.
        Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void sharedFileIsServedThroughTheManifestProviderWrapper() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(app.getFilesDir(), "share.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("png-bytes".getBytes(StandardCharsets.UTF_8));
        }

        Intent intent = ShareUtils.INSTANCE.fillShareIntent(app,
                Collections.singletonList(file.getPath()), new Intent(), null);

        assertEquals(Intent.ACTION_SEND, intent.getAction());
        Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertNotNull(uri);
        assertEquals(app.getPackageName() + ".fileprovider", uri.getAuthority());
        // The first call reaches the wrapper, which attaches its FileProvider delegate lazily.
        assertEquals("image/png", app.getContentResolver().getType(uri));
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            assertEquals("png-bytes", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
