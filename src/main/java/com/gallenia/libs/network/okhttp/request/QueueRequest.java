/*
 * Sends packages one at a time, numbered from 0, building each with createPackage(serialNo). It
 * moves to the next number after a success, failure or decode failure alike, until createPackage
 * returns null. What ends the queue depends on the last package. A success clears the retry
 * counters and calls onFinish, and a decode failure just calls onFinish. A request failure goes to
 * onFinalFailure, which either ends the run or restarts it from number 0.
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
 * 队列式请求，按序列号依次请求A、B...
 * 
 * <li>A 请求成功或失败后，若能构建下一个包，则继续请求</li>
 * 
 * <li>最后一个包失败时进入最终失败处理，可能从序列号 0 重新开始</li>
 */
public abstract class QueueRequest extends AbstractRequest
{
    public QueueRequest(NetworkClient networkClient)
    {
        super(networkClient);
    }

    /**
     * 不使用，始终返回 null
     */
    public final DataPackageImpl createPackage()
    {
        // This no-argument version is final and fixed to null, so only createPackage(int) supplies
        // packages.
        return null;
    }

    /**
     * 构建下次请求
     * 
     * @param serialNo
     *            请求序列号
     * @return null 表示没有更多请求
     */
    public abstract DataPackageImpl createPackage(int serialNo);

    @Override
    public void requestBinaryData(HttpRequestResponseHandler handler)
    {
        // Starts at number 0 as the first run, so handler.onStart fires when that package reports
        // its start.
        requestBinaryData(true, 0, handler);
    }

    private void requestBinaryData(boolean isFirst, final HttpRequestResponseHandler handler)
    {
        // Used for retries: starts again from number 0 with isFirst false, so onStart is not
        // repeated.
        requestBinaryData(isFirst, 0, handler);
    }

    protected void requestBinaryData(final boolean isFirst, final int serialNo,
            final HttpRequestResponseHandler handler)
    {
        final DataPackageImpl pkg = createPackage(serialNo);
        // Each package picks its own site type and site, so packages in one queue can go to
        // different sites.
        String siteType = getSiteType(pkg);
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
                // createPackage(serialNo + 1) runs here as a test and again inside the next call,
                // so it is built twice per step.
                if (createPackage(serialNo + 1) != null)
                {
                    requestBinaryData(false, serialNo + 1, handler);
                }
                else
                {
                    // A decode failure on the last package ends the run without onFinalFailure.
                    handler.onFinish();
                }
            }

            @Override
            public void onRequestStart()
            {
                // onStart is tied to the network layer reporting the first package's start rather
                // than to the call of requestBinaryData.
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
                // A failed package that is not the last one is passed over; only a failure of the
                // last package is treated as final.
                if (createPackage(serialNo + 1) != null)
                {
                    requestBinaryData(false, serialNo + 1, handler);
                }
                else
                {
                    if (onFinalFailure(handler, pkg, errorCode, siteInfo))
                    {
                        handler.onFinalFailure(errorCode, errorMsg);
                        handler.onFinish();
                    }
                    else
                    {
                        // A retry reruns the whole queue from number 0, including packages that
                        // succeeded.
                        QueueRequest.this.requestBinaryData(false, handler);
                    }
                }
            }

            @Override
            public void onRequestFinish()
            {

            }

            @Override
            public void onRequestSuccess(DataPackageImpl resp)
            {
                handler.onRequestSuccess(resp);
                handler.onRequestFinish();
                INetworkHelper networkHelper = networkHelper();
                if (networkHelper != null)
                {
                    networkHelper.requestSuccess();
                    networkHelper.requestFinish();
                }
                if (createPackage(serialNo + 1) != null)
                {
                    requestBinaryData(false, serialNo + 1, handler);
                }
                else
                {
                    // Retry counters are cleared only when the last package succeeds; earlier
                    // successes leave them unchanged.
                    onCertainSuccess();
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

}
