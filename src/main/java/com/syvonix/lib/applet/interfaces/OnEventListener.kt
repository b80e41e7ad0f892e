package com.syvonix.lib.applet.interfaces

import com.syvonix.lib.applet.rest.model.Package

/**
 * Events of the applet service layer, passed to the activity that hosts it.
 */
interface OnEventListener {

    fun onServiceLoading()

    fun onServiceStart()

    fun onServiceReady()

    fun onLaunchCalled()

    fun onApplyUpdate()

    fun onGetPackageFailed(path: String, pkg: Package?)

    fun notifyPageSubscribeHandler(event: String?, params: String?, viewIds: IntArray?)

    fun notifyWebSubscribeHandler(event: String?, params: String?, viewIds: IntArray?)
}
