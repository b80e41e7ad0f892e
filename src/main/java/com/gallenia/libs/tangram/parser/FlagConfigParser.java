/*
 * Turns a flag XML resource into a StyleDescriber of string attributes, then into a concrete view
 * flag. generateViewFlag first runs parseFromXml, which drives excuteParse and caches the
 * describer under the resource id as a string. It then reads the cached describer, picks an icon,
 * text, point or number flag from its type attribute, and copies typed attribute values onto that
 * flag. The cache lives in the single lazily created instance, so a resource is parsed once per
 * process. A resource whose parse throws is removed from the cache.
 */
package com.gallenia.libs.tangram.parser;

import android.content.Context;

import com.gallenia.libs.guide.flag.AbstractViewFlag;
import com.gallenia.libs.guide.flag.IconViewFlag;
import com.gallenia.libs.guide.flag.NumberViewFlag;
import com.gallenia.libs.guide.flag.PointViewFlag;
import com.gallenia.libs.guide.flag.TextViewFlag;
import com.gallenia.libs.log.Tracer;
import com.gallenia.libs.tangram.StyleDescriber;
import com.gallenia.libs.tangram.i.AttrInterface;
import com.gallenia.libs.tangram.i.AttrValueInterface;
import com.gallenia.libs.tangram.i.TagInterface;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 标记配置解析器
 */
public class FlagConfigParser extends IConfigParser implements TagInterface,AttrInterface,AttrValueInterface {
	
	/**
	 * Holds one StyleDescriber per resource key. Each flag element replaces the entry, so the last
	 * flag element of a document wins.
	 */
	private Map<String, StyleDescriber> mMapDatas = new HashMap<String, StyleDescriber>();;
	private static FlagConfigParser mDataConfigParser = null;
	
	private FlagConfigParser(){
	}
	
	public static FlagConfigParser getInstance(){
		if(mDataConfigParser == null)
			mDataConfigParser = new FlagConfigParser();
		return mDataConfigParser;
	}

	@Override
	protected void excuteParse(String resId,XmlPullParser xmlPullParser) {
		// Returning here makes repeat calls for the same resource cheap and leaves the cached
		// describer untouched.
		if(mMapDatas.containsKey(resId))
			return;
		try {
			int nEventType = xmlPullParser.getEventType();
			String valueTag = null;
			StyleDescriber styleDescriber = null;
			while(nEventType != XmlPullParser.END_DOCUMENT){
				switch(nEventType){
				case XmlPullParser.START_TAG:
					// The type attribute is stored as an ordinary attribute and later selects the
					// flag subclass in generateViewFlag.
					if("flag".equals(xmlPullParser.getName())){
						String id = xmlPullParser.getName();
						styleDescriber = new StyleDescriber();
						mMapDatas.put(resId, styleDescriber);
						styleDescriber.setAttr("type", xmlPullParser.getAttributeValue(null,"type"));
					}else if("backgroundColor".equals(xmlPullParser.getName())
							|| "backgroundRadius".equals(xmlPullParser.getName())
							|| "paddingLeft".equals(xmlPullParser.getName())
							|| "paddingTop".equals(xmlPullParser.getName())
							|| "paddingRight".equals(xmlPullParser.getName())
							|| "paddingBottom".equals(xmlPullParser.getName())
							|| "marginLeft".equals(xmlPullParser.getName())
							|| "marginTop".equals(xmlPullParser.getName())
							|| "marginRight".equals(xmlPullParser.getName())
							|| "marginBottom".equals(xmlPullParser.getName())
							|| "borderColor".equals(xmlPullParser.getName())
							|| "borderWidth".equals(xmlPullParser.getName())
							|| "color".equals(xmlPullParser.getName())
							|| "radius".equals(xmlPullParser.getName())
							|| "textSize".equals(xmlPullParser.getName())
							|| "textColor".equals(xmlPullParser.getName())
							|| "textBold".equals(xmlPullParser.getName())
							|| "text".equals(xmlPullParser.getName())
							|| "gravity".equals(xmlPullParser.getName())
							|| "width".equals(xmlPullParser.getName())
							|| "height".equals(xmlPullParser.getName())
							|| "source".equals(xmlPullParser.getName())
							|| "maxNumber".equals(xmlPullParser.getName())
							|| "number".equals(xmlPullParser.getName())
							|| "holderText".equals(xmlPullParser.getName())
							|| "enabled".equals(xmlPullParser.getName())
							|| "disableEvents".equals(xmlPullParser.getName())
							){
						// Only the listed element names set valueTag, so the next qualifying text
						// becomes that attribute; for example, <textSize>12sp</textSize> stores
						// textSize="12sp". Any other element clears valueTag, so its text is
						// ignored.
						valueTag = xmlPullParser.getName();
					}else{
						valueTag = null;
					}
					break;
				case XmlPullParser.TEXT:
					{
						String value = xmlPullParser.getText();
						// Blank text, and any text containing a line break, is skipped, so a value
						// must sit on one line: <text>\nHi\n</text> stores nothing.
						if(!xmlPullParser.isWhitespace() && !value.contains("\n")){
							if(valueTag != null)
								styleDescriber.setAttr(valueTag, value);
						}
					}
					break;
				case XmlPullParser.END_TAG:
					{
						if("flag".equals(xmlPullParser.getName())){
							
						}
					}
					break;
				}
				nEventType = xmlPullParser.next();
			}
		} catch (XmlPullParserException e) {
			mMapDatas.remove(resId);
			Tracer.printStackTrace(e);
		} catch (IOException e) {
			mMapDatas.remove(resId);
			Tracer.printStackTrace(e);
		}
	}
	
	/**
	 * 根据id生成view flag
	 */
	public AbstractViewFlag generateViewFlag(Context context,int resourceId){
		// After the first call for this resource, parsing returns at once, so the describer is
		// built once and reused for every generated flag.
		this.parseFromXml(context, resourceId);
		// The map key is the decimal string of the resource id, the same key parseFromXml passes
		// to excuteParse. A missing key means the parse failed or found no flag element, and the
		// method returns null.
		if(mMapDatas.containsKey(String.valueOf(resourceId))){
			StyleDescriber ds = this.mMapDatas.get(String.valueOf(resourceId));
			String type = ds.getAttr("type",null);
			AbstractViewFlag baseFlag = null;
			// Every setter below passes the flag's current value as the default, so an attribute
			// absent from the XML leaves that flag's own default in place.
			if("icon".equals(type)){
				IconViewFlag flag = new IconViewFlag(context);
				baseFlag = flag;
				flag.setIconResource(ds.getAttrByResource(context, "source"));
				flag.setIconWidth(ds.getAttrBySize(context, "width", flag.getIconWidth()));
				flag.setIconHeight(ds.getAttrBySize(context, "height", flag.getIconHeight()));
			}else if("text".equals(type)){
				TextViewFlag flag = new TextViewFlag(context);
				baseFlag = flag;
				flag.setText(ds.getAttrByString(context, "text", flag.getText()));
				flag.setTextColor(ds.getAttrByColor(context, "textColor", flag.getTextColor()));
				flag.setTextSize(ds.getAttrBySize(context, "textSize", flag.getTextSize()));
				flag.setTextBold(ds.getAttrByBool("textBold", flag.isTextBold()));
				flag.setBackgroundColor(ds.getAttrByColor(context, "backgroundColor", flag.getBackgroundColor()));
				flag.setBackgroundRadius(ds.getAttrBySize(context, "backgroundRadius", flag.getBackgroundRadius()));
				flag.setBorderColor(ds.getAttrByColor(context, "borderColor", flag.getBorderColor()));
				flag.setBorderWidth(ds.getAttrBySize(context, "borderWidth", flag.getBorderWidth()));
			}else if("point".equals(type)){
				PointViewFlag flag = new PointViewFlag(context);
				baseFlag = flag;
				flag.setPointColor(ds.getAttrByColor(context, "color", flag.getPointColor()));
				flag.setPointRadius(ds.getAttrBySize(context, "radius", flag.getPointRadius()));
			}else if("number".equals(type)){
				// A number flag reads the same color and radius attributes as a point flag, then
				// adds number, maxNumber, the text styling attributes and holderText.
				NumberViewFlag flag = new NumberViewFlag(context);
				baseFlag = flag;
				flag.setPointColor(ds.getAttrByColor(context, "color", flag.getPointColor()));
				flag.setPointRadius(ds.getAttrBySize(context, "radius", flag.getPointRadius()));
				
				flag.setNumber(ds.getAttrByInt("number", flag.getNumber()));
				flag.setTextColor(ds.getAttrByColor(context, "textColor", flag.getTextColor()));
				flag.setTextSize(ds.getAttrBySize(context, "textSize", flag.getTextSize()));
				flag.setTextBold(ds.getAttrByBool("textBold", flag.isTextBold()));
				flag.setMaxNumber(ds.getAttrByInt("maxNumber", flag.getMaxNumber()));
				flag.setHolderText(ds.getAttrByString(context, "holderText", flag.getHolderText()));
			}
			
			// An unknown or missing type leaves baseFlag null, so the shared layout attributes are
			// skipped and null is returned.
			if(baseFlag != null){
				// Gravity is read as a raw string and converted by ThemeConfigParser, which falls
				// back to the flag's current gravity.
				baseFlag.setGravity(ThemeConfigParser.getGravityByString(ds.getAttr("gravity", null),baseFlag.getGravity()));
				baseFlag.setPaddings(ds.getAttrBySize(context, "paddingLeft", baseFlag.getPaddingLeft()), ds.getAttrBySize(context, "paddingTop", baseFlag.getPaddingTop())
						, ds.getAttrBySize(context, "paddingRight", baseFlag.getPaddingRight()), ds.getAttrBySize(context, "paddingBottom", baseFlag.getPaddingBottom()));
				baseFlag.setMargins(ds.getAttrBySize(context, "marginLeft", baseFlag.getMarginLeft()), ds.getAttrBySize(context, "marginTop", baseFlag.getMarginTop())
						, ds.getAttrBySize(context, "marginRight", baseFlag.getMarginRight()), ds.getAttrBySize(context, "marginBottom", baseFlag.getMarginBottom()));
				baseFlag.setEnabled(ds.getAttrByBool("enabled", baseFlag.isEnabled()));
				// disableEvents is split on commas with no trimming: "a,b" gives {"a", "b"}, while
				// "a, b" gives {"a", " b"}. A missing or empty value leaves the flag's events
				// unchanged.
				String events = ds.getAttrByString(context, "disableEvents", null);
				if(events != null && events.length() > 0)
					baseFlag.setDisableEvents(events.split(","));
			}
			return baseFlag;
		}
		return null;
	}
}
