package cn.ixrira.page.trade;

import cn.ixrira.data.UserInfo;
import cn.ixrira.data.pkg.sms.SmsPackageImpl;

import com.gallenia.libs.network.HttpDataResponseHandler;
import com.gallenia.libs.network.pkg.DataPackageImpl;

/**
 * Answer of the SMS code check (register page): a checked phone number is kept as the client's
 * mobile and the login page is shown.
 */
class SmsCodeCheckHandler extends HttpDataResponseHandler {
	private final RegisterLoginSwitcher mOwner;
	private final String mPhoneNum;
	private final String mCheckCode;

	SmsCodeCheckHandler(RegisterLoginSwitcher owner, String phoneNum, String checkCode) {
		mOwner = owner;
		mPhoneNum = phoneNum;
		mCheckCode = checkCode;
	}

	@Override
	public void onRequestSuccess(DataPackageImpl dataPackage) {
		if (dataPackage instanceof SmsPackageImpl && ((SmsPackageImpl) dataPackage).getCode() == 0) {
			UserInfo userInfo = UserInfo.getInstance();
			userInfo.setClientMobile(mPhoneNum);
			userInfo.save(mOwner.getContext());
			mOwner.cancelGetCodeTask();
			mOwner.setDisplayedChild(RegisterLoginSwitcher.PAGE_LOGIN);
			if (mOwner.mOnRegiterResultListener != null) {
				mOwner.mOnRegiterResultListener.onRegisterSuccess();
			}
		} else {
			String msg = dataPackage instanceof SmsPackageImpl ? ((SmsPackageImpl) dataPackage).getMsg() : null;
			fail(msg == null || msg.length() == 0 ? "验证码校验失败!" : msg);
		}
	}

	@Override
	public void onRequestFailure(int error, String msg) {
		fail(msg);
	}

	private void fail(String msg) {
		if (mOwner.mOnRegiterResultListener != null) {
			mOwner.mOnRegiterResultListener.onRegisterFail(msg);
		} else {
			mOwner.showTip(msg);
		}
	}
}
