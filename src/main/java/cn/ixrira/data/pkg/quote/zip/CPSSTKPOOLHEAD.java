/*
 * Holder pairing a short and a byte; size 3 equals 2 + 1 bytes.
 */
package cn.ixrira.data.pkg.quote.zip;

class CPSSTKPOOLHEAD
{
	public static int size = 3;
	public short m_len;
	public byte m_tag;
}
