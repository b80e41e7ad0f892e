/*
 * Groups six image variant strings, one for each size from thumbnail to original.
 */
package com.talrevel.stock.data.entity.kotlinData

data class NewTopicImageSetting(
        val thumbnail: String,
        val crop: String,
        val small: String,
        val middle: String,
        val large: String,
        val original: String
)
