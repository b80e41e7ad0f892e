/*
 * Web page screen whose title, URL and type come from the launching request; `setUrl` passes the
 * URL and type to `updateUrl`. The talk button closes the screen, and on resume the page reloads
 * when `refreshState` is 1 and the user is logged in.
 */
package com.talrevel.stock;

import android.os.Bundle;
import android.view.View;

import com.talrevel.stock.activity.basic.SystemBasicVasWebActivity;
import com.talrevel.stock.data.manager.UserSessionManager;

public class FundWebActivity extends SystemBasicVasWebActivity {


    private int pageType;
    private String titleName = "";
    private int adType = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageType = initRequest.getType();
        titleName = initRequest.getTitle();
        titleNameView.setText(titleName);
        talkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // `refreshState` belongs to the base class; the page reloads only when it is 1 and a user
        // is logged in.
        if (refreshState == 1) {
            if (UserSessionManager.isLogin()) {
                refresh();
            }
        }
    }

    @Override
    protected void setUrl() {
        adType = initRequest.getType();
        this.updateUrl(initRequest.getUrl(), adType);
    }
}
