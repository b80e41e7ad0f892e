/*
 * Reads and writes the fixed 20-byte header that frames each SMS packet. The fields are written in
 * this order: head id, data type, session id, package type, content length and body length. The
 * data type and body length are inherited from DataHeadImpl. read parses the same fields in the
 * same order, so the two methods must be changed together.
 */
package cn.ixrira.data.pkg.sms;

import com.gallenia.libs.log.Tracer;
import com.gallenia.libs.network.pkg.DataHeadImpl;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class SmsHead extends DataHeadImpl {
	/**
	 * Defaults used when writing; read replaces every field with the values received.
	 */
	public short mHeadId = (short) 0x49C8;
	public int mPkgType = 0x01;
	public int mSessionID = 0;
	public int mContentLen = 0;

	public SmsHead(short type) {
		super(type);
	}

	@Override
	public short getHeadLength() {
		// 2 + 2 + 4 * 4 = 20 bytes, matching the six fields written by write and read by read.
		return 20;
	}

	@Override
	public void write(DataOutputStream output) {
		try {
			output.writeShort(mHeadId);
			output.writeShort(mDataType);
			output.writeInt(mSessionID);
			output.writeInt(mPkgType);
			output.writeInt(mContentLen);
			output.writeInt(mBodyLength);
		} catch (IOException e) {
			Tracer.printStackTrace(e);
		}
	}

	@Override
	public void read(byte[] data, int offset, int length) {
		// Reads only within offset..offset+length. If fewer than 20 bytes are given, an
		// EOFException is logged and the fields read before it keep their new values.
		ByteArrayInputStream byteInputStream = new ByteArrayInputStream(data, offset, length);
		DataInputStream dataIntputStream = new DataInputStream(byteInputStream);
		try {
			mHeadId = dataIntputStream.readShort();
			mDataType = dataIntputStream.readShort();
			mSessionID = dataIntputStream.readInt();
			mPkgType = dataIntputStream.readInt();
			mContentLen = dataIntputStream.readInt();
			mBodyLength = dataIntputStream.readInt();
		} catch (IOException e) {
			Tracer.printStackTrace(e);
		}
	}
}
