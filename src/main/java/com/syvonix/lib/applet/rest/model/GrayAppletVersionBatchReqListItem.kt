package com.syvonix.lib.applet.rest.model

/** One applet of a batch gray-version query, with its conditions. */
data class GrayAppletVersionBatchReqListItem(val appId: String, val confList: List<GrayAppletVersionConfig>)
