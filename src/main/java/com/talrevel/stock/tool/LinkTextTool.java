package com.talrevel.stock.tool;

import android.text.TextUtils;

import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.data.manager.RequestManager2;

/**
 * Handles a click on the highlighted link text of a dialog whose link is not a plain web link.
 */
public class LinkTextTool {

    /**
     * A link text that is itself a web address is opened in the in-app browser; any other text
     * has no page to open and is ignored.
     */
    public static void handleLinkText(SystemBasicActivity activity, String linkText) {
        if (activity == null || TextUtils.isEmpty(linkText)) {
            return;
        }
        String text = linkText.trim();
        if (text.startsWith("http://") || text.startsWith("https://")) {
            RequestManager2.openWebUrl(text);
        }
    }
}
