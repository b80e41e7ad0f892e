/*
 * Callback whose single method receives a local text file as a string.
 */
package com.gallenia.libs.tangram.adapter;

public interface IPackLocalTextHelper extends IPackHelper {
	public void packTextResult(String file);
}
