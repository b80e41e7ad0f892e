package cn.ixrira.page.trade;

import cn.ixrira.data.ConfigInfo;
import cn.ixrira.data.pkg.trade.TradeManager;

/** Trade server reached: sends the login with what the login page holds. */
class LoginOnConnectListener implements TradeManager.OnConnectListener {
	private final RegisterLoginSwitcher mOwner;

	LoginOnConnectListener(RegisterLoginSwitcher owner) {
		mOwner = owner;
	}

	@Override
	public void onConnected() {
		String account = mOwner.mEdtAccount.getText().toString().trim();
		String commPwd = mOwner.mEdtCommPwd.getText().toString();
		String tradePwd = mOwner.mEdtTradePwd.getText().toString();
		if (account.length() == 0) {
			mOwner.showTip("请输入账号!");
			return;
		}
		if (tradePwd.length() == 0) {
			mOwner.showTip("请输入交易密码!");
			return;
		}
		mOwner.requestUserLogin(account, commPwd, tradePwd, "", ConfigInfo.getInstance().getDeviceId());
	}

	@Override
	public void onConnectFailed(String msg) {
		if (mOwner.mOnLoginResultListener != null) {
			mOwner.mOnLoginResultListener.onLoginFail(msg);
		} else {
			mOwner.showTip(msg);
		}
	}
}
