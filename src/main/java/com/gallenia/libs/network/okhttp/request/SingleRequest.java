package com.gallenia.libs.network.okhttp.request;

import com.gallenia.libs.network.HttpDataResponseHandler;
import com.gallenia.libs.network.INetworkHelper;
import com.gallenia.libs.network.okhttp.NetworkClient;
import com.gallenia.libs.network.okhttp.handler.HttpRequestResponseHandler;
import com.gallenia.libs.network.okhttp.site.SiteInfo;
import com.gallenia.libs.network.pkg.DataHeadImpl;
import com.gallenia.libs.network.pkg.DataPackageImpl;

/**
 * 单个请求：发送一个请求包，失败时按重试策略在同一站点或下一站点重发，直至成功或最终失败。
 */
public abstract class SingleRequest extends AbstractRequest
{
    public SingleRequest(NetworkClient networkClient)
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
        // The package is built again for every attempt, so a retry may go to another site.
        final DataPackageImpl pkg = createPackage();
        if (pkg == null)
        {
            handler.onStart();
            handler.onFinalFailure(7000, "请求出错，请检查您的参数后重试");
            handler.onFinish();
            return;
        }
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
                handler.onFinish();
            }

            @Override
            public void onRequestFinish()
            {

            }

            @Override
            public void onRequestStart()
            {
                // onStart only for the first attempt; every attempt gets onRequestStart.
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
                if (onFinalFailure(handler, pkg, errorCode, siteInfo))
                {
                    handler.onFinalFailure(errorCode, errorMsg);
                    handler.onFinish();
                }
                else
                {
                    requestBinaryData(false, handler);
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
                handler.onFinish();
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

    /** 构建要发送的请求包，null 表示参数有误 */
    public abstract DataPackageImpl createPackage();
}
