/*
 * Reads a pull-parser stream of function definitions into a map keyed by id, held by one lazily
 * created shared instance. The parse loop walks events in document order. A funcs start tag
 * empties the map, and each func tag builds a FuncDescriber from its attributes and stores it.
 * Each param tag appends a FuncParamItem to the most recent func, and qualifying text sets that
 * item's value. Callers then look definitions up by id or take them all as a list.
 */
package com.gallenia.libs.app.navigator.parser;

import com.gallenia.libs.log.Tracer;
import com.gallenia.libs.tangram.i.AttrInterface;
import com.gallenia.libs.tangram.i.TagInterface;
import com.gallenia.libs.tangram.parser.IConfigParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class FuncConfigParser extends IConfigParser implements TagInterface, AttrInterface
{
	/**
	 * Filled only by excuteParse; a second func with the same id replaces the first, since put
	 * overwrites the existing key.
	 */
	private Map<String, FuncDescriber> mMapFuncs = new HashMap<String, FuncDescriber>();
	private static FuncConfigParser mInstance = null;
	
	private FuncConfigParser()
	{
	}
	
	
	/**
	 * Creates the instance on the first call and returns that same object on every later call, so
	 * all callers share one map.
	 */
	public static FuncConfigParser getInstance()
	{
		if(mInstance == null)
			mInstance = new FuncConfigParser();
		return mInstance;
	}
	
	@Override
	protected void excuteParse(String root, XmlPullParser xmlParser)
	{
		try
		{
			// These carry the current func and param across events: a param attaches to the func
			// tag seen last before it, and text goes to the param seen last.
			FuncDescriber describer = null;
			FuncParamItem paramItem = null;
			int eventType = xmlParser.getEventType(); 
	        while(eventType != XmlPullParser.END_DOCUMENT)
	        {
	            switch(eventType)
	            {
		            case XmlPullParser.START_DOCUMENT:
	            		break;
	            	case XmlPullParser.START_TAG:
	            	{
	            		// Clearing here means that parsing a new document with a funcs root
	            		// replaces earlier entries instead of merging with them.
	            		if("funcs".equals(xmlParser.getName()))
	            		{
	            			// 已经处於功能列表中
	            			mMapFuncs.clear();
	            		}
	            		else if("func".equals(xmlParser.getName()))
	            		{
	            			// getAttributeValue returns null for an attribute the tag lacks, so
	            			// absent attributes are stored as null attrs.
	            			String fid = xmlParser.getAttributeValue(null, "id");
	            			String name = xmlParser.getAttributeValue(null, "name");
	            			String source = xmlParser.getAttributeValue(null, "source");
	            			String title = xmlParser.getAttributeValue(null, "title");
	            			String supportAnimation = xmlParser.getAttributeValue(null, "supportAnimation");
	            			String status = xmlParser.getAttributeValue(null, "status");
	            			String parentId = xmlParser.getAttributeValue(null, "parentId");
	            			String iconUrl = xmlParser.getAttributeValue(null, "iconUrl");
	            			String pinyin = xmlParser.getAttributeValue(null, "pinyin");
	            			String iconSource = xmlParser.getAttributeValue(null, "iconSource");
	            			describer = new FuncDescriber();
	            			describer.setFuncId(fid);
	            			// The id is kept both as the func id and as an ordinary attr, so
	            			// toFuncModel and attr lookups can both reach it.
	            			describer.setAttr("id", fid);
	            			describer.setAttr("name", name);
	            			describer.setAttr("title", title);
	            			describer.setAttr("supportAnimation", supportAnimation);
	            			describer.setAttr("source", source);
	            			describer.setAttr("status", status);
	            			describer.setAttr("parentId", parentId);
	            			describer.setAttr("iconUrl", iconUrl);
	            			describer.setAttr("pinyin", pinyin);
	            			describer.setAttr("iconSource", iconSource);
	            			mMapFuncs.put(fid, describer);
	            		}
	            		else if("param".equals(xmlParser.getName()))
	            		{
	            			String paramName = xmlParser.getAttributeValue(null, "name");
	            			String paramType = xmlParser.getAttributeValue(null, "type");
	            			paramItem = new FuncParamItem();
	            			paramItem.setType(paramType);
	            			paramItem.setName(paramName);
	            			describer.addParam(paramItem);
	            		}
	            	}
	            	break;
	            	case XmlPullParser.END_TAG:
	            		break;
	            	case XmlPullParser.TEXT:
	            	{
	            		String value = xmlParser.getText();
	            		// Whitespace such as indentation between tags is skipped, and so is any
	            		// text containing a newline; a single-line body such as 5 in a param tag
	            		// becomes that param's value.
	            		if(!xmlParser.isWhitespace() && !value.contains("\n"))
	            			paramItem.setValue(value);
	            	}break;
	            }
	            // Advancing here for every event type, including ignored ones, lets the loop reach
	            // END_DOCUMENT.
	            eventType = xmlParser.next();
	        }
		}
		catch (XmlPullParserException e)
		{
			// A parse or read error is logged and ends the loop; funcs stored before the error
			// stay in the map.
			Tracer.printStackTrace(e);
		}
		catch (IOException e)
		{
			Tracer.printStackTrace(e);
		}
	}

	
	public FuncDescriber getFuncDescriber(String id)
	{
		// Returns null for an id that was never parsed.
		return mMapFuncs.get(id);
	}
	
	public List<FuncDescriber> getFuncDescribers()
	{
		// A new list is built on each call, so changing it leaves the map alone; its order follows
		// HashMap iteration, not document order.
		return new ArrayList<FuncDescriber>(mMapFuncs.values());
	}
	
	public boolean hasFunc(String id)
	{
		return mMapFuncs.containsKey(id);
	}
	
}
