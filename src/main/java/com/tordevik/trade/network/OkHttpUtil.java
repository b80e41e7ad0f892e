/*
 * Makes blocking OkHttp calls and returns the whole response body as bytes. Each call derives a
 * client from one shared OkHttpClient with 15-second read and write timeouts. The URL passes
 * through ServerHost.resolve, and the packtype, channel and version headers repeat the values
 * OkHttpTools already puts in the query. Any non-success status closes the response and throws
 * IOException.
 */
package com.tordevik.trade.network;

import com.talrevel.stock.network.ServerHost;
import com.tordevik.trade.data.manager.BrokerCommonDataManager;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 *访问网络的工具类
 */

public  class OkHttpUtil {
    /**
     * A single shared base client; execute derives from it with newBuilder, which keeps the base
     * client's connection pool and dispatcher.
     */
    private static final OkHttpClient mOkHttpClient = new OkHttpClient();
    /**
     * 定义连接超时时间
     */
    public static final int CONNECTION_TIMEOUT = 15;
    /**
     * 执行同步的网络请求
     */
    public static  Response execute(Request request) throws IOException {
        // The timeouts are set on a derived builder, so the shared client stays unchanged. Only
        // the read and write timeouts are set here, in seconds.
        OkHttpClient.Builder builder = mOkHttpClient.newBuilder();
        builder.readTimeout(CONNECTION_TIMEOUT, TimeUnit.SECONDS);
        builder.writeTimeout(CONNECTION_TIMEOUT,TimeUnit.SECONDS);
        Response response = builder.build().newCall(request).execute();
        return response;
    }
    /**
     * 同步get请求
     */
    public static byte[] getStringFromServer(String url) throws IOException {

        Request request = new Request.Builder()
                .url(ServerHost.resolve(url))
                .addHeader("packtype","1")
                .addHeader("s", BrokerCommonDataManager.CHANNEL)
                .addHeader("version", BrokerCommonDataManager.VERSIONNAME)
                .build();
        Response response = execute(request);
        // isSuccessful accepts status codes 200 to 299. For any other status the response is
        // closed before throwing, and OkHttpTools turns that IOException into a
        // BrokerApplicationException.
        if (response.isSuccessful()) {
            ResponseBody responseBody = response.body();
            return responseBody.bytes();
        } else {
            response.close();
            throw new IOException("Unexpected code " + response);
        }

    }
    /**
     * 同步post请求
     */
    public static byte[] post(String url, RequestBody body )throws IOException {
        Request request = new Request.Builder()
                .url(ServerHost.resolve(url))
                .addHeader("packtype","1")
                .addHeader("s", BrokerCommonDataManager.CHANNEL)
                .addHeader("version", BrokerCommonDataManager.VERSIONNAME)
                .post(body)
                .build();
        Response response = execute(request);
        if (response.isSuccessful()) {
            ResponseBody responseBody = response.body();
            return responseBody.bytes();
        } else {
            response.close();
            throw new IOException("Unexpected code " + response);
        }
    }

}
