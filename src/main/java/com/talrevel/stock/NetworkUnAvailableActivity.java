/*
 * Shows a fixed page telling the user the network cannot be reached, with a button that opens the
 * system Settings screen. onCreate sets a translucent day-style status bar, inflates the message
 * layout into the base scroll view and turns off pull-to-refresh, which is why the refresh hooks
 * are left empty.
 */
package com.talrevel.stock;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.SystemBasicScrollActivity;
import com.talrevel.stock.util.StatusBarUtil;

/**
 * <p>filename: com.talrevel.stock.NetworkUnAvailableActivity </p>
 * <p>Description:无网络链接页</p>
 */
public class NetworkUnAvailableActivity extends SystemBasicScrollActivity {
    TextView settingsButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With a translucent status bar the title bar is padded by the bar's height so it is not
        // drawn underneath it.
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setDayStatusBar(this);
        StatusBarUtil.addStatusBarPadding(mainTitleLayout, this);
        titleNameView.setText("网络无法连接");
        View view = LayoutInflater.from(this).inflate(R.layout.network_disconnect_layout, null);
        settingsButton = view.findViewById(R.id.to_settings_btn);
        settingsButton.setOnClickListener(settingsClickListener);
        scrollView.addView(view);
        // Stretches the inflated layout to the scroll view's full height even when its content is
        // shorter.
        scrollView.setFillViewport(true);
        refreshScrollView.setPullRefreshEnabled(false);
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.commonscroll);
    }

    @Override
    protected void pullDownRefresh() {

    }

    @Override
    protected void refreshData() {

    }

    View.OnClickListener settingsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.to_settings_btn:
                    // ACTION_SETTINGS opens the device's main Settings screen, where the user can
                    // turn a network on.
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    startActivity(intent);
                    break;
            }
        }
    };
}
