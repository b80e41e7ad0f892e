/*
 * Computes an HMAC-MD5 over a string with a string key and returns it text-encoded through
 * ByteEncoder. hmac checks its inputs and hands the raw MAC to computeHmac; both log errors and
 * yield null instead of throwing.
 */
package com.melrelix.hbsecuritycomponent.util;

import com.melrelix.hbsecuritycomponent.authentication.xutils.common.LogUtils2;
import com.melrelix.hbsecuritycomponent.authentication.xutils.common.ObjectUtils;
import com.melrelix.hbsecuritycomponent.util.codec.encoder.ByteEncoder;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class HmacUtil {

	private static String logTag = "HBSecurityComponent >> HmacUtil";

	/**
	 * 使用HmacMD5计算签名
	 * 
	 * @param content
	 *            待签名内容
	 * @param key
	 *            密匙
	 * @return 编码后的签名，失败时为null
	 */
	public static java.lang.String hmac(String content, String key) {
		if (!ObjectUtils.isEmpty(content) && !ObjectUtils.isEmpty(key)) {
			try {
				// The content bytes use the platform default charset, while computeHmac encodes
				// the key as UTF-8.
				return ByteEncoder.encodeToString(computeHmac(content.getBytes(), key));
			} catch (Exception e) {
				LogUtils2.logError(logTag, ObjectUtils.getStackTraceString(e));
			}
		}
		return null;
	}

	/**
	 * 计算HmacMD5
	 */
	public static byte[] computeHmac(byte[] data, String hmacKey) {
		byte[] hmacMd5 = null;
		try {
			SecretKey secretKey = new SecretKeySpec(
					hmacKey.getBytes("UTF-8"), "HmacMD5");
			Mac mac = Mac.getInstance(secretKey.getAlgorithm());
			mac.init(secretKey);
			// Stays null if key setup or the MAC computation fails.
			hmacMd5 = mac.doFinal(data);
		} catch (Exception e) {
			LogUtils2.logError(logTag, ObjectUtils.getStackTraceString(e));
		}
		return hmacMd5;
	}
	
}
