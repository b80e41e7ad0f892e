/*
 * Exception carrying an integer code and a message, plus a factory, handleException, that
 * classifies any Throwable into one. HTTP errors keep their status code and get a message chosen
 * by code. ServerException keeps its own code and message. Parse, cast, connect, SSL, timeout,
 * unknown-host and null-pointer failures get codes from ErrorCodes, and anything else becomes
 * UNKNOWN_ERROR. The message set here is what getMessage returns, while displayMessage stays null
 * until setDisplayMessage is called.
 */
package com.talrevel.base.network.exception;

import android.net.ParseException;

import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;

import java.io.NotSerializableException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

import retrofit2.HttpException;

public class ApiException extends Exception {

    /**
     * 错误码
     */
    private final int code;
    /**
     * Shadows Throwable's message: the constructor seeds it from the cause and handleException
     * overwrites it, so getMessage returns this field rather than the superclass text.
     */
    private String message;
    private String displayMessage;

    public ApiException(Throwable throwable, int code) {
        // Keeps the original throwable as the cause for stack traces.
        super(throwable);
        this.code = code;
        this.message = throwable.getMessage();
    }

    /**
     * HTTP
     */
    public static final int UNAUTHORIZED = 401;
    public static final int FORBIDDEN = 403;
    public static final int NOT_FOUND = 404;
    public static final int REQUEST_TIMEOUT = 408;
    public static final int INTERNAL_SERVER_ERROR = 500;
    public static final int BAD_GATEWAY = 502;
    public static final int SERVICE_UNAVAILABLE = 503;
    public static final int GATEWAY_TIMEOUT = 504;
    /**
     * These share values with ErrorCodes.PARSE_ERROR and ErrorCodes.UNKNOWN_ERROR, the ones
     * handleException actually uses.
     */
    public static final int PARSE_ERROR = 1001;
    private static final int BADREQUEST = 400;
    private static final int FAIL_QUEST = 406;
    public static final int METHOD_NOT_ALLOWED = 405;
    public static final int UNKNOWN = 1000;

    public static ApiException handleException(Throwable e) {
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            // The code is the HTTP status; only 408, 500, 504, 403 and 404 get specific messages,
            // and every other status, including 401 and 502, falls to the generic network-error
            // text.
            ApiException ex = new ApiException(httpException, httpException.code());
            switch (httpException.code()) {
                case REQUEST_TIMEOUT:
                    ex.message = "请求超时";
                    break;
                case GATEWAY_TIMEOUT:
                case INTERNAL_SERVER_ERROR:
                    ex.message = "服务器遇到了一个未曾预料的状况，无法完成对请求的处理";
                    break;
                case FORBIDDEN:
                    ex.message = "服务器已经理解请求，但是拒绝执行它";
                    break;
                case NOT_FOUND:
                    ex.message = "服务器异常，请稍后再试";
                    break;
                default:
                    ex.message = "网络错误";
                    break;
            }
            return ex;
        } else if (e instanceof ServerException) {
            ServerException resultException = (ServerException) e;
            // Both code and message come from the ServerException, which ResultCallback builds
            // from the response's status and reason phrase.
            ApiException ex = new ApiException(resultException, resultException.getErrCode());
            ex.message = resultException.getMessage();
            return ex;
        } else if (e instanceof JsonParseException
            || e instanceof JSONException
            || e instanceof JsonSyntaxException
            || e instanceof JsonSerializer
            || e instanceof NotSerializableException
            || e instanceof ParseException) {
            // Any JSON or parse failure, whichever library raised it, maps to code 1001.
            ApiException ex = new ApiException(e, ErrorCodes.PARSE_ERROR);
            ex.message = "解析错误";
            return ex;
        } else if (e instanceof ClassCastException) {
            ApiException ex = new ApiException(e, ErrorCodes.CLASS_CAST_ERROR);
            ex.message = "类型转换错误";
            return ex;
        } else if (e instanceof ConnectException) {
            ApiException ex = new ApiException(e, ErrorCodes.CONNECT_ERROR);
            ex.message = "连接失败";
            return ex;
        } else if (e instanceof SSLHandshakeException) {
            ApiException ex = new ApiException(e, ErrorCodes.SSL_ERROR);
            ex.message = "证书验证失败";
            return ex;
        } else if (e instanceof ConnectTimeoutException) {
            ApiException ex = new ApiException(e, ErrorCodes.TIMEOUT_ERROR);
            ex.message = "连接超时";
            return ex;
        } else if (e instanceof java.net.SocketTimeoutException) {
            ApiException ex = new ApiException(e, ErrorCodes.TIMEOUT_ERROR);
            ex.message = "连接超时";
            return ex;
        } else if (e instanceof UnknownHostException) {
            ApiException ex = new ApiException(e, ErrorCodes.HOST_UNREACHABLE_ERROR);
            ex.message = "网络异常";
            return ex;
        } else if (e instanceof NullPointerException) {
            // Null dereferences map to code 1010 with a data-error message.
            ApiException ex = new ApiException(e, ErrorCodes.NULL_DATA_ERROR);
            ex.message = "数据异常";
            return ex;
        } else {
            // Fallback for any other Throwable, including IOExceptions that are none of the
            // network types above: code 1000.
            ApiException ex = new ApiException(e, ErrorCodes.UNKNOWN_ERROR);
            ex.message = "服务器错误";
            return ex;
        }
    }

    public int getCode() {
        return code;
    }

    public String getDisplayMessage() {
        return displayMessage;
    }

    @Override
    public String getMessage() {
        return message;
    }

    public void setDisplayMessage(String msg) {
        // Appends the code to the text, e.g. setDisplayMessage("Timeout") with code 1005 gives
        // Timeout(code:1005).
        displayMessage = msg + "(code:" + code + ")";
    }

    /**
     * Application-level codes numbered from 1000 up, above the HTTP status values used for HTTP
     * errors.
     */
    public static class ErrorCodes {
        public static final int UNKNOWN_ERROR = 1000;
        public static final int PARSE_ERROR = 1001;
        public static final int CONNECT_ERROR = 1002;
        public static final int ERROR_1003 = 1003;
        public static final int SSL_ERROR = 1004;
        public static final int TIMEOUT_ERROR = 1005;
        public static final int ERROR_1006 = 1006;
        public static final int CLASS_CAST_ERROR = 1007;
        public static final int ERROR_1008 = 1008;
        public static final int HOST_UNREACHABLE_ERROR = 1009;
        public static final int NULL_DATA_ERROR = 1010;
        public static final int ERROR_1011 = 1011;
    }
}
