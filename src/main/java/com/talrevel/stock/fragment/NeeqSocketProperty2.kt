/*
 * Exposes the socket property of one NeeqFragment as a mutable Kotlin property reference. Reading
 * or writing through this reference reads or writes that fragment's socket field directly, and the
 * owner reports NeeqFragment as the declaring class.
 */
package com.talrevel.stock.fragment

import com.talrevel.stock.socket.SocketClient2
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class NeeqSocketProperty2(fragment: NeeqFragment) : MutablePropertyReference0(fragment) {
    override fun get() = (this.receiver as NeeqFragment).socket
    /**
     * The value arrives as Any? and is cast, so anything other than a SocketClient2 or null throws
     * ClassCastException.
     */
    override fun set(value: Any?) {
        (this.receiver as NeeqFragment).socket = value as SocketClient2?
    }

    override val name: String
        get() = "socket"

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(NeeqFragment::class.java)
    }

    override fun getSignature(): String {
        return "getSocket()Lcom/talrevel/stock/socket/AsyncSocketService;"
    }

}
