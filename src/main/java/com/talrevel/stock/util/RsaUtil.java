/*
 * Turns Base64 key text into RSA key objects and uses them to encrypt, decrypt, sign and verify,
 * with ciphertext and signatures carried as Base64 text. Private keys are read as PKCS#8 and
 * public keys as X.509 encodings. The string-based sign and verify methods encode text as UTF-8
 * and parse the key, then funnel into signBytes or verifyBytes. Most methods build a new
 * KeyFactory per call, while encryptWithKeyString keeps one in a static field.
 */
package com.talrevel.stock.util;

import Decoder.BASE64Decoder;
import Decoder.BASE64Encoder;
import Decoder.CharacterDecoder;
import Decoder.CharacterEncoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RsaUtil {

    public static final String ALGORITHM = "RSA";

    /**
     * NONEwithRSA signs the given bytes without hashing them first, so data passed to signBytes
     * must fit in one RSA block after PKCS#1 padding.
     */
    private static final String SIGNATURE_ALGORITHM = "NONEwithRSA";

    /**
     * Created by encryptWithKeyString on its first call and reused by later calls; the other
     * methods build their own factory.
     */
    private static KeyFactory keyFactory;

    public static PrivateKey parsePrivateKey(String strPrivateKey)
            throws NoSuchAlgorithmException,
            InvalidKeySpecException,
            IOException {
        // 64位解码加密后的字符串
        BASE64Decoder base64Decoder = new BASE64Decoder();
        byte[] bytePrivate = base64Decoder.decodeBuffer(strPrivateKey);
        // 从PKCS#8编码的密钥规范创建私钥。
        PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(bytePrivate);
        // 数字签名算法和是用于生成、解密密钥的加密算法
        KeyFactory keyf = KeyFactory.getInstance(ALGORITHM);
        // 生成私钥
        PrivateKey priKey = keyf.generatePrivate(priPKCS8);

        return priKey;
    }

    public static PublicKey parsePublicKey(String strPublicKey)
            throws NoSuchAlgorithmException,
            InvalidKeySpecException,
            IOException {
        // 64位解码加密后的字符串
        BASE64Decoder base64Decoder = new BASE64Decoder();
        byte[] bytePublic = base64Decoder.decodeBuffer(strPublicKey);

        // 从密钥规范创建公钥。
        X509EncodedKeySpec priPKCS8 = new X509EncodedKeySpec(bytePublic);
        // 数字签名算法和用于生成、解密密钥的加密算法
        KeyFactory keyf = KeyFactory.getInstance(ALGORITHM);
        // 生成公钥
        PublicKey priKey = keyf.generatePublic(priPKCS8);

        return priKey;
    }

    public static String decryptWithPublicKey(PublicKey publicKey, String buffer)
            throws NoSuchAlgorithmException,
            NoSuchPaddingException,
            InvalidKeyException,
            IllegalBlockSizeException,
            BadPaddingException,
            IOException {
        BASE64Encoder base64Encoder = new BASE64Encoder();
        BASE64Decoder base64Decoder = new BASE64Decoder();
        // The bare "RSA" transformation leaves mode and padding to the provider's defaults, and
        // the decrypted bytes become a String in the platform default charset.
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        cipher.init(Cipher.DECRYPT_MODE, publicKey);
        byte[] utf8Arr = cipher.doFinal(base64Decoder.decodeBuffer(buffer));

        return new String(utf8Arr);
    }

    public static String encryptWithKeyString(String keyString, String str, boolean isPublicKey)
            throws NoSuchAlgorithmException,
            InvalidKeySpecException,
            NoSuchPaddingException,
            InvalidKeyException,
            IllegalBlockSizeException,
            BadPaddingException,
            IOException {
        BASE64Encoder base64Encoder = new BASE64Encoder();
        BASE64Decoder base64Decoder = new BASE64Decoder();
        byte[] keyBuffer = base64Decoder.decodeBuffer(keyString);
        Key key;
        if (keyFactory == null) {
            keyFactory = KeyFactory.getInstance(ALGORITHM);
        }
        // isPublicKey chooses the decoding, X.509 for a public key and PKCS#8 for a private one;
        // key text of the other kind fails in generatePublic or generatePrivate.
        if (isPublicKey) {
            X509EncodedKeySpec priPKCS8 = new X509EncodedKeySpec(keyBuffer);
            key = keyFactory.generatePublic(priPKCS8);
        } else {
            PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(keyBuffer);
            key = keyFactory.generatePrivate(priPKCS8);
        }
        // One doFinal call means the UTF-8 bytes must fit in a single PKCS#1 block, the key size
        // in bytes minus 11, e.g. 117 bytes for a 1024-bit key.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        byte[] dataSrc = str.getBytes("UTF-8");
        byte[] encryptDataByte = cipher.doFinal(dataSrc);
        String encryptData = base64Encoder.encode(encryptDataByte);
        return encryptData;
    }

    /**
     * Runs cipher over buffer in slices of at most maxEncryptSize bytes and concatenates the
     * output of each slice.
     */
    private static byte[] cipherInBlocks(Cipher cipher, byte[] buffer, int maxEncryptSize)
            throws NoSuchAlgorithmException,
            NoSuchPaddingException,
            InvalidKeyException,
            IllegalBlockSizeException,
            BadPaddingException,
            UnsupportedEncodingException {
        int bufferLength = buffer.length;
        int offset = 0;
        int mulTime = 0;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        while (bufferLength - offset > 0) {
            byte[] cache;
            if (bufferLength - offset > maxEncryptSize) {
                cache = cipher.doFinal(buffer, offset, maxEncryptSize);
            } else {
                cache = cipher.doFinal(buffer, offset, bufferLength - offset);
            }
            byteArrayOutputStream.write(cache, 0, cache.length);
            mulTime++;
            // The offset is recomputed from the slice count: 250 bytes with maxEncryptSize 117
            // gives slices at 0, 117 and 234 of 117, 117 and 16 bytes.
            offset = mulTime * maxEncryptSize;
        }
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Builds the same X.509 public key as parsePublicKey, but with a local KeyFactory and a broad
     * throws clause.
     */
    public static PublicKey loadPublicKey(String publicKeyText) throws Exception {
        BASE64Decoder base64Decoder = new BASE64Decoder();
        X509EncodedKeySpec pubX509 = new X509EncodedKeySpec(base64Decoder.decodeBuffer(publicKeyText));
        KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
        PublicKey publicKey = keyFactory.generatePublic(pubX509);
        return publicKey;
    }

    /**
     * String-key variant: the UTF-8 bytes go through signBytesWithKeyString, which parses the
     * PKCS#8 key and then calls signBytes.
     */
    public static String signText(String text, String privateKey) throws Exception {
        byte[] temp = text.getBytes("UTF-8");
        return signBytesWithKeyString(temp, privateKey);
    }

    public static String signTextWithPrivateKey(String text, PrivateKey privateKey) throws Exception {
        byte[] temp = text.getBytes("UTF-8");
        return signBytes(temp, privateKey);
    }

    public static String signBytesWithKeyString(byte[] data, String privateKey) throws Exception {
        return signBytes(data, parsePrivateKey(privateKey));
    }

    /**
     * Returns the raw signature as Base64 text, the format verifyBytes expects in sign.
     */
    public static String signBytes(byte[] data, PrivateKey privateKey) throws Exception {
        BASE64Encoder base64Encoder = new BASE64Encoder();
        Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM);
        signature.initSign(privateKey);
        signature.update(data);
        return base64Encoder.encode(signature.sign());
    }

    /**
     * Encodes text as UTF-8, parses the X.509 public key from Base64, then delegates to
     * verifyBytes.
     */
    public static boolean verifyText(String text, String publicKey, String sign) throws Exception {
        byte[] temp = text.getBytes("UTF-8");
        return verifyBytesWithKeyString(temp, publicKey, sign);
    }

    public static boolean verifyBytesWithKeyString(byte[] data, String publicKey, String sign) throws Exception {
        return verifyBytes(data, parsePublicKey(publicKey), sign);
    }

    /**
     * Decodes the Base64 sign and checks it against data; a mismatch returns false, while
     * malformed input can throw.
     */
    public static boolean verifyBytes(byte[] data, PublicKey publicKey, String sign) throws Exception {
        BASE64Decoder base64Decoder = new BASE64Decoder();
        Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM);
        signature.initVerify(publicKey);
        signature.update(data);
        return signature.verify(base64Decoder.decodeBuffer(sign));
    }

}
