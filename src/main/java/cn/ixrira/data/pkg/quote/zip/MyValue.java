/*
 * Holder of a boxed Long and a boxed Integer, both starting at zero.
 */
package cn.ixrira.data.pkg.quote.zip;

class MyValue
{
	public Long lvalue;
	public Integer value;

	MyValue( )
	{
		lvalue = new Long(0);
		value = new Integer(0);
	}
	
};
