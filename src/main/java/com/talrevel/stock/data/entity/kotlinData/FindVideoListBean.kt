/*
 * Holds one video entry as a mutable data class, giving value equality, hashing, copy and toString
 * over all seventeen constructor properties.
 */
package com.talrevel.stock.data.entity.kotlinData

/**
 * Only autoPlay and isfeatured have defaults, both false; every other value must be passed, and
 * counts like likenum and playtimes are kept as strings.
 */
data class FindVideoListBean(
        var id: Long,
        var position: Long,
        var title: String,
        var time: String,
        var url: String,
        var background: String,
        var userimage: String,
        var userid: Long,
        var username: String,
        var likenum: String,
        var publishtime: String,
        var islike: Boolean,
        var playtimes: String,
        var sharetitle: String,
        var shareimage: String,
        var autoPlay: Boolean = false,
        var isfeatured: Boolean = false
)
