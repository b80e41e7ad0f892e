package com.syvonix.lib.applet.page.components.coverview.model

/**
 * Parameters of an insert or update call for a cover (text, image or scroll view), parsed with Gson
 * from the page's JSON. Sizes and offsets are in dp.
 */
data class CoverParams(
    /** Identifies the cover; set as the view's tag so later calls can find it. */
    val viewId: String? = null,
    /** viewId of the cover to insert into; blank inserts into the page's cover layer. */
    val parentId: String? = null,
    /** True to put the cover in the fixed layer, which does not scroll with the page. */
    val fixed: Boolean? = null,
    /** Image covers: network url, absolute path or applet-relative path. */
    val url: String? = null,
    val label: Label? = null,
    val position: Position? = null,
    val style: Style? = null
) {
    data class Label(
        val content: String? = null,
        val color: String? = null,
        val fontSize: Float? = null,
        val fontWeight: String? = null,
        val lineHeight: Float? = null,
        val letterSpacing: Float? = null,
        val textAlign: String? = null
    )

    data class Position(
        val left: Float? = null,
        val top: Float? = null,
        val width: Float? = null,
        val height: Float? = null
    )

    data class Style(
        val bgColor: String? = null,
        val opacity: Float? = null,
        val rotate: Float? = null,
        val scaleX: Float? = null,
        val scaleY: Float? = null
    )
}
