/*
 * Static helpers that use the Retrofit instance's converter factories to turn a body into bytes,
 * or cached text or bytes back into a typed object, and that build a cache key for a request. Each
 * conversion walks the factories in registration order and uses the first one that yields a
 * converter. A converter that throws is skipped and the next factory tried, and null comes back
 * when none succeeds. The key hashes the full URL plus any form fields of a POST body through
 * CacheHelper with the application context.
 */
package com.talrevel.base.network.call;

import android.util.Log;

import com.talrevel.base.network.cache.helper.CacheHelper;
import com.talrevel.base.provider.ContextProvider;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import okio.Buffer;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class CacheCalls {

    /**
     * 转换为字节数组
     */
    public static <T> byte[] toBytes(Retrofit retrofit, T o, Type type, Annotation[] annotations) {
        Converter.Factory[] converterFactories = retrofit.converterFactories().toArray(new Converter.Factory[]{});
        for (Converter.Factory factory : converterFactories) {
            if (factory == null) continue;
            Converter<T, RequestBody> converter = (Converter<T, RequestBody>) factory.requestBodyConverter(type,
                    annotations, null, retrofit);
            if (converter != null) {
                Buffer buffer = new Buffer();
                try {
                    // The body is written into an in-memory buffer; an IOException abandons this
                    // converter and moves on to the next factory instead of failing the call.
                    converter.convert(o).writeTo(buffer);
                } catch (IOException e) {
                    continue;
                }
                // Draining the buffer yields the whole serialized body as one array.
                return buffer.readByteArray();
            }
        }
        return null;
    }

    /**
     * 转换为T对象
     */
    public static <T> T fromString(Retrofit retrofit, Type type, Annotation[] annotations, String s) {
        Converter.Factory[] converterFactories = retrofit.converterFactories().toArray(new Converter.Factory[]{});
        for (Converter.Factory factory : converterFactories) {
            if (factory == null) continue;
            Converter<ResponseBody, T> converter = (Converter<ResponseBody, T>) factory.responseBodyConverter(type,
                    annotations, retrofit);
            if (converter != null) {
                try {
                    // The string is wrapped in a body with no media type so the response converter
                    // can parse it as if it came from the network; a NullPointerException is
                    // logged and also falls through to the next factory.
                    return converter.convert(ResponseBody.create(null, s));
                } catch (IOException | NullPointerException e) {
                    Log.e("CacheCall", "", e);
                }
            }
        }
        return null;
    }

    /**
     * 从字符字节中读出T对象
     */
    public static <T> T fromBytes(Retrofit retrofit, Type type, Annotation[] annotations, byte[] bytes) {
        Converter.Factory[] converterFactories = retrofit.converterFactories().toArray(new Converter.Factory[]{});
        for (Converter.Factory factory : converterFactories) {
            if (factory == null) continue;
            Converter<ResponseBody, T> converter = (Converter<ResponseBody, T>) factory.responseBodyConverter(type,
                    annotations, retrofit);
            if (converter != null) {
                try {
                    // Same path as fromString, but the bytes reach the converter unchanged.
                    return converter.convert(ResponseBody.create(null, bytes));
                } catch (IOException | NullPointerException e) {
                    Log.e("CacheCall", "", e);
                }
            }
        }
        return null;
    }

    public static String cacheKey(Request request) {
        String url = request.url().url().toString();
        String params = formBodyParams(request);
        // Example: a POST to URL u with form fields x=1 and y=2 hashes u followed by x=1,y=2,
        // while a GET hashes u alone with its query string.
        return CacheHelper.get(ContextProvider.Companion.requireAppContext())
                .keyFor(CacheHelper.hashKey(url + params));
    }

    public static String formBodyParams(Request request) {
        // Only POST requests with a FormBody contribute parameters; any other POST body, such as
        // JSON, adds an empty string, so two such POSTs to one URL get the same key.
        if ("POST".equals(request.method())) {
            FormBody body = null;

            StringBuilder postBodyString = new StringBuilder();
            if (request.body() instanceof FormBody) {
                body = (FormBody) request.body();
            }

            if (body != null) {
                for (int i = 0; i < body.size(); i++) {
                    // Names and values stay URL-encoded and pairs are comma-joined, e.g. a=1,b=2.
                    postBodyString.append(body.encodedName(i)).append("=").append(body.encodedValue(i)).append(",");//NON-NLS
                }
                // 去掉末尾的逗号
                if (postBodyString.length() > 0) {
                    postBodyString.delete(postBodyString.length() - 1, postBodyString.length());
                }
            }
            String res = postBodyString.toString();
            postBodyString.delete(0, postBodyString.length());
            return res;
        } else {
            return "";
        }
    }
}
