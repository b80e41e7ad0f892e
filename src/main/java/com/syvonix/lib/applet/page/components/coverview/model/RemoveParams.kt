package com.syvonix.lib.applet.page.components.coverview.model

/** Parameters of a remove call: the viewId of the cover to remove. */
data class RemoveParams(val viewId: String? = null)
