/*
 * Parses the frame around a quote reply, and tryDecode returns true only when a whole frame sits
 * in the buffer. The frame is a start byte ('{', 0x3A or 0x00), a header giving data type and body
 * length, a body beginning with a reserved int and a serial number, and a closing '}'.
 * getNextSerialNo hands out increasing serial numbers shared by all instances.
 */
package cn.ixrira.data.pkg.quote;

import cn.ixrira.data.pkg.quote.zip.StructResponse;

import com.gallenia.libs.log.Tracer;
import com.gallenia.libs.network.pkg.DataHeadImpl;

import java.io.DataOutputStream;

/**
 *@description : 实现帧数据的解析
 */
public class QuoteFrameHead extends DataHeadImpl implements QuoteInterface {
    /**
     * Zero until tryDecode has read a header, then 8.
     */
    private short mDataHeadLength = 0;

    // 构造函数
    public QuoteFrameHead(short dataType) {
        super(dataType);
    }


    @Override
    public void write(DataOutputStream ds) {

    }

    @Override
    public void read(byte[] data, int offset, int length) {

    }

    @Override
    public short getHeadLength() {
        return mDataHeadLength;
    }

    @Override
    public boolean tryDecode(byte[] data, int nOffset, int nLimit) {

        boolean decodeCompleted = false;
        StructResponse respStruct = new StructResponse(data);
        if (nOffset != 0) {
            // Moves to nOffset by reading that many bytes from the start of the buffer.
            respStruct.readBytesWithLength(nOffset);
        }

        try {
            int decodeTag = respStruct.readByte();
            if (decodeTag == '{' || decodeTag == 0x3A || decodeTag == 0x00) {
                // The header is read only when more than 1 + head length bytes remain; on a first
                // call the head length is 0, so 2 bytes are enough.
                if ((nLimit - nOffset) > (1 + getHeadLength())) {
                    mDataType = (short) respStruct.readShort();
                    respStruct.readShort();
                    mBodyLength = respStruct.readShort();
                    mDataHeadLength = 8;
                }
                // Uses the head length set above, so with a head length of 8 the buffer needs at
                // least 8 + body length bytes after nOffset. For example, nOffset 0, nLimit 30 and
                // a body of 20 give 30 - 0 - 8 = 22, which is at least 20, so the check passes.
                if ((nLimit - nOffset - getHeadLength()) >= mBodyLength) {
                    respStruct.readInt();//报安保留字段，不处理
                    int serialNo = respStruct.readInt();
                    setSerialNo(serialNo);
                    // The body length includes the two ints just read, so 8 is subtracted to skip
                    // the rest.
                    respStruct.readBytesWithLength(mBodyLength - 8);//去除报安保留字段和报安包序列号字段长度
                    if (respStruct.readByte() == '}') {
                        decodeCompleted = true;
                    }
                }
            }
        } catch (Exception e) {
            Tracer.printStackTrace(e);
        }

        return decodeCompleted;
    }

    private static int S_SERIALNO = 0;

    /**
     * Synchronized on the class so concurrent callers get distinct values, starting at 1.
     */
    public synchronized static int getNextSerialNo() {
        return ++S_SERIALNO;
    }

    private short byteToShort(byte[] buffer, int offset) {
        return (short) ((short) (0xFF & buffer[offset]) |
                (short) ((0xFF & buffer[offset + 1]) << 8));
    }


}
