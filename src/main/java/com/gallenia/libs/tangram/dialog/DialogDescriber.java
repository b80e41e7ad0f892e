/*
 * Holds dialog describers keyed by name, so callers can add one, fetch one (null if unknown) or
 * test whether a name exists.
 */
package com.gallenia.libs.tangram.dialog;

import com.gallenia.libs.tangram.ViewDescriber;

import java.util.HashMap;
import java.util.Map;

/**
 * Dialog配置管理容器
 * <p>
 * 所有定义的Dialog都会放入其中，其中以Dialog的标识名为Key进行保存
 * </p>
 */
public class DialogDescriber extends ViewDescriber {
	private Map<String, ViewDescriber> mMapDialogs;

	public DialogDescriber() {
		mMapDialogs = new HashMap<String, ViewDescriber>();
	}

	public void addDialog(String name, ViewDescriber dialog) {
		// Null dialogs are never stored, so hasDialog stays false for that name; a repeated name
		// replaces the earlier entry.
		if (dialog == null) {
			return;
		}
		mMapDialogs.put(name, dialog);
	}

	public ViewDescriber getDialog(String name) {
		return mMapDialogs.get(name);
	}

	public boolean hasDialog(String name) {
		return mMapDialogs.containsKey(name);
	}
}
