/*
 * Signs, verifies and encrypts with RSA using keys supplied in three ways: Base64 key text for the
 * static methods, PublicKey objects or X.509 certificates loaded from the classpath for the
 * instance methods, and hex modulus/exponent pairs for the key builders. RsaEncodeByPath chains
 * ReadPublicKeyFromDer and getCertificateFromPath to turn a certificate name into a key, then
 * encrypts like RsaEncode. Signing and verifying both use SHA1withRSA over the UTF-8 bytes of the
 * content, and encryption uses RSA/ECB/PKCS1Padding and returns the ciphertext as Base64 text. The
 * hex key builders throw on failure, and the other methods log the exception through Tracer and
 * return null or false.
 */
package com.gallenia.libs.security;

import com.gallenia.libs.log.Tracer;

import java.io.InputStream;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPrivateKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA签名、验签与加密工具。
 *
 */
public class Rsa {

    /**
     * RSA验签名检查
     *
     * @param content   待签名数据
     * @param sign      签名值
     * @param publicKey 分配给开发商的公钥
     * @return 布尔值
     */
    public static boolean RsaCheck(String content, String sign, String publicKey) {
        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            // The decoded bytes must be an X.509 SubjectPublicKeyInfo encoding, because that is
            // the format X509EncodedKeySpec parses.
            byte[] encodedKey = com.gallenia.libs.security.Base64.decode(publicKey, 0);
            PublicKey pubKey = keyFactory.generatePublic(new X509EncodedKeySpec(encodedKey));

            java.security.Signature signature = java.security.Signature
                    .getInstance("SHA1WithRSA");
            signature.initVerify(pubKey);
            signature.update(content.getBytes("utf-8"));

            // Any decode, key or signature error lands in the catch block and comes back as false,
            // the same answer as a signature that does not match.
            boolean bverify = signature.verify(com.gallenia.libs.security.Base64.decode(sign, 0));
            return bverify;

        } catch (Exception e) {
            Tracer.printStackTrace(e);
        }
        return false;
    }

    /**
     * RSA签名
     *
     * @param content    待签名数据
     * @param privateKey 商户私钥
     * @return 签名值
     */
    public static String RsaSign(String content, String privateKey) {
        try {
            // The decoded private key must be a PKCS#8 encoding. Other encodings fail in
            // generatePrivate and the method returns null.
            PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(
                    com.gallenia.libs.security.Base64.decode(privateKey, 0));
            KeyFactory keyf = KeyFactory.getInstance("RSA");
            PrivateKey priKey = keyf.generatePrivate(priPKCS8);

            java.security.Signature signature = java.security.Signature
                    .getInstance("SHA1WithRSA");

            signature.initSign(priKey);
            // Content is hashed as UTF-8, as in RsaCheck, so a signature made here verifies there
            // with the paired public key.
            signature.update(content.getBytes("utf-8"));

            byte[] signed = signature.sign();

            return new String(com.gallenia.libs.security.Base64.encode(signed, 0));
        } catch (Exception e) {
            Tracer.printStackTrace(e);
        }

        return null;
    }

    /**
     * 从assets中的证书读取公钥
     */
    public PublicKey ReadPublicKeyFromDer(String strCertLocation) {
        // A null certificate means it could not be loaded or parsed. The error was already logged
        // inside getCertificateFromPath.
        X509Certificate cert = getCertificateFromPath(strCertLocation);
        if (cert == null) {
            return null;
        }
        try {
            return cert.getPublicKey();
        } catch (Exception e) {
            Tracer.printStackTrace(e);
        }

        return null;
    }


    /**
     * 公钥加密
     *
     * @param original  待加密明文
     * @param publicKey 已获取的公钥
     * @return 加密后的密文，加密失败返回null
     */
    public String RsaEncode(String original, PublicKey publicKey) {
        if (original == null || publicKey == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // PKCS#1 v1.5 padding limits the plaintext to the key length in bytes minus 11. A
            // 2048-bit key accepts at most 245 UTF-8 bytes, and longer input fails in doFinal and
            // yields null.
            byte[] utf8 = cipher.doFinal(original.getBytes("UTF-8"));
            return new String(com.gallenia.libs.security.Base64.encode(utf8, 0));
        } catch (Exception e) {
            Tracer.printStackTrace(e);
        }

        return null;
    }

    /**
     * 公钥加密
     *
     * @param plain        待加密明文
     * @param strDerPath   公钥所在路径
     * @return 加密后的密文，加密失败返回null
     */
    public String RsaEncodeByPath(String plain, String strDerPath) {
        try {
            // The key is loaded before plain is checked, so the certificate is read even when
            // plain is null.
            PublicKey key = this.ReadPublicKeyFromDer(strDerPath);
            if (plain == null || key == null) {
                return null;
            }
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] utf8 = cipher.doFinal(plain.getBytes("UTF-8"));
            return new String(com.gallenia.libs.security.Base64.encode(utf8, 0));
        } catch (Exception e) {
            Tracer.printStackTrace(e);
        }

        return null;
    }

    /*
	 * 从密钥证书路径中获得X509Certificate
	 */
    public X509Certificate getCertificateFromPath(String pubkeyLoc) {
        InputStream inputStream = null;
        X509Certificate certificate = null;

        try {
            // A missing resource gives a null stream. Parsing then throws, the exception is
            // logged, and the method returns null.
            inputStream = this.getClass().getResourceAsStream("/assets/" + pubkeyLoc);

            CertificateFactory cf = CertificateFactory.getInstance("X.509");

            // The X.509 factory reads one certificate from the stream. The cast matches the type
            // that factory produces.
            certificate = (X509Certificate) cf.generateCertificate(inputStream);
        } catch (Exception e) {
            Tracer.printStackTrace(e);
        } finally {
            // Closing in finally releases the stream whether parsing succeeded or threw.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    Tracer.printStackTrace(e);
                }
            }
        }

        return certificate;
    }

    /**
     * @param modulus         十六进制模数
     * @param privateExponent 十六进制私钥指数
     * @param jceProvider     未使用
     * @return 私钥
     * @throws Exception 生成失败
     */
    public PrivateKey getPrivateKey(String modulus, String privateExponent, boolean jceProvider)
            throws Exception {
        // Both strings are parsed as base-16 numbers, so "ff" gives 255. Non-hex text throws
        // NumberFormatException to the caller.
        BigInteger m = new BigInteger(modulus, 16);
        BigInteger p = new BigInteger(privateExponent, 16);
        RSAPrivateKeySpec keySpec = new RSAPrivateKeySpec(m, p);

        KeyFactory factory = KeyFactory.getInstance("RSA");

        return factory.generatePrivate(keySpec);
    }

    public PublicKey getPublicKey(String modulus, String publicExponent, boolean jceProvider)
            throws Exception {
        // Same hex parsing as getPrivateKey, producing an RSAPublicKeySpec instead.
        BigInteger m = new BigInteger(modulus, 16);
        BigInteger pe = new BigInteger(publicExponent, 16);

        RSAPublicKeySpec keySpec = new RSAPublicKeySpec(m, pe);

        KeyFactory factory = KeyFactory.getInstance("RSA");

        return factory.generatePublic(keySpec);
    }

    public static String RsaEncode(String original, String publicKey) {
        try {
            // Static counterpart of the instance RsaEncode, for callers holding Base64 X.509 key
            // text instead of a PublicKey. A null original throws inside the try and returns null.
            X509EncodedKeySpec pubKeySpec = new X509EncodedKeySpec(com.gallenia.libs.security.Base64.decode(publicKey, 0));
            KeyFactory keyfactory = KeyFactory.getInstance("RSA");

            PublicKey pubkey = keyfactory.generatePublic(pubKeySpec);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, pubkey);
            byte[] utf8 = cipher.doFinal(original.getBytes("UTF-8"));
            return new String(com.gallenia.libs.security.Base64.encode(utf8, 0));
        } catch (Exception e) {
            Tracer.printStackTrace(e);
        }

        return null;
    }
}
