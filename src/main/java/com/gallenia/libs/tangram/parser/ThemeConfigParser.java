/*
 * Parses a theme resource into an ordered list of named styles holding their item values, then
 * links each style to the style its extends attribute names. Instances are cached for the whole
 * process by resource id in one map shared by createFromRaw and createFromXml, so the first call
 * for an id decides which path builds it. excuteParse fills mLstStyles and mLstStyleNames
 * together, and getStyle and hasStyle read them. The theme name comes from setThemeName, not from
 * the XML.
 */
package com.gallenia.libs.tangram.parser;

import android.content.Context;
import android.view.Gravity;

import com.gallenia.libs.log.Tracer;
import com.gallenia.libs.tangram.StyleDescriber;
import com.gallenia.libs.tangram.i.AttrInterface;
import com.gallenia.libs.tangram.i.TagInterface;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ThemeConfigParser extends IConfigParser implements TagInterface, AttrInterface
{
	/**
	 * Keyed only by resource id; entries are never removed.
	 */
	private static Map<Integer, ThemeConfigParser> mMapOldThemeConfigParsers = new HashMap<Integer, ThemeConfigParser>();
	
	/**
	 * Styles in document order, filled and cleared together with mLstStyleNames.
	 */
	private List<StyleDescriber> mLstStyles = new ArrayList<StyleDescriber>();
	private List<String> mLstStyleNames = new ArrayList<String>();
	
	private String mThemeName = null;
	
	private ThemeConfigParser()
	{
		super();
	}
	
	public static ThemeConfigParser createFromRaw(Context context, int layoutId)
	{
		if (mMapOldThemeConfigParsers.containsKey(layoutId))
		{
			return mMapOldThemeConfigParsers.get(layoutId);
		}
		
		ThemeConfigParser ctxSliderViewConfigParser = new ThemeConfigParser();
		ctxSliderViewConfigParser.parseFromRaw(context, layoutId);
		mMapOldThemeConfigParsers.put(layoutId, ctxSliderViewConfigParser);
		return ctxSliderViewConfigParser;
	}
	
	public static ThemeConfigParser createFromXml(Context context, int layoutId)
	{
		if (mMapOldThemeConfigParsers.containsKey(layoutId))
		{
			return mMapOldThemeConfigParsers.get(layoutId);
		}
		
		ThemeConfigParser ctxSliderViewConfigParser = new ThemeConfigParser();
		ctxSliderViewConfigParser.parseFromXml(context, layoutId);
		mMapOldThemeConfigParsers.put(layoutId, ctxSliderViewConfigParser);
		return ctxSliderViewConfigParser;
	}
	
	public static int getGravityByString(String gravity)
	{
		// Unknown or null strings give Gravity.LEFT.
		return getGravityByString(gravity, Gravity.LEFT);
	}
	
	/**
	 * Matching is exact and case-sensitive, and combined names OR two flags. For example,
	 * "bottom_center" gives Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, while "Top", null or any
	 * unlisted string returns defGravity unchanged.
	 */
	public static int getGravityByString(String gravity, int defGravity)
	{
		if ("top".equals(gravity))
		{
			defGravity = Gravity.TOP;
		}
		else if ("top_left".equals(gravity))
		{
			defGravity = Gravity.TOP | Gravity.LEFT;
		}
		else if ("top_right".equals(gravity))
		{
			defGravity = Gravity.TOP | Gravity.RIGHT;
		}
		else if ("top_center".equals(gravity))
		{
			defGravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		}
		else if ("bottom".equals(gravity))
		{
			defGravity = Gravity.BOTTOM;
		}
		else if ("bottom_left".equals(gravity))
		{
			defGravity = Gravity.BOTTOM | Gravity.LEFT;
		}
		else if ("bottom_right".equals(gravity))
		{
			defGravity = Gravity.BOTTOM | Gravity.RIGHT;
		}
		else if ("bottom_center".equals(gravity))
		{
			defGravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		}
		else if ("center".equals(gravity))
		{
			defGravity = Gravity.CENTER;
		}
		else if ("right".equals(gravity))
		{
			defGravity = Gravity.RIGHT;
		}
		else if ("left".equals(gravity))
		{
			defGravity = Gravity.LEFT;
		}
		else if ("center_horizontal".equals(gravity))
		{
			defGravity = Gravity.CENTER_HORIZONTAL;
		}
		else if ("center_vertical".equals(gravity))
		{
			defGravity = Gravity.CENTER_VERTICAL;
		}
		return defGravity;
	}
	
	@Override
	protected void excuteParse(String name, XmlPullParser parser)
	{
		try
		{
			// style and curStyleAttrName carry across events, so an item's text is stored on the
			// most recently opened style.
			StyleDescriber style = null;
			
			String curStyleAttrName = null;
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
						if ("theme".equals(parser.getName()))
						{
							String tagName = parser.getName();
							// A theme start tag drops the styles gathered so far, so only styles
							// after the last theme tag survive.
							mLstStyles.clear();
							mLstStyleNames.clear();
							break;
						}
						
						// 下面取得这个节点的名字
						if ("style".equals(parser.getName()))
						{
							String tagName = parser.getName();
							String styleName = parser.getAttributeValue(null, "name");
							String preStyleName = parser.getAttributeValue(null, "extends");
							style = new StyleDescriber();
							style.setStyleName(styleName);
							// The name and parent are also stored as attributes so the extension
							// pass below can read extends.
							style.setAttr("name", styleName);
							style.setAttr("extends", preStyleName);
							
							mLstStyles.add(style);
							mLstStyleNames.add(styleName);
							
							break;
						}
						
						if ("item".equals(parser.getName()))
						{
							// The item's value arrives in the following TEXT event.
							curStyleAttrName = parser.getAttributeValue(null, "name");
							
							break;
						}
						
						break;
					case XmlPullParser.END_TAG:
						if ("theme".equals(parser.getName()))
						{
							break;
						}
						
						break;
					case XmlPullParser.TEXT:
						String attr = parser.getText();
						if (!parser.isWhitespace())
						{
							// Text containing a line break is ignored. An item named textColor
							// with the text #fff sets textColor to "#fff", but the same value
							// written on its own indented line is dropped.
							if (!attr.contains("\n"))
							{
								style.setAttr(curStyleAttrName, attr);
							}
						}
						break;
				}
				eventType = parser.next();
			}
		}
		catch (XmlPullParserException e)
		{
			// Errors are only logged; the extension pass below still runs over the styles read
			// before the failure.
			Tracer.printStackTrace(e);
		}
		catch (IOException e)
		{
			Tracer.printStackTrace(e);
		}
		
		// 尝试扩展
		for (int i = 0; i < mLstStyles.size(); i++)
		{
			// Styles are extended in list order. When A extends B and B extends C, B's own
			// extendsStyle call has run before A uses B only if B comes earlier in the document.
			StyleDescriber style = mLstStyles.get(i);
			if (style.hasAttr("extends"))
			{
				String preStyleName = style.getAttr("extends", null);
				// setAttr was called with extends for every style, so the value is checked as well
				// as hasAttr.
				if (preStyleName != null)
				{
					for (int j = 0; j < mLstStyles.size(); j++)
					{
						StyleDescriber preStyle = mLstStyles.get(j);
						// With duplicate style names, the first one in the document becomes the
						// parent.
						if (preStyleName.equals(preStyle.getStyleName()))
						{
							style.extendsStyle(preStyle);
							break;
						}
					}
				}
			}
		}
		
	}
	
	public StyleDescriber getStyle(String styleName)
	{
		if (styleName == null)
		{
			return null;
		}
		
		// With duplicate names, the first style in document order is returned; no match gives
		// null.
		for (int i = 0; i < mLstStyles.size(); i++)
		{
			StyleDescriber styleDescriber = mLstStyles.get(i);
			if (styleName.equals(styleDescriber.getStyleName()))
			{
				return styleDescriber;
			}
		}
		
		return null;
	}
	
	public String getThemeName()
	{
		return mThemeName;
	}
	
	public boolean hasStyle(String styleName)
	{
		if (styleName == null)
		{
			return false;
		}
		
		return mLstStyleNames.contains(styleName);
	}
	
	public void setThemeName(String themeName)
	{
		// ThemeListConfigParser sets this after fetching the parser. Because instances are shared
		// per resource id, the last name set is the one kept.
		this.mThemeName = themeName;
	}
	
}
