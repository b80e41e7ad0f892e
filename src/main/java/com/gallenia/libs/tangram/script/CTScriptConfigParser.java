/*
 * Parses script documents made of if blocks, each listing view descriptions, and picks one block
 * for a given input value. Parsed blocks are stored under the document name passed to excuteParse.
 * A second map keyed by int id is filled only through putCTScriptDescribers. Both
 * getScriptDescriber overloads use the same rule: the first block whose input equals the value
 * wins, otherwise the last block reporting isDefault. One lazily created singleton holds both
 * maps.
 */
package com.gallenia.libs.tangram.script;

import com.gallenia.libs.log.Tracer;
import com.gallenia.libs.tangram.ViewDescriber;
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

public class CTScriptConfigParser extends IConfigParser implements TagInterface, AttrInterface
{
	private static CTScriptConfigParser mInstance = null;
	
	/**
	 * Script lists by document name. An entry exists from the moment the script tag is read, which
	 * is why a failed parse removes it.
	 */
	private Map<String, List<CTScriptDescriber>> mMapScriptDescribers = new HashMap<String, List<CTScriptDescriber>>();
	/**
	 * Lists registered by id through putCTScriptDescribers rather than parsed here.
	 */
	private Map<Integer, List<CTScriptDescriber>> mMapCTScriptDescribers = new HashMap<Integer, List<CTScriptDescriber>>();

	public static CTScriptConfigParser getInstance()
	{
		if (mInstance == null)
		{
			mInstance = new CTScriptConfigParser();
		}
		return mInstance;
	}
	
	@Override
	protected void excuteParse(String name, XmlPullParser parser)
	{
		// After a successful read, a repeat call for the same name keeps the stored list and reads
		// nothing.
		if (mMapScriptDescribers.containsKey(name))
		{
			return;
		}
		
		try
		{
			// The current list and if block persist across events. Each item tag is attached to
			// the most recent if block, and each if block to the most recent script list.
			CTScriptDescriber ctScriptDescriber = null;
			
			List<CTScriptDescriber> lstScriptDescribers = null;
			
			int eventType = parser.getEventType();// 拿到当前指针事件的类型
			while (eventType != XmlPullParser.END_DOCUMENT)
			{
				switch (eventType)
				{
					// 以下设定为默认事件
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						// 下面取得这个节点的名字
						if ("script".equals(parser.getName()) || "CTScript".equals(parser.getName()))
						{
							String tagName = parser.getName();
						
							// A second script tag in the same document replaces the list under
							// name, so only blocks after it remain.
							lstScriptDescribers = new ArrayList<CTScriptDescriber>();
							mMapScriptDescribers.put(name, lstScriptDescribers);
							
							break;
						}
						
						if ("if".equals(parser.getName()) || "If".equals(parser.getName()))
						{
							String tagName = parser.getName();
							String input = parser.getAttributeValue(null, "input");
							// default is kept as a raw string, which CTScriptDescriber.isDefault
							// reads later.
							String defTag = parser.getAttributeValue(null, "default");
							
							ctScriptDescriber = new CTScriptDescriber();

							ctScriptDescriber.setAttr("input", input);
							ctScriptDescriber.setAttr("default", defTag);

							lstScriptDescribers.add(ctScriptDescriber);
							
							break;
						}
						
						// BarItem carries the widest attribute set, including click, flag and
						// target-view settings, all stored as plain strings.
						if ("BarItem".equals(parser.getName()))
						{
							ViewDescriber ctSliderViewDescriber = new ViewDescriber();
							
							// The describer is attached before its attributes are filled. The same
							// object is updated afterwards, so this order does not matter.
							ctScriptDescriber.addIfResult(ctSliderViewDescriber);
							
							ctSliderViewDescriber.setTagName(parser.getName());
							
							// Each XML attribute is copied under the same name. Attributes absent
							// from the tag are stored as the null that getAttributeValue returns.
							String itemName = parser.getAttributeValue(null, "name");
							String itemType = parser.getAttributeValue(null, "type");
							String itemPosition = parser.getAttributeValue(null, "position");
							String itemIconPosition = parser.getAttributeValue(null, "iconPosition");
							String itemId = parser.getAttributeValue(null, "itemId");
							String itemSource = parser.getAttributeValue(null, "source");
							
							String itemBGRes = parser.getAttributeValue(null, "backgroundResource");
							String itemBGColor = parser.getAttributeValue(null, "backgroundColor");
							String itemFill = parser.getAttributeValue(null, "fill");
							String action = parser.getAttributeValue(null, "action");
							
							String forwardToPage = parser.getAttributeValue(null, "forwardToPage");
							String clickable = parser.getAttributeValue(null, "clickable");
							String selectable = parser.getAttributeValue(null, "selectable");
							
							String textColor = parser.getAttributeValue(null, "textColor");
							String textSize = parser.getAttributeValue(null, "textSize");
							
							String flagSource = parser.getAttributeValue(null, "flagSource");
							String flagDataKey = parser.getAttributeValue(null, "flagDataKey");
							
							String useFor = parser.getAttributeValue(null, "useFor");
							
							String width = parser.getAttributeValue(null, "width");
							
							String targetViewId = parser.getAttributeValue(null, "targetViewId");

							ctSliderViewDescriber.setAttr("name", itemName);
							ctSliderViewDescriber.setAttr("type", itemType);
							ctSliderViewDescriber.setAttr("position", itemPosition);
							ctSliderViewDescriber.setAttr("itemId", itemId);
							ctSliderViewDescriber.setAttr("source", itemSource);
							ctSliderViewDescriber.setAttr("iconPosition", itemIconPosition);
							ctSliderViewDescriber.setAttr("backgroundResource", itemBGRes);
							ctSliderViewDescriber.setAttr("backgroundColor", itemBGColor);
							ctSliderViewDescriber.setAttr("fill", itemFill);
							ctSliderViewDescriber.setAttr("action", action);
							ctSliderViewDescriber.setAttr("forwardToPage", forwardToPage);
							ctSliderViewDescriber.setAttr("clickable", clickable);
							ctSliderViewDescriber.setAttr("selectable", selectable);
							ctSliderViewDescriber.setAttr("textColor", textColor);
							ctSliderViewDescriber.setAttr("textSize", textSize);
							ctSliderViewDescriber.setAttr("flagSource", flagSource);
							ctSliderViewDescriber.setAttr("flagDataKey", flagDataKey);
							ctSliderViewDescriber.setAttr("useFor", useFor);
							ctSliderViewDescriber.setAttr("width", width);
							ctSliderViewDescriber.setAttr("targetViewId", targetViewId);
							
							break;
						}
						
						// PageItem and SwitcherItem share one attribute set; the tag name kept by
						// setTagName tells them apart.
						if ("PageItem".equals(parser.getName()) || "SwitcherItem".equals(parser.getName()))
						{
							ViewDescriber ctSliderViewDescriber = new ViewDescriber();
							
							ctScriptDescriber.addIfResult(ctSliderViewDescriber);
							
							ctSliderViewDescriber.setTagName(parser.getName());

							String itemClass = parser.getAttributeValue(null, "class");
							String itemName = parser.getAttributeValue(null, "name");
							String itemSource = parser.getAttributeValue(null, "source");
							String logFlag = parser.getAttributeValue(null, "log");
							String xmlCTSViewPage = parser.getAttributeValue(null, "pageId");
							String xmlCTSViewLog = parser.getAttributeValue(null, "logId");
							
							ctSliderViewDescriber.setAttr("class", itemClass);
							ctSliderViewDescriber.setAttr("name", itemName);
							ctSliderViewDescriber.setAttr("source", itemSource);
							ctSliderViewDescriber.setAttr("log", logFlag);
							ctSliderViewDescriber.setAttr("pageId", xmlCTSViewPage);
							ctSliderViewDescriber.setAttr("logId", xmlCTSViewLog);
							
							break;
						}

						// ListItem, like GridItem below, copies only source and name.
						if ("ListItem".equals(parser.getName()))
						{
							ViewDescriber ctSliderViewDescriber = new ViewDescriber();
							
							ctScriptDescriber.addIfResult(ctSliderViewDescriber);
							
							ctSliderViewDescriber.setTagName(parser.getName());

							String itemSource = parser.getAttributeValue(null, "source");
							String itemName = parser.getAttributeValue(null, "name");							

							ctSliderViewDescriber.setAttr("source", itemSource);
							ctSliderViewDescriber.setAttr("name", itemName);
							
							break;
						}
						
						if ("GridItem".equals(parser.getName()))
						{
							ViewDescriber ctSliderViewDescriber = new ViewDescriber();
							ctScriptDescriber.addIfResult(ctSliderViewDescriber);
							ctSliderViewDescriber.setTagName(parser.getName());
							
							String itemSource = parser.getAttributeValue(null, "source");
							String itemName = parser.getAttributeValue(null, "name");							
							
							ctSliderViewDescriber.setAttr("source", itemSource);
							ctSliderViewDescriber.setAttr("name", itemName);
							
							break;
						}

						break;
					case XmlPullParser.TEXT:
						String attr = parser.getText();
						if (!parser.isWhitespace())
						{
							if (!attr.contains("\n"))
							{

							}
						}
						break;
					case XmlPullParser.END_TAG:
						if ("script".equals(parser.getName()) || "CTScript".equals(parser.getName()))
						{
						}
						
						break;
				}
				eventType = parser.next();
			}
		}
		catch (XmlPullParserException e)
		{
			// Removing the partial entry lets a later call parse this name again instead of being
			// stopped by the containsKey check.
			mMapScriptDescribers.remove(name);
			Tracer.printStackTrace(e);
		}
		catch (IOException e)
		{
			mMapScriptDescribers.remove(name);
			Tracer.printStackTrace(e);
		}
		
	}
	
	public CTScriptDescriber getScriptDescriber(String scriptSource, String defalutValue)
	{
		CTScriptDescriber defaultScriptDescriber = null;
		
		List<CTScriptDescriber> lstScriptDescribers = mMapScriptDescribers.get(scriptSource);
		if (lstScriptDescribers != null)
		{
			// Example: with blocks whose inputs are "a" and "b", the value "b" returns the second
			// block at once. With "c" or null, the result is the last block whose isDefault is
			// true, or null when none is.
			for (int i = 0; i < lstScriptDescribers.size(); i++)
			{
				CTScriptDescriber curScriptDescriber = lstScriptDescribers.get(i);
				
				String ifValue = curScriptDescriber.getIfValue();
				
				// A null value never matches, not even a block without input, so only the default
				// rule applies.
				if (defalutValue != null && (defalutValue.equals(ifValue)))
				{
					return curScriptDescriber;
				}
				
				if (curScriptDescriber.isDefault())
				{
					// Later defaults overwrite earlier ones, so the last default in document order
					// is returned.
					defaultScriptDescriber = curScriptDescriber;
				}
			}
		}
		
		return defaultScriptDescriber;
	}
	
	public void putCTScriptDescribers(int id, List<CTScriptDescriber> lst)
	{
		// Empty lists and id 0 are ignored. Otherwise any list already under the id is replaced,
		// and the caller's list object itself is stored.
		if (lst.size() == 0 || id == 0) return;
		mMapCTScriptDescribers.put(id, lst);
	}
	
	public CTScriptDescriber getScriptDescriber(int id, String defalutValue)
	{
		CTScriptDescriber defaultScriptDescriber = null;
		
		// Same selection as the name-keyed overload, over lists registered through
		// putCTScriptDescribers.
		List<CTScriptDescriber> lstScriptDescribers = mMapCTScriptDescribers.get(id);
		if (lstScriptDescribers != null)
		{
			for (int i = 0; i < lstScriptDescribers.size(); i++)
			{
				CTScriptDescriber curScriptDescriber = lstScriptDescribers.get(i);
				
				String ifValue = curScriptDescriber.getIfValue();
				
				if (defalutValue != null && (defalutValue.equals(ifValue)))
				{
					return curScriptDescriber;
				}
				
				if (curScriptDescriber.isDefault())
				{
					defaultScriptDescriber = curScriptDescriber;
				}
			}
		}
		
		return defaultScriptDescriber;
	}
}
