package app.random

import java.util.Random

/**
 * 提供 ThreadLocal 的 Random 对象
 */
internal class RandomThreadLocal : ThreadLocal<Random>() {
	/**
	 * Called lazily the first time each thread calls get().
	 */
	override fun initialValue(): Random {
		return Random()
	}
}
