/*
 * Holder of five int fields, each zeroed by the package-private constructor.
 */
package cn.ixrira.data.pkg.quote.zip;

class MMINUTE
{
	static int nSize = 160;
	public int m_time;
	public int m_dwPrice;
	public int m_dwVolume;
	public int m_dwAmount;
	public int m_dwHave;

	MMINUTE() {
		m_time = 0;
		m_dwPrice =  0;
		m_dwVolume =  0;
		m_dwAmount =  0;
		m_dwHave =  0;
	}


}
