package com.gallenia.libs.tangram.script;

import com.gallenia.libs.log.Tracer;
import com.gallenia.libs.tangram.BaseDescriber;
import com.gallenia.libs.tangram.i.TagInterface;
import com.gallenia.libs.tangram.parser.IConfigParser;
import com.gallenia.libs.tangram.v3.uiscript.UICmdDescriber;
import com.gallenia.libs.tangram.v3.uiscript.UIEventDescriber;
import com.gallenia.libs.tangram.v3.uiscript.UIScriptDescriber;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Singleton that reads UI script resources into UIScriptDescribers, keyed like the other
 * parsers (the decimal resource id for XML resources).
 * <p>
 * A script is a UIScript element holding Param / Declare elements (parameters), and event
 * elements (tags named on..., e.g. onCreate, onSuccess) holding Cmd elements; a Cmd may again
 * hold event elements for its own outcomes. In a script with a "source" attribute (one that uses
 * a template) a Param gives an input value; otherwise it declares a parameter.
 */
public class UIScriptConfigParser extends IConfigParser implements TagInterface {

	private static UIScriptConfigParser mInstance = null;

	private final Map<String, UIScriptDescriber> mMapScriptDescribers = new HashMap<String, UIScriptDescriber>();

	public static UIScriptConfigParser getInstance() {
		if (mInstance == null) {
			mInstance = new UIScriptConfigParser();
		}
		return mInstance;
	}

	public UIScriptDescriber getUIScriptDescriber(String key) {
		return mMapScriptDescribers.get(key);
	}

	public static void copyAttrs(XmlPullParser parser, BaseDescriber describer) {
		for (int i = 0; i < parser.getAttributeCount(); i++) {
			describer.setAttr(parser.getAttributeName(i), parser.getAttributeValue(i));
		}
	}

	/**
	 * Reads one element inside a UIScript element (a parameter, an event or a command) into the
	 * script tree; parent is the describer of the enclosing element. Returns the new describer, or
	 * null for an element that is not part of a script.
	 */
	public static Object parseScriptElement(XmlPullParser parser, UIScriptDescriber script, Object parent) {
		String tag = parser.getName();
		if (TAG_PARAM.equals(tag) || TAG_DECLARE.equals(tag)) {
			UIParamDescriber param = new UIParamDescriber();
			copyAttrs(parser, param);
			if (TAG_PARAM.equals(tag) && script.hasAttr("source")) {
				script.addInputParam(param);
			} else {
				script.addDeclareParam(param);
			}
			return param;
		}
		if (TAG_CMD.equals(tag) && parent instanceof UIEventDescriber) {
			UICmdDescriber cmd = new UICmdDescriber();
			copyAttrs(parser, cmd);
			((UIEventDescriber) parent).addCmd(cmd);
			return cmd;
		}
		if (tag.startsWith("on") && (parent instanceof UIScriptDescriber || parent instanceof UICmdDescriber)) {
			UIEventDescriber event = new UIEventDescriber();
			event.setEventName(tag);
			copyAttrs(parser, event);
			if (parent instanceof UIScriptDescriber) {
				((UIScriptDescriber) parent).addEvent(event);
			} else {
				((UICmdDescriber) parent).addCmdEvent(event);
			}
			return event;
		}
		return null;
	}

	@Override
	protected void excuteParse(String name, XmlPullParser parser) {
		// Each key is parsed only once; later calls keep the first result.
		if (mMapScriptDescribers.containsKey(name)) {
			return;
		}
		try {
			UIScriptDescriber script = null;
			List<Object> stack = new ArrayList<Object>();
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					String tag = parser.getName();
					Object parent = stack.isEmpty() ? null : stack.get(stack.size() - 1);
					Object node = null;
					if (TAG_UISCRIPT.equals(tag)) {
						script = new UIScriptDescriber();
						copyAttrs(parser, script);
						mMapScriptDescribers.put(name, script);
						node = script;
					} else if (script != null) {
						node = parseScriptElement(parser, script, parent);
					}
					// Unknown elements are kept on the stack as a placeholder so END_TAG stays balanced.
					stack.add(node == null ? new Object() : node);
				} else if (eventType == XmlPullParser.END_TAG) {
					if (!stack.isEmpty()) {
						stack.remove(stack.size() - 1);
					}
				}
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			mMapScriptDescribers.remove(name);
			Tracer.printStackTrace(e);
		} catch (IOException e) {
			mMapScriptDescribers.remove(name);
			Tracer.printStackTrace(e);
		}
	}
}
