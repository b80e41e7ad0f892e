package com.talrevel.stock.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.tool.NetworkUtil;

/**
 * 网络连接变化时通知页面
 */
public class NetChangeReceiver extends BroadcastReceiver {

    private final SystemBasicSubActivity activity;

    public NetChangeReceiver(SystemBasicSubActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (activity != null) {
            activity.onNetworkChanged(NetworkUtil.isNetworkAvailable());
        }
    }
}
