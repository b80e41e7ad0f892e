package com.talrevel.base.util

/**
 * 携带数据的 [Option] 结果
 */
class DataResult<T>(val data:T):Option<T>()
