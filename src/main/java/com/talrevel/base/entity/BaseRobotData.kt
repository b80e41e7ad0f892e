/*
 * Serializable response envelope carrying an error number, error reason and optional typed
 * payload.
 */
package com.talrevel.base.entity

import java.io.Serializable

class BaseRobotData<T> : Serializable {

    val error_no: Int = 0
    val error_info: String? = null    //异常原因
    val data: T? = null
}
