/*
 * Converts between byte arrays and standard Base64 text, using the 64-character alphabet below and
 * '=' padding. encode packs each three input bytes into a 24-bit group and writes four alphabet
 * characters, padding a final one- or two-byte group. decode maps characters back to 6-bit values,
 * collects them four at a time and unpacks each group into up to three bytes. Both methods are
 * static and share only ALPHABET, whose index order the character ranges in decode reproduce.
 */
package com.teldavan.library.base64;

import java.io.CharArrayWriter;
import java.io.IOException;

public class Base64Codec {
    /**
     * Index i holds the character for 6-bit value i: 0–25 are A–Z, 26–51 are a–z, 52–61 are the
     * digits, 62 is '+' and 63 is '/'.
     */
    static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
            .toCharArray();

    /**
     * Returns the decoded bytes. It throws IOException on any character other than the alphabet,
     * '=' and ASCII whitespace, and on '=' in the second position of a group. Decoding stops at
     * the first group that starts with or contains padding, so anything after that group is
     * ignored.
     */
    public static byte[] decode(char[] message) throws IOException {
        byte[] quad = new byte[4];
        // Each four characters yield at most three bytes, so the output never exceeds the input
        // length; the buffer is trimmed to length at the end.
        byte[] buffer = new byte[message.length];
        int quadCount = 0;
        // number of decoded bytes written to buffer
        int length = 0;
        for (int j = 0;; j++) {
            if (j >= message.length)
                break;
            int ch = message[j];
            // Line feed, carriage return, space and tab (ASCII 10, 13, 32, 9) are skipped and do
            // not count toward a group.
            if ((ch != 10) && (ch != 13) && (ch != 32) && (ch != 9)) {
                int next;
                // ASCII 'A'..'Z' map to 0..25, 'a'..'z' to 26..51, '0'..'9' to 52..61, '+' (43) to
                // 62 and '/' (47) to 63.
                if ((ch >= 65) && (ch <= 90)) {
                    next = quadCount + 1;
                    quad[quadCount] = (byte) (ch - 65);
                    quadCount = next;
                } else {
                    if ((ch >= 97) && (ch <= 122)) {
                        next = quadCount + 1;
                        quad[quadCount] = (byte) (ch - 97 + 26);
                        quadCount = next;
                    } else {
                        if ((ch >= 48) && (ch <= 57)) {
                            next = quadCount + 1;
                            quad[quadCount] = (byte) (ch - 48 + 52);
                            quadCount = next;
                        } else {
                            if (ch == 43) {
                                next = quadCount + 1;
                                quad[quadCount] = 62;
                                quadCount = next;
                            } else {
                                if (ch == 47) {
                                    next = quadCount + 1;
                                    quad[quadCount] = 63;
                                    quadCount = next;
                                } else {
                                    // '=' (61) is stored as the sentinel 64, a value no real digit
                                    // can take, so the group checks below can detect padding.
                                    if (ch == 61) {
                                        next = quadCount + 1;
                                        quad[quadCount] = 64;
                                        quadCount = next;
                                    } else {
                                        throw new IOException("Illegal char in base64 code.");
                                    }
                                }
                            }
                        }
                    }
                }

                // Only a full group of four values is decoded.
                if (quadCount != 4)
                    continue;
                // A group that starts with '=' ends decoding and adds no bytes.
                if (quad[0] == 64)
                    break;
                if (quad[1] == 64)
                    throw new IOException("Unexpected '=' in base64 code.");
                // Two padding characters: the top 8 of the 12 bits from two digits form one byte.
                // For "TQ==", 19<<6|16 = 1232, and 1232>>4 = 77.
                if (quad[2] == 64) {
                    int bits = (quad[0] & 0x3F) << 6 | quad[1]
                            & 0x3F;
                    buffer[length] = (byte) (bits >> 4);
                    length++;
                    break;
                }

                // One padding character: 18 bits hold two bytes. For "TWE=", bits = 79236;
                // 79236>>10 = 77, and the byte cast of 79236>>2 keeps its low 8 bits, 97.
                if (quad[3] == 64) {
                    int bits = (quad[0] & 0x3F) << 12 | (quad[1] & 0x3F) << 6
                            | quad[2] & 0x3F;
                    int second = length + 1;
                    buffer[length] = (byte) (bits >> 10);
                    length = second + 1;
                    buffer[second] = (byte) (bits >> 2);
                    break;
                } else {
                    // Full group: 24 bits split into three bytes, and the byte casts drop the
                    // higher bits. For example, "TWFu" gives 5071214, which yields 77, 97 and 110.
                    int bits = (quad[0] & 0x3F) << 18 | (quad[1] & 0x3F) << 12
                            | (quad[2] & 0x3F) << 6 | quad[3] & 0x3F;
                    int second = length + 1;
                    buffer[length] = (byte) (bits >> 16);
                    int third = second + 1;
                    buffer[second] = (byte) (bits >> 8);
                    buffer[third] = (byte) bits;
                    length = third + 1;
                    // Resetting the counter lets the next four digits start a new group; the
                    // padded branches break instead.
                    quadCount = 0;
                }
            }
        }
        byte[] result = new byte[length];
        System.arraycopy(buffer, 0, result, 0, length);
        return result;
    }

    public static char[] encode(byte[] content) {
        // This is only the initial capacity; the writer grows as needed, so the rounded-down 4/3
        // estimate does not limit the output.
        CharArrayWriter writer = new CharArrayWriter(content.length * 4 / 3);
        int bits = 0;
        int byteCount = 0;
        for (int k = 0; k < content.length; k++) {
            // Each byte goes into the top, middle or low 8 bits of the 24-bit group by its
            // position. & 0xFF stops negative bytes from sign-extending into the other positions.
            if (byteCount == 0) {
                bits = (content[k] & 0xFF) << 16;
            } else {
                if (byteCount == 1) {
                    bits |= (content[k] & 0xFF) << 8;
                } else
                    bits |= content[k] & 0xFF;
            }
            if (++byteCount == 3) {
                // bits holds at most 24 bits, so the top digit needs no mask.
                writer.write(ALPHABET[(bits >> 18)]);
                writer.write(ALPHABET[(bits >> 12 & 0x3F)]);
                writer.write(ALPHABET[(bits >> 6 & 0x3F)]);
                writer.write(ALPHABET[(bits & 0x3F)]);
                byteCount = 0;
            }
        }
        // One leftover byte: its 8 bits fill the first digit and the top 2 bits of the second,
        // followed by two '=' (61). Byte 77 gives "TQ==".
        if (byteCount == 1) {
            writer.write(ALPHABET[(bits >> 18)]);
            writer.write(ALPHABET[(bits >> 12 & 0x3F)]);
            writer.write(61);
            writer.write(61);
        }
        // Two leftover bytes give 16 bits, which fill three digits, followed by one '='.
        if (byteCount == 2) {
            writer.write(ALPHABET[(bits >> 18)]);
            writer.write(ALPHABET[(bits >> 12 & 0x3F)]);
            writer.write(ALPHABET[(bits >> 6 & 0x3F)]);
            writer.write(61);
        }
        return writer.toCharArray();
    }
}
