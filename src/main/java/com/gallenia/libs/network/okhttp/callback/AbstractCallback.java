/*
 * Adapts an OkHttp Callback into a typed callback. A 2xx response body is turned into T by the
 * subclass's parseResponse and passed to onSuccess. Network failures, non-2xx codes, parse
 * exceptions and a changed host go to onFailure(String, int) with one of the negative codes below.
 * Every outcome except the no-Call cache branch ends with onFinish.
 */
package com.gallenia.libs.network.okhttp.callback;

import com.gallenia.libs.log.Tracer;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 封装第三方库返回的Callback
 * 
 * @param <T> 对返回的数据进行解析，"T"就是解析后的数据结构
 */
public abstract class AbstractCallback<T> implements Callback
{
    /** 网络错误 */
    public final static int S_FAILURE_NET_ERROR = -1;

    /** 网络 返回错误码错误 */
    public final static int S_FAILURE_RESPONSE_ERROR = -2;

    /** 解析错误 */
    public final static int S_FAILURE_PARSE_ERROR = -3;

    /** 请求域名错误 */
    public final static int S_FAILURE_HOST_ERROR = -4;

    @Override
    public void onFailure(Call call, IOException e)
    {
        // OkHttp reports connection failures and cancellations here; the exception message, which
        // may be null, is passed on with S_FAILURE_NET_ERROR.
        onFailure(e.getMessage(), S_FAILURE_NET_ERROR);
        onFinish();
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException
    {
        if (response.isSuccessful())
        {
            try
            {
                // The body is parsed before the host check, so a parse exception is reported as
                // S_FAILURE_PARSE_ERROR even when the host also changed.
                T t = parseResponse(response);
                // With a real call, the sent request's host is compared with that of
                // response.request(), which can differ after OkHttp follows a redirect to another
                // host.
                if (call == null)
                {
                    // 没有call时视为缓存数据
                    onSuccess(t, true);
                }
                else if (call.request().url().host().equals(response.request().url().host()))
                {
                    onSuccess(t, false);
                    onFinish();
                }
                else
                {
                    onFailure(response.message(), S_FAILURE_HOST_ERROR);
                    onFinish();
                }
            }
            catch (Exception e)
            {
                // Any exception from parseResponse, or from onSuccess itself, lands here and is
                // reported as a parse error.
                onFailure(e.getMessage(), S_FAILURE_PARSE_ERROR);
                onFinish();
                Tracer.printStackTrace(e);
            }
        }
        else
        {
            // 返回非成功代码不认为请求成功
            response.body().close();
            // The unread body was closed just above so the connection is released; the HTTP reason
            // phrase goes out with S_FAILURE_RESPONSE_ERROR.
            onFailure(response.message(), S_FAILURE_RESPONSE_ERROR);
            onFinish();
        }
    }

    /**
     * Called only for 2xx responses; whatever it throws becomes S_FAILURE_PARSE_ERROR.
     */
    protected abstract T parseResponse(Response response) throws Exception;

    public abstract void onFailure(String error, int errorCode);

    /**
     * 请求完成后被调用，不管请求成功还是失败 都会调用。
     */
    public abstract void onFinish();

    /**
     * 开始请求
     */
    public abstract void onStart();

    /**
     * 请求成功
     * @param obj 数据对象
     * @param isCache 该请求是否是缓存的数据，网络请求返回为false，从Cache读取为true
     */
    public abstract void onSuccess(T obj, boolean isCache);

    /** 通知流入的流量 */
    public abstract void onTrafficIn(long traffic);

    /** 通知流出的流量 */
    public abstract void onTrafficOut(long traffic);
}
