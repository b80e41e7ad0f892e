package com.talrevel.stock.hkus.account.tjzaccount.devicemvp.contract;

import okhttp3.RequestBody;

/**
 * Data callbacks receive the raw response string. The error callbacks receive the failure that
 * ended the request.
 */
public interface DevicePresenter {

    void onDeviceListLoaded(String result);

    void onDeviceListError(Throwable error);

    /**
     * 获取设备列表
     * @param userToken 用户token
     * @param fundAccountId 资金标识
     * @param fundAccountType 账号类型
     *
     */
    void loadDeviceList(String userToken, String fundAccountId, String fundAccountType);

    /**
     * 删除设备
     * @param body 设备信息
     */
    void deleteDevice(RequestBody body);

    void onDeleteDeviceLoaded(String data);

    void onDeleteDeviceError(Throwable error);
}
