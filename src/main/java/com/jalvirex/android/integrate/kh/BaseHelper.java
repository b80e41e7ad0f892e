package com.jalvirex.android.integrate.kh;

import java.io.File;

public class BaseHelper
{
	/**
	 * Sets a file's permissions from an octal mode such as "644": the owner's digit decides
	 * read/write/execute, and the others' digit whether each holds for everyone or the owner only.
	 * A mode that is not three octal digits changes nothing.
	 */
	public static void chmod(String mode, String path)
	{
		if(mode == null || !mode.matches("[0-7]{3}") || path == null)
		{
			return;
		}
		int owner = mode.charAt(0) - '0';
		int others = mode.charAt(2) - '0';
		File file = new File(path);
		file.setReadable((owner & 4) != 0, (others & 4) == 0);
		file.setWritable((owner & 2) != 0, (others & 2) == 0);
		file.setExecutable((owner & 1) != 0, (others & 1) == 0);
	}
}
