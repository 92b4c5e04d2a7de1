/*
 * Sends the device's push token to the server no more often than the bind interval. register
 * stores the context, listens for screen-on and tries a bind on a pool thread, and each screen-on
 * retries while not bound. tryBind chooses between the token already bound and a pending one from
 * PushTokenStore. bindToken records the attempt time and calls PushRegistration.registerWithId,
 * whose callback sets the bound flag and, on success, stores the token and app version code.
 */
package jaltaRio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import app.adinfo.PackageUtils;
import app.push.PushTokenStore;
import app.stats.AppInfo;

import prefs.PrefsStore;

import network.HttpManager;
import network.LazyValue;

import push2.PushRegistration;
import app.push2.PushEventReporter;

import elbeLia.ErrorHandlingCallback;

import org.json.JSONObject;

public class TokenBinder {

	private static final LazyValue factory = new LazyValue() {

		protected TokenBinder create() {
			return new TokenBinder();
		}

		@Override
		protected Object createValue() {
			return create();
		}
	};
	private BroadcastReceiver screenReceiver;
	private Bundle bundle;
	private Context context;
	/**
	 * Set true only by a successful registration callback; while false, screen-on broadcasts start
	 * another tryBind.
	 */
	private boolean bound;

	public static TokenBinder getInstance() {
		return (TokenBinder) factory.getValue();
	}

	private boolean isBindExpired() {
		long now = System.currentTimeMillis();
		long bindTime = 0;
		try {
			// An unparsable stored time leaves bindTime at 0, which makes the bind count as
			// expired.
			bindTime = Long.valueOf(PrefsStore.getPref(context, "_bind_time"));
		} catch (NumberFormatException e) {
		}
		int bindInterval = PushUrls.getBindInterval();
		// A clock earlier than the stored time also counts as expired. With the default 8 hours
		// the limit is 28,800,000 ms; the product is int arithmetic and stays exact up to 596
		// hours.
		if (now < bindTime || now - bindTime > bindInterval * 60 * 60 * 1000) {
			return true;
		} else {
			return false;
		}
	}

	private void tryBind() {
		if (TextUtils.isEmpty((AppInfo.getDeviceName())))
			return;
		if (bound)
			return;
		String token = PrefsStore.getPref(context, "_fcm_token");
		String lastBindVersionCode = PrefsStore.getPref(context, "_vc");
		// When the build code differs from the one saved at the last bind, the bound token is put
		// back as pending and the stored token and time are cleared, forcing a rebind for the new
		// build.
		if (!TextUtils.isEmpty(lastBindVersionCode)
				&& AppInfo.getBuildCode() != Integer.parseInt(lastBindVersionCode)) {
			PushTokenStore.setFcmToken(token);
			PrefsStore.putPref("_fcm_token", "");
			PrefsStore.putPref("_bind_time", "");
			token = null;
		}
		// A bound token is re-sent only after the interval; with none, the pending token from
		// PushTokenStore is sent, if there is one.
		if (!TextUtils.isEmpty(token)) {
			if (isBindExpired()) {
				bindToken(token);
			}
		} else if (isBindExpired()) {
			token = PushTokenStore.getFcmToken();
			if (TextUtils.isEmpty(token))
				return;
			bindToken(token);
		}
	}

	public Bundle getBundle() {
		return bundle;
	}

	public void bindToken(final String token) {
		if (context == null || TextUtils.isEmpty(token))
			return;
		if (TextUtils.isEmpty(AppInfo.getDeviceName()))
			return;
		PushExecutors.getExecutor().submit(new Runnable() {

			@Override
			public void run() {
				// The time is written before the request, so a failed attempt also waits out the
				// interval before tryBind retries.
				PrefsStore.putPref("_bind_time", "" + System.currentTimeMillis());
				PushRegistration.registerWithId(context, AppInfo.getDeviceName(),
						token, new ErrorHandlingCallback(context) {

							@Override
							public void handleError(Exception e) {
								TokenBinder.this.bound = false;
								PushEventReporter.reportBindError(2, e);
							}

							@Override
							public void onResult(int code, String msg, JSONObject json, Bundle bundle) {
							    // Code 0 is success: the pending token is cleared and the bound
							    // one saved, along with the version code that tryBind compares
							    // later.
							    if (code == 0) {
							    	PushTokenStore.setFcmToken("");
							    	PrefsStore.putPref("_fcm_token", token);
							    	PrefsStore.putPref("_vc",
									 (new StringBuilder()).append(PackageUtils.getVersionCode(getContext())).toString());
							    	TokenBinder.this.bound = true;
							    	PushEventReporter.reportBindSuccess(2, token);
							    } else {
							    	TokenBinder.this.bound = false;
							    	PushEventReporter.reportBindResult(2, code);
							    }
							}
						
				});
			}
			
		});
	}

	public void register() {
		context = AppInfo.getContext();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("android.intent.action.SCREEN_ON");
		try {
			// A registration failure is ignored; the first bind attempt below still runs.
			context.registerReceiver(screenReceiver, intentFilter);
		} catch (Exception found) {
		}
		PushExecutors.getExecutor().submit(new Runnable() {

			@Override
			public void run() {
				HttpManager.clearCalls();
				tryBind();
			}
			
		});
	}

	private TokenBinder() {
		bound = false;
		// Created here so screenReceiver exists before register registers it.
		screenReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent == null)
					return;
				if ("android.intent.action.SCREEN_ON".equals(intent.getAction())) {
					if (!bound) {
						tryBind();
					}
				}
			}
				
		};
	}

}
