package com.talrevel.base.util

/**
 * 数据源一个sealed类
 * <T> : 可空的数据源
 */
sealed class Option<out T>
