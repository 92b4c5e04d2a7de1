/*
 * Turns M3U8 playlist text into PlaylistSegment lists and writes segment lists back as playlist
 * text. When the text holds EXT-X-STREAM-INF, parse resolves the first variant URL, downloads that
 * playlist on the calling thread, and parses it instead. savePlaylist keeps the existing file's
 * header up to the first #EXTINF and replaces everything after it with rebuilt entries. Segment
 * URLs are resolved against the playlist URL through UrlUtils.
 */
package app.m3u8;

import android.os.Handler;
import android.os.Message;
import android.support.v4.media.session.I1LjL_2;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

class PlaylistParser {

    private Handler handler;

    /**
     * The Handler is built only on the main thread; a message with what 1 carries an Object array
     * whose first two items are a playlist URL and its text, which are parsed there with no
     * callback.
     */
    PlaylistParser() {
        if (ThreadUtils.isMainThread()) {
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 1:
                            Object[] res = (Object[]) msg.obj;
                            String playlistUrl = (String) res[0];
                            String playlistContent = (String) res[1];
                            I1LjL_2.il(res[2]);
                            parseAndNotify(playlistUrl, playlistContent, null);
                            break;
                    }
                }
            };
        }
    }

    /**
     * Returns null when content is empty, when no variant URL is found, or when the chosen
     * playlist has no #EXTINF entries.
     */
    List parse(String url, String content) {
        List segments = null;
        if (!TextUtils.isEmpty(content)) {
            if (content.contains("EXT-X-STREAM-INF:")) {
                String variantUrl = parseVariantUrl(url, content);
                if (!TextUtils.isEmpty(variantUrl)) {
                    // Blocking network fetch; a failed fetch gives empty text and so a null
                    // result.
                    String variantContent = new PlaylistFetcher().fetch(variantUrl);
                    segments = parseSegments(variantUrl, variantContent);
                }
            } else {
                segments = parseSegments(url, content);
            }
        }

        return segments;
    }

    /**
     * Returns false with nothing written when there is nothing to write or the existing file is
     * empty or unreadable.
     */
    boolean savePlaylist(String filePath, List segments) {
        String body = buildPlaylistText(segments);
        if (TextUtils.isEmpty(body)) {
            return false;
        }

        String originContent = PlaylistFileUtils.readFile(filePath);
        if (TextUtils.isEmpty(originContent)) {
            return false;
        }

        String content = "";
        String seg = "#EXTINF:";
        int pos = originContent.indexOf(seg);
        // With pos > 0, everything before the first #EXTINF is kept as the header. When the file
        // has no #EXTINF (-1) or starts with one (0), a fixed default header is used. Lines after
        // the old last segment are dropped in favor of a single #EXT-X-ENDLIST.
        if (pos > 0) {
            String header = originContent.substring(0, pos);
            if (!header.endsWith("\n")) {
                header += "\n";
            }
            content = header + body + "#EXT-X-ENDLIST";
        } else {
            content = "#EXTM3U\n#EXT-X-VERSION:5\n#EXT-X-PLAYLIST-TYPE:VOD\n" + body + "#EXT-X-ENDLIST";
        }

        return PlaylistFileUtils.writeFile(filePath, content);
    }

    /**
     * Each segment becomes an #EXTINF line then its URL; a 4-second segment at 1.ts gives
     * '#EXTINF:4.0,\n1.ts\n', since float concatenation prints 4 as 4.0.
     */
    String buildPlaylistText(List segments) {
        String body = "";
        if (segments != null) {
            for (int i = 0; i < segments.size(); i++) {
                PlaylistSegment s = (PlaylistSegment) segments.get(i);
                body += ("#EXTINF:" + s.getDuration() + ",\n" + s.getUrl() + "\n");
            }
        }

        return body;
    }

    private List parseSegments(String playlistUrl, String playlistContent) {
        // Splitting on #EXTINF: leaves the header in item 0, so each item from index 1 on is one
        // entry, starting with its duration text.
        if (!TextUtils.isEmpty(playlistContent) && playlistContent.split("#EXTINF:").length > 1) {
            String[] strArr = playlistContent.split("#EXTINF:");
            List segments = new ArrayList(strArr.length - 1);
            for (int i = 1; i < strArr.length; i++) {
                // parseSegment returns null for an entry with fewer than two lines, so the list
                // can hold null items.
                segments.add(parseSegment(playlistUrl, strArr[i]));
            }

            return segments;

        } else {
            return null;
        }
    }

    private PlaylistSegment parseSegment(String playlistUrl, String segmentContent) {
        String[] lines = segmentContent.split("\n");
        if (lines.length < 2) {
            return null;
        } else {
            // Example: entry '10.0,\nseg1.ts\n' gives duration 10.0 and seg1.ts resolved against
            // the playlist URL.
            float duration = parseDuration(lines[0].trim());
            String segmentUrl = UrlUtils.resolveUrl(playlistUrl, lines[1].trim());

            return new PlaylistSegment(segmentUrl, duration);
        }
    }

    private String parseVariantUrl(String playlistUrl, String content) {
        if (!TextUtils.isEmpty(content)) {
            // Only the first EXT-X-STREAM-INF entry is used; the line after its attribute line is
            // taken as the variant URI.
            String[] strArr = content.split("EXT-X-STREAM-INF:");
            if (strArr.length > 1) {
                strArr = strArr[1].split("\n");
                return UrlUtils.resolveUrl(playlistUrl, strArr[1].trim());
            }
        }

        return null;
    }

    /**
     * Strips one trailing comma, then parses a float; text such as '10.0,title' still fails to
     * parse and yields 0.
     */
    private float parseDuration(String description) {
        if (description.endsWith(",")) {
            description = description.substring(0, description.length() - 1);
        }

        float d = 0;
        try {
            d = Float.parseFloat(description);
        } catch (NumberFormatException e) {
            // Silently ignore.
        }

        return d;
    }

    /**
     * Calls onParsed for a non-empty list and onEmpty otherwise; does nothing when cb is null.
     */
    private void parseAndNotify(String playlistUrl, String playlistContent, ParseCallback cb) {
        List segments = parseSegments(playlistUrl, playlistContent);
        if (cb != null) {
            if (segments != null && segments.size() > 0) {
                cb.onParsed(segments);
            } else {
                cb.onEmpty();
            }
        }
    }

}
