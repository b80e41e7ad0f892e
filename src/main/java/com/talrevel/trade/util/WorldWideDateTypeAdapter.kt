/*
 * A Gson adapter for Date fields. Reading tries TradeUtil.worldTimeFormat first and falls back to
 * an HH:mm:ss pattern. Writing formats the same way, in the same order.
 */
package com.talrevel.trade.util

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class WorldWideDateTypeAdapter : TypeAdapter<Date>() {

    /**
     * Created on first use and then kept for the life of this adapter.
     */
    private val hhmmss by lazy { SimpleDateFormat("HH:mm:ss", Locale.CHINA) }

    override fun read(reader: JsonReader?): Date? {
        return if (reader == null) {
            throw NullPointerException()
        } else {
            if (reader.peek() == null) return null
            val value = reader.nextString()
            try {
                TradeUtil.worldTimeFormat.parse(value)
            } catch (e: Exception) {
                // If this fallback parse also fails, its exception propagates out of read.
                hhmmss.parse(value)
            }
        }
    }

    override fun write(writer: JsonWriter?, value: Date?) {
        if (value == null) {
            writer?.nullValue()
        } else {
            if (writer == null) return
            try {
                writer.value(TradeUtil.worldTimeFormat.format(value))
            } catch (e: Exception) {
                writer.value(hhmmss.format(value))
            }
        }
    }
}
