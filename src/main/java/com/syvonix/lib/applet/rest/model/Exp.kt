package com.syvonix.lib.applet.rest.model

/** Extra request information sent with gray-version queries. */
data class Exp(val apiServer: String? = null, val userId: String? = null)
