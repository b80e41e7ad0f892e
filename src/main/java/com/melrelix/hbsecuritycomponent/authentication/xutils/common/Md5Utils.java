/*
 * Hashes a string's UTF-8 bytes with MD5 and renders the digest as lowercase hex, returning "" for
 * empty input or any failure.
 */
package com.melrelix.hbsecuritycomponent.authentication.xutils.common;

import java.security.MessageDigest;

/**
 * Md5摘要工具
 */
public class Md5Utils {

    /**
     * 使用MD5算法生成摘要	 java security
     */
    public static String md5(String str) {
        if (ObjectUtils.isEmpty(str)) return "";
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
          byte[] result = digest.digest(str.getBytes("UTF-8"));
            StringBuffer buffer = new StringBuffer();
            int i;

            int j = result.length;
            for (int k = 0; k < j; k++) {
                i = result[k];
                // 取i的低八位有效值
                i &= 0xff;
                String hexString = Integer.toHexString(i);
                // Bytes below 0x10 need a leading zero: byte 10 prints "a" and becomes "0a", while
                // byte -1 masks to 255 and prints "ff", so a 16-byte digest always renders as 32
                // characters.
                if (hexString.length() == 1) {
                    hexString = '0' + hexString;
                }
                buffer.append(hexString);
            }
            return buffer.toString();
        } catch (Exception ex) {
            LogUtils2.logError(ObjectUtils.getStackTraceString(ex));
        }
        return "";
    }

}
