package app.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

import standin.server.Exchange;
import standin.server.MediaRoutes;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UrlConnectionFetcherTest {

    @Test
    public void fetchReadsTheServedBodyAndReportsFailures() throws Exception {
        StandInServer server = StandInServer.start();
        MediaRoutes.install();
        HttpFetcher fetcher = new UrlConnectionFetcher();

        try (HttpResponse ok = fetcher.fetch("https://app.example/media/anim_6.png")) {
            assertTrue(ok.isSuccessful());
            assertEquals("https://app.example/media/anim_6.png", ok.getUrl());
            try (InputStream in = ok.openStream()) {
                byte[] head = Arrays.copyOf(in.readAllBytes(), 4);
                assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, head);
            }
        }
        try (HttpResponse missing = fetcher.fetch("https://app.example/media/anim.json")) {
            assertFalse(missing.isSuccessful());
            assertTrue(missing.getStatusMessage().startsWith("404"));
        }
        List<Exchange> received = server.received("app.example");
        assertEquals("/media/anim.json", received.get(received.size() - 1).path);
    }
}
