/*
 * Bridges an open-account load back to a SelectBrokerPopWindow. Start and data-loaded events are
 * forwarded to OpenAccountCallbackHelper, a failure is reported to the helper as a finish, and a
 * successful finish re-runs the popup's full account view update.
 */
package com.talrevel.stock.hkus.trade_page.view;

import com.talrevel.stock.data.entity.OpenAccountBaseData;
import com.talrevel.stock.hkus.interfaces.OpenAccountCallback;
import com.talrevel.stock.hkus.interfaces.OpenAccountCallbackHelper;

public final class RefreshAccountCallback implements OpenAccountCallback {
    public final SelectBrokerPopWindow popup;

    public RefreshAccountCallback(SelectBrokerPopWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onDataLoaded(OpenAccountBaseData baseData) {
        OpenAccountCallbackHelper.notifyDataLoaded(this, baseData);
    }

    @Override
    public void onStart() {
        OpenAccountCallbackHelper.notifyStart(this);
    }

    @Override
    public void onFinish() {
        // The boolean returned by the refresh is discarded, because only the view update matters
        // here; the popup must be non-null.
        SelectBrokerPopWindow.refreshAccountStateResult(popup);
    }

    @Override
    public void onFailed() {
        OpenAccountCallbackHelper.notifyFinish(this);
    }
}
