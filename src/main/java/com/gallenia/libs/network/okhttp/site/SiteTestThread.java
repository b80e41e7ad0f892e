package com.gallenia.libs.network.okhttp.site;

import android.os.Handler;
import android.os.Looper;

import com.gallenia.libs.network.okhttp.NetworkClient;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Measures how long a TCP connection to each of a client's sites takes ("host:port"; a site that
 * cannot be reached within the timeout gets -1), then reorders the sites fastest first. The
 * listener hears onStart, onTesting with the times and onFinish, on the main thread.
 */
public class SiteTestThread extends Thread {
    private static final int CONNECT_TIMEOUT_MS = 3000;

    public interface OnSiteTestListener {
        void onStart();

        void onTesting(Map<SiteInfo, Long> results);

        void onFinish();
    }

    private final NetworkClient client;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnSiteTestListener listener;

    public SiteTestThread(NetworkClient client) {
        this.client = client;
    }

    public void setOnSiteTestListener(OnSiteTestListener listener) {
        this.listener = listener;
    }

    public void startTest() {
        start();
    }

    @Override
    public void run() {
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onStart();
            }
        });
        SiteHelper helper = client.getSiteHelper();
        List<SiteInfo> sites = helper.getSites();
        final Map<SiteInfo, Long> results = new LinkedHashMap<>();
        for (SiteInfo site : sites) {
            results.put(site, connectTime(site.getAddress()));
        }
        helper.applyTestResults(results);
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onTesting(results);
                    listener.onFinish();
                }
            }
        });
    }

    private void post(Runnable r) {
        mainHandler.post(r);
    }

    /** Milliseconds to connect to "host:port", or -1. */
    private static long connectTime(String address) {
        if (address == null) return -1;
        int colon = address.lastIndexOf(':');
        String host = colon > 0 ? address.substring(0, colon) : address;
        int port;
        try {
            port = colon > 0 ? Integer.parseInt(address.substring(colon + 1)) : 80;
        } catch (NumberFormatException e) {
            return -1;
        }
        long start = System.currentTimeMillis();
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT_MS);
            return System.currentTimeMillis() - start;
        } catch (Exception e) {
            return -1;
        } finally {
            try {
                socket.close();
            } catch (Exception ignored) {
            }
        }
    }
}
