/*
 * Encrypts and decrypts strings with RSA and PKCS#1 v1.5 padding, taking the key as Base64 text
 * that holds an X.509 public key or a PKCS#8 private key, chosen by isPublic. rsaEncrypt turns a
 * UTF-8 message into one Base64 ciphertext block. rsaDecrypt Base64-decodes its input and runs it
 * through doFinalChunked in modulus-sized pieces before decoding the joined result as UTF-8. Both
 * methods share one KeyFactory held in a static field, and key and cipher errors are thrown to the
 * caller.
 */
package com.melrelix.hbsecuritycomponent.authentication.xutils.common;

import Decoder.BASE64Decoder;
import Decoder.BASE64Encoder;
import Decoder.CharacterDecoder;
import Decoder.CharacterEncoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RsaUtils {

    /**
     * Created by whichever of rsaEncrypt or rsaDecrypt runs first and reused afterwards; Cipher
     * objects, by contrast, are created anew on each call.
     */
    private static KeyFactory keyFactory = null;

    public static String rsaEncrypt(String key, String msg, boolean isPublic)
            throws IOException, InvalidKeyException, NoSuchAlgorithmException,
            InvalidKeySpecException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        CharacterEncoder encoder = new BASE64Encoder();
        // The key text is Base64-decoded to the bytes that the X.509 or PKCS#8 spec below parses;
        // a key of the wrong kind for isPublic fails with InvalidKeySpecException.
        byte[] Keybuf = (new BASE64Decoder()).decodeBuffer(key);
        if (keyFactory == null) {
            keyFactory = KeyFactory.getInstance("RSA");
        }

        Key key_r = null;
        if (isPublic) {
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(Keybuf);
            key_r = keyFactory.generatePublic(keySpec);
        } else {
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Keybuf);
            key_r = keyFactory.generatePrivate(keySpec);
        }
        Cipher keyCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        keyCipher.init(Cipher.ENCRYPT_MODE, key_r);
         // The whole message goes through one doFinal, so its UTF-8 length must fit one PKCS#1
         // block, the modulus length minus 11 bytes: 245 bytes for a 2048-bit key, and longer
         // input throws IllegalBlockSizeException.
         byte[] result=keyCipher.doFinal(msg.getBytes("UTF-8"));
        return encoder.encode(result);
    }

    /**
     * 使用RSA算法和给定的公钥或私钥进行转换运算，对大数据长度时进行分段计算
     *
     * @param cipher        被使用的RSA密码
     * @param data          要运算的数据
     * @param maxBlockSize  分段大小
     * @return              转换运算之后的数据
     * @throws BadPaddingException
     * @throws IllegalBlockSizeException
     */
    private static byte[] doFinalChunked(Cipher cipher, byte[] data, int maxBlockSize)
            throws BadPaddingException, IllegalBlockSizeException {
        byte[] result = null;
        // Data that fits one block takes a single call; for example, with maxBlockSize 256, 512
        // bytes of input go through the loop as two doFinal calls of 256 bytes each, and their
        // outputs are concatenated.
        if (data.length <= maxBlockSize) {
            result = cipher.doFinal(data);
        } else {
            try {
                ByteArrayOutputStream byteBuf = new ByteArrayOutputStream();
                int total = data.length;
                int offset = 0;
                int len;
                while (total > offset) {
                    len = total - offset;
                    if (len > maxBlockSize) {
                        // Each doFinal completes one independent RSA block and resets the cipher
                        // to its initialized state, so the next slice can reuse the same cipher.
                        result = cipher.doFinal(data, offset, maxBlockSize);
                        offset += maxBlockSize;
                        byteBuf.write(result);
                    } else {
                        result = cipher.doFinal(data, offset, len);
                        offset += len;
                        byteBuf.write(result);
                    }
                }
                result = byteBuf.toByteArray();
            } catch (IOException ignored) {
                result = null;
            }
        }
        return result;
    }

    public static String rsaDecrypt(String key, String msg, boolean isPublic)
            throws IOException, InvalidKeyException, NoSuchAlgorithmException,
            InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
        {

         CharacterDecoder dec = new BASE64Decoder();
        byte[] Keybuf = dec.decodeBuffer(key);
        if (keyFactory == null) {
            keyFactory = KeyFactory.getInstance("RSA");
        }
        Key key_r = null;
        int maxDecryptSize;
        Cipher decCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");

        byte[] data = dec.decodeBuffer(msg);
        byte[] rv;
        // With a public key this branch recovers text encrypted with the matching private key,
        // such as rsaEncrypt output produced with isPublic false.
        if (isPublic) {
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(Keybuf);
            key_r = keyFactory.generatePublic(keySpec);
            RSAPublicKey keyobjetc = (RSAPublicKey) key_r;
            decCipher.init(Cipher.DECRYPT_MODE, key_r);
            // bitLength()/8 is the ciphertext block size: a 2048-bit modulus gives 256, so 512
            // decoded bytes split into two blocks that are decrypted one at a time.
            maxDecryptSize = keyobjetc.getModulus().bitLength() / 8;
            rv = doFinalChunked(decCipher, data, maxDecryptSize);
            // Plaintext from all blocks is joined before UTF-8 decoding, so a multi-byte character
            // split across two blocks still decodes correctly.
            return new String(rv, "UTF-8");
        } else {
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Keybuf);
            key_r = keyFactory.generatePrivate(keySpec);
            decCipher.init(Cipher.DECRYPT_MODE, key_r);
            RSAPrivateKey keyobjetc = (RSAPrivateKey) key_r;
            maxDecryptSize = keyobjetc.getModulus().bitLength() / 8;
            rv = doFinalChunked(decCipher, data, maxDecryptSize);
            return new String(rv, "UTF-8");
        }
    }

}
