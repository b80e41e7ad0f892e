package com.talrevel.stock.hkus.account.tjzaccount.devicemvp.contract;

import com.talrevel.stock.hkus.account.tjzaccount.device.bean.TjzDeviceDeleteBean;
import com.talrevel.stock.hkus.account.tjzaccount.device.bean.TjzDeviceListBean;

/**
 * showErrView receives one of DevicePresenterImpl's ERR_ codes. The update methods receive
 * already-parsed response beans.
 */
public interface DeviceView {

    /**
     * 更新设备列表
     * @param deviceInfo 设备信息
     */
    void updateTjzDeviceList(TjzDeviceListBean deviceInfo);


    /**
     * 更新删除设备
     * @param deviceInfo 设备信息
     */
    void updateTjzDeviceDelete(TjzDeviceDeleteBean deviceInfo);

    /**
     * 展示异常页
     * @param status 异常内容
     */
    void showErrView(int status);
}
