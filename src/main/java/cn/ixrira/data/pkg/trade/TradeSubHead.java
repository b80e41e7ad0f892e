package cn.ixrira.data.pkg.trade;

import com.gallenia.libs.log.Tracer;
import com.gallenia.libs.network.pkg.DataHeadImpl;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The trade packet's sub head, which follows {@link TradeCommHead}: function id, session,
 * compression, encryption and checksums of the body. Big-endian, 49 bytes of fields padded to 56
 * (a multiple of the 3DES block, since the sub head is sent encrypted).
 */
public class TradeSubHead extends DataHeadImpl {
	private static final short HEAD_LENGTH = 56;

	public byte mVersion = TradeHead.HTTradeHeaderVersion;
	public short mFuncId;
	public byte mBizType;
	public byte mFuncType;
	public long mSessionId;
	public long mTimeStamp;
	public byte mCompressType;
	public byte mEncryptType;
	public byte mAsymEncryptType;
	public byte mMd5Type;
	public short mSignatureLen;
	public byte mNextPkgFlag;
	public byte mNetCat;
	/** Length of the encrypted body. */
	public int mEncryptLen;
	/** Length of the plain (decrypted, uncompressed) body. */
	public int mSrcLen;
	/** CRC-32 of the plain body. */
	public int mCrcData;
	/** CRC-32 of this head, computed with this field set to 0. */
	public int mCrc;

	public TradeSubHead(short headLen) {
		super(headLen);
	}

	@Override
	public short getHeadLength() {
		return HEAD_LENGTH;
	}

	@Override
	public void read(byte[] bytes, int offset, int len) {
		ByteArrayInputStream bais = new ByteArrayInputStream(bytes, offset, len);
		DataInputStream dais = new DataInputStream(bais);
		try {
			mVersion = dais.readByte();
			mFuncId = dais.readShort();
			mBizType = dais.readByte();
			mFuncType = dais.readByte();
			mSerialNo = dais.readInt();
			mSessionId = dais.readLong();
			mTimeStamp = dais.readLong();
			mCompressType = dais.readByte();
			mEncryptType = dais.readByte();
			mAsymEncryptType = dais.readByte();
			mMd5Type = dais.readByte();
			mSignatureLen = dais.readShort();
			mNextPkgFlag = dais.readByte();
			mNetCat = dais.readByte();
			mEncryptLen = dais.readInt();
			mSrcLen = dais.readInt();
			mCrcData = dais.readInt();
			mCrc = dais.readInt();
		} catch (IOException e) {
			Tracer.printStackTrace(e);
		} finally {
			try {
				dais.close();
			} catch (IOException e) {
				Tracer.printStackTrace(e);
			}
		}
	}

	@Override
	public void write(DataOutputStream dos) {
		try {
			dos.writeByte(mVersion);
			dos.writeShort(mFuncId);
			dos.writeByte(mBizType);
			dos.writeByte(mFuncType);
			dos.writeInt(mSerialNo);
			dos.writeLong(mSessionId);
			dos.writeLong(mTimeStamp);
			dos.writeByte(mCompressType);
			dos.writeByte(mEncryptType);
			dos.writeByte(mAsymEncryptType);
			dos.writeByte(mMd5Type);
			dos.writeShort(mSignatureLen);
			dos.writeByte(mNextPkgFlag);
			dos.writeByte(mNetCat);
			dos.writeInt(mEncryptLen);
			dos.writeInt(mSrcLen);
			dos.writeInt(mCrcData);
			dos.writeInt(mCrc);
			// reserved, pads the head to HEAD_LENGTH
			dos.write(new byte[HEAD_LENGTH - 49]);
		} catch (IOException e) {
			Tracer.printStackTrace(e);
		}
	}

	/** The head's bytes as written, with the current mCrc (callers set it to 0 first). */
	public byte[] toByteArrayForCrc() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream(HEAD_LENGTH);
		DataOutputStream dos = new DataOutputStream(baos);
		write(dos);
		try {
			dos.flush();
		} catch (IOException e) {
			Tracer.printStackTrace(e);
		}
		return baos.toByteArray();
	}
}
