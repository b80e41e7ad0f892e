/*
 * Wraps a given NeeqFragment's socket field in a mutable property reference named socket. The get
 * and set methods both cast the stored receiver back to NeeqFragment, so it must be the fragment
 * passed to the constructor.
 */
package com.talrevel.stock.fragment

import com.talrevel.stock.socket.SocketClient2
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class NeeqSocketPropertyDup(fragment: NeeqFragment) : MutablePropertyReference0(fragment) {
    override fun get() = (this.receiver as NeeqFragment).socket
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
