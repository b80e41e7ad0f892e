/*
 * Builds the full-function screen: it sets the layout, calls translatedStatusBar, pads and sizes
 * the title layout via setStatusBarPaddingAndHeight, puts a new MoreFuncFragment into the
 * container, and sets the title text. refreshData is left empty.
 */
package com.talrevel.stock.morefunc;

import android.os.Bundle;

import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;

/**
 * 「全部功能」页
 */
public class MoreFuncActivity extends SystemBasicSubActivity {

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_more_function);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        translatedStatusBar();
        setStatusBarPaddingAndHeight(findViewById(R.id.mainTitleLayout));

        // replace swaps out whatever fragment the container already holds, so repeated onCreate
        // runs leave a single fragment in place.
        getSupportFragmentManager().beginTransaction()
            .replace(R.id.container, MoreFuncFragment.newInstance())
            .commit();

        titleNameView.setText("全部功能");
    }

    @Override
    protected void refreshData() {

    }
}
