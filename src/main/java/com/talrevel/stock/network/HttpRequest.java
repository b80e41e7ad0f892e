package com.talrevel.stock.network;

import com.talrevel.stock.request.BaseRequest2;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * 发送 NetworkClient2 拼好的请求：GET 把参数接在地址后，POST 把参数写入请求体。
 * 状态码写入 state；200 时响应文本写入 tempData。地址经 ServerHost 解析；地址中的非 ASCII 字符和空格
 * 按 UTF-8 百分号编码后发出（与 Android 的 HttpURLConnection 一致）。
 */
public class HttpRequest {

    public static final int CONNECTION_TIMEOUT = 1000 * 15;

    public void sendGet(String url, BaseRequest2 request) throws Exception {
        String params = request.getRequestData();
        String fullUrl = CommonUtils.isNull(params) ? url : url + (url.contains("?") ? "&" : "?") + params;
        send(fullUrl, "GET", null, request);
    }

    public void sendPost(String url, BaseRequest2 request) throws Exception {
        send(url, "POST", CommonUtils.safeString(request.getRequestData()), request);
    }

    private void send(String url, String method, String body, BaseRequest2 request) throws Exception {
        if (CommonUtils.isNull(url)) {
            return;
        }
        String target = asciiUrl(ServerHost.resolve(url.trim()));
        LogUtil.d("HttpRequest", method + " " + target);
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(target).openConnection();
            conn.setConnectTimeout(CONNECTION_TIMEOUT);
            conn.setReadTimeout(CONNECTION_TIMEOUT);
            conn.setUseCaches(false);
            conn.setInstanceFollowRedirects(true);
            conn.setRequestMethod(method);
            conn.setRequestProperty("Accept", "*/*");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            if (!CommonUtils.isNull(request.getCookie())) {
                conn.setRequestProperty("Cookie", request.getCookie());
            }
            if (body != null) {
                conn.setDoOutput(true);
                OutputStream out = conn.getOutputStream();
                out.write(body.getBytes(StandardCharsets.UTF_8));
                out.flush();
                out.close();
            }
            int code = conn.getResponseCode();
            request.setState(code);
            if (code == HttpURLConnection.HTTP_OK) {
                InputStream in = conn.getInputStream();
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    bos.write(buf, 0, n);
                }
                in.close();
                request.setTempData(new String(bos.toByteArray(), StandardCharsets.UTF_8));
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** The URL with its characters outside printable ASCII percent-encoded as UTF-8. */
    private static String asciiUrl(String url) {
        StringBuilder b = new StringBuilder();
        for (byte x : url.getBytes(StandardCharsets.UTF_8)) {
            int c = x & 0xff;
            if (c <= 0x20 || c >= 0x7f) {
                b.append('%').append(String.format("%02X", c));
            } else {
                b.append((char) c);
            }
        }
        return b.toString();
    }
}
