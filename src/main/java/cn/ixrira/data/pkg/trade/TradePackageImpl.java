package cn.ixrira.data.pkg.trade;

import com.gallenia.libs.log.Tracer;
import com.gallenia.libs.network.pkg.DataHeadImpl;
import com.gallenia.libs.network.pkg.DataPackageImpl;

import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

import org.json.JSONObject;

/**
 * A trade package. Its body is either JSON (writeReqJsonData / readRecJsonData) or binary
 * (writeReqData / readRecData): a request is sent as JSON when writeReqJsonData put any field,
 * else as binary; an answer starting with '{' is read as JSON. mCode is the answer code (0 = ok)
 * and mMsg its message.
 */
public abstract class TradePackageImpl extends DataPackageImpl implements TradeInterface {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    /** Answer code; -1 until an answer was read. */
    protected int mCode = -1;

    /** Answer message. */
    protected String mMsg = "";

    /** Result code of the business step; 0 = done. */
    protected int mResultCode = 0;

    /** Message of the business step result. */
    protected String mResultMsg = "";

    private byte mBizType = TradeHead.BIZTYPE_COMM;

    public TradePackageImpl(DataHeadImpl dataHead) {
        super(dataHead);
    }

    /** Business type (1 normal, 9 credit, 12 metal ...) from the trade head, else as set. */
    public byte getBIZType() {
        if (mFrameHead instanceof TradeHead && ((TradeHead) mFrameHead).mSubHead != null) {
            return ((TradeHead) mFrameHead).mSubHead.mBizType;
        }
        return mBizType;
    }

    public void setBIZType(byte bizType) {
        mBizType = bizType;
        if (mFrameHead instanceof TradeHead && ((TradeHead) mFrameHead).mSubHead != null) {
            ((TradeHead) mFrameHead).mSubHead.mBizType = bizType;
        }
    }

    public int getResponseCode() {
        return mCode;
    }

    public String getResponseMsg() {
        return mMsg;
    }

    public int getResultCode() {
        return mResultCode;
    }

    public String getResultMsg() {
        return mResultMsg;
    }

    /** Reads a JSON answer; false when it cannot be read. */
    public boolean readRecJsonData(String jsonData) {
        return false;
    }

    /** Puts the request fields into json. */
    public void writeReqJsonData(JSONObject json) {
    }

    /** Reads a binary answer body of length len at pos. */
    public boolean readRecData(byte[] data, int pos, int len) {
        return false;
    }

    /** Writes the binary request body. */
    public void writeReqData(DataOutputStream dos) {
    }

    @Override
    public boolean readData(byte[] aCopyData, int aOffset, int aCopyLength) {
        if (aCopyData == null || aCopyLength <= 0) {
            return false;
        }
        int first = aOffset;
        while (first < aOffset + aCopyLength && Character.isWhitespace((char) aCopyData[first])) {
            first++;
        }
        if (first < aOffset + aCopyLength && aCopyData[first] == '{') {
            return readRecJsonData(new String(aCopyData, aOffset, aCopyLength, UTF8));
        }
        return readRecData(aCopyData, aOffset, aCopyLength);
    }

    @Override
    public void writeData(DataOutputStream writer) {
        JSONObject json = new JSONObject();
        writeReqJsonData(json);
        try {
            if (json.length() > 0) {
                writer.write(json.toString().getBytes(UTF8));
            } else {
                writeReqData(writer);
            }
        } catch (IOException e) {
            Tracer.printStackTrace(e);
        }
    }
}
