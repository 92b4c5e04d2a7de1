package app.keepalive;

import android.os.Bundle;

/**
 * 事件处理器接口。
 *
 * - getEventId(): 本处理器对应的事件 id
 * - matches(): 判断事件 id 及 Bundle 内容是否匹配本处理器
 * - handle(): 执行处理并返回结果
 */
public interface EventHandler {

	int getEventId();

	/**
	 * data is passed alongside event_id so that handlers sharing an id can tell events apart.
	 */
	boolean matches(int event_id, Bundle data);

	boolean handle();
}
