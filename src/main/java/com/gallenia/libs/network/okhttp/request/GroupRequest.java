/*
 * Sends all packages from createPackages at once as one round and waits until every one has
 * answered. When the round ends, dealWithResult compares the share of failed packages with
 * retryIfFailureRateLargerThan. At or above it, onFinalFailure decides between ending with
 * onFinalFailure and onFinish or sending a fresh round. Otherwise the run ends with onFinish,
 * clearing the retry counters if any package succeeded.
 */
package com.gallenia.libs.network.okhttp.request;

import com.gallenia.libs.network.HttpDataResponseHandler;
import com.gallenia.libs.network.INetworkHelper;
import com.gallenia.libs.network.okhttp.NetworkClient;
import com.gallenia.libs.network.okhttp.handler.HttpRequestResponseHandler;
import com.gallenia.libs.network.okhttp.site.SiteInfo;
import com.gallenia.libs.network.pkg.DataHeadImpl;
import com.gallenia.libs.network.pkg.DataPackageImpl;

import java.util.Arrays;
import java.util.List;

public abstract class GroupRequest extends AbstractRequest
{
    /**
     * Packages of the current round; its size is how many answers dealWithResult waits for.
     */
    private List<DataPackageImpl> mLstPkgs = null;

    /** 已回复的数据包个数 */
    private int mPkgCount = 0;

    /** 当前失败的数据包个数 */
    private int mFailurePkgCount = 0;

    /** 最后一条失败错误代码 */
    private int mLastErrorCode = 0;

    /** 最后一条失败错误讯息 */
    private String mLastErrorMsg = "";

    /** 最后一条失败所用站点 */
    private SiteInfo mLastErrorSite = null;

    /** 最后一条失败的数据包 */
    private DataPackageImpl mLastErrorPkg = null;

    /** 本轮是否有成功的数据包 */
    private boolean mRoundHasSuccess = false;

    public GroupRequest(NetworkClient networkClient)
    {
        super(networkClient);
    }

    @Override
    public void requestBinaryData(HttpRequestResponseHandler handler)
    {
        // The public entry starts the first round, which is the only one that calls
        // handler.onStart.
        requestBinaryData(true, handler);
    }

    private void dealWithResult(final int errorCode, final String errorMsg, SiteInfo site,
            HttpRequestResponseHandler handler, DataPackageImpl dataPack)
    {
        // Successes, request failures and decode failures all count as answers, but only request
        // failures add to mFailurePkgCount, so decode failures do not raise the rate.
        if (++mPkgCount >= mLstPkgs.size())
        {
            // Example: 4 packages with 1 request failure give a rate of 0.25. With a threshold of
            // 0.25 the round goes to onFinalFailure; with 0.5 it ends as a success. A round with
            // no request failures never retries, whatever the threshold, because the rate must be
            // above 0.
            float rate = (float) mFailurePkgCount / mPkgCount;
            if ((rate > 0) && (rate >= retryIfFailureRateLargerThan()))
            {
                // The code, message, site and package are those of the most recent failure.
                if (onFinalFailure(handler, mLastErrorPkg, errorCode, mLastErrorSite))
                {
                    // 只有所有的包都回复后，才能调用。
                    handler.onFinalFailure(errorCode, errorMsg);
                    handler.onFinish();
                }
                else
                {
                    // A retry builds a whole new round from createPackages, so packages that
                    // already succeeded are sent again.
                    requestBinaryData(false, handler);
                }
                return;
            }
            if (mRoundHasSuccess)
            {
                // Counters are cleared only for a round with at least one success; a round of only
                // decode failures leaves them as they were.
                onCertainSuccess();
            }
            handler.onFinish();
        }
    }

    /**
     * 
     * 构建请求包
     */
    public abstract DataPackageImpl[] createPackages();

    /**
     * 
     * 有包失败且失败率不小于该值时，按最终失败处理（可能重试）
     * 
     */
    public abstract float retryIfFailureRateLargerThan();

    private void requestBinaryData(final boolean isFirst, final HttpRequestResponseHandler handler)
    {
        DataPackageImpl[] arrPkgs = createPackages();
        if (isFirst)
        {
            // onStart comes before the empty check, so a first call with no packages yields
            // onStart then onFinish.
            handler.onStart();
        }
        if ((arrPkgs == null) || (arrPkgs.length == 0))
        {

            handler.onFinish();
            return;
        }
        mLstPkgs = Arrays.asList(arrPkgs);
        // Round counters are reset before any package is sent, so answers in this round are
        // counted from zero.
        mPkgCount = 0;
        mFailurePkgCount = 0;
        mRoundHasSuccess = false;
        for (int i = 0; i < arrPkgs.length; i++)
        {
            final DataPackageImpl pkg = arrPkgs[i];
            String siteType = getSiteType(pkg);
            final SiteInfo siteInfo = getAvailableSite(siteType);
            // Every package goes out under the same tag(), so cancel stops the whole round; each
            // package gets the site chosen for its own site type.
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
                    // The decode failure is recorded with code -1, so a later final failure can
                    // report it.
                    mLastErrorMsg = errorMsg;
                    mLastErrorCode = -1;
                    mLastErrorSite = siteInfo;
                    mLastErrorPkg = pkg;

                    dealWithResult(mLastErrorCode, mLastErrorMsg, siteInfo, handler, pkg);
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
                    mLastErrorMsg = errorMsg;
                    mLastErrorCode = errorCode;
                    mLastErrorSite = siteInfo;
                    mLastErrorPkg = pkg;

                    mFailurePkgCount++;
                    
                    dealWithResult(errorCode, errorMsg, siteInfo, handler, pkg);
                }

                // Left empty: the other callbacks forward onRequestFinish to handler themselves.
                @Override
                public void onRequestFinish()
                {

                }

                @Override
                public void onRequestStart()
                {
                    handler.onRequestStart();
                    INetworkHelper networkHelper = networkHelper();
                    if (networkHelper != null)
                    {
                        networkHelper.requestStart();
                    }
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
                    // A successful package is noted; the retry counters are cleared only when the
                    // round completes without a final failure.
                    mRoundHasSuccess = true;
                    
                    // On success the last recorded failure is passed on, so if this answer
                    // completes a failing round, the final failure carries that earlier error.
                    dealWithResult(mLastErrorCode, mLastErrorMsg, siteInfo, handler, resp);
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
}
