/*
 * Holder of three bytes and two shorts; size 7 equals 1+1+1+2+2.
 */
package cn.ixrira.data.pkg.quote.zip;

class JAVA_ZSHEADDATA {
	public static int size = 7;
	public byte m_nTag;
	public byte m_nInfo;
	public byte m_nLevel;
	public short m_nNum;
	public short m_nPos;

	JAVA_ZSHEADDATA() {
	}
}
