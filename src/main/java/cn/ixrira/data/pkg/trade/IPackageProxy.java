package cn.ixrira.data.pkg.trade;

/**
 * One trade request and its answer: onSend fills the request's fields, onReceive reads the
 * answer's. The other callbacks do nothing unless overridden (subclasses may call super).
 */
public abstract class IPackageProxy {
    public void onRequestStart() {
    }

    /** Fills the request (function fields) before it is sent. */
    public abstract void onSend(TradeDataHelper helper);

    /** Reads the server's answer. */
    public void onReceive(TradeDataHelper helper) {
    }

    public void onRequestFail(String message) {
    }

    public void onRequestFinish() {
    }

    /** True when this request shows its own error message, so the default error dialog is not shown. */
    public boolean interceptErrorDlg() {
        return false;
    }
}
