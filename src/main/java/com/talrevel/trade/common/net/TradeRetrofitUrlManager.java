package com.talrevel.trade.common.net;

import com.talrevel.stock.network.ServerHost;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;

/**
 * Per-request base URL switch for trade services. A request whose interface method carries the
 * header "Domain-Name: name" is sent to the URL stored under that name by putUrl (scheme, host and
 * port replaced, path kept); the header itself is removed. Requests without it, or with a name
 * nothing was stored for, go out unchanged. The result passes through ServerHost, so the one
 * server setting applies here too.
 */
public class TradeRetrofitUrlManager {

    private static final String DOMAIN_NAME = "Domain-Name";
    private static final TradeRetrofitUrlManager INSTANCE = new TradeRetrofitUrlManager();

    private final Map<String, HttpUrl> domains = new ConcurrentHashMap<>();
    private final Interceptor interceptor = chain -> chain.proceed(processRequest(chain.request()));

    private TradeRetrofitUrlManager() {
    }

    public static TradeRetrofitUrlManager getInstance() {
        return INSTANCE;
    }

    public Interceptor getInterceptor() {
        return interceptor;
    }

    public void putUrl(String domainName, String url) {
        UrlUtils.requireNonNull(domainName, "domainName cannot be null");
        UrlUtils.requireNonNull(url, "url cannot be null");
        domains.put(domainName, UrlUtils.parseUrl(url));
    }

    private Request processRequest(Request request) {
        String domainName = request.header(DOMAIN_NAME);
        if (domainName == null) {
            return request;
        }
        Request.Builder builder = request.newBuilder().removeHeader(DOMAIN_NAME);
        HttpUrl domainUrl = domains.get(domainName);
        if (domainUrl == null) {
            return builder.build();
        }
        HttpUrl newUrl = withoutServerPrefix(request.url()).newBuilder()
                .scheme(domainUrl.scheme())
                .host(domainUrl.host())
                .port(domainUrl.port())
                .build();
        return builder.url(ServerHost.resolve(newUrl.toString())).build();
    }

    /**
     * With the server setting on, the client's base URL was already rewritten to
     * {setting}/{original host}/...; drop that host segment so the domain swap starts from the
     * original path.
     */
    private static HttpUrl withoutServerPrefix(HttpUrl url) {
        String base = ServerHost.base();
        HttpUrl baseUrl = base == null ? null : HttpUrl.parse(base);
        if (baseUrl == null || !baseUrl.host().equals(url.host()) || baseUrl.port() != url.port()) {
            return url;
        }
        int prefix = 0;
        for (String segment : baseUrl.pathSegments()) {
            if (!segment.isEmpty()) {
                prefix++;
            }
        }
        return url.pathSize() > prefix + 1 ? url.newBuilder().removePathSegment(prefix).build() : url;
    }
}
