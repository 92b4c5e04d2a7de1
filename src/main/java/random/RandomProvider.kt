/*
 * Gives each caller the current thread's ThreadLocalRandom as its Random.
 */
package random

import app.random.RandomBase
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

/**
 * 功能描述： 使用Java系的ThreadLocalRandom
 */
class RandomProvider : RandomBase() {


    override fun newRandom(): Random {
        return ThreadLocalRandom.current()
    }


}
