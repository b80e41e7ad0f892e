package com.talrevel.stock.fragment.daytrade.net;

import com.talrevel.stock.hkus.Service.APIService;
import com.talrevel.stock.hkus.Service.PromoteService;
import com.talrevel.stock.hkus.Service.StockSZService;
import com.talrevel.stock.hkus.Service.TJZTradeService;
import com.talrevel.stock.hkus.Service.TaoJinService;
import com.talrevel.stock.hkus.interfaces.NGWService;
import com.talrevel.stock.hkus.interfaces.OpenTJZService;
import com.talrevel.stock.hkus.interfaces.TJZCoreApiService;
import com.teldavan.library.data.remote.DefaultHttpService;
import com.teldavan.library.network.AutoApiClient;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

/**
 * The HTTP APIs of the HK/US trading, IPO and account pages. Each service interface has its own
 * server; one client per interface is built on first use and reused. The accessors that serve
 * several interfaces return a view over all of them: each call goes to the interface that
 * declares it.
 */
public class DayTradeApi {

    /** Trade, query, IPO, account-page and login calls together. */
    public interface TjzApi extends TJZTradeService, APIService, TaoJinService, PromoteService {
    }

    /** Quote calls of the quote and optional-stock servers together. */
    public interface QuoteApi extends NGWService, StockSZService {
    }

    private static final Map<Class<?>, String> BASE_URLS = new HashMap<>();

    static {
        BASE_URLS.put(TJZTradeService.class, TJZTradeService.BASE_URL);
        BASE_URLS.put(APIService.class, APIService.BASE_URL);
        BASE_URLS.put(TaoJinService.class, TaoJinService.BASE_URL);
        BASE_URLS.put(PromoteService.class, PromoteService.BASE_URL);
        BASE_URLS.put(NGWService.class, NGWService.hqApiBaseUrl);
        BASE_URLS.put(StockSZService.class, StockSZService.BASE_URL);
        BASE_URLS.put(TJZCoreApiService.class, TJZCoreApiService.coreApiBaseUrl);
        BASE_URLS.put(OpenTJZService.class, OpenTJZService.openAccountBaseUrl);
        BASE_URLS.put(DefaultHttpService.class, "https://user.api.example/");
    }

    private static final Map<Class<?>, Object> SERVICES = new HashMap<>();

    private DayTradeApi() {
    }

    @SuppressWarnings("unchecked")
    static synchronized <T> T service(Class<T> clazz) {
        Object service = SERVICES.get(clazz);
        if (service == null) {
            service = AutoApiClient.createWithUrl(BASE_URLS.get(clazz)).createService(clazz);
            SERVICES.put(clazz, service);
        }
        return (T) service;
    }

    @SuppressWarnings("unchecked")
    private static synchronized <T> T combined(Class<T> clazz) {
        Object service = SERVICES.get(clazz);
        if (service == null) {
            InvocationHandler handler = new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    if (method.getDeclaringClass() == Object.class) {
                        return method.invoke(this, args);
                    }
                    try {
                        return method.invoke(service(method.getDeclaringClass()), args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                }
            };
            service = Proxy.newProxyInstance(clazz.getClassLoader(), new Class<?>[]{clazz}, handler);
            SERVICES.put(clazz, service);
        }
        return (T) service;
    }

    public static TjzApi getInstance() {
        return combined(TjzApi.class);
    }

    public static TjzApi getService() {
        return combined(TjzApi.class);
    }

    public static TjzApi getApi() {
        return combined(TjzApi.class);
    }

    public static TjzApi getTjzService() {
        return combined(TjzApi.class);
    }

    public static TJZTradeService getTradeService() {
        return service(TJZTradeService.class);
    }

    public static TJZTradeService getTradeApi() {
        return service(TJZTradeService.class);
    }

    public static TJZTradeService getUsTradeApi() {
        return service(TJZTradeService.class);
    }

    public static TJZTradeService getSecureInstance() {
        return service(TJZTradeService.class);
    }

    public static TJZTradeService getQueryService() {
        return service(TJZTradeService.class);
    }

    public static TJZTradeService getPageApi() {
        return service(TJZTradeService.class);
    }

    public static APIService getPageService() {
        return service(APIService.class);
    }

    public static TaoJinService getLoginApi() {
        return service(TaoJinService.class);
    }

    public static TaoJinService getAccountService() {
        return service(TaoJinService.class);
    }

    public static TaoJinService getDeviceService() {
        return service(TaoJinService.class);
    }

    public static PromoteService getConfigApi() {
        return service(PromoteService.class);
    }

    public static PromoteService getMainService() {
        return service(PromoteService.class);
    }

    public static NGWService financeService() {
        return service(NGWService.class);
    }

    public static NGWService detailService() {
        return service(NGWService.class);
    }

    public static NGWService getIpoApi() {
        return service(NGWService.class);
    }

    public static NGWService getQuoteApi() {
        return service(NGWService.class);
    }

    public static QuoteApi getQuoteService() {
        return combined(QuoteApi.class);
    }

    public static StockSZService optionalService() {
        return service(StockSZService.class);
    }

    public static TJZCoreApiService getHkTradeApi() {
        return service(TJZCoreApiService.class);
    }

    public static OpenTJZService getTjzAccountApi() {
        return service(OpenTJZService.class);
    }

    public static DefaultHttpService getAccountApi() {
        return service(DefaultHttpService.class);
    }
}
