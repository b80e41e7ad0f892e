/*
 * Bridges an open-status request back to a SelectBrokerPopWindow. Start and data-loaded events go
 * to OpenAccountCallbackHelper and a failure is reported there as a finish. A successful finish
 * rewrites only the popup's security fund ID text, not the whole account view.
 */
package com.talrevel.stock.hkus.trade_page.view;

import com.talrevel.stock.data.entity.OpenAccountBaseData;
import com.talrevel.stock.hkus.interfaces.OpenAccountCallback;
import com.talrevel.stock.hkus.interfaces.OpenAccountCallbackHelper;

public final class RefreshFundAccountCallback implements OpenAccountCallback {
    public final SelectBrokerPopWindow popup;

    public RefreshFundAccountCallback(SelectBrokerPopWindow popup) {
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
        // This is narrower than RefreshAccountCallback: only the security row's ID label changes,
        // and nothing changes while the global account info is still null.
        SelectBrokerPopWindow.refreshFundAccountId(popup);
    }

    @Override
    public void onFailed() {
        OpenAccountCallbackHelper.notifyFinish(this);
    }
}
