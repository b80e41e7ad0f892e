/*
 * Holds one audio entry as a mutable data class; every property is a non-null var with no default,
 * so construction needs all thirteen.
 */
package com.talrevel.stock.data.entity.kotlinData

data class FindAudioInnerListBean(
        var id: Long,
        var minicon: String,
        var title: String,
        var url: String,
        var userimage: String,
        var username: String,
        var playtimes: String,
        var sharetitle: String,
        var shareimage: String,
        var addtime: String,
        var isfeatured: Boolean,
        var status: Int,
        var userid: Long
)
