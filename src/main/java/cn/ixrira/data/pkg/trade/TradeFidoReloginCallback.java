/*
 * Follows a relogin that started from a failed FIDO check, showing progress on start and hiding it
 * on finish. On success it repeats requestFidoCheck with the account, UAF response, client id and
 * the other values stored in the TradeFidoCheckHandler that parent.parent reaches, reusing that
 * handler's IPackageHandler. When the relogin fails, it only writes a log entry and does not
 * retry.
 */
package cn.ixrira.data.pkg.trade;

import com.gallenia.libs.log.Tracer;

class TradeFidoReloginCallback implements TradeManager.IReLoginCallback {

    final TradeFidoReloginListener parent;

    TradeFidoReloginCallback(TradeFidoReloginListener listener) {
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
            parent.parent.manager.requestFidoCheck(parent.parent.accountType, parent.parent.account, parent.parent.uafResponse,
                    parent.parent.clientId, parent.parent.intelAuthType, parent.parent.uafTransNo,
                    parent.parent.intelLoginType, parent.parent.handler);
        }
    }
}
