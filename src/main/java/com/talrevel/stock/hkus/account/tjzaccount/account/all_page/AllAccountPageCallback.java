/*
 * Connects the open-account callback interface to the all-accounts fragment. onFinish refreshes
 * the fragment's account header, and the other three events are handed to
 * OpenAccountCallbackHelper together with this callback.
 */
package com.talrevel.stock.hkus.account.tjzaccount.account.all_page;

import com.talrevel.stock.data.entity.OpenAccountBaseData;
import com.talrevel.stock.hkus.interfaces.OpenAccountCallbackHelper;
import com.talrevel.stock.hkus.interfaces.OpenAccountCallback;

public final class AllAccountPageCallback implements OpenAccountCallback {

    /**
     * Set once in the constructor, and passed by onFinish to the fragment's static header refresh.
     */
    public final AllAccountPageTjzFragment fragment;

    public AllAccountPageCallback(AllAccountPageTjzFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        OpenAccountCallbackHelper.notifyStart(this);
    }

    @Override
    public void onDataLoaded(OpenAccountBaseData openAccountBaseData) {
        OpenAccountCallbackHelper.notifyDataLoaded(this, openAccountBaseData);
    }

    @Override
    public final void onFinish() {
        AllAccountPageTjzFragment.refreshAccountHeader(fragment);
    }

    @Override
    public void onFailed() {
        OpenAccountCallbackHelper.notifyFinish(this);
    }
}
