/*
 * Builds the binary login request and parses the login reply of the trade channel. writeReqData
 * sends a fixed-width client profile (version, system, device, app, phone, channel, user, network
 * type) and, for data types from 1017 up, a 32-byte VIP account. readRecData reads the server's
 * encryption settings and key material into static TradeHead fields. It then generates a random
 * 24-character hex string, keeps it in TradeHead.RANDDATA and derives TradeHead.KEY from it
 * through hex2bin and get_main_key. Because that state is static, a successful readRecData
 * replaces the values for every later reader of TradeHead, and setVIPAccount must run before
 * writeReqData for the account to be sent.
 */
package cn.ixrira.data.pkg.trade;

import cn.ixrira.data.ConfigInfo;
import cn.ixrira.data.UserInfo;

import com.gallenia.libs.log.Tracer;
import com.gallenia.libs.network.pkg.DataHeadImpl;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;

import org.json.JSONObject;

public class TSLoginPackage extends TradePackageImpl {
	/**
	 * Sent only when the head's data type is at least 1017; the empty default goes out as 32 zero
	 * bytes.
	 */
	private String mVIPAccount = "";

	public TSLoginPackage(DataHeadImpl dataHead) {
		super(dataHead);
	}

    @Override
	public boolean readRecJsonData(String json) {
		return true;
	}

	@Override
	public void writeReqJsonData(JSONObject jsData) {
	}

	@Override
	public boolean readRecData(byte[] pkgData, int recLen, int dataType) {

		// The stream covers dataType bytes starting at offset recLen of pkgData, so the two
		// parameters act as offset and length here.
		ByteArrayInputStream bais = new ByteArrayInputStream(pkgData, recLen, dataType);
		DataInputStream dais = new DataInputStream(bais);

		try {
			// 接收验证等级
			TradeHead.S_MD5_TYPE = dais.readByte();
			// 接收key加密方式
			TradeHead.S_KEY_ENCRYPTTYPE = dais.readByte();

			// 接收数据加密方式
			TradeHead.S_ENCRYPTTYPE = dais.readByte();

			TradeHead.S_ASYM_ENCRYPTTYPE = dais.readByte();

			// 接收客户端校验码
			int checkCodeLen = 4;
			// The check code has a fixed length of 4 bytes and no length prefix.
			TradeHead.CHECKCODE = new byte[checkCodeLen];

			dais.read(TradeHead.CHECKCODE);

			// KEY_PRE, the skipped block, KEY_N and KEY_E are each a signed 2-byte length followed
			// by that many bytes; a negative length raises NegativeArraySizeException, which the
			// catch below turns into a false return.
			int keyPreLen = dais.readShort();

			TradeHead.KEY_PRE = new byte[keyPreLen];
			dais.read(TradeHead.KEY_PRE);

			// 跳过一段未使用的数据
			int len = dais.readShort();
			byte[] tmp = new byte[len];
			dais.read(tmp);
			// 接收key N
			int keyPkgLen = dais.readShort();

			TradeHead.KEY_N = new byte[keyPkgLen];

			dais.read(TradeHead.KEY_N);

			// 接收KEY_E
			len = dais.readShort();

			TradeHead.KEY_E = new byte[len];
			dais.read(TradeHead.KEY_E);

			// 预组合一个随机密钥用于通信用
			int keyLen = 24;
			// 12 random bytes become 24 uppercase hex characters, e.g. a seed byte 0x3C becomes
			// the characters '3' and 'C'.
			byte seed[] = new byte[keyLen / 2];
			new SecureRandom().nextBytes(seed);
			byte keyByte[] = new byte[keyLen];
			bin2hex(seed, seed.length, keyByte, keyByte.length);
			TradeHead.RANDDATA = keyByte;

			// The copy is needed because get_main_key overwrites its argument in place; without it
			// RANDDATA would hold the derived key instead of the hex text.
			byte[] theKey = new byte[24];
			System.arraycopy(keyByte, 0, theKey, 0, 24);
			TradeHead.KEY = get_main_key(theKey, 24);

			dais.close();
			bais.close();

		} catch (Exception e) {
			// readByte and readShort past the end throw EOFException; any failure returns false
			// with the TradeHead fields partly updated and mCode left unchanged.
			Tracer.printStackTrace(e);
			return false;
		}
		// mCode is set to 0 only once every field has been read and the key derived.
		mCode = 0;
		return true;
	}

	/**
	 * bin2hex<br>
	 * <b>功能描述：</b> 二进制转换为大写十六进制字符<br>
	 */
	private void bin2hex(byte[] bin, int bin_len, byte[] hex, int hex_len) {
		// High nibble first; values 0 to 9 add 48 and 10 to 15 add 55, giving '0' to '9' and 'A'
		// to 'F'; only bin_len*2 bytes are copied, so hex must hold at least that many.
		byte[] buff = new byte[bin_len * 2 + 1];
		int i;
		for (i = 0; i < bin_len; i++) {
			byte p_head = (byte) ((bin[i] & 0xF0) >> 4);
			byte p_tail = (byte) (bin[i] & 0x0F);
			p_head = (byte) (p_head >= 10 ? p_head + 55 : p_head + 48);
			p_tail = (byte) (p_tail >= 10 ? p_tail + 55 : p_tail + 48);
			buff[2 * i] = p_head;
			buff[2 * i + 1] = p_tail;
		}
		System.arraycopy(buff, 0, hex, 0, i * 2);
	}

	/**
	 * get_main_key<br>
	 * <b>功能描述：</b> 生成通迅加密密钥<br>
	 */
	private byte[] get_main_key(byte[] pre_key, int key_len) {
		// Returns null for a null array or zero length.
		if (null == pre_key || 0 == key_len)
			return null;

		byte[] old_key = new byte[key_len];
		// With the 24 hex characters from readRecData, hex2bin yields nLen = 12 binary bytes
		// b0..b11.
		int nLen = hex2bin(pre_key, key_len, old_key, key_len);
		// Fills pre_key[0..11] in pairs: pre_key[0]=b0^~b1, pre_key[1]=b11^b0, pre_key[2]=b2^~b3,
		// pre_key[3]=b10^b2, and so on until pre_key[11]=b6^b10.
		for (int i = 1, j = nLen - 1; i < nLen; i += 2, j--) {
			pre_key[i - 1] = (byte) (old_key[i - 1] ^ (~old_key[i]));
			pre_key[i] = (byte) (old_key[j] ^ old_key[i - 1]);
		}

		int nOldLen = nLen * 2;

		// The fixed start at 13 fills pre_key[12..23]: pre_key[12]=b0^b1, pre_key[13]=b0^b2,
		// pre_key[14]=b1^b2, up to pre_key[23]=b5^b7; the returned array is pre_key itself.
		for (int i = 13, j = 1; i < nOldLen; i += 2, j++) {
			pre_key[i - 1] = (byte) (old_key[j - 1] ^ old_key[j]);
			pre_key[i] = (byte) (old_key[j - 1] ^ old_key[j + 1]);
		}
		return pre_key;
	}

	/**
	 * hex2bin<br>
	 * <b>功能描述：</b> 十六进制字符转换为二进制，输入须为大写字母<br>
	 */
	private int hex2bin(byte[] hex_mod, int hex_len, byte[] bin_mod, int bin_len) {
		int index = 0;
		// Null arrays or non-positive lengths give 0 bytes converted.
		if (hex_mod == null || hex_len <= 0 || bin_mod == null || bin_len <= 0)
			return index;

		byte p_head, p_tail;
		for (index = 0; index < bin_len; index++) {
			// The check makes sure both characters of a pair exist, so 24 characters give 12 bytes
			// and an odd trailing character is dropped; any character at or above 'A' subtracts
			// 55, so input letters must be uppercase.
			if (2 * index < hex_len - 1) {
				p_head = hex_mod[2 * index];
				p_tail = hex_mod[2 * index + 1];
				p_head = (byte) (p_head >= 0x41 ? p_head - 55 : p_head - 48);
				p_tail = (byte) (p_tail >= 0x41 ? p_tail - 55 : p_tail - 48);
				bin_mod[index] = (byte) ((p_head << 4) + p_tail);
			} else
				break;
		}
		return index;
	}

	@Override
	public void writeReqData(DataOutputStream dos) {
		int ver_code = ConfigInfo.getVersionCode();
		ConfigInfo config = ConfigInfo.getInstance();

		String sysVer = config.getSysVersion();

		int sysLen = 32;

		int ipAddr = config.getIpAddress();

		String device_id = config.getDeviceId();
		int deviceLen = 32;

		String app_name = config.getAppName();
		int nameLen = 16;

		String phoneNum = UserInfo.getInstance().getClientMobile();
		int phoneLen = 16;

		String market = config.getChannel();
		int marketLen = 24;

		String userId = UserInfo.getInstance().getUserId();
		int userLen = 32;

		try {
			// Fixed layout: int 20, version int, 32-byte system version, IP int, zero int, 8
			// reserved zero bytes, then 32, 16, 16, 24 and 32-byte text fields, one network byte
			// and three shorts, 183 bytes in all, or 215 with the VIP account.
			dos.writeInt(20);
			dos.writeInt(ver_code);
			dos.write(string2Bytes(sysVer, sysLen));
			dos.writeInt(ipAddr);
			dos.writeInt(0);
			dos.write(string2Bytes("", 8));// 保留区域
			dos.write(string2Bytes(device_id, deviceLen));
			dos.write(string2Bytes(app_name, nameLen));
			dos.write(string2Bytes(phoneNum, phoneLen));
			dos.write(string2Bytes(market, marketLen));
			dos.write(string2Bytes(userId, userLen));
			// 网络类型
			int netWorkType = config.getNetworkType();
			// Network type 0 is sent as 2, 1 as 1 and any other value as 0.
			if (netWorkType == 0) {
				dos.writeByte(2);
			} else if (netWorkType == 1) {
				dos.writeByte(1);
			} else {
				dos.writeByte(0);
			}
			dos.writeShort(1);
			short chidlDataType = 6;
			dos.writeShort(chidlDataType);
			int mark = 1;
			dos.writeShort(mark);
			// 数据类型不低于1017时附加VIP账号
			if (getDataHead().getDataType() >= 1017) {
				dos.write(string2Bytes(mVIPAccount, 32));
			}
		} catch (IOException e) {
			// The exception is only logged; bytes already written stay in dos.
			Tracer.printStackTrace(e);
		}
	}

	private byte[] string2Bytes(String content, int len) {
		// Encodes as GBK, cuts at len bytes and zero-pads; null gives len zero bytes, e.g. "abc"
		// with len 8 gives 61 62 63 followed by five zeros.
		byte[] temp = new byte[len];
		if (content == null)
			return temp;
		try {
			byte[] src = content.getBytes("GBK");
			System.arraycopy(src, 0, temp, 0, Math.min(src.length, len));
		} catch (UnsupportedEncodingException e) {
			Tracer.printStackTrace(e);
		}
		return temp;
	}

	/**
	 * <b>Description:</b> 设置VIP账号<br>
	 * 
	 * @param vipAccount
	 */
	public void setVIPAccount(String vipAccount) {
		// Takes effect on the next writeReqData, and only when the data type is at least 1017;
		// null is sent as 32 zero bytes.
		mVIPAccount = vipAccount;
	}

}
