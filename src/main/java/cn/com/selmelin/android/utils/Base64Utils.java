package cn.com.selmelin.android.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片、文件与Base64互转
 */
public class Base64Utils {

	/** JPEG of the bitmap as Base64 without line breaks, or "" for no bitmap. */
	public static String bitmapToBase64(Bitmap bitmap) {
		if (bitmap == null) {
			return "";
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}

	public static String fileToBase64(String path) {
		return Base64Util.encodeFile(path);
	}

	/**
	 * Keeps the last Base64 payload (e.g. the recorded video) as text in the app's cache folder.
	 */
	public static void saveToFile(String base64, Context context) {
		if (base64 == null) {
			return;
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(new File(context.getCacheDir(), "base64.txt"), false);
			out.write(base64.getBytes("UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException ignored) {
				}
			}
		}
	}
}
