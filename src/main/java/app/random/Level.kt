/*
 * Abstract integer level; the Unset companion delegates to a default Level from LevelFactories.
 */
package app.random

import app.platform.LevelFactories
import java.io.Serializable

/**
 * Random level.
 *
 * 随机级别。
 */
abstract class Level {
	abstract fun getLevel(): Int

	/**
	 * Unset level.
	 */
	companion object Unset : Level(), Serializable {
		/**
		 * Created once, when the companion initializes.
		 */
		private val level: Level = LevelFactories.current.createDefaultLevel()

		override fun getLevel(): Int {
			return level.getLevel()
		}
	}
}
