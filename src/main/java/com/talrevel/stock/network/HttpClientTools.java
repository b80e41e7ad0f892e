/*
 * Performs blocking HTTP GET and POST requests for a DataPackage and writes the parsed reply back
 * into it. Both methods add channel, version and packtype parameters to the URL and send through a
 * new DefaultHttpClient. GET skips those parameters for request ID 140. On status 200 the body
 * goes to readDataToCache, which parses a header chosen by dataPackage.headerSize() and reads the
 * payload with one of two getData variants. The shared tempDataCache field holds the parsed result
 * until setDataToPackage copies it, and is cleared in finally. Socket timeouts surface as
 * ApplicationTimeOutException and other failures as ApplicationException.
 */
package com.talrevel.stock.network;

import com.talrevel.stock.MD5.StringUtils;
import com.talrevel.stock.MD5.TripleDesUtil;
import com.talrevel.stock.data.manager.CommonDataManager;
import com.talrevel.stock.data.request.DataPackage;
import com.talrevel.stock.exception.ApplicationException;
import com.talrevel.stock.exception.ApplicationTimeOutException;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpConnectionParams;

public class HttpClientTools {

    /** 
     *  @description：超时时间
     *  @category  
     */  
    public static final int CONNECTION_TIMEOUT = 15000;
    /** 
     *  @description：超时状态
     *  @category  
     */  
    public static final int timeOutExcepState = 1;
    /** 
     *  @description：其他异常
     *  @category  
     */  
    public static final int appExcepState = 2;
    /** 
     *  @description：无效数据长度
     *  @category  
     */  
    private static final String INVALID_DATA_LENGTH_ERRO = "无效数据长度";
    /** 
     *  @description：约定的最大数据包长度
     *  @category  
     */  
    public static final int MAX_DATA_LENGTH = 1024 * 1024;
	
    /**
     * Per-request parse result; created anew for each 200 response and reset to null in finally,
     * so it holds data only during one call.
     */
    private TempDataCache tempDataCache = null;


    /**
     * Fields default to -1, meaning not read; a headSize outside 0 to 3 leaves them that way, and
     * the package then receives state -1 and null data.
     */
    private class TempDataCache{
    	int state = -1;
    	int totalNum = -1;
    	int dataLength = -1;
    	byte[] responseData = null;
    	
    	/**
    	 * Only state and payload reach the package; dataLength and totalNum stay here and are only
    	 * logged.
    	 */
    	void setDataToPackage(DataPackage dataPackage)
    	{
    		dataPackage.setState(state);
    		dataPackage.setTempData(responseData);
    	}
    	
    	
    }


    /** 
     * @description：get
     *
     * @category  
     */
    public void httpGet(String url,DataPackage dataPackage) throws ApplicationException, ApplicationTimeOutException {
    	
        // A null or empty URL makes the call a no-op: nothing is sent and the package is not
        // changed.
        if (!CommonUtils.isNull(url)) {
            String queryString = dataPackage.getRequestData();
            // Request ID 140 gets only its own query string. Every other ID also carries channel,
            // version and packtype=1, so query code=1 becomes
            // url?code=1&s=<channel>&version=<name>&packtype=1.
            if (dataPackage.getRequestID() == 140) {
                if (!CommonUtils.isNull(queryString)) {
                    url = url + "?" + queryString;
                }
            } else
                if (!CommonUtils.isNull(queryString))
                {
                	url =  url + "?" + queryString + "&s=" + CommonDataManager.CHANNEL+"&version="+CommonDataManager.VERSIONNAME+"&packtype=1";
                }
                else
                {
                	// With no query string, the extra parameters still follow a bare question
                	// mark.
                	url = url + "?s=" + CommonDataManager.CHANNEL+"&version="+CommonDataManager.VERSIONNAME+"&packtype=1";
                }

            LogUtil.d("geturl", url);

            InputStream is = null;
            DataInputStream dis = null;
            try {
                HttpClient httpClient = new DefaultHttpClient();
                // Both connect and read timeouts are 15000 ms; a stalled read raises
                // SocketTimeoutException, which is mapped below to ApplicationTimeOutException.
                httpClient.getParams().setParameter(
                        CoreConnectionPNames.CONNECTION_TIMEOUT, CONNECTION_TIMEOUT);
                httpClient.getParams().setParameter(
                        HttpConnectionParams.SO_TIMEOUT,
                        CONNECTION_TIMEOUT);
                HttpGet httpGet = new HttpGet(ServerHost.resolve(url));
                httpGet.setHeader("Accept",
                        "*/*");
                httpGet.setHeader("Content-Type",
                        "application/x-www-form-urlencoded");
                HttpResponse response = httpClient.execute(httpGet);
                int state = response.getStatusLine().getStatusCode();
                // Any other status returns normally without touching the package, so the caller
                // sees no exception for it.
                if (state == HttpURLConnection.HTTP_OK) {
                    HttpEntity httpEntity = response.getEntity();

                    is = httpEntity.getContent();
                    dis = new DataInputStream(is);
                    tempDataCache = new TempDataCache();
                    // headerSize() chooses which wire layout is parsed from the body; see
                    // readDataToCache.
                    readDataToCache(tempDataCache,dis, dataPackage.headerSize());
                    tempDataCache.setDataToPackage(dataPackage);

                }
            } catch (SocketTimeoutException se) {
                throw new ApplicationTimeOutException(se.getMessage());
            } catch (UnknownHostException ue) {
                throw new ApplicationException(ue.getMessage());
            } catch (Exception e) {
                throw new ApplicationException(e.getMessage());
            } finally {
                // Close errors are swallowed so they cannot replace an exception thrown from the
                // try block, and the cache is dropped either way.
                try {
                    if (dis != null) {
                        dis.close();
                    }
                    if (is != null) {
                        is.close();
                    }
                } catch (Exception e) {
                }finally{
                	tempDataCache = null;
                }
            }
        }

    }


    // 读取数据
    private void readDataToCache(TempDataCache tempDataCache,DataInputStream dis, int headSize) throws Exception {
        // Chooses the body layout by headSize, with each integer a 4-byte big-endian value from
        // readInt. Layout 0 is raw bytes until end of stream, 1 is length then payload, 2 is
        // length, state and payload, and 3 is length, totalNum, state and payload. With headSize
        // 2, bytes 00 00 00 05 00 00 00 01 followed by five bytes give dataLength 5, state 1 and a
        // 5-byte payload.
        switch (headSize) {
            case 0:// 只有数据
                tempDataCache.state = 0;
                tempDataCache.responseData = getData(dis);
                LogUtil.d("HEADER_EMPTY", "********START**********");
                LogUtil.d("state", String.valueOf(tempDataCache.state));
                LogUtil.d("responseData",tempDataCache.responseData==null?"null":CommonUtils.toUTF8Str(tempDataCache.responseData));
                LogUtil.d("HEADER_EMPTY", "********END*************");
                break;
            case 1:
                // This layout carries no state word, so a successful read always reports state 0.
                tempDataCache.dataLength = dis.readInt();
                tempDataCache.state = 0;
                if(tempDataCache.dataLength == 0)
                {
                	tempDataCache.responseData = null;
                }
                else
                {
                	tempDataCache.responseData = getData(dis, tempDataCache.dataLength);
                }
                break;
            case 2:
                tempDataCache.dataLength = dis.readInt();
                // A zero length ends parsing right after the length field: state is forced to 0
                // and no state word is read from the stream.
                if(tempDataCache.dataLength == 0)
                {
                	tempDataCache.state = 0;
                	tempDataCache.responseData = null;
                }
                else
                {
                	tempDataCache.state = dis.readInt();
                	tempDataCache.responseData = getData(dis, tempDataCache.dataLength);
                }
                LogUtil.d("HEADER_LEN_STATE", "********START*************");
                LogUtil.d("state", String.valueOf(tempDataCache.state));
                LogUtil.d("responseData",tempDataCache.responseData==null?"null":CommonUtils.toUTF8Str(tempDataCache.responseData));
                LogUtil.d("HEADER_LEN_STATE", "********END*************");
                break;
            case 3:
                tempDataCache.dataLength = dis.readInt();
                if(tempDataCache.dataLength == 0)
                {
                	tempDataCache.state = 0;
                	tempDataCache.responseData = null;
                }
                else
                {
                	// Order matters here, with totalNum before state; both are skipped when the
                	// length is zero.
                	tempDataCache.totalNum = dis.readInt();
                	tempDataCache.state = dis.readInt();
                	tempDataCache.responseData = getData(dis, tempDataCache.dataLength);
                }
                LogUtil.d("HEADER_LEN_NUM_STATE", "*********START************");
                LogUtil.d("totalNum", String.valueOf(tempDataCache.totalNum));
                LogUtil.d("state", String.valueOf(tempDataCache.state));
                LogUtil.d("responseData",tempDataCache.responseData==null?"null":CommonUtils.toUTF8Str(tempDataCache.responseData));
                LogUtil.d("HEADER_LEN_NUM_STATE", "********END*************");
                break;
            default:
                break;
        }
    }


    // 定长
    private byte[] getData(DataInputStream is, int dataLength) throws Exception {
        // Accepts 0 to MAX_DATA_LENGTH - 1 bytes, at most 1048575; a negative or larger length
        // from the header is rejected before allocating.
        if ((dataLength < 0) || (dataLength >= MAX_DATA_LENGTH)) {
            throw new Exception(INVALID_DATA_LENGTH_ERRO);
        }
        byte[] temp = new byte[dataLength];
        int hasRead = 0;
        int readCounts = 0;
        // read may return fewer bytes than requested, so it loops; for 10 wanted bytes arriving as
        // 6 then 4, hasRead goes 0, 6, 10 and the loop ends.
        while (readCounts != -1 && hasRead < dataLength) {
            readCounts = is.read(temp, hasRead, dataLength - hasRead);
            hasRead += readCounts;
        }
        LogUtil.d("getData", "want to read "+String.valueOf(dataLength) + " byte read read "+String.valueOf(hasRead)+ "byte");
        // A stream that ends early leaves hasRead short, and the call fails instead of returning a
        // partly filled array.
        if (hasRead < dataLength) {
            throw new Exception(INVALID_DATA_LENGTH_ERRO);
        }
        return temp;
    }

    // while 一直读到流关闭
    private byte[] getData(DataInputStream is) throws Exception {
        // Copies 4096-byte chunks into a growing buffer until end of stream.
        byte[] buf = new byte[4096];
        // 输出流
        ByteArrayOutputStream bos = new ByteArrayOutputStream(buf.length);
        int readRet = 0;
        int totalRead = 0;
        while ((readRet = is.read(buf)) != -1) {
            bos.write(buf, 0, readRet);
            totalRead += readRet;
            // The check runs after each chunk, so a body reaching 1048576 bytes fails, while
            // anything smaller is returned whole.
            if (totalRead >= MAX_DATA_LENGTH) {
                throw new Exception(INVALID_DATA_LENGTH_ERRO);
            }
        }
        LogUtil.d("getData", "read "+String.valueOf(totalRead) + " byte");
        return bos.toByteArray();
    }

	/** 
     *  @description：post
     *  @category  
     */  
    public void httpPost(String url,DataPackage dataPackage) throws ApplicationException, ApplicationTimeOutException {
    	
        // Same no-op rule for an empty URL as in httpGet.
        if (!CommonUtils.isNull(url)) {
            InputStream is = null;
            DataInputStream dis = null;
            try {
                HttpClient httpClient = new DefaultHttpClient();
                // Connect and read timeouts are doubled to 30000 ms for posts.
                httpClient.getParams().setParameter(
                        CoreConnectionPNames.CONNECTION_TIMEOUT, CONNECTION_TIMEOUT * 2);
                httpClient.getParams().setParameter(
                        HttpConnectionParams.SO_TIMEOUT,
                        CONNECTION_TIMEOUT * 2);
                // Unlike GET, the channel, version and packtype parameters are always in the URL,
                // while the request data goes into the form body.
                url = url + "?s=" + CommonDataManager.CHANNEL+"&version="+CommonDataManager.VERSIONNAME+"&packtype=1";
                HttpPost httpPost = new HttpPost(ServerHost.resolve(url));

                httpPost.setHeader("Accept",
                        "*/*");
                httpPost.setHeader("Content-Type",
                        "application/x-www-form-urlencoded");
                List<NameValuePair> nvps = new ArrayList<NameValuePair>();
                String queryString = dataPackage.getRequestData();
                if (!CommonUtils.isNull(queryString)) {
                    // IDs accepted by isPostRequest send the whole query as one
                    // TripleDes-encrypted param field, plus a check field holding the MD5 of the
                    // plaintext.
                    if (isPostRequest(dataPackage.getRequestID())) {
                        nvps.add(new BasicNameValuePair("param", TripleDesUtil.encryptMode(queryString)));
                        nvps.add(new BasicNameValuePair("check", StringUtils.toMD5(queryString)));
                    } else {
                        // Other IDs post each name=value pair as its own field. Pieces without '='
                        // are dropped and text after a second '=' is lost, so a=b=c posts a with
                        // value b.
                        String[] params = queryString.split("&");
                        for (int i = 0; i < params.length; i++) {
                            String[] tempParam = params[i].split("=");
                            if (tempParam.length >= 2) {
                                nvps.add(new BasicNameValuePair(tempParam[0], tempParam[1]));
                            }
                        }
                    }
                    LogUtil.d("posturl", url + "?" + queryString);
                }
                // An empty or missing query still posts an empty UTF-8 form body.
                httpPost.setEntity(new UrlEncodedFormEntity(nvps, "utf-8"));
                HttpResponse response = httpClient.execute(httpPost);
                int stateCode = response.getStatusLine().getStatusCode();
                if (stateCode == HttpURLConnection.HTTP_OK) {
                    HttpEntity httpEntity = response.getEntity();
                    is = httpEntity.getContent();
                    dis = new DataInputStream(is);
                    tempDataCache = new TempDataCache();
                    readDataToCache(tempDataCache,dis, dataPackage.headerSize());
                    tempDataCache.setDataToPackage(dataPackage);

                }
            } catch (SocketTimeoutException se) {
                throw new ApplicationTimeOutException(se.getMessage());
            } catch (UnknownHostException ue) {
                throw new ApplicationException(ue.getMessage());
            } catch (Exception e) {
                throw new ApplicationException(e.getMessage());
            } finally {
                try {
                    if (dis != null) {
                        dis.close();
                    }
                    if (is != null) {
                        is.close();
                    }
                } catch (Exception e) {
                }finally{
                	tempDataCache = null;
                }
            }
        }
    }

     
    /**
     * Returns true only for the request IDs listed below; httpPost uses it to choose encrypted
     * form fields over plain ones.
     */
    public static boolean isPostRequest(int requestID)
    {

    	if(requestID == 0x85 
    			|| requestID == 0xb1
    			|| requestID == 0x1d 
    			|| requestID == 0xe0 
    			|| requestID == 0xe3 
    			|| requestID == 0xe4 
    			|| requestID == 0xe6 
    			|| requestID == 0xe7 
    			|| requestID == 0xe9 
    			|| requestID == 0xea 
    			|| requestID == 0xe8 
        		|| requestID == 0xec
        		|| requestID == 0xee 
        		|| requestID == 0xef 
        		|| requestID == 0xf0
        		|| requestID == 0x105
            	|| requestID == 0x108
            	|| requestID == 0x106
            	|| requestID == 0x107
        		|| requestID == 0xf3
            	|| requestID == 0xf4
            	|| requestID == 0xf5
            	|| requestID == 0xf6
            	|| requestID == 0xf7
            	|| requestID == 0xf8
            	|| requestID == 0xf9
            	|| requestID == 0xfa
            	|| requestID == 0xfb
            	|| requestID == 0xfc
            	|| requestID == 0xfd
            	|| requestID == 0xff
            	|| requestID == 0x104
            	|| requestID == 0x10e
            	)
    	{
    		return true;
    	}
    	return false;
    }

}
