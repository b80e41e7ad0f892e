package com.gallenia.libs.network.pkg;

import java.io.DataOutputStream;

/**
 * TCP通讯协议的头文件封装
 */
public abstract class DataHeadImpl {
    public final static int ASKFRAME = 1; // 请求帧
    public static int ANSWERFRAME = 2;    // 应答帧
    public final static int REASKFRAME = 3;    // 重请求帧
    public final static int REANSWERFRAME = 4;  // 重应帧
    public final static int NOTICEFRAME = 5; // 通知帧

    /**
     * 序列号
     */
    public int mSerialNo = 0;
    /**
     * 数据段长度
     */
    protected int mBodyLength = 0;
    /**
     * 数据类型
     */
    protected short mDataType = 0;

    /**
     * The data type is fixed here; this class has no setter for it.
     */
    public DataHeadImpl(short dataType) {
        mDataType = dataType;
    }

    /**
     * Size of the header in bytes. DataPackageImpl.decodeData reads this many bytes as header and
     * treats the rest as body.
     */
    public abstract short getHeadLength();

    /**
     * 获取数据段长度
     *
     * @return 数据段长度
     */
    public int getBodyLength() {
        return mBodyLength;
    }

    /**
     * 设置数据长度
     *
     * @param bodyLength
     */
    public void setBodyLength(int bodyLength) {
        // DataPackageImpl.getByteArray sets this to the written body size before it calls write(),
        // so the header can carry it.
        this.mBodyLength = bodyLength;
    }

    /**
     * 获取数据类型
     *
     * @return 数据类型
     */
    public short getDataType() {
        return mDataType;
    }

    /**
     * 获取序列号
     *
     * @return 序列号
     */
    public int getSerialNo() {
        return mSerialNo;
    }

    /**
     * 设置序列号
     *
     * @param aNewSerialNo
     */
    public void setSerialNo(int aNewSerialNo) {
        mSerialNo = aNewSerialNo;
    }

    /**
     * 读取协议头数据
     *
     * @param arrBuff     buf数据
     * @param aOffset     复制数据的偏移量
     * @param aCopyLength 复制数据的长度
     */
    public abstract void read(byte[] arrBuff, int aOffset, int aCopyLength);

    /**
     * 默认不支持快速解码
     *
     * @return
     */
    public boolean tryDecode(byte[] arrBuff, int aOffset, int aCopyLength) {
        // The base answers false for any input. Subclasses that can decode quickly override this.
        return false;
    }

    /**
     * 写报文头数据
     *
     * @param writer 输出流
     */
    public abstract void write(DataOutputStream writer);
}
