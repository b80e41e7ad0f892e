/*
 * Sends device-list and delete-device requests through the device service and reports each outcome
 * to the presenter given at construction. Each call applies the shared scheduler transform, then
 * subscribes an ApiObserver. Its onFailure and onResult forward to the matching presenter error or
 * loaded callback with the raw response string. No subscription is kept, so these requests cannot
 * be cancelled from this class.
 */
package com.talrevel.stock.hkus.account.tjzaccount.devicemvp.model;

import com.hz.hkus.rx.RxSchedulers;
import com.talrevel.stock.fragment.daytrade.net.DayTradeApi;
import com.talrevel.stock.hkus.account.tjzaccount.devicemvp.contract.DeviceModel;
import com.talrevel.stock.hkus.account.tjzaccount.devicemvp.contract.DevicePresenter;
import com.talrevel.stock.network.ApiObserver;

import okhttp3.RequestBody;

public class DeviceModelImpl implements DeviceModel {

    /**
     * Receiver of every result and error; assigned once in the constructor.
     */
    private DevicePresenter presenter;

    public DeviceModelImpl(DevicePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void loadDeviceList(String userToken, String fundAccountId, String fundAccountType) {
        // The response string reaches the presenter unparsed; turning it into a bean happens
        // there.
        DayTradeApi.getDeviceService().getDeviceList(userToken,fundAccountId,fundAccountType)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ApiObserver<String>() {
                    @Override
                    public void onFailure(Throwable error) {
                        presenter.onDeviceListError(error);
                    }

                    @Override
                    public void onResult(String s) {
                        presenter.onDeviceListLoaded(s);
                    }
                });
    }

    @Override
    public void postDeleteDevice2(RequestBody body) {
        // Same pattern as the list load, reporting to the delete callbacks instead.
        DayTradeApi.getDeviceService().postDeleteDevice(body)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ApiObserver<String>() {
                    @Override
                    public void onFailure(Throwable error) {
                        presenter.onDeleteDeviceError(error);
                    }

                    @Override
                    public void onResult(String s) {
                        presenter.onDeleteDeviceLoaded(s);
                    }
                });
    }
}
