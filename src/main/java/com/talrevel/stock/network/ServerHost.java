package com.talrevel.stock.network;

/**
 * The one setting for the back ends' address. The code keeps each server's URL as written; when
 * the system property {@code stock.server} (or the environment variable STOCK_SERVER) holds a base
 * such as "http://localhost:8080", every request goes to that base instead, with the original host
 * kept as the first path segment: https://shq.stockapp.example/a/b -> {base}/shq.stockapp.example/a/b.
 * Unset, the original URLs are used unchanged.
 */
public final class ServerHost {

    public static final String PROPERTY = "stock.server";

    private ServerHost() {
    }

    /** The configured base without a trailing slash, or null when unset. */
    public static String base() {
        String v = System.getProperty(PROPERTY);
        if (v == null || v.trim().isEmpty()) {
            v = System.getenv("STOCK_SERVER");
        }
        if (v == null || v.trim().isEmpty()) {
            return null;
        }
        v = v.trim();
        return v.endsWith("/") ? v.substring(0, v.length() - 1) : v;
    }

    /** The host for a socket connection to {@code host}: the base's host when a base is set. */
    public static String host(String host) {
        String base = base();
        if (base != null) {
            try {
                String baseHost = java.net.URI.create(base).getHost();
                if (baseHost != null) {
                    return baseHost;
                }
            } catch (IllegalArgumentException ignored) {
            }
        }
        return host;
    }

    /** The port for a socket connection on {@code port}: the base's port when a base with a port is set. */
    public static int port(int port) {
        String base = base();
        if (base != null) {
            try {
                int basePort = java.net.URI.create(base).getPort();
                if (basePort > 0) {
                    return basePort;
                }
            } catch (IllegalArgumentException ignored) {
            }
        }
        return port;
    }

    /**
     * For OkHttp clients whose Retrofit base URL stays as written: sends each request to
     * {@link #resolve}, so that endpoint paths starting with "/" keep their original host.
     * Added as the client's last application interceptor.
     */
    public static final okhttp3.Interceptor REWRITE = chain -> {
        okhttp3.Request request = chain.request();
        String target = resolve(request.url().toString());
        return chain.proceed(target.equals(request.url().toString()) ? request : request.newBuilder().url(target).build());
    };

    /** The URL to connect to for {@code url}. */
    public static String resolve(String url) {
        String base = base();
        if (base == null || url == null) {
            return url;
        }
        String u = url.trim();
        int scheme = u.indexOf("://");
        if (scheme < 0) {
            return url;
        }
        String rest = u.substring(scheme + 3);
        return rest.startsWith(base.substring(base.indexOf("://") + 3)) ? u : base + "/" + rest;
    }
}
