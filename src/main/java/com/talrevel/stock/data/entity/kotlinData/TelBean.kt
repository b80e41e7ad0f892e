/*
 * Pairs a course id with its list of titled phone entries.
 */
package com.talrevel.stock.data.entity.kotlinData

data class TelBean(
        val aboutTel:ArrayList<TelData>,
        val courseId: String)
