package cn.ixrira.page.trade;

import cn.ixrira.data.pkg.trade.TradePackageImpl;

import com.gallenia.libs.network.HttpDataResponseHandler;
import com.gallenia.libs.network.pkg.DataHeadImpl;
import com.gallenia.libs.network.pkg.DataPackageImpl;

/** Answer of the trade login sent by RegisterLoginSwitcher.requestUserLogin. */
class TradeLoginHandler extends HttpDataResponseHandler {
	private final RegisterLoginSwitcher mOwner;

	TradeLoginHandler(RegisterLoginSwitcher owner) {
		mOwner = owner;
	}

	@Override
	public void onRequestSuccess(DataPackageImpl dataPackage) {
		mOwner.dismissProgress();
		if (dataPackage instanceof TradePackageImpl) {
			TradePackageImpl pkg = (TradePackageImpl) dataPackage;
			if (pkg.getResponseCode() == 0 && pkg.getResultCode() == 0) {
				if (mOwner.mOnLoginResultListener != null) {
					mOwner.mOnLoginResultListener.onLoginSuccess();
				}
				return;
			}
			fail(pkg.getResponseMsg());
			return;
		}
		fail("应答数据有误");
	}

	@Override
	public void onDecodeFailure(String rawDataResponse, DataHeadImpl head) {
		mOwner.dismissProgress();
		fail("应答数据有误");
	}

	@Override
	public void onRequestFailure(int error, String msg) {
		mOwner.dismissProgress();
		fail(msg);
	}

	private void fail(String msg) {
		mOwner.clearTradePwds();
		if (mOwner.mOnLoginResultListener != null) {
			mOwner.mOnLoginResultListener.onLoginFail(msg);
		} else {
			mOwner.showTip(msg);
		}
	}
}
