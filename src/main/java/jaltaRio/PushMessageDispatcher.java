/*
 * Routes push broadcasts to message handlers on the main thread. start registers a receiver for
 * two actions on a lazily created singleton. On a new-message broadcast, a pool thread fetches the
 * pending list from PushRegistration and posts it as what 101. On a click broadcast, only in
 * debuggable builds, the CLICK_OBJ parcel is posted as what 102. A main-looper Handler checks each
 * message's type against the config version code, reports an event with its details, and passes it
 * to the handler whose ids contain the type parsed from the body, or else to the default handler.
 */
package jaltaRio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import app.stats.AppInfo;

import parser.PushParser;

import message.PushMessage;
import message.PushNotification;
import message.PushPayload;

import network.LazyValue;

import push2.MessageHandler;
import push2.PushRegistration;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class PushMessageDispatcher {

	private static final LazyValue factory = new LazyValue() {

		protected PushMessageDispatcher create() {
			return new PushMessageDispatcher();
		}

		@Override
		protected Object createValue() {
			return create();
		}
	};

	private Context context;
	private MessageHandler defaultHandler;
	/**
	 * Searched by findHandler; it starts empty in the constructor, and while it has no entries
	 * every message falls to defaultHandler.
	 */
	private HashSet handlers;
	private MessageHandler pushHandler;
	/**
	 * Main-looper Handler created once by registerReceiver; until then, fetched message lists are
	 * dropped rather than posted.
	 */
	private Handler handler;
	/**
	 * Holds the version code last read by isValidMessage.
	 */
	private int versionCode;
	private final BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(final Context context, final Intent intent) {
			if (intent == null)
			{
				return;
			}
			String action = intent.getAction();
			if ("com.wasp.push.onreceivemsg".equals(action)) {
				PushExecutors.getExecutor().submit(new Runnable() {

					@Override
					public void run() {
						List messages = PushRegistration.getMessages(context);
						// A null or empty list posts nothing.
						if (messages == null || messages.isEmpty())
						{
							return;
						}
						Message msg = new Message();
						msg.what = 101;
						msg.obj = messages;
						if (handler == null)
						{
							return;
						} else
						{
							handler.sendMessage(msg);
							return;
						}
					}
						
				});
			} else if ("com.wasp.push.onreceivemsg.click".equals(action)) {
				PushExecutors.getExecutor().submit(new Runnable() {

					@Override
					public void run() {
						if (AppInfo.isDebuggable()) {
							PushMessage clickMessage = (PushMessage) intent
									.getParcelableExtra("CLICK_OBJ");
							Message handlerMsg = Message.obtain();
							handlerMsg.what = 102;
							handlerMsg.obj = clickMessage;
							handler.sendMessage(handlerMsg);
						}
					}
					
				});
			}
		}
	};

	public static PushMessageDispatcher getInstance() {
		return (PushMessageDispatcher) factory.getValue();
	}

	private boolean isValidMessage(PushMessage msg) {
		if (msg == null)
			return false;
		// Example: with config version 3, a message whose messageType is 3 passes and any other
		// value is ignored; before init the version is -1.
		versionCode = PushManager.getConfig().getVersionCode();
		return versionCode == msg.messageType;
	}

	private void handleClick(Context context, PushMessage msg) {
		if (!isValidMessage(msg))
			return;
		// Stored in a field; null when the body names no matching type, which sends the click to
		// defaultHandler.process below.
		pushHandler = findHandler(msg.body);
		PushPayload data = PushParser.parse(msg.body);
		// The click event is reported only for a non-empty body, and type_s and url_s are added
		// only when the body parsed into a payload.
		if (!TextUtils.isEmpty(msg.body)) {
			Bundle bundle = new Bundle();
			bundle.putString("name_s", "_push");
			bundle.putString("action_s", "push_cn_click");
			bundle.putString("trigger_s", msg.remoteId);
			if (data != null) {
				bundle.putString("type_s", (new StringBuilder())
						.append(data.getKey()).toString());
				bundle.putString("url_s", data.getIconUrl());
			}
			bundle.putString("container_s", String.valueOf(msg.contactId));
			PushManager.getEventReporter().report(67244405, bundle);
		}
		if (pushHandler == null) {
			if (defaultHandler != null) {
				defaultHandler.process(msg, data, context);
			}
		} else {
			pushHandler.process(msg, data, context);
		}
	}

	private void registerReceiver() {
		if (receiver == null)
			return;
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction("com.wasp.push.onreceivemsg");
		iFilter.addAction("com.wasp.push.onreceivemsg.click");
		// If registering throws, the receiver is unregistered and registered once more; a second
		// failure is only printed, and the Handler below is still created.
		try {
			registerAppReceiver(iFilter);
		} catch (Throwable found) {
			try {
				context.unregisterReceiver(receiver);
				registerAppReceiver(iFilter);
			} catch (Throwable t1) {
				t1.printStackTrace();
			}
		}
		if (handler == null) {
			// Runs on the main looper, so handleMessages and handleClick run on the main thread
			// and use the dispatcher's stored context rather than the broadcast's.
			handler = new Handler(context.getMainLooper()) {

				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case 101:
						handleMessages(context, (List) msg.obj);
						break;
					case 102:
						handleClick(context, (PushMessage) msg.obj);
						break;
					}
				}
				
			};
		}
	}

	private void registerAppReceiver(IntentFilter filter) {
		// API 33 and above require an explicit export flag; this receiver is not exported. Below 33,
		// ContextCompat keeps it to this app by the app's own signature permission.
		if (Build.VERSION.SDK_INT >= 33) {
			context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			ContextCompat.registerReceiver(context, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
		}
	}

	private MessageHandler findHandler(String msg) {
		Iterator it;
		PushNotification message = PushNotification.fromJson(msg);
		// A body that fails to parse or has type 0 matches no handler, so the caller falls back to
		// defaultHandler.
		if (message == null || message.getMessageType() == 0)
			return null;
		MessageHandler hand;
		it = handlers.iterator();
		// Returns the first handler whose id array contains the type; for example ids {3, 7} match
		// type 7. HashSet order is unspecified, so when two handlers share an id either may be
		// chosen.
		do {
			if (!it.hasNext())
				break;
			hand = (MessageHandler) it.next();
			int ids[] = hand.getIds();
			int len = ids.length;
			int i = 0;
			while (i < len) {
				if (ids[i] == message.getMessageType()) {
					return hand;
				}
				i++;
			}
		} while (true);
		return null;
	}

	private void handleMessages(Context context, List msgs) {
		int count = msgs.size();
		for (int i = 0; i < count; i++) {
			PushMessage message = (PushMessage) msgs.get(i);
			if (message == null)
				continue;
			// Nothing can receive the message when no handler is registered and no default is set,
			// so it is skipped without reporting.
			if (handlers.size() <= 0 && defaultHandler == null)
				continue;
			// A message failing the version check is skipped; the rest of the batch goes on.
			if (!isValidMessage(message))
				continue;
			MessageHandler handler = findHandler(message.body);
			PushPayload data = PushParser.parse(message.body);
			if (!TextUtils.isEmpty(message.body)) {
				Bundle bundle = new Bundle();
				bundle.putString("name_s", "_push");
				bundle.putString("action_s",
						"push_receive_message");
				bundle.putString("trigger_s", message.remoteId);
				if (data != null) {
					bundle.putString("type_s", (new StringBuilder())
							.append(data.getKey()).toString());
					bundle.putString("url_s", data.getIconUrl());
				}
				bundle.putString("container_s", String
						.valueOf(message.contactId));
				PushManager.getEventReporter().report(67244405, bundle);
			}
			// Received messages go to handle, while clicks in handleClick go to process.
			if (handler == null) {
				if (defaultHandler != null) {
					defaultHandler.handle(message, data, context);
				}
			} else {
				handler.handle(message, data, context);
			}
		}
	}

	void setHandler(MessageHandler handler) {
		// Only the first non-null handler that has ids is kept as default; later calls are ignored
		// once one is set.
		if (handler == null || handler.hasNoIds() || defaultHandler != null)
		{
			return;
		} else
		{
			defaultHandler = handler;
			return;
		}
	}

	public void start() {
		registerReceiver();
	}

	private PushMessageDispatcher() {
		// context comes from AppInfo at construction and is used for receiver registration and all
		// dispatch.
		handlers = new HashSet();
		context = AppInfo.getContext();
	}

}
