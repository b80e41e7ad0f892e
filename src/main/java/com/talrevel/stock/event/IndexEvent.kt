/*
 * Immutable event pairing a string name with an integer index; equality compares both.
 */
package com.talrevel.stock.event

data class IndexEvent(val name: String,  val index: Int)
