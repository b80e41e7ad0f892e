package cn.com.selmelin.android.utils;

import android.os.Environment;

import cn.com.selmelin.android.config.AppConfig;
import cn.com.selmelin.android.widget.X5WebView;

import java.io.File;

/**
 * 文件与脚本工具
 */
public class FileUtil {

	/** Runs a "javascript:..." call in the page; null views are ignored. */
	public static void runJavascript(X5WebView webView, String script) {
		if (webView != null) {
			webView.loadUrl(script);
		}
	}

	/** The external storage root. */
	public static String getStorageDir() {
		return Environment.getExternalStorageDirectory().getPath();
	}

	/** The working folder of these pages, without a trailing separator. */
	public static String getBasePath() {
		String dir = AppConfig.imageDir;
		return dir.endsWith(File.separator) ? dir.substring(0, dir.length() - 1) : dir;
	}

	public static boolean fileExists(String path) {
		return path != null && new File(path).exists();
	}
}
