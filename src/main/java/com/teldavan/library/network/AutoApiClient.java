/*
 * Builds Retrofit clients like ApiClient but feeds the polling flag into requests.
 * retryUntilUpdated writes autoFlag from each reply's update code. The URL interceptor appends
 * that flag as the auto query parameter on every request that reaches the network, so a poll's
 * next request carries the latest value. As in ApiClient, all constructors funnel into the
 * three-argument one, which resets autoFlag to "0" and stores its Retrofit in a static field that
 * createService reads. Unlike ApiClient, the disk cache is static and shared, missing context or
 * user info yields empty values, and body logging happens only in debuggable builds.
 */
package com.teldavan.library.network;

import com.talrevel.stock.network.ServerHost;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.teldavan.library.ResponseDecoder;
import com.teldavan.library.UserHelper;
import com.teldavan.library.base.BaseBean;
import com.talrevel.stock.data.entity.DetailFiveData;
import com.teldavan.library.data.model.StopPoolModel;
import com.teldavan.library.data.remote.DefaultHttpService;
import com.teldavan.library.network.adapter.ResultCallAdapterFactory;
import com.teldavan.library.network.cache.CacheInterceptor;
import com.teldavan.library.router.RouterManager;
import com.bramevan.library.BaseApplication;
import com.bramevan.library.http.ErrorResumeFunction;
import com.bramevan.library.http.HeaderInterceptor;
import com.bramevan.library.http.RetryFunction;
import com.bramevan.library.http.converter.DecodeConverterFactory;
import com.bramevan.library.network.exception.ApiError;
import com.bramevan.library.utils.AppUtils;
import com.bramevan.library.utils.FileUtils;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.ConnectionPool;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class AutoApiClient {

    private static final int TIMEOUT_SECONDS = 20;
    // sent as the "auto" query parameter
    public static String autoFlag = "1";

    private static String baseUrl = "http://hq.quotes.example/";
    /**
     * Shared across all instances and replaced by each constructor, including those RemoteServices
     * triggers, so createService hands out services from the most recently built client.
     */
    private static Retrofit retrofit;
    private static boolean enabled;
    private static Retrofit.Builder retrofitBuilder = new Retrofit
            .Builder()
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .baseUrl(ServerHost.resolve(baseUrl));

    /**
     * OkHttp's ClientBuilder
     */
    public OkHttpClient.Builder clientBuilder;

    private Interceptor urlInterceptor;

    /**
     * Static, so one Cache object backs every AutoApiClient; it is created once, under the class
     * lock, in the constructor.
     */
    private static Cache cache = null;
    private File cacheDir;

    /**
     * Returns the lazily built default client. Its first creation also replaces the shared
     * Retrofit and resets autoFlag to "0".
     */
    public static AutoApiClient getInstance() {
        return AutoApiClient.SingletonHolder.instance;
    }


    public static AutoApiClient createWithUrl(String url) {
        return new AutoApiClient(url);
    }

    public static AutoApiClient createWithUrlDecode(String url, boolean decode) {
        return new AutoApiClient(url, decode);
    }

    /**
     * @param baseUrl baseUrl
     * @param decode  返回的数据是否加密
     * @param headers headers
     * @return AutoApiClient
     */
    public static AutoApiClient createWithHeaders(String baseUrl, boolean decode, Map<String, String> headers) {
        return new AutoApiClient(baseUrl, decode, headers);
    }

    public static AutoApiClient createDecode(boolean decode) {
        return new AutoApiClient(decode);
    }


    /**
     *
     * @param intervalSeconds 循环执行间隔
     * boolean isDecode 返回的数据是否加密
     */
    public static <T> ObservableTransformer<T, T> retryUntilUpdated(long intervalSeconds, final boolean isDecode) {
        // After each completion the source is resubscribed intervalSeconds later. takeUntil passes
        // every reply on and completes after the first whose update code is 0. Example: with a
        // 5-second interval and replies carrying update 1 then 0, autoFlag goes "1" then "0", both
        // replies are emitted, and polling stops. This writes AutoApiClient.autoFlag, the value
        // the URL interceptor sends.
        return observable -> observable
                .repeatWhen(objectObservable -> objectObservable.delay(intervalSeconds, TimeUnit.SECONDS))
                .takeUntil(o -> {
                    // Stays -1 for unrecognised types or a null DetailFiveData update, so such
                    // replies never end polling.
                    int code = -1;
                    try {

                        if (o instanceof String) {
                            String s = (String) o;
                            if (isDecode) {
                                // Decoding must come before parsing, because an undecoded payload
                                // makes the JSONObject constructor throw.
                                s = ResponseDecoder.decode(s);
                            }
                            StopPoolModel stopPoolModel = new StopPoolModel();
                            JSONObject jSONObject = new JSONObject(s);
                            // Without a non-null "update" key, code falls back to StopPoolModel's
                            // default update value.
                            if (!jSONObject.isNull("update")) {
                                stopPoolModel.update = jSONObject.getInt("update");
                            }
                            code = stopPoolModel.update;
                        } else if (o instanceof DetailFiveData) {
                            final DetailFiveData detailFiveData = (DetailFiveData) o;

                            final String update = detailFiveData.getUpdate();

                            // A non-numeric string throws NumberFormatException and lands in the
                            // catch.
                            code = Integer.parseInt(update == null ? "-1" : update);
                        }

                        // The flag is written before the predicate returns, so while the code is
                        // non-zero the next repeated request already sends auto=1.
                        if (code == 0) {
                            autoFlag = "0";
                        } else {
                            autoFlag = "1";
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        // A parse failure keeps polling and leaves autoFlag as it was.
                        return false;
                    }
                    return code == 0;
                })
                .filter(t -> true);

    }

    /**
     * Subscription and disposal run on the io scheduler, and results are observed on the Android
     * main thread.
     */
    public static <T> ObservableTransformer<T, T> ioToMainScheduler() {
        return observable -> observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static <T> ObservableTransformer<T, T> transformResult() {
        // Items must be BaseBean or the cast throws inside map. A reply whose isOk is false
        // becomes a RuntimeException carrying the ApiError as JSON, which then passes through
        // ErrorResumeFunction and RetryFunction before the thread switch.
        return upstream -> upstream.map(t -> {

            if (!((BaseBean) t).isOk()) {
                final ApiError exception = new ApiError();
                exception.setErrorNo(String.valueOf(((BaseBean) t).error_no));
                exception.setErrorInfo(((BaseBean) t).error_info);
                throw new RuntimeException(new Gson().toJson(exception));
            }
            return t;
        })
                .onErrorResumeNext(new ErrorResumeFunction())
                .retryWhen(new RetryFunction())
                .compose(ioToMainScheduler());
    }


    /**
     * Uses the static retrofit, that is, the one built by the latest AutoApiClient construction.
     */
    public <T> T createService(final Class<T> clazz) {
        if (clazz == null) {
            throw new RuntimeException("Api service is null!");
        }

        return retrofit.create(clazz);
    }

    public DefaultHttpService getDefaultService() {
        return createService(DefaultHttpService.class);
    }

    private AutoApiClient() {
        this(baseUrl, false, null);
    }

    private AutoApiClient(boolean isDecode) {
        this(baseUrl, isDecode, null);
    }

    private AutoApiClient(String baseUrl) {
        this(baseUrl, false, null);
    }

    private AutoApiClient(String baseUrl, boolean isDecode) {
        this(baseUrl, isDecode, null);
    }

    /**
     * The other constructors delegate here, supplying the static baseUrl, decode false or null
     * headers as defaults.
     */
    private AutoApiClient(String baseUrl, boolean isDecode, Map<String, String> headers) {

        clientBuilder = new OkHttpClient.Builder()
                .addNetworkInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.HEADERS))

                .connectTimeout(20, TimeUnit.SECONDS);

        urlInterceptor = chain -> {
            Request originalRequest = chain.request();
            Request request;
            String url = originalRequest.url().toString();

            if (url.contains("?")) {
                url = url + "&";
            } else {
                url = url + "?";
            }

            url = url + "packType=" + "1";
            // A null context yields an empty version, and null user info an empty session id,
            // instead of an exception.
            url = url + "&version=" + (BaseApplication.getContext() == null ? "" : AppUtils.getVersionName(BaseApplication.getContext()));
            url = url + "&s=" + (RouterManager.getUserInfo() != null ? RouterManager.getUserInfo().getSessionId() : "");
            // autoFlag is read when the request is made, not captured at construction.
            url = url + "&auto=" + autoFlag;
            url = url + "&usertoken=" + UserHelper.getUserToken();

            request = originalRequest.newBuilder()
                    .url(url)
                    .build();
            return chain.proceed(request);
        };

        baseUrl = TextUtils.isEmpty(baseUrl) ? AutoApiClient.baseUrl : baseUrl;

        Map<String, String> hs;

        // A caller-supplied map replaces all defaults. In the default map the auto header is
        // always "0", independent of autoFlag, and session and version are read once here.
        if (headers == null) {
            hs = new HashMap<>();
            hs.put("packtype", "1");
            hs.put("s", (RouterManager.getUserInfo()) == null ? "" : RouterManager.getUserInfo().getSessionId());
            hs.put("version", BaseApplication.getContext() != null ? AppUtils.getVersionName(BaseApplication.getContext()) : "");
            hs.put("userToken", UserHelper.getUserToken());
            hs.put("auto", "0");
        } else {
            hs = headers;
        }
        autoFlag = "0";
        // cacheDir is set only when a context exists.
        if (cacheDir == null && BaseApplication.getContext() != null) {
            cacheDir = new File(FileUtils.getCacheDir(BaseApplication.getContext()), "OkHttpCache");
        }

        // The class lock stops concurrent constructors from each creating the shared Cache. Only
        // the first builds it, capped at 10 * 1024 * 1024 = 10,485,760 bytes, and later instances
        // reuse it.
        synchronized (AutoApiClient.class) {
            if (cache == null) {
                cache = new Cache(cacheDir, 10 * 1024 * 1024);
            }
        }

        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .cache(cache)
                .addInterceptor(new HeaderInterceptor(hs))
                .addInterceptor(new CacheInterceptor(BaseApplication.getContext()))
                .addNetworkInterceptor(urlInterceptor)
                .readTimeout(20, TimeUnit.SECONDS)
                .connectTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .connectionPool(new ConnectionPool(8, 15L, TimeUnit.SECONDS));
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // BODY logging is attached only when the app is debuggable. Since it is added after
        // urlInterceptor, it logs the rewritten URL.
        if (BaseApplication.getContext() != null
                && (BaseApplication.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addNetworkInterceptor(logging);
        }
        // Application interceptors run in the order added: HeaderInterceptor, CacheInterceptor,
        // DefaultInterceptor, then ServerHost.REWRITE.
        builder.addInterceptor(new DefaultInterceptor());

        builder.addInterceptor(ServerHost.REWRITE);
        OkHttpClient client = builder.build();

        ResultCallAdapterFactory factory = new ResultCallAdapterFactory();

        // Retrofit uses the first matching factory. Scalars handles String bodies before Gson or
        // the decode converter, and ResultCallAdapterFactory is asked before the RxJava2 adapter.
        retrofit = new Retrofit.Builder()
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(factory)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(isDecode ? DecodeConverterFactory.create() : GsonConverterFactory.create())
                .baseUrl(baseUrl)
                .build();
    }

    /**
     * JVM class initialisation builds the instance once, on the first getInstance call.
     */
    private static class SingletonHolder {
        private static final AutoApiClient instance = new AutoApiClient();
    }
}
