/*
 * Exposes the payload bytes as a string, decoded once and kept in mText until clear; null or empty
 * data gives null.
 */
package com.gallenia.libs.cache;

import com.gallenia.libs.log.Tracer;

import java.io.UnsupportedEncodingException;

/**
 * 用于缓冲文本的缓存对象,扩展了父类的一些功能
 * 
 */

public class TextCache extends FileCache {
	private String mText = null;

	@Override
	public void clear() {
		super.clear();
		mText = null;
	}

	public String getText() {
		if (mData == null) {
			return null;
		}
		if (mData.length == 0) {
			return null;
		}
		if (mText == null) {
			// Decoded with the platform default charset.
			mText = new String(mData);
		}
		return mText;
	}

	public String getText(String charset) {
		if (mData == null) {
			return null;
		}
		if (mData.length == 0) {
			return null;
		}
		String text = null;
		try {
			if (mText == null) {
				mText = new String(mData, charset);
			}
			text = mText;
		} catch (UnsupportedEncodingException e) {
			Tracer.printStackTrace(e);
			// An unknown charset name falls back to the default-charset text.
			text = getText();
		}
		return text;
	}
}
