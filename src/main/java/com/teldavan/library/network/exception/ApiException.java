package com.teldavan.library.network.exception;

import com.bramevan.library.network.exception.ApiError;
import com.google.gson.Gson;

import java.io.IOException;
import java.net.SocketTimeoutException;

import retrofit2.HttpException;

/** A failed request as a code and a message that can be shown to the user. */
public class ApiException extends Exception {
    public static final int UNKNOWN = -1;
    public static final int NETWORK_ERROR = -2;
    public static final int TIMEOUT = -3;

    private final int code;

    public ApiException(Throwable cause, int code, String message) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Server errors keep their code and message; an error carried as ApiError JSON in an
     * exception message is read back; HTTP, time-out and connection failures get codes of their
     * own.
     */
    public static ApiException handleException(Throwable e) {
        if (e instanceof ApiException) {
            return (ApiException) e;
        }
        if (e instanceof ServerException) {
            return new ApiException(e, ((ServerException) e).getCode(), e.getMessage());
        }
        if (e instanceof HttpException) {
            return new ApiException(e, ((HttpException) e).code(), "网络错误");
        }
        if (e instanceof SocketTimeoutException) {
            return new ApiException(e, TIMEOUT, "网络连接超时");
        }
        if (e instanceof IOException) {
            return new ApiException(e, NETWORK_ERROR, "网络连接失败");
        }
        ApiError error = parseError(e == null ? null : e.getMessage());
        if (error != null) {
            String message = error.getMessage() != null ? error.getMessage() : error.getErrorInfo();
            int code = error.getCode();
            if (code == 0 && error.getErrorNo() != null) {
                try {
                    code = Integer.parseInt(error.getErrorNo());
                } catch (NumberFormatException ignored) {
                    code = UNKNOWN;
                }
            }
            return new ApiException(e, code, message);
        }
        return new ApiException(e, UNKNOWN, "未知错误");
    }

    private static ApiError parseError(String message) {
        if (message == null || !message.trim().startsWith("{")) {
            return null;
        }
        try {
            return new Gson().fromJson(message, ApiError.class);
        } catch (RuntimeException ignored) {
            return null;
        }
    }
}
