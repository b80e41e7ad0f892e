/*
 * Immutable value holding one SMS code's id, key and phone fields.
 */
package com.talrevel.trade.normal.entity

data class SmsCodeInfo(
        val maskMobile: String,
        val smsCodeId: Int,
        val smsCodeKey: String,
        val tel: String,
        val limited: Int

)
