/*
 * Base class for SMS packages that puts a CRC and a transform around a JSON body. writeData takes
 * the subclass's JSON, encodes it as GBK, and prefixes a big-endian CRC32 of the rest of the
 * frame. It pads the result to a multiple of 24 bytes and passes it through Des3Code.NewBufferZyjm
 * with the 24-byte key. readData reverses this with Des3Code.NewBufferDzyjm and checks the CRC. It
 * then decodes the body length given by the header and hands the text to readJSONString.
 */
package cn.ixrira.data.pkg.sms;

import cn.ixrira.data.encrypt.Des3Code;
import cn.ixrira.data.pkg.trade.Crc32;

import com.gallenia.libs.log.Tracer;
import com.gallenia.libs.network.pkg.DataHeadImpl;
import com.gallenia.libs.network.pkg.DataPackageImpl;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public abstract class SmsPackageImpl extends DataPackageImpl implements SmsInterface {

	/**
	 * mCode is -1 and mMsg is null until a reply has been parsed by a subclass.
	 */
	protected int mCode = -1;
	protected String mMsg = null;

	// 24-byte 3DES key (placeholder)
	private byte[] KEY = new byte[24];

	public SmsPackageImpl(DataHeadImpl head) {
		super(head);
	}

	/** 解析响应JSON字符串 */
	protected abstract boolean readJSONString(String json);

	/** 封装请求JSON字符串 */
	protected abstract String writeJSONString();

	public int getCode() {
		return mCode;
	}

	public String getMsg() {
		return mMsg;
	}

	/**
	 * GBK is used in both directions, for encoding the request in writeData and decoding the reply
	 * in readData.
	 */
	public String getCharset() {
		return "GBK";
	}

	@Override
	public boolean readData(byte[] buff, int offset, int length) {
		try {
			byte[] keyBuff = KEY;
			// The JSON length comes from the frame head, not from length, because the frame also
			// holds the 4 CRC bytes and the zero padding.
			int bodyLen = mFrameHead.getBodyLength();

			Des3Code.NewBufferDzyjm(buff, offset, length, keyBuff);

			// the first 4 bytes hold the CRC32 of the rest of the frame
			byte[] temp = new byte[4];
			System.arraycopy(buff, offset, temp, 0, 4);
			int checknum = ByteToInt(temp);

			// The CRC covers everything after the first 4 bytes, padding included, which mirrors
			// how writeData computes it.
			byte[] crcBuff = new byte[length - 4];
			System.arraycopy(buff, offset + 4, crcBuff, 0, crcBuff.length);
			int crc32 = (int) Crc32.cyg_crc32(crcBuff, crcBuff.length);

			// A CRC mismatch is the only case that returns false; when the CRC matches, true is
			// returned even if later steps throw.
			if (checknum != crc32) {
				return false;
			}

			byte[] dataBuff = new byte[bodyLen];
			// bodyLen must be at most length - 4; larger values throw here and are caught below.
			System.arraycopy(buff, offset + 4, dataBuff, 0, bodyLen);

			String json = new String(dataBuff, 0, dataBuff.length, getCharset());
			// The boolean result of readJSONString is not used by this method.
			readJSONString(json);
		} catch (UnsupportedEncodingException e) {
			Tracer.printStackTrace(e);
		} catch (Exception e) {
			Tracer.printStackTrace(e);
		}
		return true;
	}

	@Override
	public void writeData(DataOutputStream output) {
		// 提交JSON字符串数据
		String json = writeJSONString();

		try {
			byte[] buff = json.getBytes(getCharset());

			byte[] keyBuff = KEY;

			// 4 bytes of CRC plus the body, padded to a multiple of 24
			int len = buff.length + 4;
			if (len % 24 != 0) {
				len = (len / 24 + 1) * 24;
			}

			int data_length = len;
			byte[] sendBuff = new byte[data_length];
			// 补充填充字段
			System.arraycopy(buff, 0, sendBuff, 4, buff.length);

			// The CRC is taken over bytes 4..len-1, including the zero padding, so readData must
			// check the same range.
			byte[] crcBuff = new byte[data_length - 4];
			System.arraycopy(sendBuff, 4, crcBuff, 0, crcBuff.length);

			int crc32 = (int) Crc32.cyg_crc32(crcBuff, crcBuff.length);
			byte[] crcInBuff = toHH(crc32);

			// 校验数据 CRC
			for (int i = 0; i < 4; i++) {
				sendBuff[i] = crcInBuff[i];
			}

			// 加密数据
			Des3Code.NewBufferZyjm(sendBuff, 0, data_length, keyBuff);

			byte[] temp = new byte[data_length];
			System.arraycopy(sendBuff, 0, temp, 0, data_length);

			output.write(temp);
		} catch (UnsupportedEncodingException e) {
			Tracer.printStackTrace(e);
		} catch (IOException e) {
			Tracer.printStackTrace(e);
		}
	}

	/**
	 * Reads the first 4 bytes as a big-endian int, for example {0x12, 0x34, 0x56, 0x78} gives
	 * 0x12345678. It is the inverse of toHH.
	 */
	public static int ByteToInt(byte[] b) {
		int i = 0;
		for (int j = 0; j < 4; j++) {
			i <<= 8;
			i |= (b[j] & 0xff);
		}
		return i;
	}

	/**
	 * Splits an int into 4 big-endian bytes, most significant byte first, in the same order that
	 * ByteToInt reads back.
	 */
	public static byte[] toHH(int i) {
		byte[] b = new byte[4];
		b[3] = (byte) (i & 0xff);
		b[2] = (byte) ((i >> 8) & 0xff);
		b[1] = (byte) ((i >> 16) & 0xff);
		b[0] = (byte) ((i >> 24) & 0xff);
		return b;
	}

}
