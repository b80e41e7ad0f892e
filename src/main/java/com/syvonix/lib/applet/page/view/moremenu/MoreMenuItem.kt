package com.syvonix.lib.applet.page.view.moremenu

/** An item the host app adds to an applet's more menu. */
data class MoreMenuItem(val id: String, val title: String, val image: String? = null)
