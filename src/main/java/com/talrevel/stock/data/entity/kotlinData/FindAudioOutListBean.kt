/*
 * Groups audio entries under an icon and title; audios defaults to an empty list.
 */
package com.talrevel.stock.data.entity.kotlinData

data class FindAudioOutListBean(
        var icon: String,
        var title: String,
        var audios: List<FindAudioInnerListBean> = arrayListOf()
)
