/*
 * Computes MD5 digests of strings or files and turns them into text in one of two forms. The
 * string and File variants both hash into a MessageDigest and then pass the 16 digest bytes to
 * either the hex helper or the signed-decimal helper.
 */
package com.gallenia.libs.security;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5编码器，用于字符串/数据的MD5编码。
 *
 */
public class Md5 {
    /**
     * 获取字符串的MD5哈希值（非十六进制形式）。
     *
     * @param sBuf 字符串
     * @return 字符串的MD5哈希值。
     * @throws NoSuchAlgorithmException e
     */
    public static String get(String sBuf) throws NoSuchAlgorithmException {
        // Defaults to the non-hex form, so the result is signed decimal bytes run together rather
        // than a 32-character hex string.
        return get(sBuf, false);
    }

    /**
     * 获取bytes数组的十六进制字符串
     *
     * @param bytes 欲编码的数据
     * @return String
     */
    private static String getHexString(byte[] bytes) {
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF maps a negative byte into 0-255 before formatting: byte -1 becomes
            // 255 and prints as ff, and 10 prints as 0a, so 16 bytes always give 32 characters.
            int val = bytes[i] & 0xFF;
            result.append(String.format("%02x", val));
        }
        return result.toString();
    }

    private static String getString(byte[] bytes) {
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            // Appends each byte's signed decimal value with no separator, so bytes -1 and 10 give
            // "-110" and the length varies with the values.
            result.append(bytes[i]);
        }
        return result.toString();
    }

    /**
     * 获取字符串的MD5哈希值。
     *
     * @param sBuf   字符串
     * @param bToHex true：输出为二进制的十六进制，False：二进制
     * @return 字符串的MD5哈希值。
     * @throws NoSuchAlgorithmException 不支持MD5算法时
     */
    public static String get(String sBuf, boolean bToHex) throws NoSuchAlgorithmException {
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        // getBytes() uses the platform default charset, and a null string throws
        // NullPointerException.
        md5.update(sBuf.getBytes());
        byte[] m = md5.digest();
        if (bToHex) {
            return getHexString(m);
        }
        return getString(m);
    }

    /**
     * 获取文档的MD5哈希值。
     *
     * @param fLocalFile 本地文件
     * @param bToHex     true：输出为二进制的十六进制，False：二进制
     * @return 文档的MD5哈希值。
     */
    public static String get(File fLocalFile, boolean bToHex) throws NoSuchAlgorithmException {
        if (!fLocalFile.isFile()) {
            return null;
        }
        MessageDigest digest = MessageDigest.getInstance("MD5");
        FileInputStream in = null;
        byte[] buffer = new byte[8192];
        int len;
        try {
            in = new FileInputStream(fLocalFile);
            // Reads up to 1024 bytes per pass and hashes only the len bytes actually read, so a
            // short final read adds no leftover buffer content.
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
        } catch (Exception e) {
            // Any read failure returns null, and the finally block still closes the stream.
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
        }
        byte[] m = digest.digest();
        if (bToHex) {
            return getHexString(m);
        }
        return getString(m);
    }
}
