package com.syvonix.lib.applet.interfaces

/** Host implementation of the "live-pusher" component. */
interface ILivePusher : INativeView
