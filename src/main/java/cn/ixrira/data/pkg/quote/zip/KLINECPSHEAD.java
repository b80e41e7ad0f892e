/*
 * Holder of a byte and a short; nSize 3 equals 1 + 2 bytes.
 */
package cn.ixrira.data.pkg.quote.zip;

class KLINECPSHEAD
{
	public static int nSize = 3;
	public byte m_nKLType;
	public short m_nNum;

	public KLINECPSHEAD() {
	}
}
