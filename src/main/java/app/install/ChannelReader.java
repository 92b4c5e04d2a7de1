/*
 * Turns a channel value from the installed APK into a channel name and a tag list. readApkChannel
 * searches the APK's zip entries by prefix, falls back to a built-in value, and caches the result.
 * parseChannelInfo splits that value on underscores into static fields. getChannel and getTags
 * trigger parsing lazily when their field is still empty. All state is static and shared by every
 * caller; the tag list is guarded by synchronizing on the list itself.
 */
package app.install;

import android.content.Context;
import android.text.TextUtils;

import app.adinfo.NibbleCodec;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public abstract class ChannelReader {

    /**
     * Caches the last value from readApkChannel so the APK is not scanned again once it is
     * non-empty.
     */
    private static String cachedApkChannel;
    private static String channelName;
    /**
     * Also the lock object for every tag read and write.
     */
    private static List channelTags = new ArrayList(2);

    /**
     * Parses the underscore-separated APK channel value into the channel
     * name and tag list. Expected shape, e.g.
     * {@code prefix_channel_tag1_tag2}; returns silently on malformed input.
     */
    private static void parseChannelInfo(Context context) {
        String channel = readApkChannel(context);
        if (TextUtils.isEmpty(channel)) {
            return;
        }
        // String.split drops trailing empty parts, so "a_b_" gives two parts and is rejected.
        // "a_b_c_d" sets channelName "b" and tags ["c", "d"].
        String[] parts = channel.split("_");
        if (parts == null || parts.length < 3) {
            return;
        }
        String channelValue = parts[1];
        if (TextUtils.isEmpty(channelValue)) {
            return;
        }
        channelName = channelValue;
        List tags = new ArrayList();
        for (int i = 2; i < parts.length; i++) {
            tags.add(parts[i]);
        }
        // The tags are built first and swapped in under the lock, so readers never see a
        // half-filled list.
        synchronized (channelTags) {
            channelTags.clear();
            channelTags.addAll(tags);
        }
    }

    /**
     * An empty result triggers a parse on every call until a channel is found, then returns ""
     * rather than null.
     */
    public static String getChannel(Context context) {
        String result = channelName;
        if (TextUtils.isEmpty(result)) {
            parseChannelInfo(context);
            result = channelName;
            if (TextUtils.isEmpty(result)) {
                result = "";
            }
        }
        return result;
    }

    /**
     * Returns the first zip entry name that starts with {@code prefix}, or an
     * empty string when no entry matches.
     */
    public static String findZipEntryWithPrefix(String apkPath, String prefix) {
        // An empty or null prefix returns "" without opening the file.
        ZipFile zf = null;
        String channel = "";
        if (TextUtils.isEmpty(prefix)) {
            return channel;
        }
        try {
            // Any open or read failure is swallowed and gives "". The finally block closes the zip
            // even on the early return from inside the loop.
            zf = new ZipFile(apkPath);
            for (Enumeration entries = zf.entries(); entries.hasMoreElements(); ) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                if (entry != null) {
                    String name = entry.getName();
                    if (name.startsWith(prefix)) {
                        return name;
                    }
                }
            }
        } catch (Exception e) {
        } finally {
            if (zf != null) {
                try {
                    zf.close();
                } catch (IOException e) {
                }
            }
        }
        return channel;
    }

    /**
     * Package-private. Returns a copy, so callers can't change the shared list. If parsing still
     * leaves it empty, it throws instead of returning an empty list.
     */
    static List getTags(Context context) {
        List tags;
        synchronized (channelTags) {
            tags = new ArrayList(channelTags);
        }
        if (!tags.isEmpty()) {
            return tags;
        }
        parseChannelInfo(context);
        synchronized (channelTags) {
            tags = new ArrayList(channelTags);
        }
        if (!tags.isEmpty()) {
            return tags;
        }
        throw new RuntimeException("Tags cannot be empty.");
    }

    /**
     * Returns the channel value embedded in the APK, cached after the first
     * lookup, with a built-in fallback when no zip entry matches.
     */
    public static String readApkChannel(Context context) {
        String channel = cachedApkChannel;
        if (TextUtils.isEmpty(channel)) {
            // sourceDir is the path of the installed base APK.
            channel = findZipEntryWithPrefix(context.getApplicationInfo().sourceDir, "");
        }
        if (TextUtils.isEmpty(channel)) {
            channel = NibbleCodec.toSwappedString(new byte[]{});
        }
        cachedApkChannel = channel;
        return channel;
    }
}
