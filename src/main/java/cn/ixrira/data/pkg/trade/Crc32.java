package cn.ixrira.data.pkg.trade;

import java.util.zip.CRC32;

/**
 * CRC-32 (IEEE 802.3 polynomial, as zlib) of a frame's bytes, used to check trade and sms
 * packets.
 */
public class Crc32 {

	/** CRC-32 of the first len bytes of buf, in the low 32 bits of the result. */
	public static long cyg_crc32(byte[] buf, int len) {
		CRC32 crc = new CRC32();
		crc.update(buf, 0, Math.min(len, buf.length));
		return crc.getValue();
	}
}
