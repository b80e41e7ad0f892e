/*
 * Starts a manager relogin whose TradeFidoReloginCallback resends the failed FIDO check.
 */
package cn.ixrira.data.pkg.trade;

class TradeFidoReloginListener implements TradeManager.OnReloginListener {

    final TradeFidoCheckHandler parent;

    TradeFidoReloginListener(TradeFidoCheckHandler handler) {
        parent = handler;
    }

    @Override
    public void doRelogin() {
        parent.manager.reLoginAfterFailure(new TradeFidoReloginCallback(this));
    }
}
