package cn.ixrira.page.trade;

/** Told how the phone number check (register page of RegisterLoginSwitcher) ended. */
public interface OnRegisterResultListener {
	void onRegisterSuccess();

	void onRegisterFail(String errMsg);
}
