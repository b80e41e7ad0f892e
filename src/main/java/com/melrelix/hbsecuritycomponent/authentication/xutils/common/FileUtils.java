/*
 * Reads and writes text files in the app's private file storage through Context.openFileInput and
 * openFileOutput, converting with the platform default charset. readFile hands its stream to
 * readStream, and writeLog appends timestamped entries to one fixed log file.
 */
package com.melrelix.hbsecuritycomponent.authentication.xutils.common;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileUtils {

	public static String readFile(Context context, String fileName) {
		try {
			FileInputStream inputStream = context.openFileInput(fileName);
			// A missing file fails at openFileInput and gives "", while a failure during the read
			// inside readStream gives null.
			return readStream(inputStream);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	public static String readStream(InputStream is) {
		try {
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			byte[] buffer = new byte[512];
			int count = 0;
			// Copies in 512-byte chunks until end of stream. The input stream is closed after the
			// read, and an IOException returns null rather than "".
			while ((count = is.read(buffer)) != -1) {
				bo.write(buffer, 0, count);
			}
			bo.close();
			is.close();

			return bo.toString();
		} catch (IOException e) {
			try {
				is.close();
			} catch (IOException ignored) {
			}
			return null;
		}
	}

	public static void writeFile(Context context, String fileName, String data) {
		try {
			if (data == null)
				data = "";
			// MODE_PRIVATE replaces any existing content, so passing null data leaves an empty
			// file.
			FileOutputStream outputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			try {
				outputStream.write(data.getBytes());
			} finally {
				outputStream.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void writeLog(Context context, String msg) {
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
			Date date = new Date();
			String strDate = "";
			if (format.format(date) != null) {
				strDate = format.format(new Date()).toString();
			}
			String strMsg = strDate + "   " + msg;

			// MODE_APPEND keeps earlier entries; each entry is the formatted time, three spaces,
			// then msg, written exactly as built.
			FileOutputStream outputStream = context.openFileOutput("hbauthenticationlog.txt", Context.MODE_APPEND);
			try {
				outputStream.write(strMsg.getBytes());
			} finally {
				outputStream.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
