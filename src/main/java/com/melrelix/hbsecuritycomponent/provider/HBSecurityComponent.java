package com.melrelix.hbsecuritycomponent.provider;

import android.content.Context;

import com.melrelix.hbsecuritycomponent.callbacks.OpenComponentListener;
import com.melrelix.hbsecuritycomponent.callbacks.SyncInfoListener;
import com.talrevel.stock.tool.ToastTool;

/**
 * Entry point of the broker's security component. The broker's business pages (account opening,
 * trading) are the broker's own service and are not available here: openHBBusinessComponent
 * reports that and opens nothing. The listeners the host registers are kept for the component's
 * web helpers.
 */
public class HBSecurityComponent {

    private static final HBSecurityComponent INSTANCE = new HBSecurityComponent();

    private SyncInfoListener syncInfoListener;
    private OpenComponentListener openComponentListener;

    private HBSecurityComponent() {
    }

    public static HBSecurityComponent getInstance() {
        return INSTANCE;
    }

    public void setSyncInfoListener(SyncInfoListener listener) {
        syncInfoListener = listener;
    }

    public SyncInfoListener getSyncInfoListener() {
        return syncInfoListener;
    }

    public OpenComponentListener getOpenComponentListener() {
        return openComponentListener;
    }

    public void openHBBusinessComponent(Context context, String url) {
        ToastTool.showToast("该券商服务暂不可用");
    }

    /**
     * Leaves the component (on logout): nothing is open, so only the component's listener is
     * dropped.
     */
    public void exit(Context context) {
        openComponentListener = null;
    }
}
