/*
 * Carries a list of live previews plus a mutable position into that list.
 */
package com.talrevel.stock.data.entity

data class LivePreviewData(val data: ArrayList<PreviewLive>, var position: Int) {
    /**
     * Only button, buttonstatus and lookcount can change after construction; lookerimages is an
     * Array, so the generated equals compares it by reference.
     */
    data class PreviewLive(
            val status: Int,
            val statustext: String,
            val time: String,
            val username: String,
            val userimage: String,
            val description: String,
            val backgroundimge: String,
            var button: String,
            var buttonstatus: Int,
            val buttonurl: String,
            val lookerimages: Array<String>,
            val looktext: String,
            val passwordStatus: Int,
            val livepreviewid: String,
            val isanchor: Boolean,
            var lookcount: Int

    )
}
