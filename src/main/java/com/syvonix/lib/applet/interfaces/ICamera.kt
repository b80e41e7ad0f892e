package com.syvonix.lib.applet.interfaces

/** Host implementation of the "camera" component. */
interface ICamera : INativeView
