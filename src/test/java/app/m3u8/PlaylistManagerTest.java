package app.m3u8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.m3u82.M3U8ListBean;
import app.m3u82.M3u8Utils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import standin.server.MediaRoutes;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlaylistManagerTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void masterPlaylistFetchesItsVariantThenSavesLocalSegmentsInNumericOrder() throws Exception {
        StandInServer server = StandInServer.start();
        MediaRoutes.install();
        File playlist = dir.newFile("index.m3u8");
        Files.write(playlist.toPath(), ("#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=800000\nclip.m3u8\n").getBytes(StandardCharsets.UTF_8));

        PlaylistManager manager = new PlaylistManager();
        List segments = manager.parse("https://app.example/media/index.m3u8", playlist.getPath());
        assertEquals(3, segments.size());
        assertEquals("https://app.example/media/clip_2.ts", ((PlaylistSegment) segments.get(2)).getUrl());
        assertEquals("/media/clip.m3u8", server.received("app.example").get(server.received("app.example").size() - 1).path);

        // The piece list kept with a download survives a round trip.
        M3U8ListBean pieces = M3u8Utils.Companion.parsePieceList(M3u8Utils.Companion.toPieceListJson(segments));
        assertEquals(3, pieces.getPieceList().size());

        // Downloaded pieces are named by index; "10" sorts after "2".
        for (String name : new String[]{"10", "2", "1"}) dir.newFile(name);
        assertTrue(manager.saveSorted(playlist.getPath(), segments));
        String saved = new String(Files.readAllBytes(playlist.toPath()), StandardCharsets.UTF_8);
        // The master file had no segment, so the saved playlist gets the plain VOD header.
        assertTrue(saved, saved.startsWith("#EXTM3U\n#EXT-X-VERSION:5\n#EXT-X-PLAYLIST-TYPE:VOD\n#EXTINF"));
        assertTrue(saved, saved.endsWith("#EXTINF:4.0,\n1\n#EXTINF:4.0,\n2\n#EXTINF:4.0,\n10\n#EXT-X-ENDLIST"));
    }

    @Test
    public void aPlaylistUnderAFolderUrlResolvesItsSegmentsThereAndSavesTsFilesInNumericOrder() throws Exception {
        File playlist = dir.newFile("index.m3u8");
        Files.write(playlist.toPath(), ("#EXTM3U\n#EXT-X-TARGETDURATION:4\n#EXTINF:4.0,\nclip_0.ts\n#EXTINF:4.0,\nclip_1.ts\n"
                + "#EXTINF:4.0,\nclip_2.ts\n#EXT-X-ENDLIST\n").getBytes(StandardCharsets.UTF_8));

        PlaylistManager manager = new PlaylistManager();
        // The base URL is a folder: its trailing slash keeps the segments inside it.
        List segments = manager.parse("https://app.example/media/", playlist.getPath());
        assertEquals("https://app.example/media/clip_0.ts", ((PlaylistSegment) segments.get(0)).getUrl());

        // Downloaded pieces keep their extension; "10.ts" still sorts after "2.ts".
        for (String name : new String[]{"2.ts", "10.ts", "1.ts"}) dir.newFile(name);
        assertTrue(manager.saveSorted(playlist.getPath(), segments));
        String saved = new String(Files.readAllBytes(playlist.toPath()), StandardCharsets.UTF_8);
        assertTrue(saved, saved.endsWith("#EXTINF:4.0,\n1.ts\n#EXTINF:4.0,\n2.ts\n#EXTINF:4.0,\n10.ts\n#EXT-X-ENDLIST"));
    }
}
