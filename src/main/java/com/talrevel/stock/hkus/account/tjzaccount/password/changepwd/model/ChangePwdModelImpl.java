/*
 * Sends password reset and change requests through the account service and hands each outcome back
 * to the presenter given at construction. Each request subscribes its own ApiObserver. A result
 * goes to the matching success callback as the raw JSON string, and a failure goes to the matching
 * error callback, so reset replies never reach the change handlers. The model keeps no state
 * besides the presenter reference.
 */
package com.talrevel.stock.hkus.account.tjzaccount.password.changepwd.model;

import com.hz.hkus.network.RxTransformers;
import com.talrevel.stock.fragment.daytrade.net.DayTradeApi;
import com.talrevel.stock.hkus.account.tjzaccount.password.changepwd.contract.ChangePwdModel;
import com.talrevel.stock.hkus.account.tjzaccount.password.changepwd.contract.ChangePwdPresenter;
import com.talrevel.stock.network.ApiObserver;

import okhttp3.RequestBody;

public class ChangePwdModelImpl implements ChangePwdModel {

    /**
     * Callback target for every request, set once by the constructor.
     */
    private ChangePwdPresenter presenter;

    public ChangePwdModelImpl(ChangePwdPresenter presenter) {
       this.presenter = presenter;
    }

    @Override
    public void requestResetPwd(RequestBody body) {
        // Reset uses postResetPwd and reports only through onResetPwdSuccess and onResetPwdError.
        DayTradeApi.getAccountService().postResetPwd(body)
                .compose(RxTransformers.applyIoMainSchedulers()).subscribe(new ApiObserver<String>() {
            @Override
            public void handleError(Throwable throwable) {
                presenter.onResetPwdError(throwable);
            }

            @Override
            public void handleResult(String json) {
                presenter.onResetPwdSuccess(json);
            }
        });
    }

    @Override
    public void requestChangePwd(RequestBody body) {
        // Change uses postChangePwd and reports only through onChangePwdSuccess and
        // onChangePwdError.
        DayTradeApi.getAccountService().postChangePwd(body)
                .compose(RxTransformers.applyIoMainSchedulers()).subscribe(new ApiObserver<String>() {
            @Override
            public void handleError(Throwable throwable) {
                presenter.onChangePwdError(throwable);
            }

            @Override
            public void handleResult(String json) {
                presenter.onChangePwdSuccess(json);
            }
        });
    }
}
