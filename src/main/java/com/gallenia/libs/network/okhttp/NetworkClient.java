/*
 * Forwards every request and cancel call to one transport adapter chosen from the config, and
 * posts request lifecycle callbacks and availability changes through a Handler. reloadConfig must
 * run before any request, cancel or destroy call, because mClientAdapter stays null until then.
 * Binary requests without a known site first run a site test through SiteTestThread and then ask
 * SiteHelper for a site. mIsTesting makes a new test request return early while one is running. A
 * failure with code 8000 passed through the handler marks the client unavailable and starts a site
 * test.
 */
package com.gallenia.libs.network.okhttp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.gallenia.libs.log.Tracer;
import com.gallenia.libs.network.HttpDataResponseHandler;
import com.gallenia.libs.network.HttpDownloadResponseHandler;
import com.gallenia.libs.network.HttpImageResponseHandler;
import com.gallenia.libs.network.HttpJSONResponseHandler;
import com.gallenia.libs.network.HttpResponseHandler;
import com.gallenia.libs.network.HttpTextResponseHandler;
import com.gallenia.libs.network.HttpUploadResponseHandler;
import com.gallenia.libs.network.model.BinaryModel;
import com.gallenia.libs.network.model.DownloadModel;
import com.gallenia.libs.network.model.HttpModel;
import com.gallenia.libs.network.model.JsonModel;
import com.gallenia.libs.network.model.UploadModel;
import com.gallenia.libs.network.okhttp.site.SiteHelper;
import com.gallenia.libs.network.okhttp.site.SiteInfo;
import com.gallenia.libs.network.okhttp.site.SiteTestThread;
import com.gallenia.libs.network.pkg.DataPackageImpl;

import java.util.Map;

public class NetworkClient {

    /**
     * Handed to the adapter by reloadConfig.
     */
    public interface OnFlowTrafficListener {
        public void onTrafficIn(int aTrafficSize);
        public void onTrafficOut(int aTrafficSize);
    }

    public enum ClientType {
        HTTP, SOCKET, PUSH
    };

    /**
     * 监听客户端变化的引用
     */
    private NetworkMonitor.OnClientMonitoringListener mClientMonitoringListener = null;
    private AbstractClientAdapter mClientAdapter = null;

    protected NetworkConfig mNetworkConfig = null;

    private SiteHelper mSiteHelper = null;

    private final int MSG_ON_START = 5;
    private final int MSG_ON_FAILURE = 6;
    private final int MSG_ON_FINISH = 7;
    /**
     * Set when a test is started or reports onStart and cleared in onFinish; while true,
     * startSiteTest returns at once and requestBinaryData without a site fails straight away with
     * code 8000.
     */
    private boolean mIsTesting = false;
    /**
     * Starts true and changes only through notifyClientAvailable, which tells the monitoring
     * listener only when the value flips.
     */
    private boolean mIsClientAvailable = true;

    private final String MSG_KEY_CODE = "key_code";

    private final String MSG_KEY_MSG = "key_msg";

    /**
     * The no-argument Handler binds to the Looper of the thread constructing this client, so that
     * thread needs a Looper and every callback below runs on it.
     */
    private Handler mUIHandler = new Handler() {
        @Override
        public void handleMessage(Message aMsg) {
            // Each message's obj is the HttpResponseHandler given to the send* helper that built
            // it.
            int msgType = aMsg.what;
            Bundle data = aMsg.getData();
            switch (msgType) {
                case MSG_ON_START:
                    ((HttpResponseHandler) aMsg.obj).onRequestStart();
                    break;
                case MSG_ON_FINISH:
                    ((HttpResponseHandler) aMsg.obj).onRequestFinish();
                    break;
                case MSG_ON_FAILURE:
                    String tMessage = data.getString(MSG_KEY_MSG);
                    int tCode = data.getInt(MSG_KEY_CODE);
                    ((HttpResponseHandler) aMsg.obj).onRequestFailure(tCode,
                            tMessage);
                    // Code 8000 is the no-site failure that requestBinaryData sends; it flips
                    // availability to false and asks for a new site test, which does nothing if
                    // one is already running.
                    if (tCode == 8000) {
                        notifyClientAvailable(false);
                        startSiteTest();
                    }
                    break;
                default:
                    break;
            }
        };
    };

    /**
     * Only stored here; it reaches the adapter at the next reloadConfig.
     */
    private OnFlowTrafficListener mFlowTrafficListener = null;

    public NetworkClient(NetworkConfig aNetworkConfig) {
        mNetworkConfig = aNetworkConfig;
        mSiteHelper = new SiteHelper(aNetworkConfig);
    }

    private void doSiteTest(SiteTestThread.OnSiteTestListener aListener) {
        // Each test runs on a new SiteTestThread bound to this client.
        SiteTestThread tThread = new SiteTestThread(this);
        tThread.setOnSiteTestListener(aListener);
        tThread.startTest();
    }

    /**
     * The code and text travel in the message Bundle because obj already carries the handler.
     */
    private void sendFailureMessage(int aMessageType, int aCode,
                                    String aMessage, HttpResponseHandler aHandler) {
        Message tMsg = mUIHandler.obtainMessage();
        tMsg.what = aMessageType;
        tMsg.obj = aHandler;
        Bundle data = new Bundle();
        data.putString(MSG_KEY_MSG, aMessage);
        data.putInt(MSG_KEY_CODE, aCode);
        tMsg.setData(data);
        // Messages sent without delay are queued in order, so start, failure and finish sent back
        // to back reach the handler in that order.
        mUIHandler.sendMessage(tMsg);
    }

    private void sendFinishMessage(HttpResponseHandler aHandler) {
        Message tMsg = mUIHandler.obtainMessage();
        tMsg.what = MSG_ON_FINISH;
        tMsg.obj = aHandler;
        mUIHandler.sendMessage(tMsg);
    }

    private void sendStartMessage(HttpResponseHandler aHandler) {
        Message tMsg = mUIHandler.obtainMessage();
        tMsg.what = MSG_ON_START;
        tMsg.obj = aHandler;
        mUIHandler.sendMessage(tMsg);
    }

    public void cancel(Object contextObject) {
        // Like the other forwarding methods, this throws NullPointerException if reloadConfig has
        // not run yet.
        mClientAdapter.cancel(contextObject);
    }

    public void cancelAll() {
        mClientAdapter.cancelAll();
    }

    public void destory() {
        mClientAdapter.destory();
    }

    public AbstractClientAdapter getClientAdapter() {
        return mClientAdapter;
    }

    public NetworkConfig getConfig() {
        return mNetworkConfig;
    }

    public SiteHelper getSiteHelper() {
        return mSiteHelper;
    }

    public boolean isClientAvailable() {
        return mIsClientAvailable;
    }

    public void notifyClientAvailable(boolean isAvailable) {
        if (mIsClientAvailable != isAvailable) {
            mIsClientAvailable = isAvailable;
            // The Runnable reads mIsClientAvailable when it runs, so after two quick flips the
            // listener can see the newer value both times.
            mUIHandler.post(new Runnable() {

                @Override
                public void run() {
                    if (mClientMonitoringListener != null) {
                        mClientMonitoringListener.onClientConnected(
                                NetworkClient.this, mIsClientAvailable);
                    }
                }

            });
        }
    }

    /**
     * An existing adapter of the right type is kept. One of another type is destroyed before it is
     * replaced. SOCKET and PUSH both use the socket adapter.
     */
    public void reloadConfig() {
        ClientType clientType = mNetworkConfig.getClientType();
        if (clientType == ClientType.HTTP) {
            // Null means first load; an existing adapter of the right type is kept along with its
            // state.
            if (mClientAdapter == null) {
                mClientAdapter = new HttpClientAdapter(mNetworkConfig);
            } else if (!(mClientAdapter instanceof HttpClientAdapter)) {
                mClientAdapter.destory();
                mClientAdapter = new HttpClientAdapter(mNetworkConfig);
            }
        } else if (clientType == ClientType.SOCKET || clientType == ClientType.PUSH) {
            if (mClientAdapter == null) {
                mClientAdapter = new SocketClientAdapter(mNetworkConfig);
            } else if (!(mClientAdapter instanceof SocketClientAdapter)) {
                mClientAdapter.destory();
                mClientAdapter = new SocketClientAdapter(mNetworkConfig);
            }
        }
        // Runs on every reload so a newly created adapter also gets the current traffic listener.
        mClientAdapter.setOnFlowTrafficListener(mFlowTrafficListener);
    }

    public void requestBinaryData(final Object tag, SiteInfo siteInfo, final String siteTag,
                                  final DataPackageImpl dataPackage, final HttpDataResponseHandler handler) {
        if (siteInfo != null) {
            BinaryModel tModel = new BinaryModel("http://"
                    + siteInfo.getAddress(), dataPackage);
            tModel.setTag(tag);
            mClientAdapter.requestBinaryData(tModel, handler, this);
        } else {
            // A test is already running, so the handler gets start, a code-8000 failure and finish
            // at once instead of waiting; that failure also marks the client unavailable.
            if (mIsTesting) {
                sendStartMessage(handler);
                sendFailureMessage(
                        MSG_ON_FAILURE,
                        8000,
                        "无可用站点，请确认您的网络连接后重试!",
                        handler);
                sendFinishMessage(handler);
            } else {
                // Set before the thread starts, so a second call arriving meanwhile takes the
                // branch above.
                mIsTesting = true;
                doSiteTest(new SiteTestThread.OnSiteTestListener() {

                    @Override
                    public void onFinish() {
                        mIsTesting = false;
                        // The handler gets finish for the test phase before the follow-up request
                        // is handed to the adapter, which then reports through the same handler.
                        sendFinishMessage(handler);
                        // The site is looked up by siteTag only after the test, using whatever
                        // SiteHelper now considers available.
                        SiteInfo tSiteInfo = mSiteHelper
                                .getAvailableSite(siteTag);
                        // 如果测试完成后还是没有可用站点，则不再执行下去
                        if (tSiteInfo != null) {
                            BinaryModel tModel = new BinaryModel("http://"
                                    + tSiteInfo.getAddress(), dataPackage);
                            tModel.setTag(tag);
                            mClientAdapter.requestBinaryData(tModel, handler,
                                    NetworkClient.this);
                        } else {
                            // If the test calls onStart and then onFinish with still no site, the
                            // handler sees onRequestStart, onRequestFinish, then onRequestStart,
                            // onRequestFailure(8000, ...) and onRequestFinish.
                            sendStartMessage(handler);
                            sendFailureMessage(
                                    MSG_ON_FAILURE,
                                    8000,
                                    "无可用站点，请确认您的网络连接后重试!",
                                    handler);
                            sendFinishMessage(handler);
                        }
                    }

                    @Override
                    public void onStart() {
                        mIsTesting = true;
                        sendStartMessage(handler);
                    }

                    // Test progress is not reported to the request handler.
                    @Override
                    public void onTesting(Map<SiteInfo, Long> siteMap) {
                    }

                });
            }
        }
    }

    public void requestDownload(DownloadModel aModel, HttpDownloadResponseHandler aHandler) {
        mClientAdapter.requestDownload(aModel, aHandler);
    }

    public void requestImageData(HttpModel aModel, HttpImageResponseHandler aHandler) {
        mClientAdapter.requestImageData(aModel, aHandler);
    }

    public void requestJsonData(JsonModel aModel, HttpJSONResponseHandler aHandler) {
        mClientAdapter.requestJSONData(aModel, aHandler);
    }

    public void requestJsonDataWithBody(JsonModel aModel, String aJsonBody, HttpJSONResponseHandler aHandler) {
        mClientAdapter.requestJsonDataWithBody(aModel, aJsonBody, aHandler);
    }

    public void requestTextData(HttpModel aModel, HttpTextResponseHandler aHandler) {
        mClientAdapter.requestTextData(aModel, aHandler);
    }

    /**
     * 带请求体的文本请求，仅HTTP客户端支持
     *
     * @param aModel
     *            HttpModel
     * @param jsonBody
     *            String
     * @param aHandler
     *            HttpTextResponseHandler
     */
    public void requestTextDataWithBody(HttpModel aModel, String jsonBody, HttpTextResponseHandler aHandler) {
        // With any other adapter the call does nothing, and aHandler gets no callbacks.
        if (mClientAdapter instanceof HttpClientAdapter) {
            HttpClientAdapter tempAdapter = (HttpClientAdapter) mClientAdapter;
            tempAdapter.requestTextDataWithBody(aModel, jsonBody, aHandler);
        }
    }

    public void requestUpload(UploadModel aModel, HttpUploadResponseHandler aHandler) {
        mClientAdapter.requestUpload(aModel, aHandler);
    }

    public void setOnClientMonitoringListener(
            NetworkMonitor.OnClientMonitoringListener aListener) {
        mClientMonitoringListener = aListener;
    }

    public void setOnFlowTrafficListener(OnFlowTrafficListener aListener) {
        mFlowTrafficListener = aListener;
    }

    /**
     * 定制站点测试对回调处理
     *
     * @param listener
     *            OnSiteTestListener
     */
    public void startSiteTest(final SiteTestThread.OnSiteTestListener listener) {
        // A call made while a test is running returns without ever invoking this listener.
        if (mIsTesting) {
            return;
        }
        mIsTesting = true;
        doSiteTest(new SiteTestThread.OnSiteTestListener() {

            @Override
            public void onFinish() {
                // Cleared before the caller's listener runs, so that listener can start another
                // test.
                mIsTesting = false;

                if (listener != null) {
                    listener.onFinish();
                }
            }

            @Override
            public void onStart() {
                mIsTesting = true;

                if (listener != null) {
                    listener.onStart();
                }
            }

            @Override
            public void onTesting(Map<SiteInfo, Long> siteMap) {
                // Logs each tested site's name and value before passing the map on to the caller's
                // listener.
                for (Map.Entry<SiteInfo, Long> tEntry : siteMap
                        .entrySet()) {
                    Tracer.V("SiteTest", "站点测试:" + tEntry.getKey().getName()
                            + " " + tEntry.getValue());
                }

                if (listener != null) {
                    listener.onTesting(siteMap);
                }
            }

        });
    }

    /**
     * This is the form the code-8000 failure path uses; the results are only logged.
     */
    public void startSiteTest() {
        startSiteTest(null);
    }
}
