/*
 * Downloads a URL with a plain GET and returns the whole response body as text, or an empty string
 * when the URL is empty or any step throws.
 */
package app.m3u8;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

class PlaylistFetcher {

    String fetch(String url) {
        String content = "";
        if (TextUtils.isEmpty(url)) {
            return content;
        }

        try {
            HttpURLConnection connection = openConnection(url);
            connection.connect();
            InputStream in = connection.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));

            StringBuilder sb = new StringBuilder();
            String line = "";
            // readLine drops line terminators, so each line gets a single newline appended; a body
            // with CRLF endings comes back with LF only.
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
            content = sb.toString();

            in.close();
            connection.disconnect();

        } catch (Exception e) {
        }

        return content;
    }

    private HttpURLConnection openConnection(String url) throws IOException {
        URL u = new URL(url);
        HttpURLConnection conn = (HttpURLConnection) u.openConnection();
        conn.setRequestMethod("GET");
        // Only the connect timeout is set here; reads use the connection's default read timeout.
        conn.setConnectTimeout(5000);

        return conn;
    }

}
