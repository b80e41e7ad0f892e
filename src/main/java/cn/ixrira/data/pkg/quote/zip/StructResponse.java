package cn.ixrira.data.pkg.quote.zip;

/**
 * Reads a quote response buffer from the start, in the byte order StructRequest writes:
 * numbers are little-endian. Reading past the end throws IndexOutOfBoundsException.
 */
public class StructResponse {
	private final byte[] data;
	private int pos = 0;

	public StructResponse(byte[] data) {
		this.data = data == null ? new byte[0] : data;
	}

	private int next() {
		if (pos >= data.length) {
			throw new IndexOutOfBoundsException("read past end: " + pos + " of " + data.length);
		}
		return data[pos++];
	}

	/** Signed, -128..127. */
	public int readByte() {
		return next();
	}

	/** Little-endian and not sign-extended, so 0..65535. */
	public int readShort() {
		int ch1 = next() & 0xFF;
		int ch2 = next() & 0xFF;
		return (ch2 << 8) + ch1;
	}

	/** Little-endian: bytes 01 02 03 04 give 0x04030201. */
	public int readInt() {
		int ch1 = next() & 0xFF;
		int ch2 = next() & 0xFF;
		int ch3 = next() & 0xFF;
		int ch4 = next() & 0xFF;
		return (ch4 << 24) + (ch3 << 16) + (ch2 << 8) + ch1;
	}

	/** Reads (and returns) the next len bytes; used as well to skip them. */
	public byte[] readBytesWithLength(int len) {
		if (len < 0 || pos + len > data.length) {
			throw new IndexOutOfBoundsException("read past end: " + (pos + len) + " of " + data.length);
		}
		byte[] out = new byte[len];
		System.arraycopy(data, pos, out, 0, len);
		pos += len;
		return out;
	}

	/** A string as StructRequest.writeString writes it: a short length, then that many UTF-8 bytes. */
	public String readString() {
		int len = readShort();
		try {
			return new String(readBytesWithLength(len), "UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			return "";
		}
	}

	/** Bytes not read yet. */
	public int available() {
		return data.length - pos;
	}
}
