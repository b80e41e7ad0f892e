/*
 * Event carrying a single integer state and no other data.
 */
package com.talrevel.stock.event

data class EmptyEvent(val state:Int)
