package com.syvonix.lib.applet.db.entity

/** The certificate a group of applets trusts for one domain. */
data class DomainCrt(val domain: String = "", val crt: String? = null)
