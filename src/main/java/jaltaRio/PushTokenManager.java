package jaltaRio;

import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONObject;

import app.push.PushTokenStore;
import app.push2.PushEventReporter;
import app.stats.AppInfo;

import elbeLia.ErrorHandlingCallback;

import prefs.PrefsStore;

import push2.PushRegistration;

/**
 * The JPush twin of TokenBinder: binds the JPush registration id at the push server. A token waits
 * in PushTokenStore until the server accepts it, then moves to "_fcm_token_jpush".
 */
public class PushTokenManager {
	private static final PushTokenManager instance = new PushTokenManager();

	public static PushTokenManager getInstance() {
		return instance;
	}

	/**
	 * Binds a token that is still waiting from an earlier run.
	 */
	public void init() {
		String token = PushTokenStore.getJpushToken();
		if (!TextUtils.isEmpty(token)) {
			bind(token);
		}
	}

	public void bind(final String token) {
		if (TextUtils.isEmpty(token))
			return;
		PushExecutors.getExecutor().submit(new Runnable() {

			@Override
			public void run() {
				PushRegistration.registerWithJPush(AppInfo.getContext(), AppInfo.getDeviceName(),
						token, new ErrorHandlingCallback(AppInfo.getContext()) {

							@Override
							public void handleError(Exception e) {
								PushEventReporter.reportBindError(1, e);
							}

							@Override
							public void onResult(int code, String msg, JSONObject json, Bundle bundle) {
								if (code == 0) {
									PushTokenStore.setJpushToken("");
									PrefsStore.putPref("_fcm_token_jpush", token);
									PushEventReporter.reportBindSuccess(1, token);
								} else {
									PushEventReporter.reportBindResult(1, code);
								}
							}
						});
			}
		});
	}
}
