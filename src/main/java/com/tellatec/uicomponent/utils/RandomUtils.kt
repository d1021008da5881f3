package com.tellatec.uicomponent.utils

import kotlin.random.Random

object RandomUtils {

    /**
     * A random number from min to max, both included; min when the range is empty.
     */
    @JvmStatic
    fun randomInt(min: Int, max: Int): Int = if (max <= min) min else Random.nextInt(min, max + 1)
}
