/*
 * Base for the config parsers. It opens XML from a string, a stream, a raw resource or a compiled
 * XML resource, and passes a pull parser with a string key to the subclass's excuteParse. Raw and
 * XML resources are keyed by the decimal string of their resource id, so later lookups must use
 * that same form.
 */
package com.gallenia.libs.tangram.parser;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.gallenia.libs.log.Tracer;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public abstract class IConfigParser {
	
	protected IConfigParser(){
	}
	
	/**
	 * 执行解析
	 */
	protected abstract void excuteParse(String resId,XmlPullParser xmlPullParser);
	
	public void parse(String resId,String content) {
		try{
			// Only errors from creating the parser or setting its input are caught here; errors
			// during reading are handled inside excuteParse.
			XmlPullParser xmlPullParser = XmlPullParserFactory.newInstance().newPullParser();
			StringReader sr = new StringReader(content);
			xmlPullParser.setInput(sr);
			excuteParse(resId,xmlPullParser);
		} catch (XmlPullParserException e) {
			Tracer.printStackTrace(e);
		}
	}
	
	public void parseFromRaw(Context context,int rawResourceId){
		InputStream inputStream = context.getResources().openRawResource(rawResourceId);
		try {
			// The stream is decoded as UTF-8 and closed in the finally block, even when parsing
			// throws.
			parse(String.valueOf(rawResourceId),inputStream);
		} finally {
			try {
				inputStream.close();
			} catch (IOException e) {
				Tracer.printStackTrace(e);
			}
		}
	}
	
	public void parseFromXml(Context context,int resId){
		XmlResourceParser xmlPullParser = context.getResources().getXml(resId);
		try {
			excuteParse(String.valueOf(resId), xmlPullParser);
		} finally {
			xmlPullParser.close();
		}
	}
	
	public void parse(String resId,InputStream inputStream,String encoding) {
		try{
			XmlPullParser xmlPullParser = XmlPullParserFactory.newInstance().newPullParser();
			xmlPullParser.setInput(inputStream,encoding);
			excuteParse(resId,xmlPullParser);
		} catch (XmlPullParserException e) {
			Tracer.printStackTrace(e);
		}
	}
	
	public void parse(String resId,InputStream inputStream) {
		this.parse(resId,inputStream,"utf-8");
	}

}
