package com.talrevel.base.network

/** Why a request failed: HTTP status codes, and negative codes for failures without a response. */
enum class ApiErrorType(val code: Int, val message: String) {
    NETWORK_NO_UNDERSTAND(400, "请求错误"),
    NETWORK_UNAUTHORIZED(401, "未授权"),
    NOT_FOUND(404, "请求的资源不存在"),
    INTERNAL_SERVER_ERROR(500, "服务器错误"),
    BAD_GATEWAY(502, "网关错误"),
    GATEWAY_TIMEOUT(504, "网关超时"),
    NETWORK_NOT_CONNECT(-1, "网络连接失败，请检查网络"),
    CONNECTION_TIMEOUT(-2, "网络连接超时"),
    UNKNOWN_HOST(-3, "无法连接服务器"),
    UNEXPECTED_ERROR(-4, "未知错误")
}
