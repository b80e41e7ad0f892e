/*
 * Builds password request bodies, passes them to a model created with this presenter, and turns
 * the model's callbacks into view calls. A reply counts as success only when it parses to a bean
 * whose code is 0. Anything else ends in showErrView, with type 0 for change and type 1 for reset,
 * so the view can tell the two flows apart. A parsed reply with a non-zero code first shows its
 * server message as a toast.
 */
package com.talrevel.stock.hkus.account.tjzaccount.password.changepwd.presenter;

import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.hkus.account.tjzaccount.password.changepwd.contract.ChangePwdModel;
import com.talrevel.stock.hkus.account.tjzaccount.password.changepwd.contract.ChangePwdPresenter;
import com.talrevel.stock.hkus.account.tjzaccount.password.changepwd.contract.ChangePwdView;
import com.talrevel.stock.hkus.account.tjzaccount.password.changepwd.model.ChangePwdModelImpl;
import com.talrevel.stock.hkus.account.tjzaccount.trade_pwd.change_pwd.bean.ChangePwdBean;
import com.hz.hkus.util.request.RequestBodies;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.util.LogUtil;
import com.talrevel.stock.util.StockUtils;

import okhttp3.RequestBody;

public class ChangePwdPresenterImpl implements ChangePwdPresenter {

    /**
     * Created during field initialization, before the constructor stores the view. Requests start
     * only through changePwd or resetPwd, so the view is set before any reply arrives.
     */
    private ChangePwdModel model = new ChangePwdModelImpl(this);
    private ChangePwdView view;

    public ChangePwdPresenterImpl(ChangePwdView iResetPwdView) {
        this.view = iResetPwdView;
    }

    @Override
    public void onChangePwdSuccess(String json) {
        try {
            ChangePwdBean changePwdBean = CommonResolver.fromJson4(json, ChangePwdBean.class);
            if (changePwdBean != null){
                // For example, a reply with code 0 calls showModifySuccess, while a reply with
                // code 3 toasts its message and calls showErrView(0).
                if (changePwdBean.getCode() == 0) {
                    view.showModifySuccess();
                } else {
                    ToastTool.showToast(changePwdBean.getMessage());
                    view.showErrView(0);
                }
            } else {
                view.showErrView(0);
            }
        } catch (Exception e) {
            ToastTool.showToast("修改密码失败");
            view.showErrView(0);
        }
    }

    @Override
    public void onResetPwdSuccess(String json) {
        try {
            ChangePwdBean changePwdBean = CommonResolver.fromJson4(json, ChangePwdBean.class);
            if (changePwdBean != null){
                if (changePwdBean.getCode() == 0) {
                    view.showResetPwdSuccess();
                } else {
                    ToastTool.showToast(changePwdBean.getMessage());
                    view.showErrView(1);
                }
            } else {
                view.showErrView(1);
            }
        } catch (Exception e) {
            ToastTool.showToast("修改密码失败");
            view.showErrView(1);
        }
    }

    @Override
    public void onChangePwdError(Throwable throwable) {
        view.showErrView(0);
        LogUtil.d("修改密码接口请求异常: "+ throwable.getMessage());
    }

    @Override
    public void onResetPwdError(Throwable throwable) {
        view.showErrView(1);
    }

    @Override
    public void changePwd(String oldPassword, String newPassword) {
        // The account id and account type come from StockUtils, not from the caller; only the two
        // passwords are passed in.
        RequestBody requestBody = RequestBodies.createChangePasswordBody(StockUtils.getFundAccountId2(), oldPassword, newPassword, StockUtils.getAccountType2());
        model.requestChangePwd(requestBody);
    }

    @Override
    public void resetPwd(String fund_account, String fund_email, String fund_account_type) {
        // Unlike changePwd, the account, email and account type all come from the caller.
        RequestBody requestBody =RequestBodies.createEmailBody(fund_account, fund_email, fund_account_type);
        model.requestResetPwd(requestBody);
    }

}
