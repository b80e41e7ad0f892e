/*
 * Holder of eight int fields left at zero; size 32 equals eight 4-byte ints.
 */
package cn.ixrira.data.pkg.quote.zip;

class MKDATA
{
	public static int size = 32;
	public int m_dwDate;
	public int m_dwOpen ;
	public int m_dwHigh ;
	public int m_dwLow ;
	public int m_dwClose ;
	public int m_dwVolume ;
	public int m_dwAmount ;
	public int m_dwHave ;

	public MKDATA() {
	}
}
