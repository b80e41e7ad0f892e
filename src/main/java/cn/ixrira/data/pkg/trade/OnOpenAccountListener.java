package cn.ixrira.data.pkg.trade;

import android.content.Context;

import com.gallenia.libs.page.Page;

public interface OnOpenAccountListener {
	/**
	 * <b>Description:</b> 开户功能<br>
	 * @param context 上下文
	 * @param page 所在Page
	 */
	default void doOpen(Context context, Page page) {
		doOpen(context);
	}

	/**
	 * 开户功能 (the page it is opened from does not matter)
	 * @param context 上下文
	 */
	void doOpen(Context context);
}
