package com.melrelix.hbsecuritycomponent.authentication.xutils.common;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Symmetric encryption of the component's stored and uploaded data (AES-CBC, the key taken from
 * the SHA-256 of the key text, a random IV ahead of the cipher text, Base64), and the derivation
 * of the device uuid from the handshake's values.
 */
public class CryptoUtil {

    private static final int IV_LENGTH = 16;

    private CryptoUtil() {
    }

    public static String encrypt(String key, String plainText) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException,
            BadPaddingException, IllegalBlockSizeException {
        byte[] iv = new byte[IV_LENGTH];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = cipher(Cipher.ENCRYPT_MODE, key, iv);
        byte[] encrypted = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
        byte[] out = new byte[IV_LENGTH + encrypted.length];
        System.arraycopy(iv, 0, out, 0, IV_LENGTH);
        System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static String decrypt(String key, String cipherText) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException,
            BadPaddingException, IllegalBlockSizeException {
        byte[] in = Base64.decode(cipherText, Base64.NO_WRAP);
        if (in.length <= IV_LENGTH) {
            throw new IllegalBlockSizeException("cipher text too short");
        }
        Cipher cipher = cipher(Cipher.DECRYPT_MODE, key, Arrays.copyOfRange(in, 0, IV_LENGTH));
        return new String(cipher.doFinal(Arrays.copyOfRange(in, IV_LENGTH, in.length)), StandardCharsets.UTF_8);
    }

    /** The device uuid: MD5 of the server's uuid text joined with its time value. */
    public static String deriveUuid(String text, String time) {
        return Md5Utils.md5(text + time);
    }

    private static Cipher cipher(int mode, String key, byte[] iv)
            throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        if (key == null) {
            throw new InvalidKeyException("no key");
        }
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        try {
            cipher.init(mode, new SecretKeySpec(Arrays.copyOf(digest, 16), "AES"), new IvParameterSpec(iv));
        } catch (InvalidAlgorithmParameterException e) {
            throw new InvalidKeyException(e);
        }
        return cipher;
    }
}
