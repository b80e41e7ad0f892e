/*
 * Runs a chain of requests in which each package is built from the previous reply.
 * createPackage(null) gives the first package, and createPackage(resp) gives the next after each
 * success, until it returns null and onFinish ends the run. A request failure goes through
 * onFinalFailure. When a retry is allowed, the first step is rebuilt from null and later steps
 * from the last successful reply. Every success clears the retry counters, so the retry budget
 * applies to each step separately.
 */
package com.gallenia.libs.network.okhttp.request;

import com.gallenia.libs.network.HttpDataResponseHandler;
import com.gallenia.libs.network.INetworkHelper;
import com.gallenia.libs.network.okhttp.NetworkClient;
import com.gallenia.libs.network.okhttp.handler.HttpRequestResponseHandler;
import com.gallenia.libs.network.okhttp.site.SiteInfo;
import com.gallenia.libs.network.pkg.DataHeadImpl;
import com.gallenia.libs.network.pkg.DataPackageImpl;

/**
 * 
 * 链式请求：每个请求成功后，根据其回复构建下一个请求包，直至不再需要构建。
 */
public abstract class SequenceRequest extends AbstractRequest
{
    public SequenceRequest(NetworkClient networkClient)
    {
        super(networkClient);
    }

    @Override
    public void requestBinaryData(HttpRequestResponseHandler handler)
    {
        requestBinaryData(true, handler);
    }

    private void requestBinaryData(final boolean isFirst, final HttpRequestResponseHandler handler)
    {
        // On a retry this runs again with isFirst false, so a fresh first package is built each
        // time.
        DataPackageImpl pkg = createPackage(null); // 第一个请求
        if (pkg == null)
        {
            // A missing first package ends with error 7000. onStart is called here only when
            // isFirst is set.
            if (isFirst)
            {
                handler.onStart();
            }
            handler.onFinalFailure(7000, "请求出错，请检查您的参数后重试");
            handler.onFinish();
            return;
        }
        // A null lastPkg marks this as the first step for the failure handling below.
        requestBinaryData(isFirst, null, pkg, handler);
    }

    /**
     * 发送请求包 pkg；成功后根据回复构建下一个包，失败时进入最终失败处理或重试。
     * 
     * @param lastPkg
     *            上一个请求的回复，首次请求时为 null
     */
    private void requestBinaryData(final boolean isFirst, final DataPackageImpl lastPkg, final DataPackageImpl pkg,
            final HttpRequestResponseHandler handler)
    {
        // Site type and site are chosen anew for every step and every retry.
        final String siteType = getSiteType(pkg);
        final SiteInfo siteInfo = getAvailableSite(siteType);
        mNetworkClient.requestBinaryData(tag(), siteInfo, siteType, pkg, new HttpDataResponseHandler()
        {

            @Override
            public void onDecodeFailure(String errorMsg, DataHeadImpl sourceHead)
            {
                handler.onDecodeFailure(errorMsg, sourceHead);
                handler.onRequestFinish();
                INetworkHelper networkHelper = networkHelper();
                if (networkHelper != null)
                {
                    networkHelper.requestFailure();
                    networkHelper.requestFinish();
                }
                // A decode failure ends the chain at once with onFinish, without onFinalFailure or
                // a retry.
                handler.onFinish();
            }

            // Left empty: the other callbacks forward onRequestFinish themselves.
            @Override
            public void onRequestFinish()
            {

            }

            @Override
            public void onRequestStart()
            {
                // onStart fires when the network layer reports the first package's start, and only
                // in the first run.
                if (isFirst)
                {
                    handler.onStart();
                }
                handler.onRequestStart();
                INetworkHelper networkHelper = networkHelper();
                if (networkHelper != null)
                {
                    networkHelper.requestStart();
                }
            }

            @Override
            public void onRequestFailure(int errorCode, String errorMsg)
            {
                handler.onRequestFailure(errorCode, errorMsg);
                handler.onRequestFinish();
                INetworkHelper networkHelper = networkHelper();
                if (networkHelper != null)
                {
                    networkHelper.requestFailure();
                    networkHelper.requestFinish();
                }
                if (lastPkg == null)
                {// 第一个请求失败，重新从头构建或最终失败
                    if (onFinalFailure(handler, pkg, errorCode, siteInfo))
                    {
                        handler.onFinalFailure(errorCode, errorMsg);
                        handler.onFinish();
                    }
                    else
                    {
                        // A retry of the first step goes through the two-argument overload, so a
                        // null first package then ends with code 7000.
                        requestBinaryData(false, handler);
                    }
                    return;
                }
                else if (onFinalFailure(handler, pkg, errorCode, siteInfo))
                {
                    handler.onFinalFailure(errorCode, errorMsg);
                    // A later step that is out of retries ends the run, even though earlier steps
                    // succeeded.
                    handler.onFinish();
                    return;
                }
                // 根据上一个回复重新构建请求包后重试
                DataPackageImpl nextPkg = createPackage(lastPkg);
                // Example: after replies A and B the third package failed; createPackage(B)
                // rebuilds it, because lastPkg here is B, not the failed package.
                if (nextPkg != null)
                {
                    requestBinaryData(false, lastPkg, nextPkg, handler);
                }
                else
                {// 当没有新的请求时，认为是失败
                    handler.onFinalFailure(errorCode, errorMsg);
                    handler.onFinish();
                }
            }

            @Override
            public void onRequestSuccess(DataPackageImpl resp)
            {
                handler.onRequestSuccess(resp);
                handler.onRequestFinish();
                onCertainSuccess();
                INetworkHelper networkHelper = networkHelper();
                if (networkHelper != null)
                {
                    networkHelper.requestSuccess();
                    networkHelper.requestFinish();
                }
                // The reply just received becomes lastPkg for the next step, so a failure there
                // rebuilds from it.
                DataPackageImpl nextPkg = createPackage(resp);
                if (nextPkg != null)
                {
                    requestBinaryData(false, resp, nextPkg, handler);
                }
                else
                {
                    handler.onFinish();
                }
            }

            @Override
            public void onTrafficIn(long traffic)
            {
                handler.onTrafficIn(traffic);
            }

            @Override
            public void onTrafficOut(long traffic)
            {
                handler.onTrafficOut(traffic);
            }

        });
    }

    /**
     * 
     * 请求回复后会调用，根据最后一个请求Resp构建下一个要请求的Pkg
     * <p>
     * <li>首次请求时，lastPkg 为null</li>
     * 
     * 
     * @param lastPkg
     *            上一个请求的回复，当lastPkg为null时，表示第一个包
     * @return null 表示不需要再构建
     */
    public abstract DataPackageImpl createPackage(DataPackageImpl lastPkg);
}
