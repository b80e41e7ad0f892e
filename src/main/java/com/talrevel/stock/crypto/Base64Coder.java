/*
 * Converts between bytes and standard Base64 text that uses '+', '/' and '=' padding. encode packs
 * each three input bytes into a 24-bit value and writes four six-bit symbols, padding a final
 * partial group. decode reverses this four symbols at a time, skipping whitespace and stopping
 * after the first padded group.
 */
package com.talrevel.stock.crypto;

import java.io.CharArrayWriter;
import java.io.IOException;

public class Base64Coder {

    //Mapping table from 6-bit nibbles to Base64 characters.
    static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

	public static byte[] decode(char[] c) throws IOException {
        byte[] foo = new byte[4]; 
        // Sized to the input length as an upper bound, because every four symbols yield at most
        // three bytes; the array is trimmed to j bytes at the end.
        byte[] result = new byte[c.length];
        int j = 0;

        int ct = 0;
        for (int i=0; i< c.length; i++) {
        	int ch = c[i];

        	if (ch == '\n' || ch == '\r' || ch == ' ' || ch == '\t') continue;
        	// Each symbol becomes its six-bit value. '=' is stored as the out-of-range value 64 so
        	// the group checks below can tell padding from data.
        	if (ch >= 'A' && ch <= 'Z') { foo[ct++] = (byte)(ch - 'A'); }
        	else if (ch >='a' && ch <= 'z') { foo[ct++] = (byte)(ch - 'a' + 26); }
        	else if (ch >= '0' && ch <= '9') { foo[ct++] = (byte) (ch - '0' + 52); }
        	else if (ch == '+') { foo[ct++] = 62; }
        	else if (ch == '/') { foo[ct++] = 63; }
        	else if (ch == '=') { foo[ct++] = 64; }
        	else {
        		throw new IOException("Illegal char in base64 code.");
        	}

        	// A group is decoded only once four symbols are collected, so a trailing group of
        	// fewer than four symbols produces no output.
        	if (ct == 4) {
        		ct = 0;
        		if (foo[0] == 64) break;
        		if (foo[1] == 64) throw new IOException("Unexpected '=' in base64 code.");
        		// Two '=' mean the group carries a single byte, made of the top 8 of its 12 data
        		// bits.
        		if (foo[2] == 64) {
        			result[j++] = (byte)((((foo[0] & 0x3f) << 6) | (foo[1] & 0x3f)) >> 4);
        			break;
        		}
        		else if (foo[3] == 64) {
        			// Example "TWE=": T=19, W=22, E=4, so ival = 19<<12 | 22<<6 | 4 = 79236. The
        			// bytes are 79236>>10 = 77 ('M') and the low 8 bits of 79236>>2, which are 97
        			// ('a').
        			int ival = ((foo[0] & 0x3f) << 12) | ((foo[1] & 0x3f) << 6) | (foo[2] & 0x3f);
        			result[j++] = (byte)(ival >> 10);
        			result[j++] = (byte)(ival >> 2);
        			break;
        		}
        		else {
        			int ival = (((foo[0] & 0x3f) << 18) | ((foo[1] & 0x3f) << 12)
        				| ((foo[2] & 0x3f) << 6) | (foo[3] & 0x3f));
        			result[j++] = (byte)(ival >> 16);
        			result[j++] = (byte)(ival >> 8);
        			result[j++] = (byte)ival;
        		}
        	}
        }

        byte[] result2 = new byte[j];
        System.arraycopy(result, 0, result2, 0, j);
        return result2;
    }

    /**
     * Translates the specified byte array into a Base64 string.
     *
     *  @param in byte array to be translated
     *  @return translated char array
     */
    public static char[] encode(byte[] in) {
    	CharArrayWriter out = new CharArrayWriter(in.length*4/3);
    	int ct = 0;
    	int ibitWorkArea = 0;
        for (int i=0; i<in.length; i++) {
        	if (ct == 0) {
        		ibitWorkArea = (in[i] & 0xff) << 16;
        	}
        	else if (ct == 1) {
        		ibitWorkArea = ibitWorkArea | (((in[i] & 0xff) << 8));
        	}
        	else {
        		ibitWorkArea = ibitWorkArea | (in[i] & 0xff);
        	}
        	ct++;
        	// After three bytes the 24-bit value splits into four six-bit indexes. The top index
        	// needs no mask because ibitWorkArea holds at most 24 bits.
        	if (ct == 3) {
        		out.write(ALPHABET[ibitWorkArea >> 18]);
        		out.write(ALPHABET[(ibitWorkArea >> 12) & 0x3f]);
        		out.write(ALPHABET[(ibitWorkArea >> 6) & 0x3f]);
        		out.write(ALPHABET[ibitWorkArea & 0x3f]);
        		ct = 0;
        	}
        }
        // Example: for "Ma" (77, 97), ct is 2 and ibitWorkArea is 5071104, which gives indexes 19,
        // 22 and 4 and the output "TWE=". A single leftover byte gives two symbols followed by
        // "==".
        if (ct == 1) {
        	out.write(ALPHABET[ibitWorkArea >> 18]);
    		out.write(ALPHABET[(ibitWorkArea >> 12) & 0x3f]);
        	out.write('=');
        	out.write('=');
        }
        if (ct == 2) {
        	out.write(ALPHABET[ibitWorkArea >> 18]);
        	out.write(ALPHABET[(ibitWorkArea >> 12) & 0x3f]);
        	out.write(ALPHABET[(ibitWorkArea >> 6) & 0x3f]);
        	out.write('=');
        }
        return out.toCharArray();
    }

}
