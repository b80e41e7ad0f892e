/*
 * Mutable privacy text with nullable title and content and a non-null links list.
 */
package com.talrevel.stock.data.entity.kotlinData

data class PrivacyContentBean(
    var title: String?,
    var content: String?,
    var links: List<PrivacyLinkBean>
)
