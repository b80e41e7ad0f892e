/*
 * Reads a themes list into ThemeDescriber entries keyed by theme name, chaining each theme to the
 * one after it. A theme's source resource is turned into a ThemeConfigParser only when first
 * requested. One lazily created singleton holds both maps, so themes read from any list document
 * stay available for later lookups. getThemeConfigParser reads the descriptor from mMapThemes, so
 * the list must be parsed before a theme is requested.
 */
package com.gallenia.libs.tangram.parser;

import android.content.Context;

import com.gallenia.libs.log.Tracer;
import com.gallenia.libs.tangram.AttrType;
import com.gallenia.libs.tangram.ThemeDescriber;
import com.gallenia.libs.tangram.i.AttrInterface;
import com.gallenia.libs.tangram.i.TagInterface;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ThemeListConfigParser extends IConfigParser implements TagInterface, AttrInterface
{
	private static ThemeListConfigParser mThemesConfigParser = null;
	
	private Map<String, ThemeDescriber> mMapThemes = new HashMap<String, ThemeDescriber>();
	
	/**
	 * Cache from theme name to style parser; only parsers that were actually created are stored.
	 */
	private Map<String, ThemeConfigParser> mMapThemeConfigs = new HashMap<String, ThemeConfigParser>();
	
	private ThemeListConfigParser()
	{
		super();
	}
	
	public static ThemeListConfigParser getInstance()
	{
		if (mThemesConfigParser == null)
		{
			mThemesConfigParser = new ThemeListConfigParser();
		}
		
		return mThemesConfigParser;
	}
	
	@Override
	protected void excuteParse(String name, XmlPullParser parser)
	{
		if (mMapThemes.containsKey(name))
		{
			return;
		}
		
		try
		{
			// Holds the previous theme across events so each new theme tag can record its name as
			// the previous theme's next. With themes a, b, c this gives a to b and b to c, and c
			// has no next.
			ThemeDescriber theme = null;
			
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
						if ("themes".equals(parser.getName()))
						{
							String tagName = parser.getName();
						
							break;
						}
						
						// 下面取得这个节点的名字
						if ("theme".equals(parser.getName()))
						{
							String tagName = parser.getName();
							String themeName = parser.getAttributeValue(null, "name");
							
							String themSource = parser.getAttributeValue(null, "source");
							
							if (theme != null)
							{
								theme.setNextThemeName(themeName);
							}
							
							theme = new ThemeDescriber();
							theme.setThemeName(themeName);
							theme.setAttr("name", themeName);
							theme.setAttr("source", themSource);
							
							// A repeated theme name replaces the earlier entry, though the theme
							// before it still names it as next.
							mMapThemes.put(themeName, theme);
							
							break;
						}
						
						break;
					case XmlPullParser.END_TAG:
						if ("themes".equals(parser.getName()))
						{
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
				}
				eventType = parser.next();
			}
		}
		catch (XmlPullParserException e)
		{
			Tracer.printStackTrace(e);
		}
		catch (IOException e)
		{
			Tracer.printStackTrace(e);
		}
		
	}
	
	public ThemeConfigParser getThemeConfigParser(Context context, String themeName)
	{
		if (themeName == null)
		{
			return null;
		}
		
		if (mMapThemeConfigs.containsKey(themeName))
		{
			return mMapThemeConfigs.get(themeName);
		}
		else
		{
			ThemeDescriber themeDescriber = mMapThemes.get(themeName);
			// The source attribute is resolved to a resource id. An id of 0 returns null without
			// caching, so a later call tries again.
			AttrType attrTye = themeDescriber.getAttrType(context, "source", null);
			int resId = attrTye.getResourceId();
			if (resId != 0)
			{
				// 尝试解析theme_source
				ThemeConfigParser themeConfigParser = null;
				// XML and raw resources go through the matching ThemeConfigParser factory, and
				// both share that class's cache by id.
				if (attrTye.isXML())
				{
					themeConfigParser = ThemeConfigParser.createFromXml(context, resId);
				}
				else
				{
					themeConfigParser = ThemeConfigParser.createFromRaw(context, resId);
				}
				
				if (themeConfigParser != null)
				{
					themeConfigParser.setThemeName(themeName);
					mMapThemeConfigs.put(themeName, themeConfigParser);
				}
				
				return themeConfigParser;
			}
		}
		
		return null;
	}
	
	public ThemeDescriber getThemeDescriber(String themeName)
	{
		return mMapThemes.get(themeName);
	}
}
