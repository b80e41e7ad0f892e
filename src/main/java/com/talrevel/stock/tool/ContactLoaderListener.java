package com.talrevel.stock.tool;

public interface ContactLoaderListener {
	/**
	 * Called once per getContactsStr call with the joined contact string, which is empty when no
	 * contacts were read.
	 */
	void contactLoadFinishListener(String contactStr);
}
