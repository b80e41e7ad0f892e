/*
 * Opens a web page titled as the risk and disclaimer statement, sending the running versionName as
 * the v query parameter, such as v=3.2.1.
 */
package com.talrevel.stock;

import android.os.Bundle;

import com.talrevel.stock.activity.basic.SystemBasicVasWebActivity;
import com.talrevel.stock.data.manager.AppEnvironment;

public class AboutWebActivity extends SystemBasicVasWebActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleNameView.setText("风险与免责声明");
    }

    @Override
    protected void setUrl() {
        url = "https://m.huitou.example/views/agreement/ng-about.html?v=" + AppEnvironment.versionName;
    }
}
