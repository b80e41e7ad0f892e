/*
 * Holds one lazily created network client and forwards JSON and text requests to it, each with its
 * response handler. The client is built once, in the private constructor, with cache type 1 and
 * 5000 ms read, write and connect timeouts.
 */
package cn.ixrira.page;

import com.gallenia.libs.network.HttpJSONResponseHandler;
import com.gallenia.libs.network.HttpTextResponseHandler;
import com.gallenia.libs.network.model.HttpModel;
import com.gallenia.libs.network.model.JsonModel;
import com.gallenia.libs.network.okhttp.NetworkClient;
import com.gallenia.libs.network.okhttp.NetworkConfig;
import com.gallenia.libs.network.okhttp.NetworkMonitor;

class InfoNetManager {
    private static InfoNetManager mInstance;
    public static InfoNetManager getInstance() {
        // Created on first call; later calls return the same instance, so the client and its
        // config are built only once.
        if(mInstance == null) {
            mInstance = new InfoNetManager();
        }
        return mInstance;
    }
    private final int TIMOUT_READ = 5000;
    private final int TIMOUT_WRITE = 5000;
    private final int TIMOUT_CONNECT = 5000;
    private NetworkClient mNetworkClient = null;
    private InfoNetManager() {
        NetworkConfig.Builder b = new NetworkConfig.Builder();
        b.setCacheType(1);
        b.setReadTimeout(TIMOUT_READ);
        b.setConnectTimeout(TIMOUT_CONNECT);
        b.setWriteTimeout(TIMOUT_WRITE);
        NetworkConfig config = b.build();
        // The client is created through the network monitor under the name "htinfo"; both request
        // methods share it.
        mNetworkClient = NetworkMonitor.getInstance().createClient("htinfo", config);
    }

    /**
     * Pure delegation: the outcome reaches the caller only through the handler.
     */
    public void requestJsonData(JsonModel model, HttpJSONResponseHandler handler) {
        mNetworkClient.requestJsonData(model, handler);
    }

    public void requestTextData(HttpModel model, HttpTextResponseHandler handler) {
        mNetworkClient.requestTextData(model, handler);
    }
}
