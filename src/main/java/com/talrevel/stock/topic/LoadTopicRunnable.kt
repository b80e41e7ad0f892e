/*
 * Runnable that calls NewTopicActivity.loadTopic with 45.
 */
package com.talrevel.stock.topic

object LoadTopicRunnable : Runnable {
    override fun run() {
        NewTopicActivity.loadTopic(45)
    }
}
