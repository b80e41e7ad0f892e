/*
 * Logs each request's URL, the request and response headers, and the response body text. It then
 * returns the response unchanged. The body is fully buffered and read from a copy, so the caller
 * can still read it.
 */
package com.talrevel.base.network;

import android.util.Log;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

public class RetrofitLoggingInterceptor implements Interceptor {

    public static final String TAG = "retrofit_ipc";

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request request1 = chain.request();
        Log.e("requestUrl", request1.body() + " ---" + request1.url());

        Request request = request1.newBuilder().build();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (Exception e) {
            Log.e("<-- HTTP FAILED: ", String.valueOf(e.getMessage()));
            throw e;
        }
        Log.e("response", response.body() + " ---");

        response.code();
            Log.e(TAG, "请求网址: \n" + request.url() + " \n " + "请求头部信息：\n" + request.headers() + "响应头部信息：\n" + response.headers());
            ResponseBody body = response.body();
            long contentLength = body.contentLength();
            BufferedSource source = body.source();

            try {
                // Pulls the whole body into the source's buffer, where a clone can read it without
                // consuming it.
                source.request(Long.MAX_VALUE);
                // Buffer the entire body.
            } catch (Exception ignored) {
            }
            Buffer buffer = source.buffer();
            Charset UTF8 = Charset.forName("UTF-8");

            MediaType contentType = body.contentType();
            if (contentType != null) {
                try {
                    // UTF-8 is used when the content type names no charset. An unsupported charset
                    // returns the response before the body is logged.
                    UTF8 = contentType.charset(UTF8);
                } catch (UnsupportedCharsetException e) {
                    Log.e(TAG, "");
                    Log.e(TAG, "Couldn't decode the response body; charset is likely malformed.");
                    return response;
                }
            }

            // Reads a clone so the buffered bytes stay in place for the caller.
            String bodyString = buffer.clone().readString(UTF8);

            // An unknown length is -1, so bodies of unknown size are still logged, and only an
            // explicitly empty body is skipped.
            if (contentLength != 0) {

                Log.v(TAG, "--------------------------------------------开始打印返回数据----------------------------------------------------");
                Log.v(TAG, bodyString);
                Log.v(TAG, "--------------------------------------------结束打印返回数据----------------------------------------------------");
            }

        return response;
    }
}
