/*
 * Models a report-list response: a message and report entries, each with text, win rate, image and
 * logo URLs, and a link.
 */
package com.talrevel.stock.data.entity.kotlinData

/**
 * 我的研报数据类
 */
data class MystockReportListData(
        val message: String,
        val data: List<ReportData>
) {
    data class ReportData(
            val id: String,
            val content: String,
            val winrate: String,
            val imageurl: String,
            val relationlogourl: String,
            val url: String
    )
}
