package com.talrevel.base.entity

/**
 * 通用key-value对组
 */
data class KeyValuePairEx<T>(
    var key: String,
    var value: T?
)
