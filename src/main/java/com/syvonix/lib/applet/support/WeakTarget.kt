/*
 * Receiver for executeWithWeakContext blocks, built around a WeakReference to the caller's object.
 */
package com.syvonix.lib.applet.support

import java.lang.ref.WeakReference

class WeakTarget<out T>(reference: WeakReference<T>)
