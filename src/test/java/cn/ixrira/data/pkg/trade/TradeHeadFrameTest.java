package cn.ixrira.data.pkg.trade;

import cn.ixrira.data.encrypt.Des3Code;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The trade frame as the server sends it: common head, sub head encrypted with the head key and
 * guarded by its CRC, then a body encrypted with the same key. TradeHead.read must take the
 * session from a sound frame, decrypt its body in place, and refuse a frame whose head CRC does
 * not match or whose lengths run past the data.
 */
public class TradeHeadFrameTest {

    private static final long SESSION = 0x1122334455667788L;
    private static final long STAMP = 20261215L;
    private static final byte[] PLAIN = "{\"code\":0,\"m\":1}".getBytes(StandardCharsets.UTF_8); // 16 bytes

    @Before
    @After
    public void reset() {
        TradeHead.resetSessionId();
        TradeHead.resetTimeStamp();
    }

    private static byte[] headKey() {
        byte[] key = TradeHead.getDefaultKey();
        Des3Code.GetHeadEncryptKey(key);
        return key;
    }

    /** A frame as the server builds it; crcDelta spoils the head CRC, encryptLen is the declared body length. */
    private static byte[] frame(int crcDelta, int encryptLen) throws Exception {
        TradeSubHead sub = new TradeSubHead((short) 0);
        sub.mFuncId = 1001;
        sub.mSessionId = SESSION;
        sub.mTimeStamp = STAMP;
        sub.mEncryptType = (byte) TradeHead.ENCRYPT_TYPE_DES3_DEF;
        sub.mEncryptLen = encryptLen;
        sub.mSrcLen = PLAIN.length;
        sub.mCrcData = (int) Crc32.cyg_crc32(PLAIN, PLAIN.length);
        sub.mCrc = 0;
        sub.mCrc = (int) Crc32.cyg_crc32(sub.toByteArrayForCrc(), sub.getHeadLength()) + crcDelta;
        byte[] subBytes = sub.toByteArrayForCrc();
        Des3Code.NewBufferZyjm(subBytes, 0, subBytes.length, headKey());
        byte[] body = PLAIN.clone();
        Des3Code.NewBufferZyjm(body, 0, body.length, headKey());

        TradeCommHead comm = new TradeCommHead((short) 0);
        comm.mPkgLen = subBytes.length + body.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(out);
        comm.write(dos);
        dos.write(subBytes);
        dos.write(body);
        dos.flush();
        return out.toByteArray();
    }

    @Test
    public void soundFrameGivesSessionAndDecryptsBody() throws Exception {
        byte[] data = frame(0, PLAIN.length);
        TradeHead head = new TradeHead((short) 0);
        head.read(data, 0, data.length);

        assertEquals(1001, head.getDataType());
        assertEquals(SESSION, TradeHead.getSessionId());
        assertEquals(STAMP, TradeHead.getTimeStamp());
        int bodyAt = head.getHeadLength();
        assertArrayEquals(PLAIN, Arrays.copyOfRange(data, bodyAt, bodyAt + PLAIN.length));
    }

    @Test
    public void headCrcMismatchIsRefused() throws Exception {
        byte[] data = frame(1, PLAIN.length);
        byte[] sent = data.clone();
        TradeHead head = new TradeHead((short) 0);
        head.read(data, 0, data.length);
        int bodyAt = head.getHeadLength();

        assertEquals(0L, TradeHead.getSessionId());
        // the body is left untouched
        assertArrayEquals(Arrays.copyOfRange(sent, bodyAt, sent.length), Arrays.copyOfRange(data, bodyAt, data.length));
    }

    @Test
    public void bodyLengthPastTheDataIsNotDecrypted() throws Exception {
        byte[] data = frame(0, PLAIN.length + 8);
        byte[] sent = data.clone();
        TradeHead head = new TradeHead((short) 0);
        head.read(data, 0, data.length);
        int bodyAt = head.getHeadLength();

        assertArrayEquals(Arrays.copyOfRange(sent, bodyAt, sent.length), Arrays.copyOfRange(data, bodyAt, data.length));
    }

    @Test
    public void frameWithoutCommonHeadFlagIsIgnored() throws Exception {
        byte[] data = frame(0, PLAIN.length);
        data[0] = 'X';
        TradeHead head = new TradeHead((short) 0);
        head.read(data, 0, data.length);

        assertEquals(0L, TradeHead.getSessionId());
        assertFalse(head.mCommHead.isHTCommHead());
    }
}
