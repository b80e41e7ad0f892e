package com.teldavan.library.base64;

import java.io.CharArrayWriter;
import java.io.IOException;

/**
 * Standard Base64 alphabet with '=' padding. Decoding skips newline, carriage return, space and
 * tab, and rejects any other character outside the alphabet.
 */
public class Base64Codec {
    static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
            .toCharArray();

    public static byte[] decode(char[] message) throws IOException {
        byte[] quad = new byte[4];
        // Decoded output is never longer than the input in chars, so this buffer always suffices.
        // It is trimmed to length at the end.
        byte[] buffer = new byte[message.length];
        int i = 0;
        // number of decoded bytes written to buffer
        int length = 0;
        for (int j = 0;; j++) {
            if (j >= message.length)
                break;
            int k = message[j];
            if ((k != 10) && (k != 13) && (k != 32) && (k != 9)) {
                int m;
                if ((k >= 65) && (k <= 90)) {
                    m = i + 1;
                    quad[i] = (byte) (k - 65);
                    i = m;
                } else {
                    if ((k >= 97) && (k <= 122)) {
                        m = i + 1;
                        quad[i] = (byte) (k - 97 + 26);
                        i = m;
                    } else {
                        if ((k >= 48) && (k <= 57)) {
                            m = i + 1;
                            quad[i] = (byte) (k - 48 + 52);
                            i = m;
                        } else {
                            if (k == 43) {
                                m = i + 1;
                                quad[i] = 62;
                                i = m;
                            } else {
                                if (k == 47) {
                                    m = i + 1;
                                    quad[i] = 63;
                                    i = m;
                                } else {
                                    if (k == 61) {
                                        m = i + 1;
                                        // '=' is stored as 64, outside the 0..63 digit range, so a
                                        // completed group can be checked for padding.
                                        quad[i] = 64;
                                        i = m;
                                    } else {
                                        throw new IOException("Illegal char in base64 code.");
                                    }
                                }
                            }
                        }
                    }
                }

                // Only complete groups of four are decoded. A trailing group of one to three chars
                // is dropped without error.
                if (i != 4)
                    continue;
                if (quad[0] == 64)
                    break;
                if (quad[1] == 64)
                    throw new IOException("Unexpected '=' in base64 code.");
                // "xx==" gives 12 bits, and the top 8 form one byte. For example, "QQ==" gives
                // 16<<6|16 = 1040, and 1040>>4 = 65.
                if (quad[2] == 64) {
                    int bits = (quad[0] & 0x3F) << 6 | quad[1]
                            & 0x3F;
                    buffer[length] = (byte) (bits >> 4);
                    length++;
                    break;
                }

                // "xxx=" gives 18 bits, and the top 16 form two bytes. Every padded group ends
                // decoding, so chars after it are ignored.
                if (quad[3] == 64) {
                    int bits = (quad[0] & 0x3F) << 12 | (quad[1] & 0x3F) << 6
                            | quad[2] & 0x3F;
                    int i2 = length + 1;
                    buffer[length] = (byte) (bits >> 10);
                    length = i2 + 1;
                    buffer[i2] = (byte) (bits >> 2);
                    break;
                } else {
                    int bits = (quad[0] & 0x3F) << 18 | (quad[1] & 0x3F) << 12
                            | (quad[2] & 0x3F) << 6 | quad[3] & 0x3F;
                    int n = length + 1;
                    buffer[length] = (byte) (bits >> 16);
                    int n2 = n + 1;
                    buffer[n] = (byte) (bits >> 8);
                    buffer[n2] = (byte) bits;
                    length = n2 + 1;
                    // Only a full group resets the counter and lets decoding continue.
                    i = 0;
                }
            }
        }
        byte[] result = new byte[length];
        System.arraycopy(buffer, 0, result, 0, length);
        return result;
    }

    public static char[] encode(byte[] content) {
        CharArrayWriter writer = new CharArrayWriter(content.length * 4 / 3);
        int j = 0;
        int i = 0;
        for (int k = 0; k < content.length; k++) {
            if (i == 0) {
                j = (content[k] & 0xFF) << 16;
            } else {
                if (i == 1) {
                    j |= (content[k] & 0xFF) << 8;
                } else
                    j |= content[k] & 0xFF;
            }
            if (++i == 3) {
                // j holds at most 24 bits, so the top digit needs no mask.
                writer.write(ALPHABET[(j >> 18)]);
                writer.write(ALPHABET[(j >> 12 & 0x3F)]);
                writer.write(ALPHABET[(j >> 6 & 0x3F)]);
                writer.write(ALPHABET[(j & 0x3F)]);
                i = 0;
            }
        }
        // 61 is '='. One leftover byte gives two digits plus "==", so byte 0x4D encodes as "TQ==".
        // Two leftover bytes give three digits plus "=".
        if (i == 1) {
            writer.write(ALPHABET[(j >> 18)]);
            writer.write(ALPHABET[(j >> 12 & 0x3F)]);
            writer.write(61);
            writer.write(61);
        }
        if (i == 2) {
            writer.write(ALPHABET[(j >> 18)]);
            writer.write(ALPHABET[(j >> 12 & 0x3F)]);
            writer.write(ALPHABET[(j >> 6 & 0x3F)]);
            writer.write(61);
        }
        return writer.toCharArray();
    }
}
