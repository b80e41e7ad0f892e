/*
 * Pairs two PrivacyContentBean texts, one under agree and one under disagree.
 */
package com.talrevel.stock.data.entity.kotlinData

data class PrivacyBean(
    var agree: PrivacyContentBean,
    var disagree: PrivacyContentBean
)
