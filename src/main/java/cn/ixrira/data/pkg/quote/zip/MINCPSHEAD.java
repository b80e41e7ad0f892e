/*
 * Holder of two bytes and two shorts; nSize 6 equals 1+1+2+2.
 */
package cn.ixrira.data.pkg.quote.zip;

class MINCPSHEAD {
	public static int nSize = 6;
	public byte m_nMinInterval;
	public byte m_nExchangeNum;
	public short m_nCompressNum;
	public short m_nUnCompressNum;

	public MINCPSHEAD() {
	}
}
