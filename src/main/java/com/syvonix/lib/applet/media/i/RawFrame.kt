/*
 * Holds frame data; width, height and format are accepted but not stored.
 */
package com.syvonix.lib.applet.media.i

open class RawFrame(
    val data: ByteArray,
    width: Int,
    height: Int,
    format: Int
)
