package cn.ixrira.page.trade;

/** Told how a trade login made on RegisterLoginSwitcher ended. */
public interface OnLoginResultListener {
	void onLoginSuccess();

	void onLoginFail(String errMsg);
}
