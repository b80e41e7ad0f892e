/*
 * Holder of two shorts and a Vector; size 4 counts only the two shorts.
 */
package cn.ixrira.data.pkg.quote.zip;

import java.util.Vector;

class MARKETTIME {
	public static int size = 4;
	public short m_wMarket;
	public short m_nNum;
	public Vector detime;

	public MARKETTIME() {
		m_wMarket = 0;
		m_nNum = 0;
		detime = new Vector();
	}
}
