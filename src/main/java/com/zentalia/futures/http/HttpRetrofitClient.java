/*
 * Builds Retrofit clients that share one 10 MiB OkHttp disk cache and one connection pool, send
 * default headers, and rewrite URLs through three interceptors. A caller picks a client with
 * getInstance, gets a typed API from create or the two service helpers, then composes one of the
 * static transformers onto the returned Observable. Most transformers check a server status, turn
 * a failure into a RuntimeException whose message is an ApiError serialized with Gson, pass errors
 * to ErrorResumeFunction and RetryFunction, and subscribe on the io scheduler while delivering on
 * the Android main thread. A static key-to-URL map holds alternate base URLs, but no constructor
 * reads it.
 */
package com.zentalia.futures.http;

import com.talrevel.stock.network.ServerHost;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.teldavan.library.UserHelper;
import com.teldavan.library.base.BaseBean;
import com.teldavan.library.data.model.ResultBean;
import com.bramevan.library.BaseApplication;
import com.bramevan.library.network.exception.ApiError;
import com.bramevan.library.http.ErrorResumeFunction;
import com.bramevan.library.http.RetryFunction;
import com.bramevan.library.utils.AppUtils;
import com.bramevan.library.utils.FileUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * getInstance() returns one shared client on the default base URL using Gson. Every other
 * getInstance overload builds a new client and OkHttpClient on each call, sharing one Cache and pool.
 */
public class HttpRetrofitClient {

    //超时时间
    private static final int DEFAULT_TIMEOUT = 20;
    /**
     * Per-instance cache directory; the constructor sets it before the shared Cache is first
     * created, and only the first construction's value is actually used.
     */
    private File httpCacheDirectory;
    /**
     * Default base URL, used by the no-argument singleton and whenever a null or empty base URL is
     * passed in.
     */
    private static String baseUrl = "https://api.example/";
    /**
     * Alternate base URLs by key; getAllBaseUrlFromSP can swap in a different map at any time, so
     * readers see whichever map is current.
     */
    private static HashMap<String, String> baseUrlMap = new HashMap<>();
    private Retrofit retrofit;
    /**
     * Ends up pointing at sharedCache after construction, so every instance writes to the same
     * cache object.
     */
    private Cache cache = null;
    /**
     * Created at most once, under the class lock, the first time any instance is constructed.
     */
    private static Cache sharedCache;
    /**
     * Keeps up to 8 idle connections for 15 seconds each, and is reused by every OkHttpClient
     * built here, including the throwaway ones.
     */
    private static final ConnectionPool SHARED_POOL = new ConnectionPool(8, 15, TimeUnit.SECONDS);

    /**
     * Stores the given map itself rather than a copy, so later setBaseUrlToMap calls write into
     * the caller's map; passing null makes the next lookup or put throw NullPointerException.
     */
    public static void getAllBaseUrlFromSP(HashMap<String, String> allBaseUrlForQiHuoTao) {
        baseUrlMap = allBaseUrlForQiHuoTao;

    }

    /**
     * Returns null for a key that was never stored.
     */
    public static String getBaseUrlForKey(String key) {
        return baseUrlMap.get(key);
    }

    /**
     * Holder idiom: INSTANCE is built on the first getInstance() call, and class initialization
     * guarantees this happens once, so its default headers, including userToken, are read at that
     * moment.
     */
    private static class SingletonHolder {
        private static final HttpRetrofitClient INSTANCE = new HttpRetrofitClient();
    }

    public static HttpRetrofitClient getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 根据Key设置不同的baseUrl
     *
     * @param key
     * @param baseUrl
     */
    public static void setBaseUrlToMap(String key, String baseUrl) {
        baseUrlMap.put(key, baseUrl);
    }

    /**
     * Fails fast on a null interface; otherwise Retrofit returns a proxy whose calls run through
     * this instance's OkHttpClient and converters.
     */
    public <T> T create(final Class<T> service) {
        if (service == null) {
            throw new RuntimeException("Api service is null!");
        }
        return retrofit.create(service);
    }

    /**
     * 用于获取Market模块接口对象
     *
     * @return
     */
    public MarketHttpService createMarketHttpApi() {
        return create(MarketHttpService.class);
    }

    /**
     * 用于获取NiuguFutures模块接口对象
     *
     * @return
     */
    public NiuguFuturesHttpService createNiuguFuturesHttpApi() {
        return create(NiuguFuturesHttpService.class);
    }

    /**
     * Used only by SingletonHolder: default base URL, Gson conversion and default headers.
     */
    private HttpRetrofitClient() {
        this(baseUrl, false, null);
    }

    /**
     * Builds a new client on each call; isDecode true swaps Gson for DecodeConverterFactory after
     * the scalars converter.
     */
    public static HttpRetrofitClient getInstance(boolean isDecode) {
        return new HttpRetrofitClient(isDecode);
    }

    private HttpRetrofitClient(boolean isDecode) {
        this(baseUrl, isDecode, null);
    }

    /**
     * A null or empty baseUrl falls back to the default base URL inside the main constructor.
     */
    public static HttpRetrofitClient getInstance(String baseUrl) {
        return new HttpRetrofitClient(baseUrl);
    }

    private HttpRetrofitClient(String baseUrl) {
        this(baseUrl, false, null);
    }

    public static HttpRetrofitClient getInstance(String baseUrl, boolean isDecode) {
        return new HttpRetrofitClient(baseUrl, isDecode);
    }

    private HttpRetrofitClient(String baseUrl, boolean isDecode) {
        this(baseUrl, isDecode, null);
    }

    /**
     * A non-null headers map replaces the defaults entirely, so none of packtype, s, version or
     * userToken is added for it.
     */
    public static HttpRetrofitClient getInstance(String baseUrl, boolean isDecode, Map<String, String> headers) {
        return new HttpRetrofitClient(baseUrl, isDecode, headers);
    }

    private HttpRetrofitClient(String baseUrl, boolean isDecode, Map<String, String> headers) {
        // The parameter shadows the static field, so the default has to be read through the class
        // name.
        if (TextUtils.isEmpty(baseUrl)) {
            baseUrl = HttpRetrofitClient.baseUrl;
        }
        //默认请求头
        if (headers == null) {
            headers = new HashMap<>();
            headers.put("packtype", "1");
            headers.put("s", "ngw");
            // The version header carries the app's version code, while HttpIntercept separately
            // appends version=1 as a query parameter.
            headers.put("version", String.valueOf(AppUtils.getVersionCode(BaseApplication.getContext())));
            // The token is read once, here, so it is the value at construction time that goes into
            // this header map.
            headers.put("userToken", UserHelper.getUserToken());
        }
        //设置缓存路径
        if (httpCacheDirectory == null) {
            // These instance fields are always null at this point; every construction uses one
            // Cache shared across instances on the OkHttpCache directory.
            httpCacheDirectory = new File(FileUtils.getCacheDir(BaseApplication.getContext()), "OkHttpCache");
        }

        // The lock makes two threads that construct at the same time share one Cache, rather than
        // opening two over the same directory.
        if (cache == null) {
            synchronized (HttpRetrofitClient.class) {
                if (sharedCache == null) {
                    // 10 * 1024 * 1024 = 10,485,760 bytes of disk cache.
                    sharedCache = new Cache(httpCacheDirectory, 10 * 1024 * 1024);
                }
                cache = sharedCache;
            }
        }
        // Added below as a network interceptor, so it runs only for requests that reach the
        // network, not for responses served from the cache.
        final HttpIntercept httpIntercept = new HttpIntercept();

        OkHttpClient.Builder builder = new OkHttpClient
                .Builder()
                .cache(cache)
                .addInterceptor(new BaseInterceptor(headers))
                .addNetworkInterceptor(httpIntercept);

        // Application interceptors run in the order they were added, so BaseInterceptor handles
        // each request before ServerHost.REWRITE, and both run before any network interceptor.
        OkHttpClient okHttpClient = builder
                .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .connectionPool(SHARED_POOL)
                .addInterceptor(ServerHost.REWRITE)
                .build();
        // Retrofit asks converter factories in the order added, so the scalars converter handles
        // String and primitive bodies first, and every other type falls through to Gson or
        // DecodeConverterFactory.
        this.retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(isDecode ? DecodeConverterFactory.create() : GsonConverterFactory.create())
                .baseUrl(baseUrl)
                .build();
    }

    //转换常规数据类型
    public static <T> ObservableTransformer<ResultBean<T>, T> toTransformer() {
        // Unwraps ResultBean to its data. A response that is not ok raises an ApiError with the
        // server's code and info. An ok response with null data raises code 1008 with the server's
        // info, so subscribers never receive a null item.
        return new ObservableTransformer<ResultBean<T>, T>() {
            @Override
            public ObservableSource<T> apply(Observable<ResultBean<T>> upstream) {
                return upstream.map(new Function<ResultBean<T>, T>() {
                    @Override
                    public T apply(ResultBean<T> result) throws Exception {
                        ApiError error = new ApiError();
                        if (!result.isOk()) {
                            error.setCode(result.code);
                            error.setMessage(result.info);
                            throw new RuntimeException(new Gson().toJson(error));
                        }
                        // For example, an ok response carrying no data ends here as an ApiError
                        // with code 1008, not as an onNext.
                        if (result.data() == null) {
                            error.setCode(1008);
                            error.setMessage(result.info);
                            throw new RuntimeException(new Gson().toJson(error));
                        }
                        return result.data();
                    }
                }).onErrorResumeNext(new ErrorResumeFunction<T>())
                        .retryWhen(new RetryFunction()) //retryWhen内可以实现once或更多的重试逻辑
                        .compose(toThreadSwitch());
            }
        };

    }

    /**
     * Casts each item to BaseBean, so an item of any other type fails with ClassCastException
     * inside map and takes the same error-resume and retry path. Success is decided by isOk(), and
     * error_no and error_info are reported.
     */
    public static <T> ObservableTransformer<T, T> toTransformers() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.map(new Function<T, T>() {
                    @Override
                    public T apply(final T t) throws Exception {
                        BaseBean baseBean = (BaseBean) t;
                        if (!baseBean.isOk()) {
                            ApiError error = new ApiError();
                            error.setCode(baseBean.error_no);
                            error.setMessage(baseBean.error_info);
                            throw new RuntimeException(new Gson().toJson(error));
                        } else {
                            return t;
                        }
                    }
                })
                        .onErrorResumeNext(new ErrorResumeFunction<T>())
                        .retryWhen(new RetryFunction())
                        .compose(HttpRetrofitClient.<T>toThreadSwitch());
            }
        };
    }

    //转换常规数据类型
    public static <T> ObservableTransformer<ResultBean<T>, ResultBean<T>> toTransformerResult() {
        // Like toTransformer it checks isOk(), but it emits the whole ResultBean and does not
        // reject null data, so callers must handle an ok result that has no payload.
        return new ObservableTransformer<ResultBean<T>, ResultBean<T>>() {
            @Override
            public ObservableSource<ResultBean<T>> apply(Observable<ResultBean<T>> upstream) {
                return upstream.map(new Function<ResultBean<T>, ResultBean<T>>() {
                    @Override
                    public ResultBean<T> apply(ResultBean<T> result) throws Exception {
                        ApiError error = new ApiError();
                        if (!result.isOk()) {
                            error.setCode(result.code);
                            error.setMessage(result.info);
                            throw new RuntimeException(new Gson().toJson(error));
                        }
                        return result;
                    }
                }).onErrorResumeNext(new ErrorResumeFunction<ResultBean<T>>())
                        .retryWhen(new RetryFunction()) //retryWhen内可以实现once或更多的重试逻辑
                        .compose(toThreadSwitch());
            }
        };
    }

    /**
     * Same check and output as toTransformerResult: a result that is not ok becomes an ApiError,
     * and an ok result is passed through whole.
     */
    public static <T> ObservableTransformer<ResultBean<T>, ResultBean<T>> toTransformerResult1() {
        return new ObservableTransformer<ResultBean<T>, ResultBean<T>>() {

            @Override
            public ObservableSource<ResultBean<T>> apply(Observable<ResultBean<T>> upstream) {
                return upstream.map(new Function<ResultBean<T>, ResultBean<T>>() {
                    @Override
                    public ResultBean<T> apply(ResultBean<T> result) throws Exception {
                        ApiError error = new ApiError();
                        if (!result.isOk()) {
                            error.setCode(result.code);
                            error.setMessage(result.info);
                            throw new RuntimeException(new Gson().toJson(error));
                        }
                        return result;
                    }
                }).onErrorResumeNext(new ErrorResumeFunction<ResultBean<T>>())
                        .retryWhen(new RetryFunction()) //retryWhen内可以实现once或更多的重试逻辑
                        .compose(toThreadSwitch());
            }
        };
    }

    /**
     * 轮询请求的间隔时间
     *
     * @param time
     * @param <T>
     * @return
     */
    public static <T> ObservableTransformer<T, T> toPollRequest(final long time) {
        // time is in seconds. repeatWhen re-subscribes to the upstream each time it completes,
        // after that delay; with time = 5, a request that completes is sent again five seconds
        // later. The delay runs on RxJava's computation scheduler, no thread switch is added here,
        // and the loop continues until an error or disposal.
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> objectObservable) {
                return objectObservable
                        .repeatWhen(new Function<Observable<Object>, ObservableSource<?>>() {
                            @Override
                            public ObservableSource<?> apply(Observable<Object> objectObservable) throws Exception {
                                return objectObservable.delay(time, TimeUnit.SECONDS);
                            }
                        })
                        .takeUntil(new Predicate<T>() {
                            @Override
                            public boolean test(T t) {
                                return false;
                            }
                        })
                        .filter(new Predicate<T>() {
                            @Override
                            public boolean test(T t) {
                                return true;
                            }
                        });
            }
        };
    }

    //转换错误码的方法
    public static <T> ObservableTransformer<T, T> toTransformersForCode() {
        // Treats only a negative error_no as failure, e.g. -1 raises an ApiError, while 0 or any
        // positive value is emitted unchanged whatever isOk() would say.
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.map(new Function<T, T>() {
                    @Override
                    public T apply(final T t) throws Exception {
                        BaseBean baseBean = (BaseBean) t;
                        if (baseBean.error_no < 0) {
                            ApiError error = new ApiError();
                            error.setCode(baseBean.error_no);
                            error.setMessage(baseBean.error_info);
                            throw new RuntimeException(new Gson().toJson(error));
                        } else {
                            return t;
                        }
                    }
                })
                        .onErrorResumeNext(new ErrorResumeFunction<T>())
                        .retryWhen(new RetryFunction())
                        .compose(HttpRetrofitClient.<T>toThreadSwitch());
            }
        };
    }

    /**
     * Adds no status check: items pass untouched, and only error resume, retry and the io/main
     * thread switch are applied.
     */
    public static <T> ObservableTransformer<T, T> toKeepTransformers() {
        return new ObservableTransformer<T, T>() {

            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream
                        .onErrorResumeNext(new ErrorResumeFunction<T>())
                        .retryWhen(new RetryFunction())
                        .compose(toThreadSwitch());
            }
        };
    }

    /**
     * Same chain as toKeepTransformers, with the scheduler calls written out instead of composed
     * from toThreadSwitch.
     */
    public static <T> ObservableTransformer<T, T> toThreadSwitch1() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream
                        .onErrorResumeNext(new ErrorResumeFunction<T>())
                        .retryWhen(new RetryFunction())
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * Moving unsubscribeOn to io keeps the disposal of an in-flight request off the main thread.
     */
    public static <T> ObservableTransformer<T, T> toThreadSwitch() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> observable) {
                return observable
                        .subscribeOn(Schedulers.io())//在IO线程执行订阅
                        .unsubscribeOn(Schedulers.io())//取消订阅在IO线程执行
                        .observeOn(AndroidSchedulers.mainThread());//指定主线程接收订阅
            }
        };
    }
}
