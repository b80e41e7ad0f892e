/*
 * Holds the retry and site-switching policy shared by GroupRequest, QueueRequest and
 * SequenceRequest, which send packages through mNetworkClient. When a run fails they call
 * onFinalFailure. It counts failures per site and across sites, marks a worn-out site unavailable,
 * may start a site test, and answers whether to stop or retry. onCertainSuccess clears the
 * counters, and reset also clears the cancel flag so the object can run again.
 */
package com.gallenia.libs.network.okhttp.request;

import com.gallenia.libs.log.Tracer;
import com.gallenia.libs.network.INetworkHelper;
import com.gallenia.libs.network.okhttp.NetworkClient;
import com.gallenia.libs.network.okhttp.handler.HttpRequestResponseHandler;
import com.gallenia.libs.network.okhttp.site.SiteInfo;
import com.gallenia.libs.network.okhttp.site.SiteTestThread;
import com.gallenia.libs.network.pkg.DataPackageImpl;

import java.util.Map;

public abstract class AbstractRequest
{
    protected NetworkClient mNetworkClient = null;

    /**
     * Per-instance count of failures on the current site since the last site switch, success or
     * reset.
     */
    private int S_MAX_RETRY_TIMES = 0;

    /**
     * Per-instance count of sites given up on; compared both with maxRetrySiteCount and with the
     * number of sites of the type.
     */
    private int S_MAX_RETRY_SITE_COUNT = 0;

    /**
     * Set by cancel and cleared only by reset; while set, onFinalFailure returns true at once, so
     * no retry or site test follows.
     */
    private boolean mCanceled = false;

    private SiteInterceptor mSiteInterceptor = null;

    public AbstractRequest(NetworkClient networkClient)
    {
        this.mNetworkClient = networkClient;
    }

    public void cancel()
    {
        mCanceled = true;
        // tag() is this by default, so every call the subclasses sent under tag() is canceled
        // together.
        mNetworkClient.cancel(tag());
    }

    protected SiteInfo getAvailableSite(String siteType)
    {
        return mNetworkClient.getSiteHelper().getAvailableSite(siteType);
    }

    public String getSiteType(DataPackageImpl pkg)
    {
        // An interceptor lets each package pick its own site type; without one, all packages share
        // "type_default".
        if (mSiteInterceptor != null)
        {
            return mSiteInterceptor.intercept(pkg);
        }
        return "type_default";
    }

    protected boolean hasAvailableSite(String siteType)
    {
        return mNetworkClient.getSiteHelper().hasAvailableSite(siteType);
    }

    /**
     * 请求过程中通知的网络辅助对象，默认无
     */
    public INetworkHelper networkHelper()
    {
        return null;
    }

    /**
     * 若请求成功后，需要调用该方法
     */
    public void onCertainSuccess()
    {
        // Clearing both counters gives the next failure a full retry budget again.
        S_MAX_RETRY_TIMES = 0;
        S_MAX_RETRY_SITE_COUNT = 0;
    }

    /**
     * 只指发现最终失败的请求时调用，比如请求有三个，当最后一个有重试机制时，则前面两个也会返回失败但未必由于站点不可用引起的，所以此种情况的错误应该不重复检查站点
     * 
     * @param handler
     * @param errorCode
     *            网络错误码
     * @return true 表示停止这个请求的所有重试，false 继续重试
     */
    public boolean onFinalFailure(HttpRequestResponseHandler handler, final DataPackageImpl dataPack, int errorCode,
            SiteInfo missedSite)
    {
        /**
         * 已取消或错误码为 10000 时，不切换站点
         */
        if (!mCanceled && (errorCode != 10000))
        {
            final String siteType = getSiteType(dataPack);
            // With no usable site of this type left, the request stops, and a site test is started
            // only if siteTestAfterFailure allows.
            if (!hasAvailableSite(siteType))
            {
                if (siteTestAfterFailure())
                {
                    if (reRequestAfterSiteTest())
                    {
                        // When reRequestAfterSiteTest is true, the request is sent again through
                        // the public requestBinaryData once the test finishes and a site of this
                        // type is available; that is a fresh run, so the handler gets onStart
                        // again.
                        mNetworkClient.startSiteTest(new SiteTestThread.OnSiteTestListener()
                        {

                            @Override
                            public void onFinish()
                            {
                                if (hasAvailableSite(siteType))
                                {
                                    requestBinaryData(handler);
                                }
                            }

                            @Override
                            public void onStart()
                            {

                            }

                            @Override
                            public void onTesting(Map<SiteInfo, Long> lstResult)
                            {

                            }

                        });
                    }
                    else
                    {
                        mNetworkClient.startSiteTest();
                    }
                }
                return true;
            }

            // Example with maxRetryTimes 3, maxRetrySiteCount 2 and three sites. Failures one and
            // two return false to retry. The third marks missedSite unavailable and raises the
            // site count to 1, which is below both limits, so the per-site count restarts at 0 and
            // false is returned. Three more failures raise the site count to 2, which meets
            // maxRetrySiteCount, so a site test starts and true is returned.
            if (++S_MAX_RETRY_TIMES >= maxRetryTimes())
            {
                if (missedSite != null)
                {// 如果不可用，那么直接置为不可用
                    missedSite.setAvailable(false);
                    Tracer.V("ZYL", "站点不可用:" + missedSite.getName());
                }

                int count = mNetworkClient.getSiteHelper().getSiteCount(siteType);
                // The loop also stops once as many sites were given up on as the type has, even if
                // maxRetrySiteCount is larger.
                if ((++S_MAX_RETRY_SITE_COUNT >= maxRetrySiteCount()) || (S_MAX_RETRY_SITE_COUNT >= count))
                {

                    if (reRequestAfterSiteTest())
                    {
                        mNetworkClient.startSiteTest(new SiteTestThread.OnSiteTestListener()
                        {

                            @Override
                            public void onFinish()
                            {
                                if (hasAvailableSite(siteType))
                                {
                                    requestBinaryData(handler);
                                }
                            }

                            @Override
                            public void onStart()
                            {

                            }

                            @Override
                            public void onTesting(Map<SiteInfo, Long> lstResult)
                            {

                            }

                        });
                    }
                    else
                    {
                        mNetworkClient.startSiteTest();
                    }
                    return true;
                }
                else
                {
                    // The per-site budget restarts for the next attempt while the count of sites
                    // given up on is kept.
                    S_MAX_RETRY_TIMES = 0;
                    
                    return false;
                }
            }

            return false;
        }

        // Canceled, or error code 10000: stop without retrying or testing sites.
        return true;
    }

    /** 构建最大的站点重试个数 */
    public abstract int maxRetrySiteCount();

    /** 构建最大的单个站点的重试个数 */
    public abstract int maxRetryTimes();

    /** 若请求失败后切换好站点，是否要重新请求 */
    public boolean reRequestAfterSiteTest()
    {
        return false;
    }

    /**
     * 异步调用该方法 <li>在定制自己的请求时，此方法内需要实现 handler 的 <b>void onRequestStart();</b></li>
     * <li>请求异常时，处理好 handler 的 <b>void onRequestFailure(int errorCode, String errMsg);</b></li>
     * <li>请求时回调 handler 的 <b>void onTrafficOut(long traffic);</b> 与 <b>void onTrafficIn(long
     * traffic);</b></li>
     * <li>请求成功时处理好 handler 的 <b>void onRequestSuccess(DataPackageImpl resp);</b></li>
     * <li>所有内部异常时最好，也必须调用handler的所有成功和失败方法。否则请求完后无法被重用</li>
     * 
     * @param handler
     *            请求回调
     */
    public abstract void requestBinaryData(HttpRequestResponseHandler handler);

    /** 请求失败后，是否需要先检查站点 */
    public abstract boolean siteTestAfterFailure();

    /** 构建请求标志 */
    public Object tag()
    {
        return this;
    }

    /** 该请求完成后，可以被再次调用，所以其中的变量要重新设置回初始状态 */
    public void reset()
    {
        S_MAX_RETRY_TIMES = 0;
        S_MAX_RETRY_SITE_COUNT = 0;
        mCanceled = false;
    }

    public void setSiteInterceptor(SiteInterceptor siteInterceptor)
    {
        this.mSiteInterceptor = siteInterceptor;
    }

}
