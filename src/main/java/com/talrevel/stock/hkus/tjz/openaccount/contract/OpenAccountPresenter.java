/*
 * Load triggers for the screen, plus callbacks the model uses to report account data, broker
 * introduction text or a failure.
 */
package com.talrevel.stock.hkus.tjz.openaccount.contract;

import com.talrevel.stock.data.entity.OpenAccountBaseData;

public interface OpenAccountPresenter {
    void loadOpenAccount();

    void onOpenAccountLoaded(OpenAccountBaseData data);
    void onBrokerIntroLoaded(String intro);
    void onBrokerIntroFailed(Throwable throwable);

    void onOpenAccountFailed();

    void loadBrokerIntro();
}
