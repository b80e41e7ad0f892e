/*
 * Connects the network-error dialog to relogin by passing the manager a TradeCheckReloginCallback
 * tied to the failed check.
 */
package cn.ixrira.data.pkg.trade;

class TradeCheckReloginListener implements TradeManager.OnReloginListener {

    final TradeCheckHandler parent;

    TradeCheckReloginListener(TradeCheckHandler handler) {
        parent = handler;
    }

    @Override
    public void doRelogin() {
        parent.manager.reLoginAfterFailure(new TradeCheckReloginCallback(this));
    }
}
