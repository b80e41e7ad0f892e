package com.talrevel.stock.hkus.account.tjzaccount.us.contract;

import okhttp3.RequestBody;

/**
 * MVP ——M层（Model） us
 */
public interface UsAccountModel {

    //释放资源
    void release();

    // 获取列表数据
    void loadAccountPage();

    // 获取持仓数据
    void loadPositions(String fundAccountId);

    // 获取资产 数据
    void loadAsset(RequestBody body);
}
