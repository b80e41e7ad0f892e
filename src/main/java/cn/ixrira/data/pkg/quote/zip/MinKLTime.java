/*
 * Packs five bit fields into m_nDate: bits 0-5 minute, 6-10 hour, 11-15 day, 16-19 month, 20-31
 * year; each getter shifts and masks, and each setter clears its own field before ORing in the
 * shifted value.
 */
package cn.ixrira.data.pkg.quote.zip;

class MinKLTime
{
	public int m_nDate;
	public int getMin()
	{
		return (m_nDate >> 0) & 0x3F;
	}        
	
	public int getHour()
	{
		return (m_nDate >> 6) & 0x1F;
	}
	
	public int getDay()
	{
		return (m_nDate >> 11) & 0x1F;
	}
	
	public int getMonth()
	{
		return (m_nDate >> 16) & 0xF;
	}
	
	public int getYear()
	{
		return (m_nDate >> 20) & 0xFFF;
	}
	
	/**
	 * x is not masked, so it must fit its field: setMin(64) would set bit 6, the lowest hour bit.
	 */
	public void setMin(int x)
	{
		m_nDate = (x << 0) | (m_nDate & (~0x3F));
	}
	
	public void setHour(int x)
	{
		m_nDate = (x << 6) | (m_nDate & (~0x7C0));
	}
	
	public void setDay(int x)
	{
		m_nDate = (x << 11) | (m_nDate & (~0xF800));
	}
	
	public void setMonth(int x)
	{
		m_nDate = (x << 16) | (m_nDate & (~0xF0000));
	}
	
	public void setYear(int x)
	{
		m_nDate = (x << 20) | (m_nDate & (~0xFFF00000));
	}

	MinKLTime() {
		m_nDate = 0;
	}

}
