package com.gallenia.libs.tangram.parser;

import com.gallenia.libs.log.Tracer;
import com.gallenia.libs.tangram.ViewDescriber;
import com.gallenia.libs.tangram.dialog.DialogDescriber;
import com.gallenia.libs.tangram.i.AttrInterface;
import com.gallenia.libs.tangram.i.TagInterface;
import com.gallenia.libs.tangram.script.UIScriptConfigParser;
import com.gallenia.libs.tangram.v3.uiscript.UIScriptDescriber;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Singleton that reads page resources. A page is a Page (or Tangram) element whose attributes
 * describe the page (its "class" among them) and whose child elements are its views, nested as in
 * the layout; a UIScript element holds the page's script and Dialog elements (each with a "name")
 * the dialogs the page can show. Results are kept by key (the decimal resource id for resources).
 */
public class PageConfigParser extends IConfigParser implements TagInterface, AttrInterface {

    private static PageConfigParser mInstance = null;

    private final Map<String, ViewDescriber> mMapPageDescribers = new HashMap<String, ViewDescriber>();
    private final Map<String, UIScriptDescriber> mMapScriptDescribers = new HashMap<String, UIScriptDescriber>();
    private final Map<String, DialogDescriber> mMapDialogDescribers = new HashMap<String, DialogDescriber>();

    public static PageConfigParser getInstance() {
        if (mInstance == null) {
            mInstance = new PageConfigParser();
        }
        return mInstance;
    }

    public ViewDescriber getPageDescriber(String key) {
        return mMapPageDescribers.get(key);
    }

    public UIScriptDescriber getScriptDescriber(String key) {
        return mMapScriptDescribers.get(key);
    }

    public DialogDescriber getDialogDescriber(String key) {
        return mMapDialogDescribers.get(key);
    }

    @Override
    protected void excuteParse(String key, XmlPullParser parser) {
        // Each key is parsed only once; later calls keep the first result.
        if (mMapPageDescribers.containsKey(key)) {
            return;
        }
        try {
            ViewDescriber page = null;
            UIScriptDescriber script = null;
            DialogDescriber dialogs = null;
            int dialogCount = 0;
            List<Object> stack = new ArrayList<Object>();
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    String tag = parser.getName();
                    Object parent = stack.isEmpty() ? null : stack.get(stack.size() - 1);
                    Object node = null;
                    if (page == null && (TAG_PAGE.equals(tag) || TAG_TANGRAM.equals(tag))) {
                        page = new ViewDescriber();
                        page.setTagName(tag);
                        UIScriptConfigParser.copyAttrs(parser, page);
                        node = page;
                    } else if (TAG_UISCRIPT.equals(tag)) {
                        script = new UIScriptDescriber();
                        UIScriptConfigParser.copyAttrs(parser, script);
                        node = script;
                    } else if (script != null && isInScript(stack, script)) {
                        node = UIScriptConfigParser.parseScriptElement(parser, script, parent);
                    } else if (TAG_DIALOG.equals(tag)) {
                        if (dialogs == null) {
                            dialogs = new DialogDescriber();
                        }
                        ViewDescriber dialog = new ViewDescriber();
                        dialog.setTagName(tag);
                        UIScriptConfigParser.copyAttrs(parser, dialog);
                        dialogs.addDialog(dialog.getAttr(ATTR_NAME, String.valueOf(dialogCount)), dialog);
                        dialogCount++;
                        node = dialog;
                    } else if (parent instanceof ViewDescriber) {
                        ViewDescriber view = new ViewDescriber();
                        view.setTagName(tag);
                        UIScriptConfigParser.copyAttrs(parser, view);
                        ((ViewDescriber) parent).addItem(view);
                        node = view;
                    }
                    stack.add(node == null ? new Object() : node);
                } else if (eventType == XmlPullParser.END_TAG) {
                    if (!stack.isEmpty()) {
                        stack.remove(stack.size() - 1);
                    }
                }
                eventType = parser.next();
            }
            if (page != null) {
                mMapPageDescribers.put(key, page);
            }
            if (script != null) {
                mMapScriptDescribers.put(key, script);
            }
            if (dialogs != null) {
                mMapDialogDescribers.put(key, dialogs);
            }
        } catch (XmlPullParserException e) {
            Tracer.printStackTrace(e);
        } catch (IOException e) {
            Tracer.printStackTrace(e);
        }
    }

    private static boolean isInScript(List<Object> stack, UIScriptDescriber script) {
        return stack.contains(script);
    }
}
