/*
 * Turns a link URL into TopicStockData and hands it to TopicStockNavigator. openUrl
 * percent-decodes the URL and parseStockData copies its query parameters into a map. A Gson round
 * trip then fills the TopicStockData fields whose names match the map keys.
 */
package com.talrevel.stock.topic

import android.net.Uri
import com.tordevik.trade.tools.GsonUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.talrevel.stock.activity.basic.SystemBasicActivity
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.TopicStockData
import com.talrevel.stock.data.manager.TopicStockNavigator
import java.net.URLDecoder

class TopicLinkHandler {
    companion object {
        const val markdownScheme = "niu://niumark.markdown"

        /**
         * nativeParams is parsed as a JSON list of KeyValueData, "type" is stored as linkifyType,
         * and other missing values become empty strings. For a repeated key only its first value
         * is read.
         */
        private fun parseStockData(content: String): TopicStockData {
            val uri = Uri.parse(content)
            val queryData = mutableMapOf<String, Any>()
            if (uri.queryParameterNames.isNotEmpty()) {
                uri.queryParameterNames.forEach { key ->
                    val param = uri.getQueryParameter(key)
                    when (key) {
                        "nativeParams" -> queryData[key] = Gson().fromJson(param, KeyValueListTypeToken().type)
                        "type" -> queryData["linkifyType"] = param ?: ""
                        else -> queryData[key] = param ?: ""
                    }
                }
            }
            return GsonUtil.getInstance().fromJson(
                GsonUtil.getInstance().toJson(queryData), 
                TopicStockData::class.java
            )
        }

        @JvmStatic
        fun openUrl(url: String, baseActivity: SystemBasicActivity) {
            var decodeUrl = url
            // If decoding throws, the raw URL is parsed as it is.
            try {
                decodeUrl = URLDecoder.decode(url, "UTF-8")
            } catch (e: Exception) {
                e.printStackTrace()
            }
            val stockData = parseStockData(decodeUrl)
            TopicStockNavigator.dispatchTopicStock(stockData, baseActivity)
        }

        /**
         * Subclassing TypeToken keeps the List<KeyValueData> type argument available to Gson at
         * runtime.
         */
        class KeyValueListTypeToken : TypeToken<List<KeyValueData>>()
    }
}
