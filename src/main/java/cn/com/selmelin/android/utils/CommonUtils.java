package cn.com.selmelin.android.utils;

import cn.com.selmelin.android.widget.X5WebView;

import java.io.File;

/**
 * 通用工具
 */
public class CommonUtils {

	/** Runs a "javascript:..." call in the page; null views are ignored. */
	public static void loadJavascript(X5WebView webView, String script) {
		if (webView != null) {
			webView.loadUrl(script);
		}
	}

	public static boolean fileExists(String path) {
		return path != null && new File(path).exists();
	}
}
