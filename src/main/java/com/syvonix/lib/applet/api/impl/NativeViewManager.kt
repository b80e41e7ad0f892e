/*
 * Holds the custom native component classes for applets: three single slots for the live player,
 * live pusher and camera classes, plus a name-keyed map of other INativeView classes. The setters
 * and registerNativeView only store Class objects; nothing here creates instances.
 */
package com.syvonix.lib.applet.api.impl

import com.syvonix.lib.applet.interfaces.ICamera
import com.syvonix.lib.applet.interfaces.ILivePlayer
import com.syvonix.lib.applet.interfaces.ILivePusher
import com.syvonix.lib.applet.interfaces.INativeView
import com.syvonix.lib.applet.sdk.api.INativeViewManager

/**
 * 自定义原生组件管理器
 */
internal class NativeViewManager : INativeViewManager {

    /**
     * Each slot stays null until its setter runs, and a second call replaces the stored class.
     */
    private var livePlayerClass: Class<out ILivePlayer>? = null
    private var livePusherClass: Class<out ILivePusher>? = null
    private var cameraClass: Class<out ICamera>? = null

    override fun setLivePlayer(livePlayer: Class<out ILivePlayer>) {
        livePlayerClass = livePlayer
    }

    override fun setLivePusher(livePusher: Class<out ILivePusher>) {
        livePusherClass = livePusher
    }

    override fun setCamera(camera: Class<out ICamera>) {
        cameraClass = camera
    }

    /**
     * Registering an existing name replaces its class; removing an unknown name changes nothing.
     */
    private val registeredViews: MutableMap<String, Class<out INativeView>> =
        mutableMapOf()

    override fun registerNativeView(name: String, view: Class<out INativeView>) {
        registeredViews[name] = view
    }

    /**
     * Builds a fresh map from tag to Java class name, for example "camera" to the camera class's
     * name, containing only slots that have been set. With no setter called, the map is empty.
     */
    override fun getInnerRegisterViews(): Map<String, String> {
        return mutableMapOf<String, String>().apply {
            livePlayerClass?.let { put("live-player", it.name) }
            livePusherClass?.let { put("live-pusher", it.name) }
            cameraClass?.let { put("camera", it.name) }
        }
    }

    override fun getRegisterView(name: String): Class<out INativeView>? {
        return registeredViews[name]
    }

    override fun unregisterNativeView(name: String) {
        registeredViews.remove(name)
    }

    override fun getRegisterViews(): Map<String, Class<out INativeView>> {
        // Returns a copy, so changes made by the caller do not reach the registry.
        return HashMap(registeredViews)
    }
}
