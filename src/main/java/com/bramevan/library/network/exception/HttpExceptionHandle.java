/*
 * Turns any throwable from a network call into a ResponeThrowable carrying a numeric code and a
 * display message. handleException runs the throwable through a chain of instanceof checks, and
 * the first match wins. Specific types are tested before the RuntimeException branch, which takes
 * any other unchecked exception. Most messages are string resources read through BaseApplication's
 * context, so that context must exist first; server failures and JSON error bodies keep their own
 * text.
 */
package com.bramevan.library.network.exception;

import android.net.ParseException;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;
import com.bramevan.library.BaseApplication;
import com.bramevan.library.R;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

import retrofit2.HttpException;

/**
 * HttpExceptionHandle 网络请求异常处理
 */
public class HttpExceptionHandle {

    /**
     * 根据真实错误 转换为自定义错误
     *
     * @param throwable 真实错误
     * @return ResponeThrowable
     */
    public static ResponeThrowable handleException(Throwable throwable) {
        ResponeThrowable responeThrowable = null;
        // Every HTTP status lands in the default case, so each HttpException gets HTTP_ERROR and
        // the generic network_error text whatever its status.
        if (throwable instanceof HttpException) {
            HttpException exception = (HttpException) throwable;
            responeThrowable = new ResponeThrowable(throwable, ErrorCode.HTTP_ERROR);
            switch (exception.code()) {

                default:
                    responeThrowable.message = BaseApplication.getContext().getString(R.string.network_error);
                    break;
            }

        } else if(throwable instanceof UnknownHostException) {
            // A failed host name lookup is reported as NETWORK_ERROR.
            responeThrowable = new ResponeThrowable(throwable, ErrorCode.NETWORK_ERROR);
            responeThrowable.message = BaseApplication.getContext().getString(R.string.network_error);
        } else if (throwable instanceof ServerException) {
            // A server-reported failure passes its own code and message through instead of a local
            // ErrorCode.
            ServerException serverException = (ServerException) throwable;
            responeThrowable = new ResponeThrowable(serverException, serverException.code);
            responeThrowable.message = serverException.message;
        } else if (throwable instanceof JsonParseException
                || throwable instanceof JSONException
                || throwable instanceof ParseException || throwable instanceof MalformedJsonException) {
            // Each of the four parse exception types above maps to PARSE_ERROR.
            responeThrowable = new ResponeThrowable(throwable, ErrorCode.PARSE_ERROR);
            responeThrowable.message = BaseApplication.getContext().getString(R.string.network_error_parse);
        } else if (throwable instanceof ConnectException) {
            responeThrowable = new ResponeThrowable(throwable, ErrorCode.NETWORK_ERROR);
            responeThrowable.message = BaseApplication.getContext().getString(R.string.network_error_connect);
        } else if (throwable instanceof SSLHandshakeException) {
            responeThrowable = new ResponeThrowable(throwable, ErrorCode.SSL_ERROR);
            responeThrowable.message = BaseApplication.getContext().getString(R.string.network_error_ssl);
        } else if (throwable instanceof ConnectTimeoutException) {
            // Connect timeouts here and socket timeouts below both give TIMEOUT_ERROR with the
            // same text.
            responeThrowable = new ResponeThrowable(throwable, ErrorCode.TIMEOUT_ERROR);
            responeThrowable.message = BaseApplication.getContext().getString(R.string.network_error_timeout);
        } else if (throwable instanceof SocketTimeoutException) {
            responeThrowable = new ResponeThrowable(throwable, ErrorCode.TIMEOUT_ERROR);
            responeThrowable.message = BaseApplication.getContext().getString(R.string.network_error_timeout);
        } else if(throwable instanceof RuntimeException){
            // Only unchecked exceptions not matched above get here, since ServerException and
            // JsonParseException are RuntimeExceptions handled earlier. The exception message is
            // parsed as an ErrorResponse; a message Gson can read that way supplies the code and
            // text.
            Gson gson = new Gson();
            ErrorResponse errorResponse = null;
            try {
                errorResponse = gson.fromJson(throwable.getMessage(),ErrorResponse.class);
            } catch (JsonParseException e) {
                // Message text that is not valid JSON makes Gson throw, and that counts as no
                // error body.
                errorResponse = null;
            }
            // A null parse result, as from a null message, also falls back to UNKNOWN.
            if (errorResponse != null) {
                responeThrowable = new ResponeThrowable(throwable, errorResponse.getCode());
                responeThrowable.message = errorResponse.getMessage();
            } else {
                responeThrowable = new ResponeThrowable(throwable, ErrorCode.UNKNOWN);
                responeThrowable.message = BaseApplication.getContext().getString(R.string.network_error_unknown);
            }
        } else {
            // Checked exceptions and errors not matched above get UNKNOWN with the generic
            // unknown-error text.
            responeThrowable = new ResponeThrowable(throwable, ErrorCode.UNKNOWN);
            responeThrowable.message = BaseApplication.getContext().getString(R.string.network_error_unknown);
        }
        return responeThrowable;
    }

    private static final int UNAUTHORIZED = 401;
    private static final int FORBIDDEN = 403;
    private static final int NOT_FOUND = 404;
    private static final int REQUEST_TIMEOUT = 408;
    private static final int SERVER_ERROR = 500;
    private static final int BAD_GATEWAY = 502;
    private static final int SERVICE_UNAVAILABLE = 503;
    private static final int GATEWAY_TIMEOUT = 504;


    /**
     * Codes handleException assigns to failures it classifies locally; ServerException and
     * ErrorResponse codes are passed through as-is instead.
     */
    public class ErrorCode {
        /**
         * 未知错误
         */
        public static final int UNKNOWN = 1000;
        /**
         * 解析错误
         */
        public static final int PARSE_ERROR = 1001;
        /**
         * 网络错误
         */
        public static final int NETWORK_ERROR = 1002;
        /**
         * 协议错误
         */
        public static final int HTTP_ERROR = 1003;

        /** 证书出错 */
        public static final int SSL_ERROR = 1005;

        /** 连接超时 */
        public static final int TIMEOUT_ERROR = 1006;

        public static final int RESERVED_1007 = 1007;
        public static final int RESERVED_1008 = 1008;
    }

    /**
     * 约定服务器请求失败
     */
    public class ServerException extends RuntimeException {
        public int code;
        public String message;
    }
}
