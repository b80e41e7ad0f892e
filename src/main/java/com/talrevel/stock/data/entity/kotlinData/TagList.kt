/*
 * Plain data holders for a tag-list response: status fields plus the tags inside tagInfo.
 */
package com.talrevel.stock.data.entity.kotlinData

data class TagList(
        val result: Int,
        val code: Int,
        val message: String,
        val tagInfo: TagInfo) {

    data class TagInfo(val tagList: MutableList<Tag>) {
        data class Tag(val id: Int, val tagName: String)
    }
}
