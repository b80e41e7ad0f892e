/*
 * Drives the progress display around a relogin that started from a failed account check: it shows
 * a message on start and hides it on finish. On success it calls requestCheck again with the
 * bizType, account and password values of the original TradeCheckHandler, reached through
 * parent.parent, and with the same caller handler. A failed relogin is only logged.
 */
package cn.ixrira.data.pkg.trade;

import com.gallenia.libs.log.Tracer;

class TradeCheckReloginCallback implements TradeManager.IReLoginCallback {

    final TradeCheckReloginListener parent;

    TradeCheckReloginCallback(TradeCheckReloginListener listener) {
        parent = listener;
    }

    @Override
    public void onFailure(String message) {
        Tracer.V("ZYL", "----------relogin:onFailure----------");
    }

    @Override
    public void onFinish() {
        Tracer.V("ZYL", "----------relogin:onFinish----------");
        parent.parent.manager.dismissProgress();
    }

    @Override
    public void onStart() {
        Tracer.V("ZYL", "----------relogin:onStart----------");
        parent.parent.manager.showProgress("重新登录中，请稍后...");
    }

    @Override
    public void onSuccess() {
        Tracer.V("ZYL", "----------relogin:onSuccess----------");
        {
            parent.parent.manager.requestCheck(parent.parent.bizType, parent.parent.accountType, parent.parent.account,
                    parent.parent.authType, parent.parent.authPwd, parent.parent.tradePwd, parent.parent.handler);
        }
    }
}
