/*
 * Reads a saved playlist file and parses it into segments, and rewrites a playlist so its segments
 * point at the files stored beside it. parse reads the file text and hands it to PlaylistParser.
 * saveSorted lists the sibling files, sorts them by number, copies their names into the segment
 * URLs in order, trims any extra segments, and lets the parser rewrite the file.
 */
package app.m3u8;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PlaylistManager {

    private PlaylistParser parser = new PlaylistParser();
    private Handler handler;

    public PlaylistManager() {
        if (ThreadUtils.isMainThread()) {
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 1:
                            break;
                    }
                }
            };
        }
    }

    /**
     * url is the playlist's own address, used to resolve relative segment lines; returns null if
     * either argument is empty.
     */
    public List parse(String url, String filePath) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(filePath) || parser == null) {
            return null;
        }
        String content = PlaylistFileUtils.readFile(filePath);

        return parser.parse(url, content);
    }

    /**
     * Sibling names sort by integer value. A name like "3.ts" sorts by the number before its
     * extension, and a name without such a number counts as 0.
     */
    public boolean saveSorted(String filePath, List segments) {
        if (segments == null || segments.size() <= 0) {
            return false;
        }

        List files = PlaylistFileUtils.listSiblingFiles(filePath);
        // Example: names 10.ts, 2.ts and a.ts have numbers 10, 2 and 0, so they sort to a.ts,
        // 2.ts, 10.ts.
        if (files != null) {
            Collections.sort(files, new Comparator() {
                @Override
                public int compare(Object lhs, Object rhs) {
                    return compareNumeric((String) lhs, (String) rhs);
                }

                public int compareNumeric(String name1, String name2) {
                    int n1 = numberOf(name1);
                    int n2 = numberOf(name2);

                    return n1 - n2;
                }

                private int numberOf(String name) {
                    int dot = name.lastIndexOf('.');
                    try {
                        // Parses the text before the last dot: '3.ts' gives 3, 'x.ts' throws and
                        // counts as 0, and a name with no dot is parsed whole.
                        return Integer.valueOf(dot >= 0 ? name.substring(0, dot) : name);
                    } catch (Exception e) {
                        return 0;
                    }
                }
            });
        }

        // If listing failed, files is null and updateSegments leaves segments unchanged, so the
        // file is rewritten with the parsed URLs.
        updateSegments(segments, files);

        return parser.savePlaylist(filePath, segments);
    }

    /**
     * Pairs segment i with file i by position. Example: 5 segments and 3 files set the first three
     * URLs from the files and remove the last two segments; 3 segments and 5 files ignore the
     * extra two files.
     */
    private void updateSegments(List segments, List files) {
        if (segments == null || files == null) {
            return;
        }

        int min = Math.min(segments.size(), files.size());
        for (int i = 0; i < min; i ++) {
            PlaylistSegment ps = (PlaylistSegment) segments.get(i);
            ps.setUrl((String) files.get(i));
        }
        if (min < segments.size()) {
            // Removes from the end backwards so the indices still to be removed stay valid.
            for (int i = segments.size() - 1; i >= min; i --) {
                segments.remove(i);
            }
        }
    }

}
