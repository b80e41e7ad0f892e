/*
 * Holder for a short, a char, an int and a short, all left at defaults.
 */
package cn.ixrira.data.pkg.quote.zip;

class JAVA_HEAD {
	public static int size = 9;
	public short type;
	public char cSparate;
	public int length;
	public short attrs;

	JAVA_HEAD() {
	}

}
