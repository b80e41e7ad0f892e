/*
 * Declares a sub-activity whose layout, refresh and response hooks are all empty, so it sets no
 * content and ignores responses.
 */
package com.talrevel.stock;

import com.talrevel.stock.activity.basic.SystemBasicSubActivity;

public class UserInfoActivity extends SystemBasicSubActivity {
    @Override
    protected void setLayout() {
    }

    @Override
    protected void refreshData() {

    }

    @Override
    protected void updateViewData(int requestID, String resultStr) {
    }
}
