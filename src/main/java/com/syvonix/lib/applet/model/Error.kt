package com.syvonix.lib.applet.model

import java.io.Serializable

/** An error shown to the user: a title and a message. */
data class Error(val title: String, val message: String) : Serializable
