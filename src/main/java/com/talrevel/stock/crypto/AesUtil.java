/*
 * Encrypts and decrypts strings with AES. The UTF-8 bytes of a caller-supplied string are used
 * directly as the key, and ciphertext is carried as one-line Base64. encrypt turns the text into
 * UTF-8 bytes, ciphers them and Base64-encodes the result, and decrypt runs the same steps in
 * reverse. Both catch every exception, log it through logError and return null, so callers must
 * check for null rather than catch.
 */
package com.talrevel.stock.crypto;

import android.util.Base64;
import android.util.Log;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加解密工具类
 **/
public class AesUtil {
    private static final String ALGORITHM = "AES";
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";
    private static final String TAG = "";
    private static final Charset CHARSET = StandardCharsets.UTF_8;

    public static byte[] decodeBase64(final String src) {
        return Base64.decode(src, Base64.NO_WRAP);
    }

    /**
     * NO_WRAP keeps the Base64 text on a single line with no inserted line breaks.
     */
    public static String encodeBase64(final byte[] rawData) {
        return Base64.encodeToString(rawData, Base64.NO_WRAP);
    }

    /**
     * AES解密
     *
     * @param aesKey 秘钥密码
     * @param text   文本内容
     * @return 返回解密的内容
     * {@link AesUtil#encrypt(String, String)}
     */
    public static String decrypt(final String aesKey, final String text) {
        try {
            byte[] ciphertext = decodeBase64(text);
            // The key bytes are used as they are. AES accepts only 16, 24 or 32 bytes, so a key
            // with any other UTF-8 length makes init throw, and this method then returns null.
            SecretKeySpec key = new SecretKeySpec(aesKey.getBytes(CHARSET), ALGORITHM);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key);
            ciphertext = cipher.doFinal(ciphertext);
            return new String(ciphertext, CHARSET);
        } catch (Exception e) {
            logError("decrypt", e);
        }
        return null;
    }

    /**
     * AES加密
     *
     * @param aesKey 秘钥密码
     * @param text   文本内容
     * @return 返回加密字符串
     * {@link AesUtil#decrypt(String, String)}
     */
    public static String encrypt(final String aesKey, final String text) {
        try {
            SecretKeySpec key = new SecretKeySpec(aesKey.getBytes(CHARSET), ALGORITHM);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] ciphertext = cipher.doFinal(text.getBytes(CHARSET));
            return encodeBase64(ciphertext);
        } catch (Exception e) {
            logError("encrypt", e);
        }
        return null;
    }

    /**
     * 日志打印
     *
     * @param where 出错的方法名
     * @param e     异常
     */
    private static void logError(String where, Exception e) {
        e.printStackTrace();
        Log.e(TAG, where + "---->" + e);
    }
}
