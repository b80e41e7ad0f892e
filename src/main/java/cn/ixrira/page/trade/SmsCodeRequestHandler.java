package cn.ixrira.page.trade;

import cn.ixrira.data.pkg.sms.SmsPackageImpl;

import com.gallenia.libs.network.HttpDataResponseHandler;
import com.gallenia.libs.network.pkg.DataPackageImpl;

/** Answer of the SMS code request (register page): starts the resend countdown or shows why not. */
class SmsCodeRequestHandler extends HttpDataResponseHandler {
	private final RegisterLoginSwitcher mOwner;
	private final String mPhoneNum;

	SmsCodeRequestHandler(RegisterLoginSwitcher owner, String phoneNum) {
		mOwner = owner;
		mPhoneNum = phoneNum;
	}

	@Override
	public void onRequestSuccess(DataPackageImpl dataPackage) {
		if (dataPackage instanceof SmsPackageImpl && ((SmsPackageImpl) dataPackage).getCode() == 0) {
			mOwner.startGetCodeTask();
		} else {
			String msg = dataPackage instanceof SmsPackageImpl ? ((SmsPackageImpl) dataPackage).getMsg() : null;
			mOwner.showTip(msg == null || msg.length() == 0 ? "获取验证码失败!" : msg);
		}
	}

	@Override
	public void onRequestFailure(int error, String msg) {
		mOwner.cancelGetCodeTask();
		mOwner.showTip(msg);
	}
}
