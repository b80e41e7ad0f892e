/*
 * Immutable list row holding a display name and up to three optional applet ids.
 */
package com.talrevel.stock.broker

data class BrokerShowBean(
    val name: String,
    val openAccount: String? = null,
    val trade: String? = null,
    val mall: String? = null
) {

}
