/*
 * Encrypts and decrypts strings with DES, deriving the key from a password string through
 * DESKeySpec and carrying ciphertext as Base64. encrypt zero-pads the default-charset bytes of the
 * text to a multiple of 8 with padToBlockSize before ciphering. decrypt Base64-decodes and
 * deciphers without removing those zeros. Unlike AesUtil, failures propagate as exceptions to the
 * caller. toHexString and selfTest are diagnostic helpers that print to standard output.
 */
package com.talrevel.stock.crypto;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES 加解密工具类
 **/
public class DesUtil {
    /**
     * 算法
     */
    public static final String ALGORITHM = "DES";
    /**
     * 默认的加密算法
     */
    public static final String TRANSFORMATION = "";


    /**
     * DES解密方法
     *
     * @param dataStr 密文
     * @param keyStr  密码
     * @return
     * @throws Exception
     */
    public static String decrypt(String dataStr, String keyStr) throws Exception {
        SecretKey secretKey = buildDesKey(keyStr);

        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, secretKey);
        // Base64.DEFAULT accepts the line breaks that encrypt's DEFAULT encoding inserts. Zero
        // bytes appended by padToBlockSize are part of the plaintext, so they come back as
        // trailing NUL characters.
        byte[] bytes = cipher.doFinal(Base64.decode(dataStr, Base64.DEFAULT));

        // Uses the platform default charset, matching the plain getBytes() used when encrypting.
        return new String(bytes);
    }

    /**
     * DES加密方法
     *
     * @param dataStr 需要加密的文本
     * @param keyStr  加密密码
     * @return 加密结果
     * @throws Exception
     */
    public static String encrypt(String dataStr, String keyStr) throws Exception {
        // 生成一个可信任的随机数源
        SecureRandom random = new SecureRandom();

        SecretKey secretKey = buildDesKey(keyStr);

        // Cipher对象实际完成加密操作
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);

        // 用密匙初始化Cipher对象
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, random);

        // 数据补齐到8字节的整数倍
        byte[] bytes = padToBlockSize(dataStr);

        // 正式执行加密操作
        byte[] encrypt = cipher.doFinal(bytes);
        // DEFAULT wraps long output with newlines and ends it with one, so the result may span
        // several lines.
        return Base64.encodeToString(encrypt, Base64.DEFAULT);
    }

    /**
     * Copies the bytes into a zero-filled array whose length is rounded up to the next multiple of
     * 8. A 5-byte string gives 8 bytes with bytes 5 to 7 zero, a 16-byte string stays 16 bytes,
     * and an empty string gives an empty array.
     */
    public static byte[] padToBlockSize(String source) throws UnsupportedEncodingException {
        byte[] bytes = source.getBytes();
        int blockSize = bytes.length;
        byte[] padding = new byte[blockSize];
        int length = blockSize;

        while (length % 8 != 0) {
            length++;
            padding = new byte[length];
        }

        System.arraycopy(bytes, 0, padding, 0, blockSize);
        return padding;
    }

    /**
     * Formats each byte as two uppercase hex digits followed by a space, so {0x0A, 0xFF} gives "0A
     * FF ". The result is printed as well as returned.
     */
    public static String toHexString(final byte[] paramArrayOfByte) {
        StringBuffer localStringBuffer = new StringBuffer(paramArrayOfByte.length);
        for (int i = 0; i < paramArrayOfByte.length; i++) {
            String str = Integer.toHexString(paramArrayOfByte[i] & 0xFF);
            if (str.length() < 2)
                localStringBuffer.append(0);
            localStringBuffer.append(str.toUpperCase());
            localStringBuffer.append(" ");
        }
        System.out.println("" + localStringBuffer.toString());
        return localStringBuffer.toString();
    }

    /**
     * 根据密码生成DES密钥
     *
     * @param encKey
     * @return
     * @throws Exception
     */
    private static SecretKey buildDesKey(final String encKey) throws Exception {
        // DESKeySpec uses the first 8 bytes of the key's default-charset encoding and throws
        // InvalidKeyException when there are fewer than 8.
        final DESKeySpec dkspec = new DESKeySpec(encKey.getBytes());
        final SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(ALGORITHM);
        final SecretKey key = keyFactory.generateSecret(dkspec);
        return key;
    }

    /**
     * 自测
     *
     * @param args
     * @throws Exception
     */
    public static void selfTest(String[] args) throws Exception {
        // Round-trips a fixed string through encrypt and decrypt with a fixed key, then decrypts a
        // fixed ciphertext and re-encrypts it, printing each stage. Any exception propagates out
        // of this method.
        System.out.println("" + "");
        System.out.println();
        System.out.println("");
        String desKey = "";
        String machineid = "" + new String(new byte[]{0, 0, 0, 0, 0, 0, 0});

        System.out.println("" + machineid + "" + machineid.length());
        machineid = encrypt(machineid, desKey);

        System.out.println("" + machineid);

        machineid = decrypt(machineid, desKey);
        System.out.println("" + machineid);
        System.out.println();
        System.out.println("");
        System.out.println("" + "");
        String ddd = decrypt("", desKey);
        System.out.println("" + ddd + "" + ddd.length());
        ddd = encrypt(ddd, desKey);
        System.out.println("" + ddd);
    }
}
