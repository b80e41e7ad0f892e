package com.syvonix.lib.applet.sdk.api

import com.syvonix.lib.applet.interfaces.ICamera
import com.syvonix.lib.applet.interfaces.ILivePlayer
import com.syvonix.lib.applet.interfaces.ILivePusher
import com.syvonix.lib.applet.interfaces.INativeView

/** Native views (live player, pusher, camera and custom views) applets may embed. */
interface INativeViewManager {

    fun setLivePlayer(livePlayer: Class<out ILivePlayer>)
    fun setLivePusher(livePusher: Class<out ILivePusher>)
    fun setCamera(camera: Class<out ICamera>)
    fun registerNativeView(name: String, view: Class<out INativeView>)
    fun getInnerRegisterViews(): Map<String, String>
    fun getRegisterView(name: String): Class<out INativeView>?
    fun unregisterNativeView(name: String)
    fun getRegisterViews(): Map<String, Class<out INativeView>>
}
