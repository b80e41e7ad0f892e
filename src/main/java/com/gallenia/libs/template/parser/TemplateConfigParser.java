/*
 * Parses XML config files into lists of name/value items, one list per config path, and keeps them
 * in one shared instance. While excuteParse walks the pull-parser events, a config start tag
 * registers an empty list under the path. Each item start tag then appends an item named by its
 * name attribute, and the text that follows becomes its value. getDataList returns the stored list
 * for a path, or null if none was stored.
 */
package com.gallenia.libs.template.parser;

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

public class TemplateConfigParser extends IConfigParser implements TagInterface, AttrInterface {

    /**
     * Created lazily by getInstance on first use and reused after that, so every caller shares the
     * same parsed map.
     */
    private static TemplateConfigParser mTemplateConfigParser = null;

    /**
     * Keyed by config path; the list goes into the map as soon as the config tag is read and is
     * filled in place as parsing goes on.
     */
    private Map<String, List<ConfigItem>> mMapDatas = new HashMap<>();

    private TemplateConfigParser() {
        super();
    }

    public static TemplateConfigParser getInstance() {
        if(mTemplateConfigParser == null) {
            mTemplateConfigParser = new TemplateConfigParser();
        }

        return mTemplateConfigParser;
    }

    @Override
    protected void excuteParse(String configPath, XmlPullParser parser) {
        // A path that is already stored is not read again, so repeated calls reuse the first
        // result.
        if(mMapDatas.containsKey(configPath) == true) {
            return;
        }

        try{
            int eventType = parser.getEventType();

            // only set once an item tag has been seen
            String tagName = null;

            ConfigItem configItem = null;

            List<ConfigItem> listConfigItem = null;

            while(eventType != XmlPullParser.END_DOCUMENT) {
                switch(eventType) {
                    case XmlPullParser.START_DOCUMENT: {
                        break;
                    }
                    // Items are appended to the list made by the last config tag, so an item is
                    // expected inside a config element.
                    case XmlPullParser.START_TAG: {
                        if("config".equals(parser.getName()) == true) {
                            listConfigItem = new ArrayList<>();

                            mMapDatas.put(configPath, listConfigItem);
                        } else if("item".equals(parser.getName()) == true) {
                            tagName = parser.getName();

                            String name = parser.getAttributeValue(null, "name");

                            configItem = new ConfigItem();
                            configItem.setName(name);

                            listConfigItem.add(configItem);
                        }
                        break;
                    }
                    case XmlPullParser.END_TAG: {
                        break;
                    }
                    case XmlPullParser.TEXT: {
                        String text = parser.getText();

                        // Only single-line text that is not all whitespace counts, and it
                        // overwrites the value of the most recent item.
                        if(parser.isWhitespace() == false && text.contains("\n") == false) {
                            if("item".equals(tagName) == true) {
                                if(configItem != null) {
                                    configItem.setValue(text);
                                }
                            }
                        }

                        break;
                    }
                }

                eventType = parser.next();
            }
        } catch(XmlPullParserException e) {
            // Removing the entry drops items read before the error, so getDataList returns null
            // rather than a partial list.
            mMapDatas.remove(configPath);
            Tracer.printStackTrace(e);
        } catch(IOException e) {
            mMapDatas.remove(configPath);
            Tracer.printStackTrace(e);
        }
    }

    /**
     * Returns the list object the parser filled, so a caller's changes are seen by every later
     * caller for the same path.
     */
    public List<ConfigItem> getDataList(String configPath) {
        return mMapDatas.get(configPath);
    }

    public static class ConfigItem {
        private String mName = null;
        /**
         * Starts empty, so an item without text returns "" rather than null.
         */
        private String mValue = "";

        public ConfigItem() {

        }

        public String getName() {
            return mName;
        }

        public String getValue() {
            return mValue;
        }

        public void setName(String name) {
            mName = name;
        }

        public void setValue(String value) {
            mValue = value;
        }
    }
}
