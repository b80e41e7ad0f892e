/*
 * Sends GET or POST requests to the server and decodes each response body into a DataPackage,
 * which supplies the query or form data, the cookie, a request ID and the framing (headerSize) of
 * the reply. Every request method configures a connection, and on HTTP 200 creates a
 * TempDataCache, fills it through readDataToCache and one of the two getData readers, then copies
 * the state and bytes into the package. The tempDataCache field is set by each request and cleared
 * in its finally block. A socket timeout is rethrown as ApplicationTimeOutException and any other
 * failure as ApplicationException; a non-200 reply leaves the package untouched and throws
 * nothing.
 */
package com.talrevel.stock.network;

import com.talrevel.stock.data.manager.CommonDataManager;
import com.talrevel.stock.data.request.DataPackage;
import com.talrevel.stock.exception.ApplicationException;
import com.talrevel.stock.exception.ApplicationTimeOutException;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class HttpClient {

    /**
     * Fifteen seconds, in milliseconds, applied to both the connect timeout and the read timeout
     * of every request.
     */
    public static final int CONNECTION_TIMEOUT = 1000 * 15;
    /**
     * Upper bound on a response body: both getData readers reject 1048576 bytes or more, so at
     * most 1048575 bytes are accepted.
     */
    public static final int MAX_DATA_LENGTH = 1024 * 1024;
    private static final String INVALID_DATA_LENGTH_ERRO="无效数据长度";
    /**
     * Holds the cache only while a request is in progress; every request method sets it to null in
     * its finally block, whether the request succeeds or fails.
     */
    private TempDataCache tempDataCache=null;
    public static final int timeOutExcepState=1;
    public static final int appExcepState=2;

    /****************
     * HTTPS的GET请求
     *****************/
    public void httpsGet(String url, DataPackage dataPackage) throws ApplicationException, ApplicationTimeOutException {
        // Unlike httpGet, this HTTPS path neither appends the version parameter nor passes the URL
        // through ServerHost.resolve, and it never sets the X-Online-Host header.
        URL urlPath = null;
        //默认获取的协议
        String protoal = "TLS";
        SSLContext sslContext = null;
        HttpsURLConnection conn = null;
        InputStream is = null;
        DataInputStream dis = null;
        String geturl = null;

        try {
            if (CommonUtils.isNull(url)) {
                return;
            }
            geturl = dataPackage.getRequestData();
            if (!CommonUtils.isNull(geturl)) {
                geturl = url + "?" + geturl;
            } else {
                geturl = url;
            }
            LogUtil.d("geturl", geturl);
            // SSLContext.init with null key and trust managers uses the platform's default key
            // store and trusted certificates.
            sslContext = SSLContext.getInstance(protoal);
            //使用系统默认的证书信任管理
            sslContext.init(null, null, new SecureRandom());
            // This replaces the process-wide default socket factory, so it also applies to HTTPS
            // connections that other code opens afterwards.
            HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
            urlPath = new URL(geturl);
            conn = (HttpsURLConnection) urlPath.openConnection();
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setInstanceFollowRedirects(true);
            conn.setConnectTimeout(CONNECTION_TIMEOUT);
            conn.setReadTimeout(CONNECTION_TIMEOUT);
            conn.setRequestProperty("Accept", "*/*");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setRequestMethod("GET");
            //cookie
            String cookie = dataPackage.getCookie();
            if (!CommonUtils.isNull(cookie)) {
                conn.setRequestProperty("Cookie", cookie);
            }

            // getResponseCode sends the request; a timeout here or during the body read reaches
            // the SocketTimeoutException handler.
            int code = conn.getResponseCode();
            if (HttpURLConnection.HTTP_OK == code) {
                is = conn.getInputStream();
                dis = new DataInputStream(is);
                // The body is read only for HTTP 200; other codes fall through, and the package
                // keeps whatever state and data it already had.
                tempDataCache=new TempDataCache();
                readDataToCache(tempDataCache,dis, dataPackage.headerSize());
                tempDataCache.setDataToPackage(dataPackage);
            }
        }catch (SocketTimeoutException e) {
            // Timeouts get their own exception type, so callers can tell them apart; an unknown
            // host and every other failure both become ApplicationException.
            throw new ApplicationTimeOutException(e.getMessage());
        }catch (UnknownHostException u) {
            throw new ApplicationException(u.getMessage());
        }catch (Exception e) {
            throw new ApplicationException(e.getMessage());
        } finally {
            // Close failures are swallowed, so they cannot replace an exception that is already
            // propagating from the try block.
            try {
                if (dis != null) {
                    dis.close();
                }
                if (is != null) {
                    is.close();
                }
                if (conn != null) {
                    conn.disconnect();
                }
            } catch (Exception e2) {
            }
            tempDataCache = null;
        }
    }



    /****************
     * HTTP的GET请求，附带版本号参数
     *****************/
    public void httpGet(String url, DataPackage dataPackage) throws ApplicationException, ApplicationTimeOutException {
        URL urlPath = null;
        HttpURLConnection conn = null;
        InputStream is = null;
        String geturl = null;
        DataInputStream dis = null;

        try {
            if (CommonUtils.isNull(url)) {
                return;
            }
            // The version is always appended: with data "a=1" the URL becomes url?a=1&version=V,
            // and with no data it becomes url?version=V, where V is CommonDataManager.VERSIONNAME.
            String str = dataPackage.getRequestData();
            if(!CommonUtils.isNull(str)) {
                geturl = url+"?"+ str+"&version="+ CommonDataManager.VERSIONNAME;
            }else {
                geturl = url+"?version="+ CommonDataManager.VERSIONNAME;
            }
            LogUtil.d("geturl", geturl);
            urlPath = new URL(ServerHost.resolve(geturl));
            conn = (HttpURLConnection) urlPath.openConnection();
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setInstanceFollowRedirects(true);
            conn.setConnectTimeout(CONNECTION_TIMEOUT);
            conn.setReadTimeout(CONNECTION_TIMEOUT);
			// The X-Online-Host header, whose value is looked up by the package's request ID, is
			// added only when CheckNetworkManager.systemConnection equals 1.
			if (CheckNetworkManager.systemConnection == 1) {
				conn.setRequestProperty("X-Online-Host", Network.getUrl(dataPackage.getRequestID()));
			}
            conn.setRequestProperty("Accept", "*/*");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setRequestMethod("GET");
            //cookie
            String cookie = dataPackage.getCookie();
            if (!CommonUtils.isNull(cookie)) {
                conn.setRequestProperty("Cookie", cookie);
            }
            int code = conn.getResponseCode();
            if (HttpURLConnection.HTTP_OK == code) {
                is = conn.getInputStream();
                dis = new DataInputStream(is);
                tempDataCache=new TempDataCache();
                readDataToCache(tempDataCache, dis, dataPackage.headerSize());
                tempDataCache.setDataToPackage(dataPackage);
            }
        } catch (SocketTimeoutException ste) {
            throw new ApplicationTimeOutException(ste.getMessage());
        } catch (UnknownHostException u) {
            throw new ApplicationException(u.getMessage());
        }catch (Exception e) {
            throw new ApplicationException(e.getMessage());
        }finally {
            try {
                if (dis != null) {
                    dis.close();
                }
                if (is != null) {
                    is.close();
                }
                if (conn != null) {
                    conn.disconnect();
                }
            } catch (Exception e2) {
            }
            tempDataCache=null;
        }
    }


    /****************
     * HTTP 的POST 请求
     *****************/
    public void httpPost(String url, DataPackage dataPackage) throws ApplicationException, ApplicationTimeOutException {
        URL urlPath = null;
        HttpURLConnection conn = null;
        OutputStream out = null;
        InputStream is = null;
        DataInputStream dis = null;

        try {
            if (CommonUtils.isNull(url)) {
                return;
            }

            // The form data goes in the body rather than the URL, so only the bare url is resolved
            // here.
            urlPath = new URL(ServerHost.resolve(url));
            conn = (HttpURLConnection) urlPath.openConnection();
            // setDoOutput must be enabled before getOutputStream is called below, or the body
            // cannot be written.
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setInstanceFollowRedirects(true);
            conn.setConnectTimeout(CONNECTION_TIMEOUT);
            conn.setReadTimeout(CONNECTION_TIMEOUT);
			if (CheckNetworkManager.systemConnection == 1) {
				conn.setRequestProperty("X-Online-Host", Network.getUrl(dataPackage.getRequestID()));
			}
            conn.setRequestProperty("Accept", "*/*");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setRequestMethod("POST");
            //cookie
            String cookie = dataPackage.getCookie();
            if (!CommonUtils.isNull(cookie)) {
                conn.setRequestProperty("Cookie", cookie);
            }
            //post 请求参数，附带版本号
            String pContent = dataPackage.getRequestData();
            // A body is always sent: the request data gets "&version=V" appended, or becomes just
            // "version=V" when empty, encoded as UTF-8. The log line shows it in query form, but
            // the data is still sent as the POST body.
            if (!CommonUtils.isNull(pContent)) {
                pContent = pContent+"&version="+ CommonDataManager.VERSIONNAME;
                out = conn.getOutputStream();
                out.write(pContent.getBytes("UTF-8"));
                out.flush();
                LogUtil.d("posturl", url + "?" + pContent);
            }else{
            	pContent = "version=" + CommonDataManager.VERSIONNAME;
            	out = conn.getOutputStream();
                out.write(pContent.getBytes("UTF-8"));
                out.flush();
                LogUtil.d("posturl", url + "?" + pContent);
            }
            // getResponseCode is called only after the body has been flushed.
            int code = conn.getResponseCode();
            if (HttpURLConnection.HTTP_OK == code) {
                is = conn.getInputStream();
                dis = new DataInputStream(is);
                tempDataCache=new TempDataCache();
                readDataToCache(tempDataCache, dis, dataPackage.headerSize());
                tempDataCache.setDataToPackage(dataPackage);

            }
        } catch (SocketTimeoutException e) {
            throw  new ApplicationTimeOutException(e.getMessage());
        }catch (UnknownHostException us) {
            throw new ApplicationException(us.getMessage());
        }catch (Exception e) {
            throw new ApplicationException(e.getMessage());
        } finally {
            // The output stream is also closed here, after the input wrappers; as in the GET
            // methods, close errors are ignored.
            try {
                if (dis != null) {
                    dis.close();
                }
                if (out != null) {
                    out.close();
                }
                if (is != null) {
                    is.close();
                }
                if (conn != null) {
                    conn.disconnect();
                }
            } catch (Exception e2) {
            }
            tempDataCache=null;
        }
    }

    /**
     * Chooses the response layout from headSize. Each header field is a 4-byte big-endian int read
     * by readInt. For an unlisted headSize nothing is read, and the cache keeps state -1 and null
     * data, which setDataToPackage still copies into the package.
     */
    private void readDataToCache(TempDataCache tempDataCache,DataInputStream dis, int headSize)throws Exception{
        switch (headSize) {
            // 无头部，读取全部数据
            case 0:
                // With no header the whole stream up to EOF is the payload, and state is set to 0.
                tempDataCache.state = 0;
                tempDataCache.responseData = getData(dis);
                LogUtil.d("HEADER_EMPTY", "********START**********");
                LogUtil.d("state", String.valueOf(tempDataCache.state));
                LogUtil.d("responseData", tempDataCache.responseData == null ? "null" : CommonUtils.toUTF8Str(tempDataCache.responseData));
                LogUtil.d("HEADER_EMPTY", "********END*************");
                break;

            // 数据长度
            case 1:
                // With a length header, a length of 0 gives null data and state 0, and no payload
                // bytes are read.
                tempDataCache.dataLength = dis.readInt();
                tempDataCache.state = 0;
                if (tempDataCache.dataLength == 0) {
                    tempDataCache.responseData = null;
                } else {
                    tempDataCache.responseData = getData(dis, tempDataCache.dataLength);
                }
                break;

            //长度 +状态
            case 2:
                // The state int is read only when the length is non-zero; with length 0 the state
                // stays 0 and nothing after the length is consumed.
                tempDataCache.dataLength = dis.readInt();
                if (tempDataCache.dataLength == 0) {
                    tempDataCache.state = 0;
                    tempDataCache.responseData = null;
                } else {
                    // The state field follows the length on the wire but is read before the
                    // payload, which still has the length given by the first int.
                    tempDataCache.state = dis.readInt();
                    tempDataCache.responseData = getData(dis, tempDataCache.dataLength);
                }
                LogUtil.d("HEADER_LEN_STATE", "********START*************");
                LogUtil.d("state", String.valueOf(tempDataCache.state));
                LogUtil.d("responseData", tempDataCache.responseData == null ? "null" : CommonUtils.toUTF8Str(tempDataCache.responseData));
                LogUtil.d("HEADER_LEN_STATE", "********END*************");
                break;
            // 长度+总条数+状态+数据
            case 3:
                // Example header bytes 00000005 00000002 00000001 followed by five bytes give
                // dataLength 5, totalNum 2 and state 1, then five bytes of data. totalNum is
                // logged but is not copied into the package.
                tempDataCache.dataLength = dis.readInt();
                if (tempDataCache.dataLength == 0) {
                    tempDataCache.state = 0;
                    tempDataCache.responseData = null;
                } else {
                    tempDataCache.totalNum = dis.readInt();
                    tempDataCache.state = dis.readInt();
                    tempDataCache.responseData = getData(dis, tempDataCache.dataLength);
                }
                LogUtil.d("HEADER_LEN_NUM_STATE", "*********START************");
                LogUtil.d("totalNum", String.valueOf(tempDataCache.totalNum));
                LogUtil.d("state", String.valueOf(tempDataCache.state));
                LogUtil.d("responseData", tempDataCache.responseData == null ? "null" : CommonUtils.toUTF8Str(tempDataCache.responseData));
                LogUtil.d("HEADER_LEN_NUM_STATE", "********END*************");
                break;
        }
    }

    /**
     * Reads exactly length bytes, looping because a single read may return fewer bytes than
     * requested.
     */
    private byte[] getData(DataInputStream is, int length) throws Exception {
        // This rejects negative lengths and anything from MAX_DATA_LENGTH upward before the buffer
        // is allocated, so a corrupt header cannot force a huge allocation.
        if (length >= MAX_DATA_LENGTH || length < 0) {
            throw new Exception(INVALID_DATA_LENGTH_ERRO);
        }
        int readLen = 0;
        int count = 0;
        byte[] tempData = new byte[length];
        // On EOF read returns -1, which is added to readLen, and the loop then stops. Example:
        // length 10, a read of 6, then EOF gives readLen 5, and the check below throws.
        while (count != -1 && readLen < length) {
            count = is.read(tempData, readLen, length - readLen);
            readLen += count;
        }
        LogUtil.d("getData", "want to read " + String.valueOf(length) + " byte read read " + String.valueOf(readLen) + "byte");
        // A stream that ends early is an error rather than a partial result.
        if (readLen < length) {
            throw new Exception(INVALID_DATA_LENGTH_ERRO);
        }
        return tempData;
    }

    /**
     * Reads until EOF in 4096-byte chunks, collecting them in a growable buffer, because the total
     * size is unknown.
     */
    private byte[] getData(DataInputStream is) throws Exception {
        byte[] by = new byte[4096];
        int total = 0;
        int n;
        ByteArrayOutputStream bos = new ByteArrayOutputStream(by.length);
        while ((n = is.read(by)) != -1) {
            total += n;
            bos.write(by, 0, n);
            // The check runs after each chunk is written, so up to one extra chunk is buffered
            // before the limit throws; a body of exactly 1048576 bytes is rejected.
            if (total >= MAX_DATA_LENGTH) {
                throw new Exception(INVALID_DATA_LENGTH_ERRO);
            }
        }
        LogUtil.d("getData", "read " + String.valueOf(total) + " byte");
        by = bos.toByteArray();
        return by;
    }

    /**
     * Holds the values decoded from one response. The -1 defaults remain for any field that the
     * chosen layout never reads.
     */
    private class TempDataCache{
        int state=-1;
        int totalNum=-1;
        int dataLength=-1;
        byte[] responseData=null;

        /**
         * Only state and responseData reach the package; dataLength and totalNum stay in this
         * cache.
         */
        void setDataToPackage(DataPackage dataPackage){
            dataPackage.setState(state);
            dataPackage.setTempData(responseData);
        }
    }
}
