/*
 * Contract each transport adapter fulfils for NetworkClient: cancelling one request by its context
 * object or all of them, teardown, and one request method per kind of model, each reporting
 * through the matching response handler. The timeout updates are empty by default, so an adapter
 * overrides only those it supports.
 */
package com.gallenia.libs.network.okhttp;

import com.gallenia.libs.network.HttpDataResponseHandler;
import com.gallenia.libs.network.HttpDownloadResponseHandler;
import com.gallenia.libs.network.HttpImageResponseHandler;
import com.gallenia.libs.network.HttpJSONResponseHandler;
import com.gallenia.libs.network.HttpTextResponseHandler;
import com.gallenia.libs.network.HttpUploadResponseHandler;
import com.gallenia.libs.network.model.BinaryModel;
import com.gallenia.libs.network.model.DownloadModel;
import com.gallenia.libs.network.model.HttpModel;
import com.gallenia.libs.network.model.JsonModel;
import com.gallenia.libs.network.model.UploadModel;

public abstract class AbstractClientAdapter {
    /**
     * Set by NetworkClient.reloadConfig through the protected setter below and null until then, so
     * subclasses can see null here.
     */
    protected NetworkClient.OnFlowTrafficListener mFlowTrafficListener = null;
    /** 取消某一请求 */
    public abstract void cancel(Object contextObject);
    /** 取消所有请求 */
    public abstract void cancelAll();
    public abstract void destory();

    /**
     * 请求二进制数据
     * @param aModel BinaryModel
     * @param aHandler HttpDataResponseHandler
     * @param client NetworkClient
     */
    public abstract void requestBinaryData(BinaryModel aModel, HttpDataResponseHandler aHandler, NetworkClient client);
    public abstract void requestDownload(DownloadModel aModel, HttpDownloadResponseHandler aHandler);
    public abstract void requestImageData(HttpModel aModel, HttpImageResponseHandler aHandler);
    public abstract void requestJSONData(JsonModel aModel, HttpJSONResponseHandler aHandler);
    public abstract void requestJsonDataWithBody(JsonModel aModel, String aJsonBody,
                                                 HttpJSONResponseHandler aHandler);
    public abstract void requestTextData(HttpModel aModel, HttpTextResponseHandler aHandler);
    public abstract void requestUpload(UploadModel aModel, HttpUploadResponseHandler aHandler);
    /**
     * A no-op here, like the two below; an adapter that ignores timeouts needs no override.
     */
    public void updateConnectTimeout(int aValue) {
    };

    public void updateReadTimeout(int aValue) {
    };

    public void updateWriteTimeout(int aValue) {
    };
    protected void setOnFlowTrafficListener(NetworkClient.OnFlowTrafficListener aListener) {
        mFlowTrafficListener = aListener;
    }
}
