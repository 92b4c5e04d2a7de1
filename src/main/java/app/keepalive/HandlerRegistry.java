package app.keepalive;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 事件处理器映射表。
 *
 * 创建所有处理器，按 getEventId() 分组存入 ConcurrentHashMap，
 * 同一事件 id 的处理器放在同一个列表中（heartbeat、processStartRetry、processStart 共用一个 id）。
 */
public abstract class HandlerRegistry {

	public static Map buildHandlerMap() {
		ConcurrentHashMap result = new ConcurrentHashMap();

		ArrayList group = new ArrayList();
		// Handlers keep insertion order within a group. The heartbeat handler and the two
		// process_start handlers accept disjoint events.
		group.add(new HeartbeatHandler());
		group.add(new ProcessStartRetryHandler());
		group.add(new ProcessStartHandler());
		// The map key comes from the first handler in the list. Every handler in a group must
		// return the same id, or it will sit under the wrong key.
		result.put(((EventHandler) group.get(0)).getEventId(), group);

		ArrayList group2 = new ArrayList();
		group2.add(new ServiceWakeupHandler());
		// Each group is keyed by its own id. If two groups shared an id, the later put would
		// replace the earlier list.
		result.put(((EventHandler) group2.get(0)).getEventId(), group2);

		ArrayList group3 = new ArrayList();
		group3.add(new ProcessBackgroundHandler());
		result.put(((EventHandler) group3.get(0)).getEventId(), group3);

		ArrayList group4 = new ArrayList();
		group4.add(new ProcessForegroundHandler());
		result.put(((EventHandler) group4.get(0)).getEventId(), group4);

		return result;
	}

	private static Map handlers;

	/**
	 * Lets an outgoing event through unless the first handler of its id that matches it says no.
	 */
	public static synchronized boolean dispatch(int eventId, Bundle params) {
		if (handlers == null) {
			handlers = buildHandlerMap();
		}
		List group = (List) handlers.get(eventId);
		if (group == null) {
			return true;
		}
		for (Object handler : group) {
			EventHandler eventHandler = (EventHandler) handler;
			if (eventHandler.matches(eventId, params == null ? new Bundle() : params)) {
				return eventHandler.handle();
			}
		}
		return true;
	}
}
