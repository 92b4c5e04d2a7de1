package standin.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The app's hosts reach the stand-in server by name, over https and http, from OkHttp 3 and HttpURLConnection. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StandInServerTest {

    @Test
    public void okHttpAndUrlConnectionReachTheServerByName() throws Exception {
        StandInServer server = StandInServer.start();
        StandInServer.route("account.example", "/v2/", ex -> Reply.json("{\"echo\":\"" + ex.bodyText() + "\",\"q\":\"" + ex.query + "\"}"));

        OkHttpClient client = new OkHttpClient.Builder().build();
        Request request = new Request.Builder().url("https://account.example/v2/login?a=1")
                .post(RequestBody.create(MediaType.parse("text/plain"), "hi")).build();
        try (Response response = client.newCall(request).execute()) {
            assertEquals(200, response.code());
            assertEquals("{\"echo\":\"hi\",\"q\":\"a=1\"}", response.body().string());
        }
        try (Response response = client.newCall(new Request.Builder().url("https://account.example/other").build()).execute()) {
            assertEquals(404, response.code());
        }

        HttpsURLConnection https = (HttpsURLConnection) new URL("https://account.example/v2/x").openConnection();
        https.setDoOutput(true);
        try (OutputStream out = https.getOutputStream()) {
            out.write("yo".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, https.getResponseCode());
        assertEquals("{\"echo\":\"yo\",\"q\":\"\"}", new String(https.getInputStream().readAllBytes(), StandardCharsets.UTF_8));

        HttpURLConnection http = (HttpURLConnection) new URL("http://push.example/v1/bind").openConnection();
        assertEquals(404, http.getResponseCode());

        List<Exchange> got = server.received("account.example");
        assertEquals("POST /v2/login a=1 hi", got.get(0).method + " " + got.get(0).path + " " + got.get(0).query + " " + got.get(0).bodyText());
        assertEquals("/other", got.get(1).path);
        assertTrue(server.received("push.example").get(0).path.equals("/v1/bind"));
    }
}
