package com.syvonix.lib.applet.interfaces

/** Host implementation of the "live-player" component. */
interface ILivePlayer : INativeView
