/*
 * Holder of two int fields; size 8 equals two 4-byte ints.
 */
package cn.ixrira.data.pkg.quote.zip;

class POOLMINUTE
{
	public static int size = 8;
	public int m_dwPrice;
	public int m_time;

	POOLMINUTE()
	{
		super();
	}
}
