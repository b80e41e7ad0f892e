/*
 * Settings wrapper whose only field holds the image size variants.
 */
package com.talrevel.stock.data.entity.kotlinData

data class NewTopicSetting(
        val imageSize: NewTopicImageSetting
)
