package com.talrevel.stock.activity.quant.quantproduct

/**
 * Implemented by the quant product activities. Their data fragments cast the host activity to it
 * and report the product's subscription state, its expiry time and the subscribe page url.
 */
interface SubscribeListener {
    fun hasSubscribed(subscribe: Boolean, time: String, url: String)
}

/** The activities name the same interface SubscribeCallback. */
typealias SubscribeCallback = SubscribeListener
