/*
 * Callback with a single method that receives an integer notification type.
 */
package com.talrevel.stock.tool;

public interface NotifyListener {
	public void onNotify(int notifyType);
}
