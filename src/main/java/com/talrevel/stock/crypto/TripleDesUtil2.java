package com.talrevel.stock.crypto;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * 3DES 加解密工具类
 **/
public abstract class TripleDesUtil2 {
    private static final String ALGORITHM = "DESede";//this is the algorithm / transformation
    private static final String KEY = "PLACEHOLDER_3DES_KEY_24B"; // 3DES 密钥

    private static int BASE64_FLAGS = Base64.NO_WRAP;  //自定义Base64 转换传输

    /**
     * Turn Bytes into Hex
     */
    public static String toHexString(byte[] paramArrayOfByte) {
        String string = "";
        for (int i = 0; i < paramArrayOfByte.length; i++) {
            String str = Integer.toHexString(paramArrayOfByte[i] & 0xFF);
            if (str.length() == 1) {
                string = string + "0" + str;
            } else {
                string = string + str;
            }
            if (i < paramArrayOfByte.length - 1) {
                string = string + ":";
            }
        }
        return string.toUpperCase();
    }

    /**
     * Decrypt given String
     * {@link TripleDesUtil2#encrypt(String)}
     */
    public static String decrypt(String input) {
        String output = "";
        try {
            byte[] cipherText = decryptBytes(Base64.decode(input.replace("-", "+").replace("_", "/").replace("*", "="), BASE64_FLAGS));
            output = new String(cipherText, "UTF-8");
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return output;
    }

    /**
     * Decrypt given Bytes
     * {@link TripleDesUtil2#encryptBytes(byte[])}
     */
    public static byte[] decryptBytes(byte[] input) {
        try {
            final byte[] keyFinal = KEY.getBytes("utf-8");

            SecretKeySpec secretKey = new SecretKeySpec(keyFinal, ALGORITHM);//the Secret Key set with the algorithm
            Cipher cipher = Cipher.getInstance(ALGORITHM);//the cipher obj with the algorithm
            cipher.init(Cipher.DECRYPT_MODE, secretKey); //set the cipher obj with the DECRYPT_MODE and SecretKey
            byte[] ciphertext = cipher.doFinal(input); //cipher obj works through the input
            return ciphertext;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // Encrypts and makes the Base64 result URL-safe ('+' -> '-', '/' -> '_', '=' -> '*')
    public static String encrypt(String input) {
        String output = "";
        try {
            String temp = new String(encryptBytes(input.getBytes("UTF-8")),"UTF-8");
            temp=temp.replace("+","-");
            temp=temp.replace("/","_");
            output=temp.replace("=","*");
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return output;
    }

    public static byte[] encryptBytes(byte[] input){
        try {
            final byte[] keyFinal = KEY.getBytes("utf-8");

            SecretKeySpec secretKey = new SecretKeySpec(keyFinal, ALGORITHM);//the Secret Key set with the algorithm
            Cipher cipher = Cipher.getInstance(ALGORITHM);//the cipher obj with the algorithm
            cipher.init(Cipher.ENCRYPT_MODE, secretKey); //set the cipher obj with the ENCRYPT_MODE and SecretKey

            byte[] ciphertext = cipher.doFinal(input); //cipher obj works through the input
            return base64EncodeBytes(ciphertext);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //    Base64
    private static byte[] base64EncodeString(String input) {
        try {
            return Base64.encode(input.getBytes("utf-8"), BASE64_FLAGS);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static byte[] base64EncodeBytes(byte[] input) {
        return Base64.encode(input, BASE64_FLAGS);
    }

}
