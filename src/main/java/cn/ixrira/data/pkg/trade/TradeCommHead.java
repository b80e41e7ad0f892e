/*
 * Reads and writes the 14-byte trade header: an 8-byte flag, a 4-byte packet length and a 2-byte
 * extension flag. write always emits the HTCOMSH constant instead of mHeadFlag, and isHTCommHead
 * checks a header filled by read against it.
 */
package cn.ixrira.data.pkg.trade;

import com.gallenia.libs.log.Tracer;
import com.gallenia.libs.network.pkg.DataHeadImpl;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class TradeCommHead extends DataHeadImpl {
	private final String HEAD_FLAG = "HTCOMSH";
	public byte[] mHeadFlag = new byte[8];
	public int mPkgLen;
	public short mExtFlag;

	public TradeCommHead(short headLen) {
		super(headLen);
	}

    @Override
	public void read(byte[] bytes, int offset, int len) {

		ByteArrayInputStream bais = new ByteArrayInputStream(bytes, offset, len);
		DataInputStream dais = new DataInputStream(bais);

		try {
			dais.read(mHeadFlag);
			mPkgLen = dais.readInt();
			mExtFlag = dais.readShort();
		} catch (IOException e) {
			Tracer.printStackTrace(e);
		}finally {
			try {
				bais.close();
				dais.close();
			} catch (IOException e) {
				Tracer.printStackTrace(e);
			}
		}

	}

	/**
	 * string2Bytes<br>
	 * <b>功能描述：</b> 字符串转换为相应长度的Byte数组<br>
	 */
	private byte[] string2Bytes(String content, int len) {
		byte[] padded = new byte[len];
		// Uses the platform default charset and would throw for content longer than len; here it
		// only pads the 7-character flag to 8 bytes.
		byte[] src = content.getBytes();
		System.arraycopy(src, 0, padded, 0, src.length);
		return padded;
	}

	@Override
	public void write(DataOutputStream dos) {
		try {
			dos.write(string2Bytes(HEAD_FLAG, 8));
			dos.writeInt(mPkgLen);
			dos.writeShort(mExtFlag);
		} catch (IOException e) {
			Tracer.printStackTrace(e);
		}

	}

    @Override
	public short getHeadLength() {
		// 8 + 4 + 2 bytes, whatever headLen the constructor received.
		return 14;
	}

	public boolean isHTCommHead() {
		// Only the first 7 bytes are compared, so the eighth byte of mHeadFlag is ignored.
		return HEAD_FLAG.equals(new String(mHeadFlag, 0, HEAD_FLAG.length()));
	}

}
