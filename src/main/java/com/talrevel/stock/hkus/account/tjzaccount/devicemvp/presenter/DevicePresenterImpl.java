/*
 * Sits between a DeviceView and a DeviceModelImpl it creates itself, passing load and delete
 * requests down and turning the model's string responses into beans for the view. Successful
 * responses are parsed with CommonResolver.fromJson4. A null parse result and any request error
 * both end in showErrView(ERR_DEFAULT). loadDeviceList and deleteDevice return at once, and the
 * view hears back later through the callbacks the model invokes.
 */
package com.talrevel.stock.hkus.account.tjzaccount.devicemvp.presenter;

import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.hkus.account.tjzaccount.devicemvp.contract.DeviceModel;
import com.talrevel.stock.hkus.account.tjzaccount.devicemvp.contract.DevicePresenter;
import com.talrevel.stock.hkus.account.tjzaccount.devicemvp.contract.DeviceView;
import com.talrevel.stock.hkus.account.tjzaccount.devicemvp.model.DeviceModelImpl;
import com.talrevel.stock.hkus.account.tjzaccount.device.bean.TjzDeviceDeleteBean;
import com.talrevel.stock.hkus.account.tjzaccount.device.bean.TjzDeviceListBean;

import okhttp3.RequestBody;

public class DevicePresenterImpl implements DevicePresenter {

    private DeviceModel model;
    private DeviceView view;

    /**
     * Status codes for showErrView; this class only ever sends ERR_DEFAULT.
     */
    public static final int ERR_DEFAULT = 0;
    public static final int ERR_EMPTY = 1;
    public static final int ERR_TIMEOUT = 2;

    public DevicePresenterImpl(DeviceView view) {
        // The model keeps this presenter to call back into; view is assigned next, before any
        // request can produce a callback.
        this.model = new DeviceModelImpl(this);
        this.view = view;
    }

    @Override
    public void onDeviceListLoaded(String result) {
        // Only a null parse result leads to the error page; the bean's contents are passed to the
        // view unchecked.
        TjzDeviceListBean listBean = CommonResolver.fromJson4(result, TjzDeviceListBean.class);
        if(listBean != null) {
            view.updateTjzDeviceList(listBean);
        }else {
            view.showErrView(ERR_DEFAULT);
        }
    }

    @Override
    public void onDeviceListError(Throwable error) {
        view.showErrView(ERR_DEFAULT);
    }

    @Override
    public void deleteDevice(RequestBody body) {
        model.postDeleteDevice2(body);
    }

    @Override
    public void onDeleteDeviceLoaded(String data) {
        // As with the list, a null bean shows the default error, otherwise the view gets the
        // parsed result.
        TjzDeviceDeleteBean entrustBean = CommonResolver.fromJson4(data, TjzDeviceDeleteBean.class);
        if(entrustBean != null) {
            view.updateTjzDeviceDelete(entrustBean);
        }else {
            view.showErrView(ERR_DEFAULT);
        }
    }

    @Override
    public void onDeleteDeviceError(Throwable error) {
        view.showErrView(ERR_DEFAULT);
    }

    /**
     * 获取设备列表
     * @param userToken 用户token
     * @param fundAccountId 资金标识
     * @param fundAccountType 账号类型
     *
     */
    @Override
    public void loadDeviceList(String userToken, String fundAccountId, String fundAccountType) {
        model.loadDeviceList(userToken,fundAccountId,fundAccountType);
    }


}
