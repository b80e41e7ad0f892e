/*
 * Plain web page screen, used by WebActivity for media file URLs. It takes the title and URL from
 * initRequest and loads the URL unchanged with its ad type. Without an initRequest the title stays
 * empty and setUrl loads nothing.
 */
package com.talrevel.stock;

import android.os.Bundle;

import com.talrevel.stock.activity.basic.SystemBasicWebActivity;

public class WebActivityWithoutVas extends SystemBasicWebActivity {
    private String title = "";

    private int adType = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (null != initRequest) {
            title = initRequest.getTitle();
        }
        titleNameView.setText(title);
    }

    @Override
    protected void setUrl() {
        if (null != initRequest) {
            adType = initRequest.getType();
            updateUrl(initRequest.getUrl(), adType);
        }
    }
}
