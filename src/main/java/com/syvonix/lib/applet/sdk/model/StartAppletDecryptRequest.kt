package com.syvonix.lib.applet.sdk.model

/** Starts an applet from an encrypted launch payload (e.g. a QR code's content). */
data class StartAppletDecryptRequest(val info: String)
