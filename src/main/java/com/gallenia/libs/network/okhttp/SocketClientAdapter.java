/*
 * Routes binary requests through a SocketClient, using the connection settings from a
 * NetworkConfig. The constructor copies the three timeouts into the socket client and creates a
 * Handler that turns queued messages into traffic-listener and response-handler callbacks.
 * requestBinaryData sends a model's data package over an existing or in-progress connection, or
 * opens one to the model's address and queues the package once connected. A failed connection is
 * reported through start, failure and finish messages posted to that Handler. Listener
 * registration, cancellation, heartbeat factory and destruction are handed straight to the socket
 * client.
 */
package com.gallenia.libs.network.okhttp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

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
import com.gallenia.libs.network.socket.SocketClient;
import com.gallenia.libs.network.socket.listener.IHeartBeatFactory;
import com.gallenia.libs.network.socket.listener.OnSocketDataReceivedListener;
import com.gallenia.libs.network.socket.listener.OnSocketStatusChangedListener;

public class SocketClientAdapter extends AbstractClientAdapter {
    /**
     * Created in the constructor, used by every method and never replaced.
     */
    private SocketClient mSocketClient;

    /**
     * Made with the no-argument Handler constructor, so messages are handled on the Looper of the
     * thread that constructs the adapter.
     */
    private Handler mUIHandler;
    /**
     * what codes: the send helpers set them and handleMessage dispatches on them.
     */
    private final int  MSG_TRAFFIC_IN   = 0;
    private final int MSG_TRAFFIC_OUT   = 1;
    private final int MSG_ON_START      = 2;
    private final int MSG_ON_FAILURE    = 3;
    private final int MSG_ON_FINISH     = 4;
    /**
     * Bundle keys: sendFailureMessage writes them and the failure case in handleMessage reads them
     * back.
     */
    private final String MSG_KEY_CODE    = "key_code";
    private final String MSG_KEY_MSG    = "key_msg";

    public SocketClientAdapter(NetworkConfig config){
        mSocketClient = null;
        this.mUIHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                int msgType = msg.what;
                Bundle msgBundle = msg.getData();
                // Start, failure and finish messages carry the HttpResponseHandler in msg.obj.
                // Traffic messages are read from msg.arg1 and are dropped when no traffic listener
                // is set.
                switch (msgType){
                    case MSG_TRAFFIC_IN:{
                        if (mFlowTrafficListener != null){
                            mFlowTrafficListener.onTrafficIn(msg.arg1);
                        }
                    }break;
                    case MSG_TRAFFIC_OUT:{
                        if (mFlowTrafficListener != null){
                            mFlowTrafficListener.onTrafficOut(msg.arg1);
                        }
                    }break;
                    case MSG_ON_START:{
                        ((HttpResponseHandler)msg.obj).onRequestStart();
                    }break;
                    // The code and text come from the Bundle that sendFailureMessage attaches with
                    // setData.
                    case MSG_ON_FAILURE:{
                        String errorMsg = msgBundle.getString(MSG_KEY_MSG);
                        int errorCode = msgBundle.getInt(MSG_KEY_CODE);
                        ((HttpResponseHandler)msg.obj).onRequestFailure(errorCode, errorMsg);
                    }break;
                    case MSG_ON_FINISH:{
                        ((HttpResponseHandler)msg.obj).onRequestFinish();
                    }
                }
            }
        };
        // Only the timeouts come from the config; its client type, sites, certificates and cache
        // settings are not used here.
        mSocketClient = new SocketClient();
        mSocketClient.setConnectTimeout(config.getConnectTimeout());
        mSocketClient.setReadTimeout(config.getReadTimeout());
        mSocketClient.setWriteTimeout(config.getWriteTimeout());
    }
    
    public void addSocketDataReceivedListener(OnSocketDataReceivedListener listener){
        mSocketClient.addSocketDataReceivedListener(listener);
    }

    public void addSocketStatusChangedListener(OnSocketStatusChangedListener listener){
        mSocketClient.addSocketStatusChangedListener(listener);
    }

    @Override
    public void cancel(Object tag) {
        mSocketClient.cancel(tag);
    }

    @Override
    public void cancelAll() {
        mSocketClient.cancelAll();
    }

    @Override
    public void destory() {
        mSocketClient.destory();
    }

    public boolean isRunning(){
        return mSocketClient.isRunning();
    }

    @Override
    public void requestBinaryData(final BinaryModel model, final HttpDataResponseHandler handler, final NetworkClient networkClient) {
        // If already connected to this model's address, the package is queued directly. If a
        // connection attempt is under way, it is queued as well. Otherwise a connection is opened
        // first.
        if (mSocketClient.isRunningAt(model.getIp(), model.getPort())){
            mSocketClient.queuePackage(model.getDataPackage(), handler);
        }else{
            //是否在连接中
            if (mSocketClient.isDuringConnecting()){
                mSocketClient.queuePackage(model.getDataPackage(), handler);
            }else{
                // 尝试进行连接
                mSocketClient.connect(model.getIp(), model.getPort(), new OnSocketStatusChangedListener() {
                    @Override
                    public void onConnectStatusChanged(SocketClient client, boolean isConnected) {
                        if (isConnected){
                            networkClient.notifyClientAvailable(true);
                            mSocketClient.queuePackage(model.getDataPackage(), handler);
                        }else{
                            sendStartMessage(handler);
                            sendFailureMessage(MSG_ON_FAILURE, 1000, "连接服务器失败，请稍后重试", handler);
                            sendFinishMessage(handler);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void requestDownload(DownloadModel downloadModel, HttpDownloadResponseHandler handler) {

    }

    @Override
    public void requestImageData(HttpModel httpModel, HttpImageResponseHandler handler) {

    }

    @Override
    public void requestJSONData(JsonModel jsonModel, HttpJSONResponseHandler handler) {

    }

    @Override
    public void requestJsonDataWithBody(JsonModel jsonModel, String jsonBody, HttpJSONResponseHandler handler) {

    }

    @Override
    public void requestTextData(HttpModel httpModel, HttpTextResponseHandler handler) {

    }

    @Override
    public void requestUpload(UploadModel uploadModel, HttpUploadResponseHandler handler) {

    }

    /**
     * 设置心跳包工厂
     * @param factory
     */
    public void setHeartBeatFactory(IHeartBeatFactory factory){
        this.mSocketClient.setHeartBeatFactory(factory);
    }

    private void sendTrafficMessage(int msgType, Long flow){
        Message msg = mUIHandler.obtainMessage();
        msg.what = msgType;
        msg.obj = flow;
        mUIHandler.sendMessage(msg);
    }

    /**
     * Posting instead of calling directly makes the response handler's callbacks run on
     * mUIHandler's thread, whatever thread reports the connection result.
     */
    private void sendStartMessage(HttpResponseHandler handler){
        Message msg = mUIHandler.obtainMessage();
        msg.what = MSG_ON_START;
        msg.obj = handler;
        mUIHandler.sendMessage(msg);
    }

    /**
     * msgType goes into what as given; the one call passes MSG_ON_FAILURE, the case that reads
     * this Bundle.
     */
    private void sendFailureMessage(int msgType, int errorCode, String errorMsg, HttpResponseHandler handler){
        Message msg = mUIHandler.obtainMessage();
        msg.what = msgType;
        msg.obj = handler;
        Bundle msgBundle = new Bundle();
        msgBundle.putString(MSG_KEY_MSG, errorMsg);
        msgBundle.putInt(MSG_KEY_CODE, errorCode);
        msg.setData(msgBundle);
        mUIHandler.sendMessage(msg);
    }

    /**
     * Posted after the failure message so onRequestFinish runs last.
     */
    private void sendFinishMessage(HttpResponseHandler handler){
        Message msg = mUIHandler.obtainMessage();
        msg.what = MSG_ON_FINISH;
        msg.obj = handler;
        mUIHandler.sendMessage(msg);
    }
}
