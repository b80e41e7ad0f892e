/*
 * Declares the account screen's network calls: asset, account page and positions requests, and
 * cancelling all of them.
 */
package com.talrevel.stock.hkus.account.tjzaccount.hk.contract;

import okhttp3.RequestBody;

public interface HkAccountModel {
    void cancelAll();

    void requestAsset(RequestBody requestBody);

    void requestAccountPage();

    void requestPositions(String id);
}
