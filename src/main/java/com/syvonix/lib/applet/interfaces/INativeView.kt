package com.syvonix.lib.applet.interfaces

/** A native component that the host registers by name and an applet page can embed. */
interface INativeView
