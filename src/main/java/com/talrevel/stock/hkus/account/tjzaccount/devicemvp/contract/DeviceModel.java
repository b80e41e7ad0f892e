package com.talrevel.stock.hkus.account.tjzaccount.devicemvp.contract;

import okhttp3.RequestBody;

/**
 * Device requests. Methods return void, so any result is delivered elsewhere.
 */
public interface DeviceModel {

    /**
     * 加载设备列表
     * @param userToken 用户token
     * @param fundAccountId 资金标识
     * @param fundAccountType 投资账号类型
     *
     */
    void loadDeviceList(String userToken, String fundAccountId, String fundAccountType);

    void postDeleteDevice2(RequestBody body);
}
