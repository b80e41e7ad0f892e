/*
 * Share-completion callback used by ShareClickListener's branch "3": it reports the red packet,
 * opens its H5 page in WebActivity from DialogHelper.currentActivity, and in state 2 broadcasts a
 * refresh.
 */
package com.talrevel.stock.tool;

import android.content.Intent;

import com.talrevel.stock.WebActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.data.manager.RequestManager2;

final class ShareCallback implements IndexListener {
    final ShareClickListener listener;

    ShareCallback(final ShareClickListener shareClickListener) {
        this.listener = shareClickListener;
    }

    @Override
    public void onIndexChanged(final int index) {
            // The index argument is not used; in state 2 the share id sent is "0" instead of the
            // packet's own.
            RequestManager2.requestWatchlistPacket(this.listener.state == 2 ? "0" : this.listener.packetData.getShareId(), this.listener.packetData.getType());
            ActivityRequestContext httpRequestContext = new ActivityRequestContext();
            httpRequestContext.setRequestID(-1);
            httpRequestContext.setUrl(this.listener.packetData.getH5Url());
            DialogHelper.currentActivity.moveNextActivity(WebActivity.class, httpRequestContext);
            if (this.listener.state == 2) {
                Intent intent = new Intent("red_packets_refresh");
                DialogHelper.currentActivity.sendBroadcast(intent);
            }
    }
}
