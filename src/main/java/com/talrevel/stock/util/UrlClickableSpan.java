package com.talrevel.stock.util;

import android.text.style.ClickableSpan;
import android.view.View;

import com.talrevel.stock.data.manager.RequestManager2;

/**
 * A keyword link that opens its url in the app's web page.
 */
public class UrlClickableSpan extends ClickableSpan {

    private final String url;

    public UrlClickableSpan(String url) {
        this.url = url;
    }

    @Override
    public void onClick(View widget) {
        RequestManager2.openWebUrl(url);
    }
}
