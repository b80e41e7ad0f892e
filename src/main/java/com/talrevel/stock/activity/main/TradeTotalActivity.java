/*
 * Trade summary screen: a list of trade entries below a banner header, with taps sent to fund,
 * real-trade or simulated-trade pages. onResume and pull-down both call refreshData, which sends
 * request 292 or 293. The reply comes back through updateViewData, which parses it into
 * TradeTotalData, shows the first ad in the banner and rebuilds tradeList for TradeAdapter.
 * itemClick and toTrade choose the next page from each item's target code; foreign targets first
 * set static fields on TradeForeignManager. The back key needs two presses within two seconds to
 * close the screen.
 */
package com.talrevel.stock.activity.main;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talrevel.stock.FundVirtualGuideActivity;
import com.talrevel.stock.R;
import com.talrevel.stock.TradeForeignPositionActivity;
import com.talrevel.stock.TradePwdSetResetActivity;
import com.talrevel.stock.TradeVirtualActivity1;
import com.talrevel.stock.VirtualGuideActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicListActivity;
import com.talrevel.stock.data.entity.ADLinkData;
import com.talrevel.stock.data.entity.TradeItemData;
import com.talrevel.stock.data.entity.TradeTotalData;
import com.talrevel.stock.data.manager.ADLinkManager;
import com.talrevel.stock.data.manager.ATradeManager;
import com.talrevel.stock.data.manager.CommonDataManager;
import com.talrevel.stock.data.manager.FundManager;
import com.talrevel.stock.data.manager.RequestManager;
import com.talrevel.stock.data.manager.StatManager;
import com.talrevel.stock.data.manager.TradeForeignManager;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.data.resolver.impl.UserDataParseUtil;
import com.talrevel.stock.image.basic.ImageUtil;
import com.talrevel.stock.tool.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易汇总
 */
public class TradeTotalActivity extends SystemBasicListActivity {

	/**
	 * Shared with TradeAdapter, which reads this field on every call. updateViewData clears and
	 * refills this same list, so the adapter sees the new rows after notifyDataSetChanged.
	 */
	private List<TradeItemData> tradeList = new ArrayList<TradeItemData>();
	private TradeAdapter tradeAdapter;

	private ImageView imageView;

	private ADLinkData adLinkData;

	private TradeTotalData tradeTotalData;

	/**
	 * Taken from the latest 292/293 reply and passed on to goFundOwnVirtual for target "40".
	 */
	private String isAuthFundUser;

	@Override
	protected void setLayout() {
		setContentView(R.layout.commonlist);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleNameView.setText("交易");
		titleRefreshBtn.setVisibility(View.GONE);
		titleBackBtn.setVisibility(View.GONE);
		titleInformBtn.setVisibility(View.VISIBLE);
		pullRefreshList.getLayoutParams().height = CommonDataManager
				.getRectHeight(93, this);
		LayoutInflater inflater = LayoutInflater.from(this);
		View headerView = inflater.inflate(R.layout.banner, null);
		// The header is added before setAdapter, so the banner takes list position 0 and every
		// trade row is shifted down by one; itemClick relies on this.
		listView.addHeaderView(headerView);
		tradeAdapter = new TradeAdapter(this);
		listView.setAdapter(tradeAdapter);
		listView.setDividerHeight(0);

		// This lookup works because the inflated banner is already attached to the list in this
		// window.
		imageView = (ImageView) findViewById(R.id.bannerImg);
		imageView.setOnClickListener(btnListener);
		setEnd();
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshData();
	}

	@Override
	protected void itemClick(int position) {
		// Position 0 is the banner, so it is ignored. Position n maps to tradeList index n-1; for
		// example, position 3 reads tradeList.get(2).
		if (position > 0) {
			// Target "10" asks for login (mode 3) before the fund asset home. Target "1" opens the
			// fund money profile with no login check. Any other target needs login (mode 1) and
			// then goes to toTrade.
			if ("10".equals(tradeList.get(position - 1).getTarget())) {
				if (!UserManager.isToLogin(this, 3)) {
					FundManager.goFundAssetHome(UserManager.userID());
				}
			} else if ("1".equals(tradeList.get(position - 1).getTarget())) {
				FundManager.goFundMoneyProfile(UserManager.userID());
			} else {
				if (!UserManager.isToLogin(this, 1)) {
					toTrade(tradeList.get(position - 1));
				}
			}
		}
	}

	@Override
	protected void pullDownRefresh() {
		refreshData();
	}

	@Override
	protected void pullUpRefresh() {

	}

	@Override
	protected void refreshData() {
		// A logged-in user gets request 292 plus a trade-record fetch; a guest gets 293. Both
		// replies are handled the same way in updateViewData, and requestInforNew runs in both
		// cases.
		if (UserManager.isExist()) {
			RequestManager.requestCommon(292);
			ATradeManager.getTradeRecord();
		} else {
			RequestManager.requestCommon(293);
		}
		requestInforNew();
	}

	/**
	 * Replaces the list reference, then redraws. updateViewData passes in the very list it has
	 * just refilled.
	 */
	public void setTradeList(List<TradeItemData> tradeList) {
		this.tradeList = tradeList;
		tradeAdapter.notifyDataSetChanged();
		setList();
	}

	@Override
	protected void updateViewData(int requestID, String resultStr) {
		super.updateViewData(requestID, resultStr);
		if (requestID == 292
				|| requestID == 293) {
			tradeTotalData = UserDataParseUtil.parseTradeInfo(resultStr);
			// If parsing returns null, the previous rows, banner and isAuthFundUser stay as they
			// were.
			if (tradeTotalData != null) {
				isAuthFundUser = tradeTotalData.getIsAuthFundUser();
				List<ADLinkData> adList = tradeTotalData.getAdList();
				// Only the first ad is used. It is kept in adLinkData for the banner click
				// handler, and the banner is hidden when there are no ads.
				if (adList != null && adList.size() > 0) {
					adLinkData = adList.get(0);
					imageView.setVisibility(View.VISIBLE);
					CommonUtils.showImage(adLinkData.getDisplayContent(),
							imageView, R.drawable.bannerdefault);
				} else {
					imageView.setVisibility(View.GONE);
				}
				// Rows are rebuilt in a fixed order: every data1 entry, then every data2 entry,
				// then every data3 entry.
				tradeList.clear();
				tradeList.addAll(tradeTotalData.getData1List());
				tradeList.addAll(tradeTotalData.getData2List());
				tradeList.addAll(tradeTotalData.getData3List());
				setTradeList(tradeList);
			}
		}
	}

	/**
	 * Holds one row's child views. It is stored as the row's tag so that a recycled row skips the
	 * findViewById calls.
	 */
	public final class ViewHolder {
		View bottomSpaceView;
		View spaceView;
		View spaceLine;
		ImageView iconImg;
		TextView titleView, commentView, data1, data2, data3, data4;
	}

	private class TradeAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public TradeAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return tradeList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A null convertView means there is no recycled row, so a new one is inflated and its
			// holder built. Otherwise the holder stored in the tag is reused.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.tradetotalitem, null);

				holder.spaceView = (View) convertView
						.findViewById(R.id.itemSpace);

				holder.spaceLine = (View) convertView
						.findViewById(R.id.itemSpaceLine);
				holder.iconImg = (ImageView) convertView
						.findViewById(R.id.tradeICON);
				holder.titleView = (TextView) convertView
						.findViewById(R.id.title);
				holder.commentView = (TextView) convertView
						.findViewById(R.id.titleComment);

				holder.data1 = (TextView) convertView.findViewById(R.id.data1);
				holder.data2 = (TextView) convertView.findViewById(R.id.data2);
				holder.data3 = (TextView) convertView.findViewById(R.id.data3);
				holder.data4 = (TextView) convertView.findViewById(R.id.data4);

				holder.bottomSpaceView = convertView
						.findViewById(R.id.bottomItemSpace);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			TradeItemData tradeData = tradeList.get(position);
			// Index 0 marks the first item of a group and shows the top spacer. A negative
			// lineIndex hides the separator line. Both are set on every bind because recycled rows
			// keep their old visibility.
			if (tradeData.getIndex() == 0) {
				holder.spaceView.setVisibility(View.VISIBLE);
			} else {
				holder.spaceView.setVisibility(View.GONE);
			}
			if (tradeData.getLineIndex() < 0) {
				holder.spaceLine.setVisibility(View.GONE);
			} else {
				holder.spaceLine.setVisibility(View.VISIBLE);
			}
			CommonUtils.showImage(tradeData.getLogoUrl(), holder.iconImg,
					R.drawable.default_img);
			holder.titleView.setText(tradeData.getTitle());
			holder.commentView.setText(tradeData.getTitleComment());

			holder.data1.setText(tradeData.getData1());
			// data2 and data4 get their colour and their text from ImageUtil based on the same
			// value; data1 and data3 are shown as they are.
			holder.data2.setTextColor(ImageUtil.getValueColor(tradeData
					.getData2()));
			holder.data2.setText(ImageUtil.getValue2(tradeData.getData2(), ""));

			holder.data3.setText(tradeData.getData3());
			holder.data4.setTextColor(ImageUtil.getValueColor(tradeData
					.getData4()));
			holder.data4.setText(ImageUtil.getValue2(tradeData.getData4(), ""));

			// Only the last row, where position equals getCount()-1, shows the bottom spacer.
			if (position >= getCount() - 1) {
				holder.bottomSpaceView.setVisibility(View.VISIBLE);
			} else {
				holder.bottomSpaceView.setVisibility(View.GONE);
			}
			return convertView;
		}
	}

	// 广告点击逻辑
	View.OnClickListener btnListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int resID = v.getId();
			// Only the banner is handled. It passes adLinkData, which is set only after a reply
			// that carried at least one ad.
			if (resID == R.id.bannerImg) {
				ADLinkManager.toADContent(adLinkData, TradeTotalActivity.this);
			}
		}
	};

	/**
	 * Chooses a page by target code: "20" real A-share trading, "30" foreign account, "40"
	 * simulated fund, "50" simulated A-share, "60" simulated foreign. Any other code does nothing.
	 * Exceptions are caught and printed, so a failure leaves the user on this screen.
	 */
	private void toTrade(TradeItemData tradeItemData) {
		if (tradeItemData != null) {
			try {
				String target = tradeItemData.getTarget();
				String accountID = tradeItemData.getAccountID();
				ActivityRequestContext requestContext = null;
				if ("20".equals(target)) {
					ATradeManager.toRealTrade(false, this);
					StatManager.onEvent(TradeTotalActivity.this, "tran_A");
				} else if ("30".equals(target)) {
					// The foreign pages read these static fields, so they must be set before
					// navigating. tradeType is 0 here and 1 for target "60".
					TradeForeignManager.foreignOpenUrl = tradeItemData
							.getOpenUrl();
					TradeForeignManager.accountID = tradeItemData
							.getAccountID();
					TradeForeignManager.tradeType = 0;
					// An empty accountID or "0" means the account is not activated. The
					// open-account flow starts only when an open URL exists; otherwise the tap
					// does nothing.
					if (CommonUtils.isNull(accountID)
							|| "0".equals(accountID)) {
						// 未激活
						if (!CommonUtils.isNull(tradeItemData.getOpenUrl())) {
							TradeForeignManager
									.toOpenAccount(TradeTotalActivity.this);
						}
					} else {
						// 已激活
						if (tradeTotalData != null) {
							if ("0".equals(tradeTotalData.getIsSetTradePW())) {// 0表示未设置
								requestContext = new ActivityRequestContext(
										-1);
								requestContext.setIndex(1);
								requestContext.setBoo(true);
								moveNextActivity(TradePwdSetResetActivity.class,
										requestContext);
							} else {
								moveNextActivity(
										TradeForeignPositionActivity.class,
										null);
							}
						}
					}
				} else if ("40".equals(target)) {
					// State "0" opens the guide with the account and user IDs; any other state
					// goes straight to the user's simulated fund.
					if ("0".equals(tradeItemData.getState())) {
						requestContext = new ActivityRequestContext();
						requestContext.setId(accountID);
						requestContext.setUserId(UserManager.userID());
						moveNextActivity(FundVirtualGuideActivity.class,
								requestContext);
					} else {
						FundManager.goFundOwnVirtual(accountID,
								UserManager.userID(), isAuthFundUser);
					}
					StatManager.onEvent(TradeTotalActivity.this, "tran_Fundsim");
				} else if ("50".equals(target)) {
					requestContext = new ActivityRequestContext();
					// userTradeType 1 is passed with the account and user IDs to
					// TradeVirtualActivity1.
					requestContext.setUserTradeType(1);
					requestContext.setId(accountID);
					requestContext.setUserId(UserManager.userID());
					moveNextActivity(TradeVirtualActivity1.class,
							requestContext);
					StatManager.onEvent(TradeTotalActivity.this, "tran_Asim");
				} else if ("60".equals(target)) {
					TradeForeignManager.accountVirtualID = tradeItemData
							.getAccountID();
					TradeForeignManager.tradeType = 1;
					// State "0" shows the virtual guide first; otherwise the foreign position page
					// opens in virtual mode.
					if ("0".equals(tradeItemData.getState())) {
						moveNextActivity(VirtualGuideActivity.class, null);
					} else {
						moveNextActivity(TradeForeignPositionActivity.class,
								null);
					}
					StatManager.onEvent(TradeTotalActivity.this, "tran_Hsim");
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}

	}

	/**
	 * Time of the last back press that showed the exit toast. It starts at 0, so the first press
	 * always shows the toast.
	 */
	private long mExitTime;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// Presses at t and t+1500 ms close the screen. Presses at t and t+2500 ms show the
			// toast again and reset the timer.
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				Toast.makeText(this, "再按一次返回键退出程序", Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
