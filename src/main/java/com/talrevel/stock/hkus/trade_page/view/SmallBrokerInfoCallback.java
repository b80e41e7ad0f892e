/*
 * Bridges the account-config request made by CheckedBrokerInfoSmallView. Start, data-loaded and
 * failure events go to OpenAccountCallbackHelper with this object. Finish makes the small view
 * redraw its broker logo and name through CheckedBrokerInfoSmallView.reloadBrokerInfo.
 */
package com.talrevel.stock.hkus.trade_page.view;

import com.talrevel.stock.data.entity.OpenAccountBaseData;
import com.talrevel.stock.hkus.interfaces.OpenAccountCallback;
import com.talrevel.stock.hkus.interfaces.OpenAccountCallbackHelper;

public final class SmallBrokerInfoCallback implements OpenAccountCallback {
    public final CheckedBrokerInfoSmallView smallView;
    public SmallBrokerInfoCallback(CheckedBrokerInfoSmallView smallView) {
        this.smallView = smallView;
    }
    @Override
    public void onStart() { OpenAccountCallbackHelper.notifyStart(this); }
    @Override
    public void onDataLoaded(OpenAccountBaseData openAccountData) { OpenAccountCallbackHelper.notifyDataLoaded(this, openAccountData); }
    /**
     * The redraw happens here in onFinish, not in onDataLoaded.
     */
    @Override
    public final void onFinish() { CheckedBrokerInfoSmallView.reloadBrokerInfo(smallView); }
    @Override
    public void onFailed() { OpenAccountCallbackHelper.notifyFinish(this); }
}
