/*
 * Serialises and parses one protocol package made of a header object and a body written by
 * subclasses. getByteArray writes the body first so its length can be stored in the header, then
 * writes the header and joins the two into one array. decodeData reverses this: the header reads
 * the first getHeadLength() bytes and readData gets the rest, so a 12-byte header on 40 input
 * bytes passes offset 12 and length 28. The header given to the constructor also supplies the
 * request type.
 */
package com.gallenia.libs.network.pkg;

import com.gallenia.libs.log.Tracer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

/**
 * 网络请求数据包定义
 * 一般对应一次请求的参数定义以及序列化
 */
public abstract class DataPackageImpl {
    protected DataHeadImpl mFrameHead = null;
    protected int mRequestType = 0;
    protected String mUrl = "";

    public DataPackageImpl(DataHeadImpl aDataHead) {
        // With a null header, mRequestType stays 0 and mFrameHead stays null, so decodeData and
        // getByteArray would throw NullPointerException.
        if (aDataHead != null) {
            mRequestType = aDataHead.getDataType();
            mFrameHead = aDataHead;
        }
    }

    /**
     * 读取信息
     *
     * @param aCopyData
     * @return 是否读取完成了所有数据
     */
    public boolean decodeData(byte[] aCopyData) {
        //1.读取数据头
        mFrameHead.read(aCopyData, 0, mFrameHead.getHeadLength());

        //2.读取实体数据
        return readData(aCopyData, mFrameHead.getHeadLength(),
                aCopyData.length - mFrameHead.getHeadLength());
    }

    /**
     * 读取输入数据并转换成此对象
     *
     * @param aCopyData
     * @param aOffset
     * @param aCopyLength
     * @return 是否读取完成
     */
    public abstract boolean readData(byte[] aCopyData, int aOffset, int aCopyLength);

    /**
     * 获取数据的二进制数组
     *
     * @return
     */
    public byte[] getByteArray() {
        //1.生成实体数据的byte数据，先生成报文体，再生成报文头
        byte[] arrBodyByte = null;
        byte[] arrHeadByte = null;
        try {
            //1.1 写入到输出流中
            ByteArrayOutputStream bodyStream = new ByteArrayOutputStream();
            DataOutputStream bodyWriter = new DataOutputStream(bodyStream);
            writeData(bodyWriter);
            bodyStream.close();
            bodyWriter.close();
            // 1.2 更新报文数据长度
            arrBodyByte = bodyStream.toByteArray();
            // The body length is stored before the header is serialised below, so the header
            // carries it. For example, a 20-byte body stores 20.
            mFrameHead.setBodyLength(arrBodyByte.length);

            //1.3 写报文头
            ByteArrayOutputStream headStream = new ByteArrayOutputStream();
            DataOutputStream headWriter = new DataOutputStream(headStream);
            mFrameHead.write(headWriter);
            headStream.close();
            headWriter.close();
            arrHeadByte = headStream.toByteArray();
        } catch (Exception e) {
            Tracer.printStackTrace(e);
            // Any serialisation failure is rethrown unchecked, so callers never receive a partial
            // array.
            throw new RuntimeException(e);
        }

        //2. 合并byte数组
        byte[] byteToSend = new byte[arrHeadByte.length + arrBodyByte.length];
        System.arraycopy(arrHeadByte, 0, byteToSend, 0, arrHeadByte.length);
        System.arraycopy(arrBodyByte, 0, byteToSend, arrHeadByte.length, arrBodyByte.length);
        return byteToSend;
    }

    /**
     * 获取数据头
     *
     * @return
     */
    public DataHeadImpl getDataHead() {
        return mFrameHead;
    }

    /**
     * 获取数据类型
     *
     * @return 数据类型
     */
    public short getRequestType() {
        // The value came from a short in the constructor, so narrowing it back loses nothing.
        return (short) mRequestType;
    }

    /**
     * 写报文数据
     *
     * @param writer
     */
    public abstract void writeData(DataOutputStream writer);

    public String getUrl() {
        return mUrl;
    }

    /**
     * 设置请求的URL
     */
    public void setUrl(String aUrl) {
        mUrl = aUrl;
    }
}
