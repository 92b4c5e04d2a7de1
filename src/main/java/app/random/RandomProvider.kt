package app.random

import java.util.Random

/**
 * 提供 ThreadLocal 的 Random 对象
 */
class RandomProvider : RandomBase() {
	/**
	 * One Random per thread, so threads do not contend on a shared instance.
	 */
	private val threadLocal = RandomThreadLocal()
	override fun getRandom(): Random {
		return threadLocal.get()
	}
}
