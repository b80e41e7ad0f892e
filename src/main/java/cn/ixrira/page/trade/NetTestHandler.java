package cn.ixrira.page.trade;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Map;

/**
 * RegisterLoginSwitcher's handler: on MSG_NETTEST shows the measured connect times of the site
 * test (mMapTimes) in the site list of the test dialog.
 */
class NetTestHandler extends Handler {
	private final RegisterLoginSwitcher mOwner;

	NetTestHandler(RegisterLoginSwitcher owner) {
		super(Looper.getMainLooper());
		mOwner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != mOwner.MSG_NETTEST) {
			return;
		}
		for (Map<String, Object> dataMap : mOwner.mLstSiteData) {
			Long time = mOwner.mMapTimes.get((String) dataMap.get(mOwner.ITEM_ADDRESS));
			if (time == null) {
				continue; // still connecting
			}
			if (time < 0) {
				dataMap.put(mOwner.ITEM_TIME, "连接失败");
				dataMap.put(mOwner.ITEM_TIME_VAL, String.valueOf(Integer.MAX_VALUE));
			} else {
				dataMap.put(mOwner.ITEM_TIME, time + "ms");
				dataMap.put(mOwner.ITEM_TIME_VAL, String.valueOf(time));
			}
		}
		if (mOwner.mSiteTestAdapter != null) {
			mOwner.mSiteTestAdapter.notifyDataSetChanged();
		}
	}
}
