/*
 * Bridges the account-config request made by CheckedBrokerInfoView. Start, data-loaded and failure
 * events go to OpenAccountCallbackHelper with this object. Finish redraws the view's broker logo,
 * name and account through CheckedBrokerInfoView.refreshBrokerInfo.
 */
package com.talrevel.stock.hkus.trade_page.view;

import com.talrevel.stock.data.entity.OpenAccountBaseData;
import com.talrevel.stock.hkus.interfaces.OpenAccountCallback;
import com.talrevel.stock.hkus.interfaces.OpenAccountCallbackHelper;

public final class BrokerInfoCallback implements OpenAccountCallback {
    public final CheckedBrokerInfoView brokerInfoView;
    public BrokerInfoCallback(CheckedBrokerInfoView brokerInfoView) {
        this.brokerInfoView = brokerInfoView;
    }
    @Override
    public void onStart() { OpenAccountCallbackHelper.notifyStart(this); }
    @Override
    public void onDataLoaded(OpenAccountBaseData openAccountData) { OpenAccountCallbackHelper.notifyDataLoaded(this, openAccountData); }
    /**
     * The redraw happens here in onFinish, not in onDataLoaded.
     */
    @Override
    public final void onFinish() { CheckedBrokerInfoView.refreshBrokerInfo(brokerInfoView); }
    @Override
    public void onFailed() { OpenAccountCallbackHelper.notifyFinish(this); }
}
