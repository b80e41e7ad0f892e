package cn.ixrira.data.pkg.quote;

import cn.ixrira.data.pkg.quote.zip.StructRequest;
import cn.ixrira.data.pkg.quote.zip.StructResponse;

import com.gallenia.libs.log.Tracer;
import com.gallenia.libs.network.pkg.DataHeadImpl;
import com.gallenia.libs.network.pkg.DataPackageImpl;

import java.io.DataOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * A quote request of one or more typed sub-requests (see {@link #createRequests()}), sent in one
 * frame: '{', short data type, short reserved, short body length, then the body (int reserved,
 * int serial number, the sub-requests), then '}'. Each sub-request and sub-response is a short
 * type, an int length and that many bytes; numbers are little-endian. The answer's sub-responses
 * are kept by type for {@link #readResponse()}.
 */
public abstract class QuotePackageImpl extends DataPackageImpl implements QuoteInterface {
    /** Compression/layout version of the quote server's answers; 2 adds trading times to minute data. */
    public static int G_ZIPSIGN = 0;

    /** Whether requests and answers carry a serial number field. */
    private static boolean S_HAS_SERIALNO = true;

    protected String mGoodsCode = "";

    private final Map<Integer, byte[]> mResponses = new HashMap<Integer, byte[]>();

    public QuotePackageImpl(DataHeadImpl dataHead) {
        super(dataHead);
    }

    public static void setHasSerialNo(boolean hasSerialNo) {
        S_HAS_SERIALNO = hasSerialNo;
    }

    protected boolean hasSerialNo() {
        return S_HAS_SERIALNO;
    }

    public String getGoodsCode() {
        return mGoodsCode;
    }

    public void setGoodsCode(String goodsCode) {
        mGoodsCode = goodsCode;
    }

    /** The sub-requests this package sends. */
    public abstract StructRequest[] createRequests();

    /** Reads the sub-responses (see {@link #getResponseData(int)}) into this package. */
    protected abstract void readResponse();

    /** The body of the sub-response of the given type, or null when the answer had none. */
    protected byte[] getResponseData(int type) {
        return mResponses.get(type);
    }

    private static void writeShortLE(DataOutputStream out, int v) throws java.io.IOException {
        out.write(v & 0xFF);
        out.write((v >>> 8) & 0xFF);
    }

    private static void writeIntLE(DataOutputStream out, int v) throws java.io.IOException {
        out.write(v & 0xFF);
        out.write((v >>> 8) & 0xFF);
        out.write((v >>> 16) & 0xFF);
        out.write((v >>> 24) & 0xFF);
    }

    @Override
    public void writeData(DataOutputStream writer) {
        try {
            java.io.ByteArrayOutputStream bodyStream = new java.io.ByteArrayOutputStream();
            DataOutputStream body = new DataOutputStream(bodyStream);
            writeIntLE(body, 0);// reserved
            int serialNo = QuoteFrameHead.getNextSerialNo();
            if (mFrameHead != null) {
                mFrameHead.setSerialNo(serialNo);
            }
            writeIntLE(body, serialNo);
            StructRequest[] requests = createRequests();
            if (requests != null) {
                for (StructRequest request : requests) {
                    if (request == null) {
                        continue;
                    }
                    byte[] bytes = request.getBytes();
                    writeShortLE(body, request.getType());
                    writeIntLE(body, bytes.length);
                    body.write(bytes);
                }
            }
            body.flush();
            byte[] bodyBytes = bodyStream.toByteArray();

            writer.write('{');
            writeShortLE(writer, getRequestType());
            writeShortLE(writer, 0);
            writeShortLE(writer, bodyBytes.length);
            writer.write(bodyBytes);
            writer.write('}');
        } catch (Exception e) {
            Tracer.printStackTrace(e);
        }
    }

    /**
     * Reads a whole answer frame (the head is parsed here as well, so offset and length are only
     * checked against the buffer) and then calls {@link #readResponse()}.
     */
    @Override
    public boolean readData(byte[] data, int offset, int length) {
        mResponses.clear();
        try {
            StructResponse resp = new StructResponse(data);
            resp.readByte();// '{'
            resp.readShort();// data type
            resp.readShort();// reserved
            int bodyLength = resp.readShort();
            resp.readInt();// reserved
            int serialNo = resp.readInt();
            if (mFrameHead != null) {
                mFrameHead.setSerialNo(serialNo);
            }
            int remain = bodyLength - 8;
            while (remain >= 6) {
                int type = resp.readShort();
                int len = resp.readInt();
                byte[] sub = resp.readBytesWithLength(len);
                mResponses.put(type, sub);
                remain -= 6 + len;
            }
        } catch (Exception e) {
            Tracer.printStackTrace(e);
            return false;
        }
        readResponse();
        return true;
    }
}
