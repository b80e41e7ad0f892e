/*
 * Handles taps on the find page's grid menu. A tap on an item that has a link is reported as a
 * channel event. Then a listener registered for that position runs; if there is none, the item's
 * point type is reported and its link is opened through LinkifyClickHandler. A tap on the last
 * item also sends request 856 when a user token or device id is present.
 */
package com.talrevel.stock.activity.main.fragment.find.top;

import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.data.entity.FindTopData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.ChannelEventReporter;
import com.talrevel.stock.data.manager.StatisticsManager;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.linkify.LinkifyClickHandler;
import com.talrevel.stock.network.RxHttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现 - 网格菜单 item 点击回调
 */
public class FindMenuItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    private SystemBasicActivity activity;
    /**
     * Listeners are keyed by adapter position, not by item, so they must be registered again if
     * the menu order changes.
     */
    private SparseArray<View.OnClickListener> listeners = new SparseArray<>();


    public FindMenuItemClickListener(SystemBasicActivity systemBasicActivity) {
        activity = systemBasicActivity;
    }

    private void sendMenuClickRequest() {
        List<KeyValueData> params = new ArrayList<>();
        params.add(new KeyValueData("usertoken",UserSessionManager.getUserTokenOrDevice()));
        RxHttpRequest.requestStringWithError(856,params,
                result -> Log.e("FIND_MENU_CLICK",result),
                throwable ->{
                    Log.e("FIND_MENU_CLICK","error");
                    throwable.printStackTrace();
                });
    }

    public void registerListener(int position, View.OnClickListener listener) {
        if (listener != null) {
            // A second registration for the same position replaces the first, because append falls
            // back to put for an existing key.
            listeners.append(position, listener);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        FindTopData.FindMenu item = (FindTopData.FindMenu) adapter.getItem(position);
        if (item == null || item.linkify == null) {
            return;
        }

        // Event names are one-based: position 0 reports "find_icon1".
        ChannelEventReporter.reportEvent(activity, "find_icon" + (position + 1));
        View.OnClickListener listener = listeners.get(position);
        if (listener != null) {
            listener.onClick(view);
        } else {
            StatisticsManager.reportType(item.pointtype);
            new LinkifyClickHandler(activity,false).handleLinkify(item.linkify, item.text);
        }
        // With ten items, only position 9 sends the request, and only when the token lookup
        // returns a non-empty string.
        if (position == (adapter.getItemCount() - 1) && !TextUtils.isEmpty(UserSessionManager.getUserTokenOrDevice())) {
            sendMenuClickRequest();
        }

    }
}
