/*
 * Receives the callbacks for one account-check request and passes its start, finish, decode
 * failure and success on to the caller's IPackageHandler. On success it tells the manager that the
 * server answered. When the reply is a UserLoginPackage with response code and result code both 0,
 * it also adds the request to the manager's shared mLstCheckRequests list, at most once. A final
 * network failure opens the manager's network-error dialog, and that dialog's listener can start a
 * relogin that repeats this check.
 */
package cn.ixrira.data.pkg.trade;

import com.gallenia.libs.log.Tracer;
import com.gallenia.libs.network.okhttp.handler.HttpRequestResponseHandler;
import com.gallenia.libs.network.pkg.DataHeadImpl;
import com.gallenia.libs.network.pkg.DataPackageImpl;

class TradeCheckHandler extends HttpRequestResponseHandler {
    /**
     * Owner of the shared mLstCheckRequests list, the network-error dialog and the relogin entry
     * point.
     */
    final TradeManager manager;
    final TradeManager.CheckRequest fRequest;
    final IPackageHandler handler;
    /**
     * The original check arguments are kept so that TradeCheckReloginCallback can send the same
     * check again after a relogin.
     */
    final byte bizType;
    final String accountType;
    final String account;
    final String authType;
    final String authPwd;
    final String tradePwd;

    TradeCheckHandler(TradeManager manager, TradeManager.CheckRequest request, IPackageHandler handler, byte bizType,
                      String accountType, String account, String authType, String authPwd, String tradePwd) {
        this.manager = manager;
        fRequest = request;
        this.handler = handler;

        this.bizType = bizType;
        this.accountType = accountType;
        this.account = account;
        this.authType = authType;
        this.authPwd = authPwd;
        this.tradePwd = tradePwd;
    }

    @Override
    public void onDecodeFailure(String reason, DataHeadImpl head) {
        handler.onRequestFail(reason);
        Tracer.V("ZYL", "----------check:onDecodeFailure----------");
    }

    @Override
    public void onFinalFailure(int code, String message) {
        // Only this final-failure path offers a relogin; onRequestFailure below only logs and does
        // not reach the caller's handler.
        manager.showNetErrorDlg(new TradeCheckReloginListener(this));
        Tracer.V("ZYL", "----------check:onFinalFailure----------");
    }

    @Override
    public void onFinish() {
        handler.onRequestFinish();
        Tracer.V("ZYL", "----------check:onFinish----------");
    }

    @Override
    public void onRequestFailure(int code, String reason) {
        Tracer.V("ZYL", "----------check:onRequestFailure----------");
    }

    @Override
    public void onRequestFinish() {
        Tracer.V("ZYL", "----------check:onRequestFinish----------");
    }

    @Override
    public void onRequestStart() {
        Tracer.V("ZYL", "----------check:onRequestStart----------");
    }

    @Override
    public void onRequestSuccess(DataPackageImpl dPkg) {
        // Runs before the type check, so any decoded reply counts as the server answering, even a
        // failed login.
        manager.onServerOk();

        if (dPkg instanceof UserLoginPackage) {
            UserLoginPackage inPkg = (UserLoginPackage) dPkg;
            if (inPkg.getResponseCode() == 0 && inPkg.getResultCode() == 0) {
                // The contains guard keeps a single entry for equal requests when the same check
                // succeeds again.
                if (!manager.mLstCheckRequests.contains(fRequest)) {
                    manager.mLstCheckRequests.add(fRequest);
                }
            }
        }
        // The caller gets every decoded package whatever its codes, so it must check the response
        // and result codes itself.
        handler.onRequestSuccess(dPkg);
        Tracer.V("ZYL", "----------check:onRequestSuccess----------");
    }

    @Override
    public void onStart() {
        handler.onRequestStart();
        Tracer.V("ZYL", "----------check:onStart----------");
    }
}
