/*
 * Click handler for a red-packet dialog that picks an action by the from code "0" to "4": opening
 * the stock match screen, sharing through the host activity with or without a completion callback,
 * or opening the red-packet screen. The shared DialogHelper.currentDialog is dismissed in each
 * branch only while the activity exists and is not finishing. A state of 2 swaps the ids used and
 * adds a refresh broadcast. ShareCallback reads packetData and state back from this listener.
 */
package com.talrevel.stock.tool;

import android.content.Intent;
import android.view.View;

import com.talrevel.stock.activity.basic.SystemBasicShareActivity;
import com.talrevel.stock.data.entity.RedPacketsDialogData;
import com.talrevel.stock.data.manager.RedPacketsNavigator;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.UserSessionManager;

final class ShareClickListener implements View.OnClickListener {
    final String from;

    final RedPacketsDialogData packetData;
    final SystemBasicShareActivity shareActivity;
    final int state;

    ShareClickListener(final String str, final SystemBasicShareActivity systemBasicShareActivity, final RedPacketsDialogData jsonPacketData, final int i) {
        this.from = str;
        this.shareActivity = systemBasicShareActivity;
        this.packetData = jsonPacketData;
        this.state = i;
    }

    @Override
    public void onClick(final View view) {
        // Codes other than "0" to "4" do nothing.
        if ("0".equals(this.from)) {
            RequestManager2.openMyStockMatch(99, UserSessionManager.getUserId(), 1, true);
            if (!(this.shareActivity == null || this.shareActivity.isFinishing())) {
                DialogHelper.currentDialog.dismiss();
            }
        } else if ("1".equals(this.from)) {
            try {
                if (!(this.shareActivity == null || this.shareActivity.isFinishing())) {
                    DialogHelper.currentDialog.dismiss();
                }
                // Any exception here, including a share type that does not parse as an int, is
                // swallowed silently; the callback reports the packet with its share id whatever
                // index it receives.
                this.shareActivity.openShare(this.packetData.getShareTitle(), this.packetData.getShareContent(), this.packetData.getShareUrl(), Integer.parseInt(this.packetData.getShareType()), this.packetData.getShareId(), 1, new IndexListener() {
                    @Override
                    public void onIndexChanged(final int index) {
                                RequestManager2.requestWatchlistPacket(ShareClickListener.this.packetData.getShareId(), ShareClickListener.this.packetData.getType());
                                return;
                    }
                });
            } catch (Exception e) {
            }
        } else if ("2".equals(this.from)) {
            if (!(this.shareActivity == null || this.shareActivity.isFinishing())) {
                DialogHelper.currentDialog.dismiss();
            }
            // No completion callback is passed and the call sits outside any try, so a share type
            // that fails to parse propagates out of onClick.
            this.shareActivity.openShare(this.packetData.getShareTitle(), this.packetData.getShareContent(), this.packetData.getShareUrl(), Integer.parseInt(this.packetData.getShareType()), this.packetData.getShareId());
        } else if ("3".equals(this.from)) {
            try {
                if (!(this.shareActivity == null || this.shareActivity.isFinishing())) {
                    DialogHelper.currentDialog.dismiss();
                }
                // Completion goes to ShareCallback, which opens the packet's H5 page.
                this.shareActivity.openShare(this.packetData.getShareTitle(), this.packetData.getShareContent(), this.packetData.getShareUrl(), Integer.parseInt(this.packetData.getShareType()), this.packetData.getShareId(), 1, new ShareCallback(this));
            } catch (Exception e) {
            }
        } else if ("4".equals(this.from)) {
            String id = this.state != 2 ? this.packetData.getWlistID() : "0";
            // Outside state 2 the red-packet screen opens for the packet's wlist id; in state 2
            // nothing opens and a red_packets_refresh broadcast is sent after the dismiss instead.
            if (this.state != 2) {
                RedPacketsNavigator.openRedPacketsById(this.shareActivity, 2, id, this.packetData.getType());
            }
            if (!(this.shareActivity == null || this.shareActivity.isFinishing())) {
                DialogHelper.currentDialog.dismiss();
            }
            if (this.state == 2) {
                Intent intent = new Intent("red_packets_refresh");
                DialogHelper.currentActivity.sendBroadcast(intent);
                return;
            }
            return;
        }
    }
}
