/*
 * Holds six public fields that the constructor sets; its two tests compare m_cCode against ASCII
 * letters.
 */
package cn.ixrira.data.pkg.quote.zip;

class Simplebitstream
{
	 public byte m_wCodeBits;
	 public byte m_nCodeLen;
	 public byte m_nDataLen;
	 public byte m_cCode;
	 public int m_dwCodeData;
	 public int m_dwDataBias;

	 public Simplebitstream(byte m_wCodeBits, byte m_nCodeLen, byte m_nDataLen,
			 byte m_cCode, int m_dwCodeData, int m_dwDataBias)
	{
		this.m_wCodeBits = m_wCodeBits;
		this.m_nCodeLen = m_nCodeLen;
		this.m_nDataLen = m_nDataLen;
		this.m_cCode = m_cCode;
		this.m_dwCodeData = m_dwCodeData;
		this.m_dwDataBias = m_dwDataBias;
	}
	/**
	 * True only when m_cCode is 'P'.
	 */
	public boolean IsBitPos()
	{
		return( m_cCode == (byte)'P' );
	}
	/**
	 * True for 'D' or 'M', so no code passes both this test and IsBitPos.
	 */
	public boolean IsOriginalData ( )
	{
		return( m_cCode == (byte)'D' || m_cCode == (byte)'M' );
	}
}
