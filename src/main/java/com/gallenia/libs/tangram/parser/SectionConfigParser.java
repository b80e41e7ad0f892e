/*
 * Reads a section layout XML into ViewDescribers: one Section describer per resource key, holding
 * a child describer for each TextView, ImageView, EditText, View or Button element. All values are
 * copied from element attributes as raw strings, and element text is never stored. IConfigParser's
 * entry points drive excuteParse, and the result is cached in the single lazily created instance.
 * getSectionDescriber returns it by the key used at parse time. A key already cached is not parsed
 * again, and a key whose parse throws is removed.
 */
package com.gallenia.libs.tangram.parser;

import com.gallenia.libs.log.Tracer;
import com.gallenia.libs.tangram.ViewDescriber;
import com.gallenia.libs.tangram.i.AttrInterface;
import com.gallenia.libs.tangram.i.TagInterface;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 分区配置解析器
 */
public class SectionConfigParser extends IConfigParser implements TagInterface,AttrInterface {
	
	/**
	 * One Section describer per resource key. With several Section elements, a document keeps only
	 * the last one, which also receives the child views that follow it.
	 */
	private Map<String,ViewDescriber> mMapSectionDescribers = new HashMap<String, ViewDescriber>();
	
	private static SectionConfigParser mInstance = null;

	private SectionConfigParser(){
	}
	
	/**
	 * Created on first use; every caller shares this instance and therefore its cache.
	 */
	public static SectionConfigParser getInstance(){
		if(mInstance == null)
			mInstance = new SectionConfigParser();
		return mInstance;
	}

	@Override
	protected void excuteParse(String resId, XmlPullParser xmlPullParser) {
		// Skipping a cached key means a second parse of the same resource never rebuilds or
		// duplicates its child views.
		if(this.mMapSectionDescribers.containsKey(resId))
			return;
		try {
			int nEventType = xmlPullParser.getEventType();
			ViewDescriber region = null;
			while(nEventType != XmlPullParser.END_DOCUMENT){
				switch(nEventType){
				case XmlPullParser.START_TAG:
					// The Section element keeps its own tag name and only its direction, gravity
					// and background attributes. An attribute missing from the element is read as
					// null.
					if("Section".equals(xmlPullParser.getName())){
						String sectionTag = xmlPullParser.getName();
						String direction = xmlPullParser.getAttributeValue(null, "direction");
						String gravity = xmlPullParser.getAttributeValue(null, "gravity");
						String backgroundColor = xmlPullParser.getAttributeValue(null, "backgroundColor");
						String backgroundResource = xmlPullParser.getAttributeValue(null, "backgroundResource");
						region = new ViewDescriber();
						region.setTagName(sectionTag);
						this.mMapSectionDescribers.put(resId, region);
						region.setAttr("direction", direction);
						region.setAttr("gravity", gravity);
						region.setAttr("backgroundColor", backgroundColor);
						region.setAttr("backgroundResource", backgroundResource);
					}else if("TextView".equals(xmlPullParser.getName())
							|| "ImageView".equals(xmlPullParser.getName())
							|| "EditText".equals(xmlPullParser.getName())
							|| "View".equals(xmlPullParser.getName())
							|| "Button".equals(xmlPullParser.getName())){
						// Child view elements must come after a Section start tag, because each
						// one is appended to the current region at the end of this branch.
						String itemTag = xmlPullParser.getName();
						
						ViewDescriber ds = new ViewDescriber();
						ds.setTagName(itemTag);
						
						// Layout attributes shared by every child type (size, tag, style, id,
						// background, margins and paddings) are all read as strings with no
						// conversion.
						String width = xmlPullParser.getAttributeValue(null, "width");
						String height = xmlPullParser.getAttributeValue(null, "height");
						String tag = xmlPullParser.getAttributeValue(null, "tag");
						String style = xmlPullParser.getAttributeValue(null, "style");
						String id = xmlPullParser.getAttributeValue(null, "id");
						String backgroundColor = xmlPullParser.getAttributeValue(null, "backgroundColor");
						String backgroundResource = xmlPullParser.getAttributeValue(null, "backgroundResource");
						String marginLeft = xmlPullParser.getAttributeValue(null, "marginLeft");
						String marginTop = xmlPullParser.getAttributeValue(null, "marginTop");
						String marginRight = xmlPullParser.getAttributeValue(null, "marginRight");
						String marginBottom = xmlPullParser.getAttributeValue(null, "marginBottom");
						String paddingLeft = xmlPullParser.getAttributeValue(null, "paddingLeft");
						String paddingTop = xmlPullParser.getAttributeValue(null, "paddingTop");
						String paddingRight = xmlPullParser.getAttributeValue(null, "paddingRight");
						String paddingBottom = xmlPullParser.getAttributeValue(null, "paddingBottom");
						
						// The relative-position attributes that follow, such as belowId, aboveId
						// and alignLeft, are stored exactly as written, so any id reference is
						// kept as plain text here.
						String alignParentRight = xmlPullParser.getAttributeValue(null, "alignParentRight");
						String alignParentLeft = xmlPullParser.getAttributeValue(null, "alignParentLeft");
						String alignParentTop = xmlPullParser.getAttributeValue(null, "alignParentTop");
						String alignParentBottom = xmlPullParser.getAttributeValue(null, "alignParentBottom");
						
						String belowId = xmlPullParser.getAttributeValue(null, "belowId");
						String aboveId = xmlPullParser.getAttributeValue(null, "aboveId");
						
						String alignRight = xmlPullParser.getAttributeValue(null, "alignRight");
						String alignLeft = xmlPullParser.getAttributeValue(null, "alignLeft");
						String alignTop = xmlPullParser.getAttributeValue(null, "alignTop");
						String alignBottom = xmlPullParser.getAttributeValue(null, "alignBottom");
						
						String centerVertical = xmlPullParser.getAttributeValue(null, "centerVertical");
						String centerHorizontal = xmlPullParser.getAttributeValue(null, "centerHorizontal");
						String centerInParent = xmlPullParser.getAttributeValue(null, "centerInParent");
						String leftOf = xmlPullParser.getAttributeValue(null, "leftOf");
						String rightOf = xmlPullParser.getAttributeValue(null, "rightOf");
						
						String alignWithParentIfMissing = xmlPullParser.getAttributeValue(null, "alignWithParentIfMissing");
						
						// setAttr is called for every listed name, whether or not the element had
						// that attribute, and always under the XML attribute's own name.
						ds.setAttr("width", width);
						ds.setAttr("height", height);
						ds.setAttr("tag", tag);
						ds.setAttr("style", style);
						ds.setAttr("id", id);
						ds.setAttr("backgroundColor", backgroundColor);
						ds.setAttr("backgroundResource", backgroundResource);
						ds.setAttr("marginLeft", marginLeft);
						ds.setAttr("marginTop", marginTop);
						ds.setAttr("marginRight", marginRight);
						ds.setAttr("marginBottom", marginBottom);
						ds.setAttr("paddingLeft", paddingLeft);
						ds.setAttr("paddingTop", paddingTop);
						ds.setAttr("paddingRight", paddingRight);
						ds.setAttr("paddingBottom", paddingBottom);
						
						ds.setAttr("alignParentLeft", alignParentLeft);
						ds.setAttr("alignParentRight", alignParentRight);
						ds.setAttr("alignParentTop", alignParentTop);
						ds.setAttr("alignParentBottom", alignParentBottom);
						
						ds.setAttr("aboveId", aboveId);
						ds.setAttr("belowId", belowId);
						ds.setAttr("alignLeft", alignLeft);
						ds.setAttr("alignRight", alignRight);
						ds.setAttr("alignTop", alignTop);
						ds.setAttr("alignBottom", alignBottom);
						ds.setAttr("centerVertical", centerVertical);
						ds.setAttr("centerHorizontal", centerHorizontal);
						ds.setAttr("centerInParent", centerInParent);
						ds.setAttr("leftOf", leftOf);
						ds.setAttr("rightOf", rightOf);
						
						ds.setAttr("alignWithParentIfMissing", alignWithParentIfMissing);
						
						// Type-specific attributes: ImageView adds source, EditText adds hint plus
						// the text attributes, and TextView and Button share the text attributes.
						// A plain View gets none.
						if("ImageView".equals(itemTag)){
							String source = xmlPullParser.getAttributeValue(null, "source");
							
							ds.setAttr("source", source);
						}else if("EditText".equals(itemTag)){
							String hint = xmlPullParser.getAttributeValue(null, "hint");
							String text = xmlPullParser.getAttributeValue(null, "text");
							String textColor = xmlPullParser.getAttributeValue(null, "textColor");
							String textSize = xmlPullParser.getAttributeValue(null, "textSize");
							String textBold = xmlPullParser.getAttributeValue(null, "textBold");
							String textAlign = xmlPullParser.getAttributeValue(null, "textAlign");
							
							ds.setAttr("hint", hint);
							ds.setAttr("text", text);
							ds.setAttr("textColor", textColor);
							ds.setAttr("textSize", textSize);
							ds.setAttr("textBold", textBold);
							ds.setAttr("textAlign", textAlign);
						}else if("TextView".equals(itemTag) || "Button".equals(itemTag)){
							String text = xmlPullParser.getAttributeValue(null, "text");
							String textColor = xmlPullParser.getAttributeValue(null, "textColor");
							String textSize = xmlPullParser.getAttributeValue(null, "textSize");
							String textBold = xmlPullParser.getAttributeValue(null, "textBold");
							String textAlign = xmlPullParser.getAttributeValue(null, "textAlign");
							
							ds.setAttr("text", text);
							ds.setAttr("textColor", textColor);
							ds.setAttr("textSize", textSize);
							ds.setAttr("textBold", textBold);
							ds.setAttr("textAlign", textAlign);
						}
						
						// The child is added only after all its attributes are set, and children
						// are added in document order.
						region.addItem(ds);
					}
					break;
				case XmlPullParser.TEXT:
					{
						String value = xmlPullParser.getText();
						// Text content is checked but not stored, so a section's configuration
						// comes only from attributes.
						if(!xmlPullParser.isWhitespace() && !value.contains("\n")){
							
						}
					}
					break;
				case XmlPullParser.END_TAG:
					{
						if("Section".equals(xmlPullParser.getName())){
							
						}
					}
					break;
				}
				nEventType = xmlPullParser.next();
			}
		} catch (XmlPullParserException e) {
			// Dropping the partial describer on a parse error lets a later call retry the same
			// resource instead of stopping at the cached-key check.
			this.mMapSectionDescribers.remove(resId);
			Tracer.printStackTrace(e);
		} catch (IOException e) {
			this.mMapSectionDescribers.remove(resId);
			Tracer.printStackTrace(e);
		}		
	}
	
	/**
	 * key must be the string used at parse time, such as the decimal resource id for parseFromXml
	 * or parseFromRaw. An unknown or failed key yields null.
	 */
	public ViewDescriber getSectionDescriber(String key){
		return this.mMapSectionDescribers.get(key);
	}
}
