/*
 * Parses the header of an incoming trade packet, which is a common head followed by a sub head.
 * When the common head is recognised, the sub head is copied out, decrypted with Des3Code using a
 * key from GetHeadEncryptKey, and checked against its own CRC32. On a match, read stores the
 * session id and timestamp in static fields shared by every TradeHead, decrypts the body inside
 * the caller's array according to mEncryptType, and copies mSrcLen body bytes. The static serial
 * counter, session id and timestamp are process-wide and change only through the static methods
 * and read.
 */
package cn.ixrira.data.pkg.trade;

import cn.ixrira.data.encrypt.Des3Code;

import com.gallenia.libs.log.Tracer;
import com.gallenia.libs.network.pkg.DataHeadImpl;

import java.io.DataOutputStream;

public class TradeHead extends DataHeadImpl {

	private final int HTTAG_ERROR_GETSESSIONKEY = 8193;
	private final int HTTAG_ERROR_INTETRACET = 12288;
	/**
	 * Read first; its isHTCommHead result decides whether the sub head is parsed at all.
	 */
	public TradeCommHead mCommHead;
	public TradeSubHead mSubHead;
	/**
	 * Set only after a sub head passes its CRC check, and visible to every instance.
	 */
	private static long mSessionId = 0L;
	private static long mTimeStamp = 0L;

	/**
	 * Reads the first four bytes as a big-endian int, masking each with 0xFF to stop sign
	 * extension. For example, {0, 0, 1, 2} gives 1<<8|2 = 258. Fewer than four bytes throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static int ByteToInt(byte[] bytes) {
		int result = 0;
		for (int j = 0;;) {
			if (j >= 4)
				return result;
			result = result << 8 | 0xFF & bytes[j];
			j++;
		}
	}

	/**
	 * Returns a new 24-byte array on each call, so every key that read derives through
	 * GetHeadEncryptKey starts from its own buffer.
	 */
	public static byte[] getDefaultKey() {
		return new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
				0, 0, 0, 0, 0, 0, 0 };
	}

	/**
	 * Synchronized so concurrent callers get distinct numbers; after resetSerialNo, the next call
	 * returns 1.
	 */
	public static synchronized int getNextSerialNo() {
		int serialNo = S_SERIALNO + 1;
		S_SERIALNO = serialNo;
		return serialNo;
	}

	public static long getSessionId() {
		return mSessionId;
	}

	public static long getTimeStamp() {
		return mTimeStamp;
	}

	public static void resetSerialNo() {
		S_SERIALNO = 0;
	}

	public static void resetSessionId() {
		mSessionId = 0L;
	}

	public static void resetTimeStamp() {
		mTimeStamp = 0L;
	}

	/**
	 * Both heads are created with id 0, and only the sub head then takes funcId, which is what
	 * getDataType reports.
	 */
	public TradeHead(short funcId) {
		super(funcId);
		this.mCommHead = new TradeCommHead((short) 0);
		this.mSubHead = new TradeSubHead((short) 0);
		this.mSubHead.mFuncId = funcId;
	}

	@Override
	public short getDataType() {
		return (short) this.mSubHead.mFuncId;
	}

	/**
	 * read uses this sum as the offset where the body starts.
	 */
	@Override
	public short getHeadLength() {
		return (short) (this.mCommHead.getHeadLength() + this.mSubHead
				.getHeadLength());
	}

	@Override
	public void read(byte[] data, int offset, int length) {
		this.mCommHead.read(data, offset, this.mCommHead
				.getHeadLength());
		// Without a recognised common head, no sub head, session id or body is read.
		if (this.mCommHead.isHTCommHead()) {
			// Copying the sub head into its own array lets it be decrypted in place without
			// changing data.
			byte[] subHeadData = new byte[this.mSubHead.getHeadLength()];
			System.arraycopy(data, offset
					+ this.mCommHead.getHeadLength(), subHeadData, 0,
					this.mSubHead.getHeadLength());
			byte[] headKey = getDefaultKey();
			Des3Code.GetHeadEncryptKey(headKey);
			Des3Code.NewBufferDzyjm(subHeadData, 0,
					this.mSubHead.getHeadLength(), headKey);
			this.mSubHead.read(subHeadData, 0, this.mSubHead.getHeadLength());
			int crc = this.mSubHead.mCrc;
			// The CRC field is zeroed before recomputing because the checksum was taken with it at
			// 0. On a mismatch it stays 0, and nothing else is stored.
			this.mSubHead.mCrc = 0;
			int computedCrc = Long
					.valueOf(
							Crc32.cyg_crc32(this.mSubHead.toByteArrayForCrc(),
									this.mSubHead.getHeadLength())).intValue();
			if (crc == computedCrc) {
				this.mSubHead.mCrc = computedCrc;
				mSessionId = this.mSubHead.mSessionId;
				mTimeStamp = this.mSubHead.mTimeStamp;
				byte compressType = this.mSubHead.mCompressType;
				byte asymEncryptType = this.mSubHead.mAsymEncryptType;
				if (asymEncryptType != 0 && asymEncryptType == 1) {
					short signatureLen = this.mSubHead.mSignatureLen;
				}
				// Example: data.length 300, offset 0 and heads of 100 bytes give bodyOffset 100
				// and bodyAvail 200.
				int bodyOffset = offset + getHeadLength();
				int bodyAvail = data.length - bodyOffset;
				byte encryptType = this.mSubHead.mEncryptType;
				if (encryptType != 0) {
					// Types 2 and 4 decrypt mEncryptLen bytes in place, so that length is checked
					// first. A bad length returns after the session id and timestamp are already
					// stored.
					if ((encryptType == 2 || encryptType == 4)
							&& !isBodyLengthValid(this.mSubHead.mEncryptLen, bodyAvail)) {
						Tracer.V("ZYL", "包体长度无效!");
						return;
					}
					// Type 2 derives its key the same way as the sub head, while type 4 uses the
					// static KEY as it stands. Any other non-zero type leaves the body as
					// received.
					if (encryptType == 2) {
						byte[] bodyKey = getDefaultKey();
						Des3Code.GetHeadEncryptKey(bodyKey);
						Des3Code.NewBufferDzyjm(data, offset
								+ getHeadLength(), this.mSubHead.mEncryptLen,
								bodyKey);
					} else if (encryptType == 4) {
						Des3Code.NewBufferDzyjm(data, offset
								+ getHeadLength(), this.mSubHead.mEncryptLen, KEY);
					}
				}
				int crcData = this.mSubHead.mCrcData;
				int srcLen = this.mSubHead.mSrcLen;
				// A negative mSrcLen or one beyond bodyAvail would make the copy below throw, so
				// read returns instead.
				if (!isBodyLengthValid(srcLen, bodyAvail)) {
					Tracer.V("ZYL", "包体长度无效!");
					return;
				}
				byte[] body = new byte[srcLen];
				System.arraycopy(data,
						offset + getHeadLength(), body, 0, srcLen);
				// body checksum is computed but not compared
				Long.valueOf(Crc32.cyg_crc32(body, srcLen)).intValue();
			}
		} else {
			Tracer.V("ZYL", "未识别示例通用包头!");
		}
	}

	@Override
	public void write(DataOutputStream stream) {
	}

	/**
	 * Example: len 250 with 200 available gives false, and a negative len is always rejected.
	 */
	private static boolean isBodyLengthValid(long len, int available) {
		return len >= 0 && available >= 0 && len <= available;
	}

	/**
	 * The counter shared by getNextSerialNo and resetSerialNo.
	 */
	private static int S_SERIALNO = 0;
	/**
	 * read passes this unchanged to Des3Code as the body key when the encryption type is 4.
	 */
	public static byte[] KEY;
	public static byte S_ENCRYPTTYPE = 2;
	public static byte S_ASYM_ENCRYPTTYPE;
	public static byte S_MD5_TYPE;
	public static byte[] CHECKCODE;
	public static byte[] KEY_E;
	public static byte[] KEY_N;
	public static byte S_KEY_ENCRYPTTYPE;
	public static byte[] KEY_PRE;
	public static byte[] RANDDATA;
	public static final byte BIZTYPE_COMM = 1;
	public static final byte BIZTYPE_OF = 2;
	public static final byte BIZTYPE_FINANCE = 3;
	public static final byte BIZTYPE_BUY_BACK = 4;
	public static final byte BIZTYPE_PLEDGE = 5;
	public static final byte BIZTYPE_OTC = 6;
	public static final byte BIZTYPE_HH = 7;
	public static final byte BIZTYPE_3TH_DEPOSITE = 8;
	public static final byte BIZTYPE_SHORTSELL = 9;
	public static final byte BIZTYPE_OPTION = 10;
	public static final byte BIZTYPE_NULL = 0;
	public static final byte BIZTYPE_METAL = 12;
	public static final byte BIZTYPE_METAL2 = 13;
	public static final byte FUNCTYPE_COMMIT = 1;
	public static final byte FUNCTYPE_QRY = 0;
	public static final byte NET_CAT_MOBILE = 2;
	public static final byte NET_CAT_NULL = 0;
	public static final byte NET_CAT_WIFI = 1;
	public static final byte COMMPRESS_NO = 0;
	public static final byte COMMPRESS_ZIP = 1;
	/**
	 * read's tests for 2 and 4 match ENCRYPT_TYPE_DES3_DEF and ENCRYPT_TYPE_DES3. These values are
	 * powers of two, while the POS_ constants below run 0 to 8.
	 */
	public static final short ENCRYPT_TYPE_NULL = 0;
	public static final short ENCRYPT_TYPE_DES = 1;
	public static final short ENCRYPT_TYPE_DES3_DEF = 2;
	public static final short ENCRYPT_TYPE_DES3 = 4;
	public static final short ENCRYPT_TYPE_AES_ECB = 8;
	public static final short ENCRYPT_TYPE_AES_CBC = 16;
	public static final short ENCRYPT_TYPE_AES_CTR = 32;
	public static final short ENCRYPT_TYPE_AES_CFB = 64;
	public static final short ENCRYPT_TYPE_AES_OFB = 128;
	public static final short MD5_TYPE_NULL = 0;
	public static final short MD5_TYPE_24 = 1;
	public static final short MD5_TYPE_32 = 2;
	public static final short MD5_TYPE_SHA1 = 4;
	public static final short MD5_TYPE_SHA224 = 8;
	public static final short MD5_TYPE_SHA256 = 16;
	public static final short MD5_TYPE_SHA384 = 32;
	public static final short MD5_TYPE_SHA512 = 64;
	public static final byte RPOT_TYPE_NULL = 0;
	public static final byte RPOT_TYPE_JSON = 74;
	public static final byte RPOT_TYPE_BINARY = 66;
	public static final byte ASYM_CRYPT_NULL = 0;
	public static final byte ASYM_CRYPT_RSA = 1;
	public static final byte ASYM_CRYPT_ELG = 2;
	public static final byte ASYM_CRYPT_RABIN = 4;
	public static final byte ASYM_CRYPT_D_H = 8;
	public static final byte ASYM_CRYPT_ECC = 16;
	public static final byte ASYM_CRYPT_BAG = 32;
	public static final int POS_PLAINTEX_CRYPT = 0;
	public static final int POS_SIM_DES_CRYPT = 1;
	public static final int POS_DEF_DES3_CRYPT = 2;
	public static final int POS_DES3_CRYPT = 3;
	public static final int POS_AES_ECB_CRYPT = 4;
	public static final int POS_AES_CBC_CRYPT = 5;
	public static final int POS_AES_CTR_CRYPT = 6;
	public static final int POS_AES_CFB_CRYPT = 7;
	public static final int POS_AES_OFB_CRYPT = 8;
	public static final int POS_MD5_TYPE_NULL = 0;
	public static final int POS_MD5_TYPE_24 = 1;
	public static final int POS_MD5_TYPE_32 = 2;
	public static final int POS_MD5_TYPE_SHA1 = 3;
	public static final int POS_MD5_TYPE_SHA224 = 4;
	public static final int POS_MD5_TYPE_SHA256 = 5;
	public static final int POS_MD5_TYPE_SHA384 = 6;
	public static final int POS_MD5_TYPE_SHA512 = 7;
	public static final int POS_ASYM_CRYPT_NULL = 0;
	public static final int POS_ASYM_CRYPT_RSA = 1;
	public static final int POS_ASYM_CRYPT_ELG = 2;
	public static final int POS_ASYM_CRYPT_RABIN = 3;
	public static final int POS_ASYM_CRYPT_D_H = 4;
	public static final int POS_ASYM_CRYPT_ECC = 5;
	public static final int POS_ASYM_CRYPT_BAG = 6;
	public static final int HTTradeHeaderVersion = 1;
	public static final int HTTradeNONextPkgFlag = 0;
	public static final int HTTradeNextPkgFlag = 1;
	public static final int HTTradeResponseOK = 0;

}
