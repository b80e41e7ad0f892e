package cn.com.selmelin.android.utils;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏颜色设置
 */
public class StatusBarUtils {

	/**
	 * Paints the status bar with the given color (Lollipop and later; older systems keep theirs).
	 */
	public static void setStatusBarColor(Activity activity, int color) {
		if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			return;
		}
		Window window = activity.getWindow();
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(color);
	}

	public static void setColor(Activity activity, int color) {
		setStatusBarColor(activity, color);
	}
}
