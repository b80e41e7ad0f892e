/*
 * Posts a password-change request body through DayTradeApi.postChangePwd and routes the outcome to
 * the presenter given at construction. The call is composed with
 * RxTransformers.applyIoMainSchedulers. The ApiObserver then forwards either the raw string
 * response to onChangePwdSuccess or the error to onChangePwdError.
 */
package com.talrevel.stock.hkus.account.tjzaccount.setpwd.model;

import com.hz.hkus.network.RxTransformers;
import com.talrevel.stock.fragment.daytrade.net.DayTradeApi;
import com.talrevel.stock.hkus.account.tjzaccount.setpwd.contract.ChangePwdModel;
import com.talrevel.stock.hkus.account.tjzaccount.setpwd.contract.SetPwdPresenter;
import com.talrevel.stock.network.ApiObserver;

import okhttp3.RequestBody;

public class ChangePwdModelImpl implements ChangePwdModel {

    private SetPwdPresenter presenter;

    public ChangePwdModelImpl(SetPwdPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void changePwd(RequestBody requestBody) {
        DayTradeApi.getInstance().postChangePwd(requestBody).compose(RxTransformers.applyIoMainSchedulers()).subscribe(new ApiObserver<String>() {
            @Override
            public void onFailure(final Throwable error) {
                presenter.onChangePwdError(error);

            }

            @Override
            public void onResult(final String stringResponse) {
                // The string is passed on unparsed; SetPwdPresenterImpl decodes it and checks its
                // code.
                presenter.onChangePwdSuccess(stringResponse);
            }

        });
    }
}
