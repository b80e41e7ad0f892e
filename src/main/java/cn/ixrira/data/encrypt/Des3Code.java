package cn.ixrira.data.encrypt;

import com.gallenia.libs.log.Tracer;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * Triple-DES (ECB, no padding) over a region of a buffer, in place. Whole 8-byte blocks are
 * processed; a trailing partial block is left as it is. Keys are 24 bytes.
 */
public class Des3Code {

    /** Sets the odd-parity bit of each key byte, the form DES keys take. */
    public static void GetHeadEncryptKey(byte[] key) {
        for (int i = 0; i < key.length; i++) {
            int b = key[i] & 0xFE;
            key[i] = (byte) ((Integer.bitCount(b) & 1) == 0 ? b | 1 : b);
        }
    }

    /** Encrypts buff[offset, offset + length) in place. */
    public static void NewBufferZyjm(byte[] buff, int offset, int length, byte[] key) {
        crypt(Cipher.ENCRYPT_MODE, buff, offset, length, key);
    }

    /** Decrypts buff[offset, offset + length) in place. */
    public static void NewBufferDzyjm(byte[] buff, int offset, int length, byte[] key) {
        crypt(Cipher.DECRYPT_MODE, buff, offset, length, key);
    }

    private static void crypt(int mode, byte[] buff, int offset, int length, byte[] key) {
        int whole = length - length % 8;
        if (whole <= 0) return;
        try {
            Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
            cipher.init(mode, SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(key)));
            byte[] out = cipher.doFinal(buff, offset, whole);
            System.arraycopy(out, 0, buff, offset, whole);
        } catch (Exception e) {
            Tracer.printStackTrace(e);
        }
    }
}
