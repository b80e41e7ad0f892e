/*
 * Reads a response from a DataInputStream into a small cache, with the frame layout chosen by a
 * packet type. The layout is either raw bytes up to end of stream, or an int length prefix that
 * may be followed by a state int and a total-frame-count int before the payload. Payloads are
 * capped below MAX_DATA_LENGTH (10485760 bytes, 10 MiB). The cached state and payload can then be
 * copied into a BrokerDataPackage.
 */
package com.tordevik.trade.network;

import com.tordevik.trade.data.request.BrokerDataPackage;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;

public class BrokerHttpClientTools {
    /**
     * 定义连接超时时间
     */
    public static final int CONNECTION_TIMEOUT = 15000;
    public static final int MAX_DATA_LENGTH = 10485760;

    public static final int timeOutExcepState = 1;// 超时错误
    public static final int appExcepState = 2;// APP错误

    private static final String INVALID_DATA_LENGTH_ERRO = "无效数据长度";

    private TempDataCache tempDataCache = null;

    public BrokerHttpClientTools(){
    }

    /**
     * Fills an array of exactly dataLength bytes, calling read again until it is full, because one
     * read may return fewer bytes. For example, with dataLength 10 and reads returning 4 then 6,
     * readLength goes 4 and then 10, and the loop stops. A length of 0 returns an empty array
     * without reading. An early end of stream leaves readLength below dataLength, and that raises
     * the same invalid-length exception.
     */
    private byte[] getData(DataInputStream dis,int dataLength)throws Exception {// 获取数据
        // 当前暂定最长10M
        if (dataLength < 0 || dataLength >= MAX_DATA_LENGTH) {
            throw new Exception(INVALID_DATA_LENGTH_ERRO);
        }
        int len = 0;
        byte[] tempData = new byte[dataLength];
        int readLength = 0;
        while (len != -1 && readLength < dataLength) {
            len = dis.read(tempData, readLength, dataLength - readLength);
            readLength += len;
        }
        // 不完整读取到数据直接抛出异常
        if(readLength < dataLength)
            throw new Exception(INVALID_DATA_LENGTH_ERRO);

        return tempData;
    }
    /**
     * The stream is read strictly in order, so the fields are taken in wire order: the length,
     * then (type 3 only) the frame count, then the state, then the payload. A length of 0 reads no
     * further ints and stores a null payload with state 0. Any type other than 0 to 3 leaves the
     * cache at its -1 defaults.
     */
    private void readDataToCache(TempDataCache dataCache, DataInputStream dis,
                                 int packeType) throws Exception {
        // 0-透传 不做解析
        if (packeType == 0) {
            dataCache.state = 0;
            byte[] responseData = getData(dis);
            dataCache.responseData = responseData;
        } else if (packeType == 1) {
            // 前四个byte代表数据长度
            int dataLength = dis.readInt();
            dataCache.dataLength = dataLength;
            dataCache.state = 0;
            if (dataLength == 0) {
                dataCache.responseData = null;
            } else {
                // 返回数据当前暂定最长10M
                byte[] responseData = getData(dis,dataLength);
                dataCache.responseData = responseData;
            }
        } else if (packeType == 2) {
            int dataLength = dis.readInt();
            dataCache.dataLength = dataLength;
            if (dataLength == 0) {
                dataCache.state = 0;
                dataCache.responseData = null;
            } else {
                dataCache.state = dis.readInt();
                // 返回数据当前暂定最长10M
                byte[] responseData = getData(dis,dataLength);
                dataCache.responseData = responseData;
            }
        } else if (packeType == 3) {
            int dataLength = dis.readInt();
            dataCache.dataLength = dataLength;
            if (dataLength == 0) {
                dataCache.state = 0;
                dataCache.responseData = null;
            } else {
                // 总帧数
                dataCache.totalNum = dis.readInt();
                dataCache.state = dis.readInt();
                // 返回数据当前暂定最长10M
                byte[] responseData = getData(dis,dataLength);
                dataCache.responseData = responseData;
            }

        }
    }
    /**
     * Reads 4096-byte chunks until end of stream and fails as soon as the running total reaches
     * the cap. This means a body of exactly 10485760 bytes is rejected, which matches the >= test
     * used for length-prefixed data.
     */
    private byte[] getData(DataInputStream dis) throws Exception {// 获取数据
        // 当前暂定最长10M
        byte[] temp = new byte[4096];
        int len = 0;
        int totals =0;
        ByteArrayOutputStream baos = new ByteArrayOutputStream(temp.length);
        while ((len = dis.read(temp)) != -1) {
            baos.write(temp, 0, len);
            totals+=len;
            if(totals>=MAX_DATA_LENGTH){
                throw new Exception(INVALID_DATA_LENGTH_ERRO);
            }
        }
        return baos.toByteArray();
    }
    /**
     * The -1 defaults mark fields that no frame has set yet. setDataToPackage copies only the
     * state and the payload; totalNum and dataLength stay in the cache.
     */
    private class TempDataCache{
        int state = -1;
        int totalNum = -1;
        int dataLength = -1;
        byte[] responseData = null;
        void setDataToPackage(BrokerDataPackage bdp){
            bdp.setState(state);
            bdp.setTempData(responseData);
        }
    }
}
