/*
 * Declares the presenter's two halves: request methods the screen calls, and error and loaded
 * callbacks through which the model returns failures or raw response strings.
 */
package com.talrevel.stock.hkus.account.tjzaccount.hk.contract;

public interface HkAccountPresenter {
    void cancelRequests();

    void requestAsset();

    void onAssetError(Throwable e);

    void requestAccountPage();

    void onAccountPageError(Throwable e);

    void onAccountPageLoaded(String response);

    void onAssetLoaded(String s);

    /**
     * 加载持仓
     */
    void requestPositions(String id);

    /**
     * 请求持仓错误
     */
    void onPositionsError(Throwable e);

    /**
     * 加载持仓
     * @param s 数据
     */
    void onPositionsLoaded(String s);
}
