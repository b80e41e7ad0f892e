/*
 * Keeps one shared, screen-scaled list of ten EventBall entries and shuffles it in place. The
 * array and isReady live in the companion, so all callers share the same order and flag; shuffle
 * reorders the array, then clears isReady.
 */
package com.talrevel.stock.data.manager

import android.content.Context
import com.talrevel.stock.data.entity.kotlinData.EventBall
import java.util.Random

class EventBallManager {
    private var context: Context? = null

    private fun swap(p1: Int, p2: Int) {
        val tmp = balls[p1]
        balls[p1] = balls[p2]
        balls[p2] = tmp
    }

    /**
     * Fisher–Yates: each pass swaps slot i with a random j in 0..i, so every order is equally
     * likely.
     */
    fun shuffle() {
        val size = balls.size
        val rand = Random()
        for (i in size - 1 downTo 0) {
            val j = rand.nextInt(i + 1)
            swap(j, i)
        }
        isReady = false
    }

    companion object {
        private var instance: EventBallManager? = null
        /**
         * Creates the instance on the first call and returns that same object afterwards.
         */
        fun getInstance(): EventBallManager {
            if (instance == null) {
                instance = EventBallManager()
            }
            return instance!!
        }

        /**
         * Sizes use the screen width when the companion first loads, floored by integer division:
         * width 1080 gives 1080 * 50 / 750 = 72.
         */
        val balls = arrayOf(
            EventBall(0, AppEnvironment.screenWidth * 50 / 750, 19, "01", 0, 0f, 0f, true),
            EventBall(1, AppEnvironment.screenWidth * 40 / 750, 15, "02", 0, 0f, 0f, false),
            EventBall(2, AppEnvironment.screenWidth * 38 / 750, 14, "03", 0, 0f, 0f, false),
            EventBall(3, AppEnvironment.screenWidth * 36 / 750, 13, "04", 0, 0f, 0f, false),
            EventBall(4, AppEnvironment.screenWidth * 34 / 750, 12, "05", 0, 0f, 0f, false),
            EventBall(5, AppEnvironment.screenWidth * 32 / 750, 12, "06", 0, 0f, 0f, false),
            EventBall(6, AppEnvironment.screenWidth * 30 / 750, 12, "07", 0, 0f, 0f, false),
            EventBall(7, AppEnvironment.screenWidth * 28 / 750, 12, "08", 0, 0f, 0f, false),
            EventBall(8, AppEnvironment.screenWidth * 26 / 750, 12, "09", 0, 0f, 0f, false),
            EventBall(9, AppEnvironment.screenWidth * 24 / 750, 10, "10", 0, 0f, 0f, false))

        var isReady = false
    }
}
