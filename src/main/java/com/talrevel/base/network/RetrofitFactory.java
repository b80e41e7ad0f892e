/*
 * Builds Retrofit instances on an OkHttp client that shares one lazily created 10 MiB disk cache.
 * Application interceptors are added in order: the optional header interceptor, CacheInterceptor,
 * the debug inspectors, then ServerHost.REWRITE. An optional network interceptor and, in debug
 * builds, body logging are also attached. The public create method always selects the standard
 * Gson converter.
 */
package com.talrevel.base.network;

import com.talrevel.stock.network.ServerHost;
import com.talrevel.base.network.cache.CacheInterceptor;
import com.talrevel.base.network.call.DefaultCallAdapterFactory;
import com.talrevel.base.network.converter.GsonConverterFactory2;
import com.talrevel.base.provider.ContextProvider;
import com.talrevel.base.util.CacheDirUtils;
import com.readystatesoftware.chuck.ChuckInterceptor;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.ConnectionPool;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * 网络请求的工具类
 */
public class RetrofitFactory {
    private static final int TIMEOUT_SECONDS = 20;
    private static File cacheDirectory;
    private static Cache httpCache;
    public static  boolean debugEnabled;

    private static Retrofit buildRetrofit(String url_host, boolean isDecodeService, Interceptor headInterceptor, Interceptor netWorkInterceptor) {
        // The directory and cache are created on the first build and reused by every client built
        // afterwards.
        if (cacheDirectory == null) {
            cacheDirectory = new File(CacheDirUtils.getCacheDir(ContextProvider.Companion.requireAppContext()), "OkHttpCache");
        }
        if (httpCache == null) {
            httpCache = new Cache(cacheDirectory, 10 * 1024 * 1024);
        }

        OkHttpClient.Builder clientBuild = new OkHttpClient.Builder().cache(httpCache);
        if (headInterceptor != null) {
            clientBuild.addInterceptor(headInterceptor);
        }
        // Read, connect and write timeouts are 20 seconds each, and the pool keeps up to 8 idle
        // connections for 15 seconds.
        clientBuild.addInterceptor(new CacheInterceptor(ContextProvider.Companion.requireAppContext())).readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS).connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS).writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS).connectionPool(new ConnectionPool(8, 15, TimeUnit.SECONDS));

        if (netWorkInterceptor != null) {
            clientBuild.addNetworkInterceptor(netWorkInterceptor);
        }
        // The flag is read at build time, so it must be set before create is called to affect that
        // client.
        if (debugEnabled) {
            clientBuild.addInterceptor(new ChuckInterceptor(ContextProvider.Companion.requireAppContext()));
            clientBuild.addNetworkInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY));
        }

        // Added last, so it runs after every other application interceptor and just before the
        // network layer.
        clientBuild.addInterceptor(ServerHost.REWRITE);
        OkHttpClient client = clientBuild.build();
        CallAdapter.Factory callAdapterFactory = new DefaultCallAdapterFactory();

        return new Retrofit.Builder()
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(callAdapterFactory)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(isDecodeService ? GsonConverterFactory2.createDefault() : GsonConverterFactory.create())
                .baseUrl(url_host)
                .build();
    }

    public static Retrofit create(String baseUrl, Interceptor headInterceptor, Interceptor netWorkInterceptor) {
        // Always passes false for isDecodeService.
        return buildRetrofit(baseUrl,false,headInterceptor,netWorkInterceptor);
    }

}
