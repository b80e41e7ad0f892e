/*
 * Fixed code and message pairs that ApiExceptionMapper assigns by exception kind; the codes start
 * at 1000, and 1005 is skipped.
 */
package com.talrevel.stock.strade.base.network

enum class ERROR(val code: Int, val msg: String) {
    UNKNOWN(1000, "未知错误"),            //未知错误
    PARSE_ERROR(1001, "解析错误"),        //解析错误
    NETWORK_ERROR(1002, "网络错误"),      //网络错误
    HTTP_ERROR(1003, "协议出错"),        //协议出错
    SSL_ERROR(1004, "证书出错"),        //证书出错
    TIMEOUT_ERROR(1006, "连接超时"),     //连接超时

    CAST_ERROR(1007, "类型错误"),        //类型转化错误
    NULLPOINT_ERROR(1008, "空指针错误")   //空指针错误

}
