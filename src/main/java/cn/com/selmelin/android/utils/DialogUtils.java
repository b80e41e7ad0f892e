package cn.com.selmelin.android.utils;

import android.app.Dialog;

/**
 * 全局提示框：closes the one dialog kept here, if any is showing.
 */
public class DialogUtils {
	private static Dialog dialog;

	public static void dismiss() {
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			dialog = null;
		}
	}
}
