/*
 * Parses an XML list of named text values into DataItem lists, one list per resource key, and
 * caches them in a single, lazily created instance. IConfigParser's parse methods pass a pull
 * parser to excuteParse, which fills the cache. getDataList then reads the list back by the same
 * key. A key that is already cached is never parsed again. A key whose parse throws is dropped, so
 * a later call can retry it.
 */
package com.gallenia.libs.tangram.parser;

import com.gallenia.libs.log.Tracer;
import com.gallenia.libs.tangram.i.AttrInterface;
import com.gallenia.libs.tangram.i.TagInterface;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class DataConfigParser extends IConfigParser implements TagInterface,AttrInterface {
	
	/**
	 * Cache keyed by resource id string. getDataList returns null for a key until a parse under
	 * that key reaches a data element.
	 */
	private Map<String, List<DataItem>> mMapDatas = new HashMap<String, List<DataItem>>();;
	private static DataConfigParser mDataConfigParser = null;
	
	private DataConfigParser(){
	}
	
	public static DataConfigParser getInstance(){
		if(mDataConfigParser == null)
			mDataConfigParser = new DataConfigParser();
		return mDataConfigParser;
	}

	@Override
	protected void excuteParse(String resId,XmlPullParser xmlPullParser) {
		if(mMapDatas.containsKey(resId))
			return;
		try {
			int nEventType = xmlPullParser.getEventType();
			String valueTag = null;
			DataItem dict = null;
			List<DataItem> listDicts = null;
			while(nEventType != XmlPullParser.END_DOCUMENT){
				switch(nEventType){
				case XmlPullParser.START_TAG:
					// Each data element starts a fresh list and replaces any list already stored
					// under resId, so only the last data element in a document survives.
					if("data".equals(xmlPullParser.getName())){
						String id = xmlPullParser.getName();
						listDicts = new ArrayList<DataItem>();
						mMapDatas.put(resId, listDicts);
					}else if("item".equals(xmlPullParser.getName())){
						valueTag = xmlPullParser.getName();
						String name = xmlPullParser.getAttributeValue(null,"name");
						dict = new DataItem();
						dict.setName(name);
						listDicts.add(dict);
					}
					break;
				case XmlPullParser.TEXT:
					{
						String value = xmlPullParser.getText();
						// Only a non-blank, single-line text node counts. For <item
						// name="a">hello</item> the value is "hello", but text spanning lines such
						// as "\n hello\n" is skipped and the item keeps a null value. A later
						// qualifying text node overwrites the value of the most recent item.
						if(!xmlPullParser.isWhitespace() && !value.contains("\n")){
							if("item".equals(valueTag) && dict != null)
								dict.setValue(value);
						}
					}
					break;
				case XmlPullParser.END_TAG:
					{
						if("data".equals(xmlPullParser.getName())){
							
						}
					}
					break;
				}
				nEventType = xmlPullParser.next();
			}
		} catch (XmlPullParserException e) {
			// Removing the partial list lets a later parse of the same key run again instead of
			// stopping at the cached-key check.
			mMapDatas.remove(resId);
			Tracer.printStackTrace(e);
		} catch (IOException e) {
			mMapDatas.remove(resId);
			Tracer.printStackTrace(e);
		}
	}
	
	public List<DataItem> getDataList(String resId){
		return this.mMapDatas.get(resId);
	}
	
	public static class DataItem {
		
		private String mName = null;
		private String mValue = null;
		
		public String getName(){
			return this.mName;
		}
		
		public String getValue(){
			return this.mValue;
		}
		
		public void setName(String name){
			this.mName = name;
		}
		
		public void setValue(String value){
			this.mValue = value;
		}
		
	}
}
