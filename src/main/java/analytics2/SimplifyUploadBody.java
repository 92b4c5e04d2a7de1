/*
 * Builds an upload request body once, in the constructor. It gathers each entry's JSON text into
 * one JSON object with app and device fields, deflates it and XOR-masks it, then keeps the bytes
 * for writeBody and getBodySize. Channel "mpasdk" gets short keys; any other channel gets long
 * keys plus the token id and an attempt count. getServerUrl appends the channel to the configured
 * server URL.
 */
package analytics2;

import android.os.Build;
import android.text.TextUtils;

import app.adinfo.ConfigState;
import app.analytics5.ConfigProxy;
import app.core.AlexIds;
import app.report.PostReportBody;
import okio.BufferedSink;
import app.stats.AppInfo;
import app.telemetry2.DeviceUtils;
import app.fensaro.XorOutputStream;

import j.g.z.L;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SimplifyUploadBody extends PostReportBody {
	private final byte flag = (byte) 0x7F;
	/**
	 * Stays empty when buildPayload throws IOException, so getBodySize then reports 0 and
	 * writeBody sends no bytes.
	 */
	private byte[] body = new byte[0];
	private ConfigProxy config;
	private String channel;
	private int retryCount;
	private String tokenId;

	public SimplifyUploadBody(List<L> entries, String channel, String tokenId, int count,
            ConfigProxy config) {
		byte[] buf = new byte[0];
		try {
			// Fields are set before buildPayload because it reads channel, retryCount and tokenId.
			this.channel = channel;
			this.config = config;
			this.retryCount = count;
			this.tokenId = tokenId;
			buf = buildPayload(entries);
		} catch (IOException e) {
		}
		body = buf;
	}

	private byte[] buildPayload(List<L> entries) throws IOException {
		ByteArrayOutputStream bs = new ByteArrayOutputStream();
		// Raw deflate, then XOR-masked before it reaches the buffer
		Deflater deflater = new Deflater(9, true);
		XorOutputStream xor = new XorOutputStream(bs, flag);
		DeflaterOutputStream output = new DeflaterOutputStream(xor, deflater);
		if ("mpasdk".equals(channel)) {

			JSONObject root = new JSONObject();
			try {
				root.put("cid", AppInfo.getDeviceName());
				root.put("pkg", AppInfo.getContext().getPackageName());
				root.put("sdk", Build.VERSION.SDK_INT);
				root.put("vc", AppInfo.getBuildCode());
				root.put("vn", AppInfo.getVersionName3());
				root.put("ot", "1");
				root.put("ai", AppInfo.getAppId2());
				root.put("mf", Build.MANUFACTURER);
				root.put("md", Build.MODEL);
				JSONArray events = new JSONArray();
				for (int i = 0; i < entries.size(); i++) {
					// Each entry's getD() must be JSON object text; a malformed one throws
					// JSONException and exits the try, so later entries and the "data" key are
					// dropped while fields already put are still sent.
					JSONObject event = new JSONObject(entries.get(i).getD());
					events.put(event);
				}
				root.put("data", events);
			} catch (JSONException e) {
			}
			output.write(root.toString().getBytes());
			output.flush();
			// finish() flushes the remaining compressed data so bs holds the whole stream; end()
			// then frees the supplied Deflater, which the stream does not end on its own.
			output.finish();
			deflater.end();
		} else {

			JSONObject root = new JSONObject();
			try {
				String clientId = AppInfo.getDeviceName();
				String ocid = AppInfo.getDeviceModel();
				String aid = ConfigState.loadChannel();
				String pkgName = AppInfo.getContext().getPackageName();
				int vc = AppInfo.getBuildCode();
				int nt = AlexIds.getVersionCode(AppInfo.getContext());
				// Attempt number rather than retries: a retryCount of 0 gives 1, of 2 gives 3.
				int rc = (retryCount + 1);
				String appId = AppInfo.getAppId2();
				root.put("client_id", clientId);
				root.put("ocid", ocid);
				root.put("aid", aid);
				root.put("pkg_name", pkgName);
				root.put("token_id", tokenId);
				root.put("vc", vc);
				root.put("nt", nt);
				root.put("rc", rc);
				root.put("os_type", "1");
				root.put("app_id", appId);
				JSONArray events = new JSONArray();
				for (int i = 0; i < entries.size(); i++) {
					JSONObject event = new JSONObject(entries.get(i).getD());
					events.put(event);
				}
				root.put("data", events);
			} catch (JSONException e) {
			}
			output.write(root.toString().getBytes());
			output.flush();
			output.finish();
			deflater.end();
		}
		return bs.toByteArray();
	}

	@Override
	public long getBodySize() {
		return body.length;
	}

	@Override
	public MediaType getMediaType() {
		return MediaType.parse("application/octet-stream");
	}

	@Override
	public void writeBody(BufferedSink bufferedSink) throws IOException {
		bufferedSink.write(body);
		bufferedSink.flush();
	}

	@Override
	public String getBodyId() {
		return "simplify_channel";
	}

	/**
	 * Ensures one trailing slash so the channel becomes a path segment: "api/v1" plus channel
	 * "mpasdk" gives "api/v1/mpasdk".
	 */
	private String getCompleteUrl(String url) {
		if (!url.endsWith("/")) {
			url += "/";
		}
		return url;
	}

	@Override
	public String getServerUrl() {
		String url = "";
		if (config != null
				&& !TextUtils.isEmpty(config.getSimplifyServerUrl())) {
			url = getCompleteUrl(config.getSimplifyServerUrl()) + channel;
		}
		// With a null config or no configured server URL, an empty string is returned without
		// calling DeviceUtils.buildUrl.
		if (TextUtils.isEmpty(url)) {
			return "";
		}
		return DeviceUtils.buildUrl(AppInfo.getContext(), url);
	}

}
