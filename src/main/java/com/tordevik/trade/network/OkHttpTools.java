/*
 * Sends a request through OkHttpUtil and stores the raw response bytes in a BrokerDataPackage with
 * state 0. GET adds the request data as plain query text. POST sends it in a form body as a
 * TripleDes-encrypted param plus an MD5 check computed on the unencrypted data. Timeouts are
 * rethrown as BrokerApplicationTimeOutException and every other failure as
 * BrokerApplicationException. An empty URL returns without touching the package.
 */
package com.tordevik.trade.network;

import android.util.Log;

import com.tordevik.trade.MD5.StringUtils;
import com.tordevik.trade.MD5.TripleDesUtil;
import com.tordevik.trade.data.manager.BrokerCommonDataManager;
import com.tordevik.trade.data.request.BrokerDataPackage;
import com.tordevik.trade.tools.BrokerCommonUtils;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class OkHttpTools {
    public static final int timeOutExcepState = 1;// 超时错误
    public static final int appExcepState = 2;// APP错误

    /**
     * Holds state only for the duration of a single call; both methods create it and then clear it
     * in finally.
     */
    private TempDataCache tempDataCache = null;
    public OkHttpTools(){
    }
    public void httpGet(String url, BrokerDataPackage bdp) throws BrokerApplicationException, BrokerApplicationTimeOutException {
        if (BrokerCommonUtils.isNull(url)) {
            return;
        }
        String data = bdp.getRequestData();
        if (!BrokerCommonUtils.isNull(data)) {
            // The query always ends with the channel, the version and packtype=1. For example,
            // data "a=1" becomes "?a=1&s=<channel>&version=<version>&packtype=1".
            url += "?" + data + "&s=" + BrokerCommonDataManager.CHANNEL + "&version=" + BrokerCommonDataManager.VERSIONNAME+"&packtype=1";
        } else {
            url += "?s=" + BrokerCommonDataManager.CHANNEL + "&version=" + BrokerCommonDataManager.VERSIONNAME+"&packtype=1";
        }
        Log.v("url","url = "+url);
        try {
            tempDataCache=new TempDataCache();
            tempDataCache.state = 0;
            tempDataCache.responseData = OkHttpUtil.getStringFromServer(url);
            tempDataCache.setDataToPackage(bdp);
        } catch (SocketTimeoutException ste) {
            throw new BrokerApplicationTimeOutException(ste.getMessage());
        }catch(UnknownHostException ue) {
            throw new BrokerApplicationException(ue.getMessage());
        }
        catch (Exception e) {
            throw new BrokerApplicationException(e.getMessage());
        } finally {
            tempDataCache=null;

        }
    }
    public void httpPost(String url, BrokerDataPackage bdp) throws BrokerApplicationException, BrokerApplicationTimeOutException{
        if (BrokerCommonUtils.isNull(url)) {
            return;
        }
        try {
            url += "?s=" + BrokerCommonDataManager.CHANNEL + "&version=" + BrokerCommonDataManager.VERSIONNAME+"&packtype=1";
            final MediaType MEDIA_TYPE_MARKDOWN
                    = MediaType.parse("application/x-www-form-urlencoded");
            String data = bdp.getRequestData();
            if (!BrokerCommonUtils.isNull(data)) {
                // The check value is hashed from the plaintext, so the receiver can verify the
                // decrypted param against it. Without request data the form body is sent empty.
                data = "param="+TripleDesUtil.encryptMode(data)+"&check="+StringUtils.toMD5(data);
            } else {
                data = "";
            }
            RequestBody body = RequestBody.create(MEDIA_TYPE_MARKDOWN, data);
            tempDataCache=new TempDataCache();
            tempDataCache.state = 0;
            tempDataCache.responseData = OkHttpUtil.post(url,body);
            tempDataCache.setDataToPackage(bdp);

        } catch (SocketTimeoutException ste) {
            throw new BrokerApplicationTimeOutException(ste.getMessage());
        }catch(UnknownHostException ue) {
            throw new BrokerApplicationException(ue.getMessage());
        } catch (Exception e) {
            throw new BrokerApplicationException(e.getMessage());
        } finally {

            tempDataCache=null;
        }
    }

    private class TempDataCache{
        int state = -1;
        byte[] responseData = null;
        void setDataToPackage(BrokerDataPackage bdp){
            bdp.setState(state);
            bdp.setTempData(responseData);
        }
    }
}
