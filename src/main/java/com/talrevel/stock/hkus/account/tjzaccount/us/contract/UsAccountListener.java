package com.talrevel.stock.hkus.account.tjzaccount.us.contract;

/**
 * MVP ——VP层（Presenter） us
 */
public interface UsAccountListener {
    // 释放资源
    void release();

    // 加载资产失败
    void onAssetError(Throwable error);

    // 加载持仓数据完成
    void onPositionsLoaded(String result);


    // 加载页面数据完成
    void onAccountPageLoaded(String result);


    // 加载资产完成
    void onAssetLoaded(String result);

    // 请求 资产数据
    void requestAsset();

    // 加载页面失败
    void onAccountPageError(Throwable error);

    // 请求 页面数据
    void requestAccountPage();

    // 请求 持仓数据
    void requestPositions(String fundAccountId);

    // 加载持仓数据失败
    void onPositionsError(Throwable error);
}
