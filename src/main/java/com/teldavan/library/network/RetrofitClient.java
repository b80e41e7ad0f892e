/*
 * Builds Retrofit instances over one OkHttp setup and offers RxJava transformers for the calls
 * they produce. Every constructor ends in the three-argument one. It fills in a default base URL
 * and default headers when none are given, creates a 10 MB disk cache, adds the cache, header,
 * parameter-appending and host-rewrite interceptors, and stores the built Retrofit in the static
 * retrofit field. createService uses whatever that field holds, so the client constructed most
 * recently decides the base URL and converter for every instance. handleResult checks BaseBean
 * success, then routes errors, retries and applies applySchedulers.
 */
package com.teldavan.library.network;

import com.talrevel.stock.network.ServerHost;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.teldavan.library.BuildConfig;
import com.teldavan.library.UserHelper;
import com.teldavan.library.base.BaseBean;
import com.teldavan.library.chart.SystemInfoUtils;
import com.teldavan.library.data.remote.DefaultHttpService;
import com.teldavan.library.network.adapter.ResultCallAdapterFactory;
import com.teldavan.library.network.cache.CacheInterceptor;
import com.teldavan.library.router.RouterManager;
import com.bramevan.library.BaseApplication;
import com.bramevan.library.http.ErrorResumeFunction;
import com.bramevan.library.http.HeaderInterceptor;
import com.bramevan.library.http.RetryFunction;
import com.bramevan.library.http.converter.DecodeConverterFactory;
import com.bramevan.library.network.exception.ErrorInfo;
import com.bramevan.library.utils.AppUtils;
import com.bramevan.library.utils.FileUtils;
import com.bramevan.library.utils.NetworkUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.ConnectionPool;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Retrofit 创建类
 */
public class RetrofitClient {

    /**
     * Used for the read, connect and write timeouts alike, 20 seconds each.
     */
    private static final int TIMEOUT_SECONDS = 20;
    /**
     * Base URL for the singleton and for any constructor that is given no URL or an empty one.
     */
    private static String defaultUrl = "https://hq.example/";
    private Cache cache = null;
    private File cacheDir;
    /**
     * Registered below as a network interceptor, so it runs only for calls that go to the network,
     * not for responses served from the cache.
     */
    private Interceptor appendParamsInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // The separator depends on the URL: a URL ending in /list gets ?packtype=1&..., while
            // one ending in /list?a=1 gets &packtype=1&....
            String oldUrl = request.url().toString();
            //拼接参数
            if (oldUrl.contains("?")) {
                oldUrl = oldUrl + "&";
            } else {
                oldUrl = oldUrl + "?";
            }
            // The values are read on every request, so a changed session or token is picked up
            // without rebuilding the client. If any lookup throws, the whole concatenation is
            // dropped and the URL is sent with only the separator added.
            try {
                oldUrl = oldUrl + "packtype=1&version=" + AppUtils.getVersionName(BaseApplication.getContext()) + "&s=" + RouterManager.getUserInfo().getSessionId() + "&usertoken=" + UserHelper.getUserToken() + "&company=hy";
            } catch (Exception e) {
                e.printStackTrace();
            }

            //重新构造请求
            Request newRequest = request.newBuilder().url(oldUrl).build();
            return chain.proceed(newRequest);
        }
    };

    // 服务端未允许缓存时，改写为缓存 5000 秒
    private final Interceptor rewriteCacheControlInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Response response = chain.proceed(chain.request());
            String cacheControl = response.header("Cache-Control");
            if (cacheControl != null && !cacheControl.contains("no-store") && !cacheControl.contains("no-cache")
                    && !cacheControl.contains("must-revalidate") && !cacheControl.contains("max-age=0")) {
                return response;
            }
            return response.newBuilder()
                    .removeHeader("Pragma")
                    .header("Cache-Control", "public, max-age=5000")
                    .build();
        }
    };

    // 无网络时只取缓存
    private final Interceptor offlineCacheInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // Only offline requests are changed; with only-if-cached, OkHttp answers from the
            // cache or returns a 504 response instead of using the network.
            if (!NetworkUtils.isNetworkAvailable(BaseApplication.getContext())) {
                request = request.newBuilder()
                        .removeHeader("Pragma")
                        .header("Cache-Control", "public, only-if-cached")
                        .build();
            }
            return chain.proceed(request);
        }
    };

    /**
     * Created lazily through SingletonHolder on the first call, with the default URL, Gson
     * conversion and default headers.
     */
    public static RetrofitClient getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Each withX factory builds a new client, and in doing so also replaces the shared static
     * retrofit.
     */
    public static RetrofitClient withUrl(String baseUrl) {
        return new RetrofitClient(baseUrl);
    }

    public static RetrofitClient withUrlDecode(String baseUrl, boolean isDecode) {
        return new RetrofitClient(baseUrl, isDecode);
    }

    public static RetrofitClient withUrlHeaders(String baseUrl, boolean isDecode, Map<String, String> headers) {
        return new RetrofitClient(baseUrl, isDecode, headers);
    }

    public static RetrofitClient withDecode(boolean isDecode) {
        return new RetrofitClient(isDecode);
    }

    /**
     * Subscribes and disposes on the IO scheduler and delivers items on the Android main thread.
     */
    public static <T> ObservableTransformer<T, T> applySchedulers() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());

            }
        };
    }

    public static <T> ObservableTransformer<T, T> handleResult() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // The order matters: the map check runs first so that its exception reaches
                // ErrorResumeFunction; retryWhen then resubscribes everything above it as
                // RetryFunction decides; the schedulers are applied last.
                return upstream.map(new Function<T, T>() {
                    @Override
                    public T apply(T responseBody) throws Exception {
                        // The cast throws ClassCastException for any T that is not a BaseBean, and
                        // that error then follows the same path as a failed response.
                        BaseBean baseBean = (BaseBean) responseBody;

                        //判断数据是否请求成功
                        if (baseBean.isOk()) {
                            return responseBody;
                        } else {
                            //抛出错误信息
                            ErrorInfo errorInfo = new ErrorInfo();
                            // A failed BaseBean becomes a RuntimeException whose message is the
                            // ErrorInfo, carrying error_no and error_info, written as JSON.
                            errorInfo.setCode(baseBean.error_no);
                            errorInfo.setMessage(baseBean.error_info);
                            throw new RuntimeException(new Gson().toJson(errorInfo));
                        }
                    }
                })
                        //异常捕获
                        .onErrorResumeNext(new ErrorResumeFunction<T>())
                        //失败重试
                        .retryWhen(new RetryFunction())
                        //线程调度
                        .compose(RetrofitClient.<T>applySchedulers());
            }
        };
    }

    /**
     * Throws for a null interface; otherwise creates the service from the static retrofit, which
     * is still null if no constructor has finished building one.
     */
    public <T> T createService(final Class<T> service) {
        if (service == null) {
            throw new RuntimeException("Api service is null!");
        }
        return retrofit.create(service);
    }

    public DefaultHttpService getHttpService() {
        return createService(DefaultHttpService.class);
    }

    /**
     * 无网络时强制取缓存数据
     */
    public Interceptor forceCacheInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                // Applies only offline: FORCE_CACHE serves cached data no matter how stale, and
                // OkHttp returns a 504 response when nothing is cached.
                if (!NetworkUtils.isNetworkAvailable(BaseApplication.getContext())) {
                    request = request.newBuilder()
                            .cacheControl(CacheControl.FORCE_CACHE)
                            .build();
                }
                return chain.proceed(request);
            }
        };
    }

    /**
     * 设置最大缓存数据天数
     */
    public Interceptor maxStaleInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {

                CacheControl.Builder builder = new CacheControl.Builder();
                // For offline requests, max-age 0 together with max-stale of 365 days accepts any
                // cached response up to a year past its expiry.
                builder.maxAge(0, TimeUnit.SECONDS);
                builder.maxStale(365, TimeUnit.DAYS);
                CacheControl cacheControl = builder.build();

                Request request = chain.request();
                if (!NetworkUtils.isNetworkAvailable(BaseApplication.getContext())) {
                    request = request.newBuilder()
                            .cacheControl(cacheControl)
                            .build();
                }

                Response response = chain.proceed(request);

                if (NetworkUtils.isNetworkAvailable(BaseApplication.getContext())) {
                    int maxAge = 0;
                    Response.Builder build = response.newBuilder();
                    build.header("Cache-Control", "public, max-age=" + maxAge).removeHeader("Pragma").build();
                } else {
                    int maxStale = 60 * 60 * 24 * 7;
                    Response.Builder build = response.newBuilder();
                    build.header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale).removeHeader("Pragma").build();
                }

                return response;
            }
        };
    }

    private RetrofitClient() {
        this(defaultUrl, false, null);
    }

    private RetrofitClient(boolean isDecode) {
        this(defaultUrl, isDecode, null);
    }

    private RetrofitClient(String baseUrl) {
        this(baseUrl, false, null);
    }

    private RetrofitClient(String baseUrl, boolean isDecode) {
        this(baseUrl, isDecode, null);
    }

    private RetrofitClient(String baseUrl, boolean isDecode, Map<String, String> headers) {
        try {
            // A null or empty base URL falls back to defaultUrl.
            if (TextUtils.isEmpty(baseUrl)) {
                baseUrl = defaultUrl;
            }
            if (headers == null) {

                // These default headers are computed once, here, so they carry the session and
                // token values from construction time; appendParamsInterceptor reads those values
                // again on every request.
                headers = new HashMap<String, String>();
                headers.put("packtype", "1");
                headers.put("s", RouterManager.getUserInfo().getSessionId());
                headers.put("version", String.valueOf(AppUtils.getVersionName(BaseApplication.getContext())));
                headers.put("userToken", UserHelper.getUserToken());
                headers.put("company", "hy");
                String deviceid = SystemInfoUtils.deviceId;
                // The deviceid header is added only when the device id is non-empty; otherwise it
                // is left out.
                if (!TextUtils.isEmpty(deviceid))
                    headers.put("deviceid", deviceid);
            }

            if (cacheDir == null) {
                cacheDir = new File(FileUtils.getCacheDir(BaseApplication.getContext()), "OkHttpCache");
            }
            //设置缓存 10M
            if (cache == null) {
                // 10 * 1024 * 1024 = 10,485,760 bytes, kept in an OkHttpCache folder inside the
                // directory that FileUtils.getCacheDir returns.
                cache = new Cache(cacheDir, 10 * 1024 * 1024);
            }

            // Application interceptors run in the order they are added: CacheInterceptor, then
            // HeaderInterceptor, then ServerHost.REWRITE further down. The pool keeps at most 8
            // idle connections, each for up to 15 seconds.
            final OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
                    .cache(cache)
                    .addInterceptor(new CacheInterceptor(BaseApplication.getContext()))
                    .addInterceptor(new HeaderInterceptor(headers))
                    .addNetworkInterceptor(appendParamsInterceptor)
                    .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .connectionPool(new ConnectionPool(8, 15, TimeUnit.SECONDS));

            // 请求日志含用户令牌，仅调试包输出
            if (BuildConfig.DEBUG) {
                HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
                logging.setLevel(HttpLoggingInterceptor.Level.BODY);
                httpClient.addNetworkInterceptor(logging);
            }

            // Because it is added after the others, it sees the request as CacheInterceptor and
            // HeaderInterceptor have changed it.
            httpClient.addInterceptor(ServerHost.REWRITE);
            final OkHttpClient client = httpClient.build();

            ResultCallAdapterFactory resultCallAdapterFactory = new ResultCallAdapterFactory();
            // Retrofit tries converters in the order they are registered, so String and primitive
            // bodies go through Scalars and all other types through the decode or Gson converter;
            // likewise, ResultCallAdapterFactory is asked before the RxJava2 adapter.
            retrofit = new Retrofit.Builder()
                    .client(client)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addCallAdapterFactory(resultCallAdapterFactory)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(isDecode ? DecodeConverterFactory.create() : GsonConverterFactory.create())
                    .baseUrl(baseUrl)
                    .build();
        } catch (Exception e) {
            // A failure while building is only printed; retrofit then keeps its previous value, or
            // stays null if none was ever built.
            e.printStackTrace();
        }
    }

    /**
     * Static, so it is shared by every RetrofitClient and replaced by each constructor that
     * finishes building.
     */
    private static Retrofit retrofit;

    /**
     * Holder class: INSTANCE is created on the first call to getInstance, and class initialisation
     * makes sure that happens only once.
     */
    private static class SingletonHolder {
        private static final RetrofitClient INSTANCE = new RetrofitClient();
    }
}
