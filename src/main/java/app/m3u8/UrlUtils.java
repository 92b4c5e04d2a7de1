/*
 * String-based URL helpers for playlists: resolving a segment or variant reference against a base
 * URL, and pulling host, scheme and path out of a URL. The helpers try java.net.URI first and fall
 * back to plain string slicing when parsing fails or yields nothing, returning a best-effort
 * string instead of throwing.
 */
package app.m3u8;

import android.text.TextUtils;

import java.net.URI;

public abstract class UrlUtils {

    public static boolean isM3u8Url(String url) {
        String path = getPath2(url);
        if (!TextUtils.isEmpty(path)) {
            String p = path.toLowerCase();
            return p.endsWith(".m3u8");
        }

        return false;
    }

    public static final String resolveUrl(String slaverUrl, String playlistUrl) {
        if (!TextUtils.isEmpty(slaverUrl) && !TextUtils.isEmpty(playlistUrl)) {
            if (!playlistUrl.startsWith("http")) {
                String host = getHost(slaverUrl);
                String url = "";
                String scheme = getScheme2(slaverUrl);
                if (playlistUrl.startsWith("/")) {
                    url = scheme + "://" + host + playlistUrl;
                } else {
                    int pos = slaverUrl.indexOf("?");
                    if (pos > 0) {
                        slaverUrl = slaverUrl.substring(0, pos);
                    }

                    pos = slaverUrl.lastIndexOf("/");
                    // With no slash after index 0 in the base, the reference is returned alone.
                    if (pos > 0) {
                        String baseName = slaverUrl.substring(0, pos+1);
                        url = baseName + playlistUrl;
                    } else {
                        url = playlistUrl;
                    }
                }
                return url;
            }
        }

        return playlistUrl;
    }

    public static String getHost(String url) {
        if (url == null) {
            return "";
        } else {
            int pos = url.indexOf('/', 8);
            if (pos != -1) {
                url = url.substring(0, pos);
            }

            URI uri = null;

            try {
                uri = new URI(url);
            } catch (Exception e) {
                uri = null;
            }

            String host = uri != null?uri.getHost():null;
            // If URI gives no host, the scheme-stripped text is used instead, which can still
            // include a port.
            if (host == null) {
                host = stripScheme(url);
            }

            return host;
        }
    }

    /**
     * Stays 'http' for an empty URL or one URI cannot parse; a parseable URL with no scheme gives
     * null.
     */
    private static final String getScheme2(String url) {
        String scheme = "http";
        if (!TextUtils.isEmpty(url)) {
            try {
                URI uri = new URI(url);
                scheme = uri.getScheme();
            } catch (Exception e) {
            }
        }

        return scheme;
    }

    public static final String getPath2(String url) {
        if (!TextUtils.isEmpty(url)) {
            String path = null;

            try {
                URI uri = new URI(url);
                path = uri.getPath();
            } catch (Exception ex) {
            }

            // The fallback takes what follows the first slash after '://', without that slash; a
            // path that is only '/' leaves path null.
            if (TextUtils.isEmpty(path)) {
                int i = url.indexOf("://");
                if (i > 0) {
                    i += 3;
                    String temp = url.substring(i);
                    i = temp.indexOf("/");
                    if (i > 0 && i < temp.length() - 1) {
                        path = temp.substring(i + 1);
                    }
                }
            }

            // One trailing slash is dropped, so '/a/b/' becomes '/a/b'; a null path is returned as
            // null.
            return !TextUtils.isEmpty(path) && path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
        } else {
            return "";
        }
    }

    public static String stripScheme(String url) {
        if (url == null) {
            return null;
        } else {
            String trimmed = url.trim();
            int start;
            if (trimmed.startsWith("http://")) {
                start = 7;
            } else if (trimmed.startsWith("https://")) {
                start = 8;
            } else {
                start = 0;
            }

            try {
                url = trimmed.substring(start);
            } catch (Exception e) {
            }

            return url;
        }
    }

}
