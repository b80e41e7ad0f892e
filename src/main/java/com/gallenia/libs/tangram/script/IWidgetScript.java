/*
 * Contract for running a script either by source name or by numeric id together with a value.
 */
package com.gallenia.libs.tangram.script;

public interface IWidgetScript
{
	public void executeScript(String scriptSource);
	public void executeScript(int scriptSrcId, String scriptDefValue);
}
