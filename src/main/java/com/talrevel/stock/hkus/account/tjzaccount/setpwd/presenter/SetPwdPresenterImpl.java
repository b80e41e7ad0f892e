/*
 * Turns a password-change submission into a request body, hands it to the model, and maps the
 * model's callbacks onto the view. The model is built in a field initializer with this presenter
 * as its callback target, so both are wired before the constructor body stores the view. A
 * response counts as success only when it decodes to a ChangePwdBean whose code is 0. Every other
 * outcome ends in showErrView(0), and every path except a null decode also shows a toast first.
 */
package com.talrevel.stock.hkus.account.tjzaccount.setpwd.presenter;

import com.hz.hkus.util.request.RequestBodies;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.hkus.account.tjzaccount.setpwd.contract.ChangePwdModel;
import com.talrevel.stock.hkus.account.tjzaccount.setpwd.contract.SetPwdPresenter;
import com.talrevel.stock.hkus.account.tjzaccount.setpwd.contract.SetPwdView;
import com.talrevel.stock.hkus.account.tjzaccount.setpwd.model.ChangePwdModelImpl;
import com.talrevel.stock.hkus.account.tjzaccount.trade_pwd.change_pwd.bean.ChangePwdBean;
import com.talrevel.stock.tool.ToastTool;

import okhttp3.RequestBody;

public class SetPwdPresenterImpl implements SetPwdPresenter {
    private SetPwdView view;
    private ChangePwdModel model = new ChangePwdModelImpl(this);

    public SetPwdPresenterImpl(SetPwdView view) {
        this.view = view;
    }

    @Override
    public void onChangePwdSuccess(String json) {
        try {
            ChangePwdBean envelope = CommonResolver.fromJson4(json, ChangePwdBean.class);
            if (envelope != null) {
                // A non-zero code shows the server's message before the error view, while a null
                // envelope shows only the error view.
                if (envelope.getCode() == 0) {
                    view.showSetPwdSuccess();
                } else {
                    ToastTool.showToast(envelope.getMessage());
                    view.showErrView(0);
                }
            } else {
                view.showErrView(0);
            }

        } catch (Exception e) {
            // Reached when decoding or any view call inside the try throws, including
            // showSetPwdSuccess; a fixed failure message is shown.
            ToastTool.showToast("设置密码失败");
            view.showErrView(0);
        }
    }

    @Override
    public void submitChangePwd(String oldCode, String newCode, String fundAccount, String fundAccountId) {
        // The builder takes its arguments in a different order from this method: fund account, old
        // code, new code, then account id.
        RequestBody requestBody = RequestBodies.createChangePasswordBody(fundAccount ,oldCode,newCode ,fundAccountId );
        model.changePwd(requestBody);
    }

    @Override
    public void onChangePwdError(Throwable throwable) {
        // Network and API failures surface the throwable's own message as the toast.
        ToastTool.showToast(throwable.getMessage());
        view.showErrView(0);
    }
}
