package cn.com.selmelin.android.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Uri 与文件路径转换
 */
public class FileUtils {

	/**
	 * The file path behind a file:// or content:// uri; for a content uri without a stored path,
	 * the uri's own path.
	 */
	public static String getPathFromUri(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		if ("content".equals(uri.getScheme())) {
			Cursor cursor = null;
			try {
				cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
				if (cursor != null && cursor.moveToFirst()) {
					int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
					if (index >= 0 && cursor.getString(index) != null) {
						return cursor.getString(index);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return uri.getPath();
	}

	/** The last part of a path, e.g. "a.jpg" for "/sdcard/DCIM/a.jpg". */
	public static String getFileNameFromPath(String path) {
		if (path == null) {
			return null;
		}
		int index = path.lastIndexOf('/');
		return index < 0 ? path : path.substring(index + 1);
	}

	/**
	 * Joins a folder and a file name; a path that already ends with the name is returned as it is.
	 */
	public static String buildFilePath(String path, String fileName) {
		if (path == null || fileName == null || fileName.length() == 0 || path.endsWith(File.separator + fileName)) {
			return path;
		}
		return path.endsWith(File.separator) ? path + fileName : path + File.separator + fileName;
	}
}
