/*
 * Caches Template objects by string key in a lazily created singleton. createFromRaw reads a raw
 * resource as UTF-8 and keys it by the resource id, while createFromString parses the text's
 * placeholders and stores the result.
 */
package com.gallenia.libs.template;

import android.content.Context;

import com.gallenia.libs.log.Tracer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class TemplateManager {
	private static TemplateManager mInstance = null;
	private Map<String, Template> mMapTemplates = new HashMap<String, Template>();
	private static final int BUFFER_SIZE = 1024;

	private TemplateManager() {
	}

	public static TemplateManager getInstance() {
		if (mInstance == null) {
			mInstance = new TemplateManager();
		}
		return mInstance;
	}

	public static String inputStream2String(InputStream inputStream,
			String charSet) {
		ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
		byte[] bytes = new byte[BUFFER_SIZE];
		int len = 0;
		String str = null;
		try {
			for (;;) {
				len = inputStream.read(bytes, 0, bytes.length);
				// read returns -1 at end of stream; each chunk is copied with its actual length,
				// not the buffer size.
				if (len == -1) {
					break;
				}
				arrayOutputStream.write(bytes, 0, len);
			}
			str = new String(arrayOutputStream.toByteArray(), charSet);
		} catch (IOException e) {
			// On a read or charset failure the trace is logged and null is returned.
			Tracer.printStackTrace(e);
		}
		return str;
	}

	public Template createFromRaw(Context context, int source) {
		String key = String.valueOf(source);
		// A cached key returns early, so the resource is not opened again.
		if (mMapTemplates.containsKey(key)) {
			return mMapTemplates.get(key);
		}
		InputStream inputStream = context.getResources().openRawResource(
				source);
		String string;
		try {
			string = inputStream2String(inputStream, "UTF-8");
		} finally {
			// Closing in finally releases the stream even when conversion throws.
			try {
				inputStream.close();
			} catch (IOException e) {
				Tracer.printStackTrace(e);
			}
		}
		return createFromString(key, string);
	}

	public Template createFromString(String key, String targetString) {
		// An existing key wins and the given text is ignored.
		if (mMapTemplates.containsKey(key)) {
			return mMapTemplates.get(key);
		}
		Template template = new Template();
		template.parseMatches(targetString);
		mMapTemplates.put(key, template);
		return template;
	}
}
