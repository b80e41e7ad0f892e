package cn.ixrira.page.trade;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.gallenia.libs.network.okhttp.site.SiteInfo;

import java.util.Map;

/** A site picked in the site test dialog: the trade channel uses it, the dialog closes and login goes on. */
class SitePickListener implements AdapterView.OnItemClickListener {
	private final RegisterLoginSwitcher mOwner;
	private final AlertDialog mDlg;

	SitePickListener(RegisterLoginSwitcher owner, AlertDialog dlg) {
		mOwner = owner;
		mDlg = dlg;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position < 0 || position >= mOwner.mLstSiteData.size()) {
			return;
		}
		Map<String, Object> dataMap = mOwner.mLstSiteData.get(position);
		Object site = dataMap.get(mOwner.ITEM_SITE);
		if (site instanceof SiteInfo) {
			mOwner.mTradeManager.getSiteHelper().setCurrentSite(mOwner.mTradeManager.getSiteTypes()[0],
					(SiteInfo) site, true);
		}
		mDlg.dismiss();
		mOwner.connect2Server();
	}
}
