/*
 * Converts strings to and from hex-encoded AES ciphertext. encodeMessage encrypts the string's
 * UTF-8 bytes with the password's UTF-8 bytes and hex-encodes the result; decodeMessage reverses
 * these steps. Both return null when isValid rejects an input or the encoding is unsupported.
 */
package cn.ixrira.regist;

import java.io.UnsupportedEncodingException;

public class SecurityUtil {
    /**
     * Shared key that MessageReader passes to decodeMessage.
     */
    public static final String PASSWORD = "YOUR_16_BYTE_KEY";

    public static String encodeMessage(String str, String password) {
        if (!isValid(str) || !isValid(password)) return null;
        AES mAES = new AES();
        byte[] encoded = null;
        try {
            encoded = mAES.encrypt(str.getBytes("utf-8"), password.getBytes("utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
        // Hex output keeps the ciphertext as plain text, and decodeMessage expects the same form.
        return HexByteConvertUtil.bytesToHexString(encoded);
    }

    public static String decodeMessage(String str, String password) {
        if (!isValid(str) || !isValid(password)) return null;
        AES mAES = new AES();
        String ret = "";
        try {
            // Hex is turned back into the raw ciphertext bytes before decryption, matching what
            // encodeMessage produced.
            byte[] raw = HexByteConvertUtil.hexStringToBytes(str);
            byte[] deocoded = mAES.decrypt(raw, password.getBytes("utf-8"));
            ret = new String(deocoded, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
        return ret;
    }

    public static boolean isValid(String comp) {
        return comp != null && comp != "";
    }
}
