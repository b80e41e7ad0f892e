package cn.com.selmelin.android.utils;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件转Base64
 */
public class Base64Util {

	/** The file's bytes as Base64 without line breaks, or "" if it can't be read. */
	public static String encodeFile(String path) {
		if (path == null || !new File(path).isFile()) {
			return "";
		}
		InputStream in = null;
		try {
			File file = new File(path);
			byte[] bytes = new byte[(int) file.length()];
			in = new FileInputStream(file);
			int offset = 0;
			int read;
			while (offset < bytes.length && (read = in.read(bytes, offset, bytes.length - offset)) > 0) {
				offset += read;
			}
			return Base64.encodeToString(bytes, 0, offset, Base64.NO_WRAP);
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException ignored) {
				}
			}
		}
	}
}
