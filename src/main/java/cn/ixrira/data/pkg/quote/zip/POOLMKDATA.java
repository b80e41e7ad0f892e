/*
 * Holder of five int fields, each zeroed by the constructor; size 20 equals five 4-byte ints.
 */
package cn.ixrira.data.pkg.quote.zip;

class POOLMKDATA
{
	public static int size = 20;

	public int m_dwDate;
	public int m_dwOpen;
	public int m_dwHigh;
	public int m_dwLow;
	public int m_dwClose;
	
	public POOLMKDATA() {
		m_dwDate = 0;
		m_dwOpen = 0;
		m_dwHigh = 0;
		m_dwLow = 0;
		m_dwClose = 0;

	}
}
