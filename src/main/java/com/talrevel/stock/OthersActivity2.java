/*
 * Shows a user's profile page: a header with the person's avatar, counters, relation button and
 * trade accounts, above a paged list of that user's dynamics. onCreate wires the header views and
 * two adapters, and every server result returns through updateViewData, which branches on the
 * request ID. ID 50 fills the profile and the first dynamics, ID 303 replaces or appends dynamic
 * pages, ID 68 refreshes the follow relation, and ID 46 reports a follow change and then asks for
 * the relation again. The fields curPage, dynamicType and relationState are shared between the
 * click listeners, the refresh callbacks and the result handler, so all three must keep them
 * consistent.
 */
package com.talrevel.stock;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicListActivity;
import com.talrevel.stock.data.entity.FriendData;
import com.talrevel.stock.data.entity.PersonData;
import com.talrevel.stock.data.entity.TradeAccountData;
import com.talrevel.stock.data.entity.UserData;
import com.talrevel.stock.data.manager.FundManager;
import com.talrevel.stock.data.manager.RequestManager;
import com.talrevel.stock.data.manager.SelectedManager;
import com.talrevel.stock.data.manager.TopicHelper;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.data.resolver.impl.DAttentionDataParseUtil;
import com.talrevel.stock.data.resolver.impl.PersonDataParseUtil;
import com.talrevel.stock.data.resolver.impl.UserDataParseUtil;
import com.talrevel.stock.image.basic.ImageUtil;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.ui.component.DynamicAdapter;
import com.talrevel.stock.ui.component.NoScrollListView;
import com.talrevel.stock.ui.component.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class OthersActivity2 extends SystemBasicListActivity {
	private String userId;
	private String userName;
	private RoundImageView userImg;
	private RelativeLayout userNameLayout;
	private RelativeLayout myStockLayout;
	private RelativeLayout attentionLayout;
	private RelativeLayout fansLayout;
	private RelativeLayout addUserBtn;
	private RelativeLayout sletterBtn;
	private TextView myStockText;
	private TextView attentionText;
	private TextView fansText;
	private TextView addUserText;
	private LinearLayout actionLayout;

	private TextView userNameText;
	private TextView slognText;
	private ImageView icon1Img;
	private ImageView icon2Img;
	private ImageView icon3Img;
	private ImageView icon4Img;
	private ImageView genderImg;
	private NoScrollListView accountListView;
	/**
	 * Relation code from the last ID 68 result. "1" and "2" both count as followed in setBtn and
	 * in the follow button's click. Every other value, including this initial "0", counts as not
	 * followed.
	 */
	private String relationState = "0";
	/**
	 * Read live by OtherAdapter.getCount and getView. Replace it through setAccountList, so the
	 * nested list is notified of the change.
	 */
	private List<TradeAccountData> accountList = new ArrayList<TradeAccountData>();
	private OtherAdapter otherAdapter;
	private DynamicAdapter dynamicAdapter;
	private View dynamicSpace;
	private LinearLayout dynamicTitleLayout;
	private RelativeLayout dynamicBtnLayout;
	private TextView dynamicTitle;
	private TextView allBtn;
	private TextView topicBtn;
	private TextView tradeBtn;

	private List<Object> dynamicList = new ArrayList<Object>();

	// 调仓资料与调仓推送
	private String tradeInfo;
	/**
	 * These three sign fields come from the ID 68 result. They are only forwarded to
	 * FriendPushSettingActivity as fid, mid and sid when the title "more" button is clicked.
	 */
	private String tradePushSign;
	private String tradeSign;
	private String bbsSign;
	// 翻页
	private int curPage = 1;

	@Override
	protected void setLayout() {
		setContentView(R.layout.commonlist);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userId = initRequest.getUserId();
		userName = initRequest.getUserName();
		// The header is inflated without a parent and added before listView gets its adapter. The
		// account list, counters and tab buttons below are all looked up from this header.
		View view = LayoutInflater.from(this).inflate(
				R.layout.other_header,
				null
		);
		listView.addHeaderView(view);


		// 下面嵌套一个list
		accountListView = (NoScrollListView) this
				.findViewById(R.id.accountListView);
		otherAdapter = new OtherAdapter(this);
		accountListView.setAdapter(otherAdapter);

		// dynamicAdapter starts on the same list object as the dynamicList field. Later,
		// setDynamicList and addDynamicList hand it the current list through setData.
		dynamicAdapter = new DynamicAdapter(this, dynamicList, false);
		listView.setAdapter(dynamicAdapter);
		listView.setDividerHeight(0);
		userImg = (RoundImageView) this.findViewById(R.id.userImg);
		userNameLayout = (RelativeLayout) this
				.findViewById(R.id.userNameLayout);
		myStockLayout = (RelativeLayout) this
				.findViewById(R.id.mystockLayout);
		attentionLayout = (RelativeLayout) this
				.findViewById(R.id.attentionLayout);
		fansLayout = (RelativeLayout) this.findViewById(R.id.fansLayout);
		addUserBtn = (RelativeLayout) this.findViewById(R.id.addUserBtn);
		sletterBtn = (RelativeLayout) this
				.findViewById(R.id.otherLetterBtn);

		actionLayout = (LinearLayout) this.findViewById(R.id.actionLayout);

		userNameText = (TextView) this.findViewById(R.id.userName);
		slognText = (TextView) this.findViewById(R.id.userSlogn);

		addUserText = (TextView) this.findViewById(R.id.addUserText);

		myStockText = (TextView) this.findViewById(R.id.mystockText);
		attentionText = (TextView) this.findViewById(R.id.attentionText);
		fansText = (TextView) this.findViewById(R.id.fansText);

		// The counters show "0" until an ID 50 result supplies the real totals.
		myStockText.setText("0");
		attentionText.setText("0");
		fansText.setText("0");
		userNameLayout.setOnClickListener(btnListener);
		userImg.setOnClickListener(btnListener);
		titleMoreBtn.setOnClickListener(btnListener);
		myStockLayout.setOnClickListener(btnListener);
		attentionLayout.setOnClickListener(btnListener);
		fansLayout.setOnClickListener(btnListener);
		addUserBtn.setOnClickListener(btnListener);
		sletterBtn.setOnClickListener(btnListener);
		icon1Img = (ImageView) this.findViewById(R.id.icon1Img);
		icon2Img = (ImageView) this.findViewById(R.id.icon2Img);
		icon3Img = (ImageView) this.findViewById(R.id.icon3Img);
		icon4Img = (ImageView) this.findViewById(R.id.icon4Img);
		genderImg = (ImageView) this.findViewById(R.id.gender);
		dynamicSpace = this.findViewById(R.id.dynamicSpace);
		dynamicTitleLayout = (LinearLayout) this
				.findViewById(R.id.dynamicTitle);
		dynamicTitle = (TextView) dynamicTitleLayout
				.findViewById(R.id.subTitle);
		dynamicTitle.setText("动态");
		dynamicBtnLayout = (RelativeLayout) this
				.findViewById(R.id.dynamicBtnLayout);
		allBtn = (TextView) findViewById(R.id.allBtn);
		topicBtn = (TextView) findViewById(R.id.topicBtn);
		tradeBtn = (TextView) findViewById(R.id.tradeBtn);
		allBtn.setOnClickListener(btnListener);
		topicBtn.setOnClickListener(btnListener);
		tradeBtn.setOnClickListener(btnListener);
		// Marks tab 0 ("all") as selected at start, matching the initial dynamicType of 0. btnIds
		// is declared further down but is a field initializer, so it is already set when onCreate
		// runs.
		SelectedManager.setSelected(this, 0, btnIds, R.color.color_main_red, R.drawable.subbtnbg_red);
		// On the user's own page there is no follow or letter action and no push-settings button.
		// setBtn also returns early for the own user, so titleMoreBtn stays hidden. Other users'
		// pages hide the settings button instead.
		if (UserManager.isOwn(userId)) {
			actionLayout.setVisibility(View.GONE);
			titleMoreBtn.setVisibility(View.GONE);
			titleNameView.setText("我的主页");
		} else {
			settingsBtn.setVisibility(View.GONE);
			actionLayout.setVisibility(View.VISIBLE);
			titleNameView.setText("Ta的主页");
		}
	}

	/**
	 * 界面重新可见时刷新关注关系
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// The relation is asked for again on every resume, so the follow state picks up changes
		// made elsewhere. Its result is read in the requestID 68 branch.
		RequestManager.requestFriendOperate(68, "", userId);
	}

	@Override
	protected void pullDownRefresh() {
		// A full refresh goes back to the "all" tab and page 1 and re-sends the page's initial
		// request. setStart is called before the request is sent.
		dynamicType = 0;
		curPage = 1;
		SelectedManager.setSelected(this, 0, btnIds, R.color.color_main_red, R.drawable.subbtnbg_red);
		setStart();
		addRequestToRequestCache(initRequest);
	}

	@Override
	protected void pullUpRefresh() {
		// The page is advanced before the request goes out, so the ID 303 branch sees curPage
		// greater than 1 and appends. After an empty page, curPage is not rolled back.
		curPage++;
		requestDynamic(dynamicType);
	}

	/**
	 * 请求指定类型的动态列表
	 * @param dynamicType
	 */
	private void requestDynamic(int dynamicType){
		// Stores the type so that setEmptyText, the paging in pullUpRefresh and pullDownRefresh
		// all work on the tab the user chose. Types used here are 0 (all), 3 (topic tab) and 1
		// (trade tab).
		this.dynamicType = dynamicType;
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(303);
		requestContext.setUserId(userId);
		requestContext.setCurPage(curPage);
		requestContext.setType(dynamicType);
		addRequestToRequestCache(requestContext);
	}

	@Override
	protected void itemClick(int position) {

	}

	@Override
	protected void refreshData() {
	}

	private void setAccountList(List<TradeAccountData> accountList) {
		// Replaces the field rather than filling the old list; OtherAdapter reads the field
		// directly, so the notify that follows is enough to redraw.
		this.accountList = accountList;
		otherAdapter.notifyDataSetChanged();
	}

	private void setDynamicList(List<Object> dynamicList) {
		// Used for page 1 and for the one-item placeholder list. The empty text is set before the
		// notify, so the adapter already has the right message for the current type when it
		// redraws.
		this.dynamicList = dynamicList;
		dynamicAdapter.setData(dynamicList);
		setEmptyText();
		dynamicAdapter.notifyDataSetChanged();
		setList();
	}

	private void addDynamicList(List<Object> dynamicList) {
		// Appends into whatever list object the field currently holds, which may be the list that
		// came from the parser, and then hands that same list back to the adapter.
		this.dynamicList.addAll(dynamicList);
		dynamicAdapter.setData(this.dynamicList);
		dynamicAdapter.notifyDataSetChanged();
		setList();
	}

	private void setEmptyText() {
		// Picks the empty message from dynamicType: 0, 1 and 3 each get their own text. Any other
		// type falls back to the generic one.
		String emptyText = "暂无数据";
		if (dynamicType == 0) {
			emptyText = "暂无动态";
		} else if (dynamicType == 1) {
			emptyText = "暂无交易";
		} else if (dynamicType == 3) {
			emptyText = "暂无主贴";
		}
		dynamicAdapter.setEmptyText(emptyText);
	}

	@Override
	protected void updateViewData(int requestID, String resultStr) {
		super.updateViewData(requestID, resultStr);
		// The profile result fills the header. It then decides whether the dynamics section starts
		// with real items or with a placeholder.
		if (requestID == 50) {
			PersonData personData = PersonDataParseUtil.parseOther(resultStr);
			if (personData != null) {
				userNameText.setText(personData.getUserName());
				CommonUtils.showImage(personData.getLogoPhoneUrl(), userImg,
						R.drawable.user_male);
				TopicHelper.bindUserIconsPrimary(personData.getUserIcons(), icon1Img,
						icon2Img, icon3Img, icon4Img);
				myStockText.setText(personData.getTotalStock());
				attentionText.setText(personData.getInterestedNum());
				fansText.setText(personData.getFollowNum());
				// A non-empty VIP text takes the slogan's place. The slogan shows only when
				// getVipInfo is null or empty by CommonUtils.isNull.
				if(CommonUtils.isNull(personData.getVipInfo())){
					slognText.setText(personData.getSlogan());
				}
				else {
					slognText.setText(personData.getVipInfo());
				}
				UserManager.setGender(genderImg, personData.getGenderType());
				// tradeInfo is stored before setAccountList triggers a redraw, so getView can show
				// it on the row whose lastSign is 1.
				tradeInfo = personData.getTradeInfo();
				setAccountList(personData.getAccountList());

				if (personData.getAccountList().size() <= 0) {
					dynamicSpace.setVisibility(View.VISIBLE);
				}
				List<Object> objecList = personData.getDynamicList();
				if (objecList != null && objecList.size() > 0) {
					dynamicTitleLayout.setVisibility(View.VISIBLE);
					dynamicBtnLayout.setVisibility(View.VISIBLE);
					setDynamicList(objecList);
				} else {
					dynamicTitleLayout.setVisibility(View.VISIBLE);
					dynamicBtnLayout.setVisibility(View.VISIBLE);
					List<Object> newObecList = new ArrayList<Object>();
					newObecList.add(new Object());
					setDynamicList(newObecList);
					setEnd();
				}
			}
		} else if (requestID == 303) {
			List<Object> tempList = DAttentionDataParseUtil
					.parseDynamicList(resultStr);
			if (tempList != null && tempList.size() > 0) {
				// Page 1 replaces the list, for example after a tab click resets curPage. Page 2
				// or later appends. A non-empty page calls setStart so further pages can load.
				if (curPage <= 1) {
					setDynamicList(tempList);
				} else {
					addDynamicList(tempList);
				}
				setStart();
			} else {
				// An empty page ends paging. Only on page 1 is it swapped for the one-object
				// placeholder; an empty later page leaves the items already loaded in place.
				setEnd();
				if (curPage == 1) {
					List<Object> newObecList = new ArrayList<Object>();
					newObecList.add(new Object());
					setDynamicList(newObecList);
				}
			}
		} else if (requestID == 68) {
			FriendData friendData = UserDataParseUtil
					.parseFriendRelation(resultStr);
			if (friendData != null) {
				// The sign values are kept for the push-settings screen. The relation code drives
				// both the follow button and the follow/unfollow choice on the next click.
				bbsSign = friendData.getBbsSign();
				tradeSign = friendData.getTradeSign();
				tradePushSign = friendData.getTradePushSign();
				relationState = friendData.getRelation();
				setBtn(relationState);
				closeDialog(0);
			}
		} else if (requestID == 46) {
			UserData userData = UserDataParseUtil.getUserResultData(resultStr);
			if (userData != null) {
				String msg = userData.getMessage();
				ToastTool.showToast(msg);
				// After a follow or unfollow reply, the toast shows the server message. The
				// relation is then asked for again, so the button is redrawn from the ID 68 result
				// rather than guessed locally.
				RequestManager.requestFriendOperate(68, "", userId);
				closeDialog(0);
			}
		}
	}


	public void setBtn(String state) {
		// Does nothing for a null state or on the user's own page. Both remaining branches make
		// the title "more" button visible.
		if(state != null && !UserManager.isOwn(userId)) {
			if (state.equals("1") || state.equals("2")) { // 已关注
				addUserText.setCompoundDrawables(null, null, null, null);
				addUserText.setText("已关注");
				titleMoreBtn.setVisibility(View.VISIBLE);
			} else {
				// 未关注显示关注
				Drawable drawable= getResources().getDrawable(R.drawable.adduser);
				// setCompoundDrawables draws nothing for a drawable without bounds. Its minimum
				// size is therefore set as the bounds first.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				addUserText.setCompoundDrawables(drawable, null, null, null);
				addUserText.setText("关注");
				titleMoreBtn.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Tab view IDs in their SelectedManager index order: 0 all, 1 topic, 2 trade.
	 */
	private int[] btnIds = {R.id.allBtn, R.id.topicBtn, R.id.tradeBtn};

	/**
	 * Current dynamics type. Note that tab index and type differ: tab 1 requests type 3, and tab 2
	 * requests type 1.
	 */
	private int dynamicType = 0;

	View.OnClickListener btnListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.addUserBtn) {
				// 做数据判断，添加或者删除
				boolean isLogin = UserManager.isToLogin(OthersActivity2.this);
				if (!isLogin) {
					// The current relation decides the action: "1" or "2" sends "del", anything
					// else sends "add", both under request 46.
					if ("1".equals(relationState) || "2".equals(relationState)) {
						RequestManager.requestFriendOperate(46, "del", userId);
					} else {
						RequestManager.requestFriendOperate(46, "add", userId);
					}
				}
			} else if (id == R.id.mystockLayout) {
				RequestManager.requestMyStock(userId, 1, true);
			} else if (id == R.id.attentionLayout) {
				RequestManager.requestGeniusFriend(61, userId, 2, 1, true);
			} else if (id == R.id.fansLayout) {
				RequestManager.requestGeniusFriend(61, userId, 3, 1, true);
			} else if (id == R.id.otherLetterBtn) {
				// 请求私信个人页面
				boolean isLogin = UserManager.isToLogin(OthersActivity2.this);
				if (!isLogin) {
					RequestManager.requestUserMessage(1, userId, userName, true);
				}
			} else if (id == R.id.userNameLayout || id == R.id.userImg) {
				RequestManager.requestUserInfo(67, userId, true);
			} else if (id == R.id.titleMoreBtn) {
				// 跳转到推送设置
				ActivityRequestContext requestContext = new ActivityRequestContext();
				requestContext.setUserId(userId);
				requestContext.setFid(bbsSign);
				requestContext.setMid(tradeSign);
				requestContext.setSid(tradePushSign);
				requestContext.setRelationId(relationState);
				moveNextActivity(FriendPushSettingActivity.class, requestContext);
			} else if (id == R.id.allBtn) {
				// Each tab click marks its button, resets to page 1 and requests its type, so the
				// result replaces the list rather than appending.
				SelectedManager.setSelected(OthersActivity2.this, 0, btnIds, R.color.color_main_red, R.drawable.subbtnbg_red);
				curPage = 1;
				requestDynamic(0);
			} else if (id == R.id.topicBtn) {
				SelectedManager.setSelected(OthersActivity2.this, 1, btnIds, R.color.color_main_red, R.drawable.subbtnbg_red);
				curPage = 1;
				requestDynamic(3);
			} else if (id == R.id.tradeBtn) {
				SelectedManager.setSelected(OthersActivity2.this, 2, btnIds, R.color.color_main_red, R.drawable.subbtnbg_red);
				curPage = 1;
				requestDynamic(1);
			}
		}
	};

	/**
	 * Adapter for the nested account list in the header. It has no data of its own; it reads the
	 * outer accountList field on every call.
	 */
	private class OtherAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public OtherAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return accountList.size();
		}

		@Override
		public Object getItem(int position) {
			// Items are not looked up through the adapter. Rows carry their TradeAccountData in
			// the click target's tag instead.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.otheraccountitem, null);
				holder.titleLayout = (LinearLayout) convertView
						.findViewById(R.id.subTitleLayout);
				holder.titleView = (TextView) holder.titleLayout
						.findViewById(R.id.subTitle);
				holder.itemAccountBtn = (RelativeLayout) convertView
						.findViewById(R.id.itemAccountBtn);
				holder.tradeTitle = (TextView) convertView
						.findViewById(R.id.tradeTitle);
				holder.monthTitle = (TextView) convertView
						.findViewById(R.id.monthTitle);
				holder.monthText = (TextView) convertView
						.findViewById(R.id.monthText);
				holder.lastMonthTitle = (TextView) convertView
						.findViewById(R.id.lastMonthTitle);
				holder.lastMonthText = (TextView) convertView
						.findViewById(R.id.lastMonthText);
				holder.winRateTitle = (TextView) convertView
						.findViewById(R.id.winRateTitle);
				holder.winRateText = (TextView) convertView
						.findViewById(R.id.winRateText);
				holder.rateImg = (ImageView) convertView
						.findViewById(R.id.rateImg);
				//持仓
				holder.postionStock = (TextView) convertView.findViewById(R.id.postionStock);
				holder.tradeInfo = (TextView) convertView
						.findViewById(R.id.tradeInfo);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			TradeAccountData accountData = accountList.get(position);
			// Only the account whose index is 0 shows the section title above it, so the group
			// heading appears once per list.
			if (accountData.getIndex() == 0) {
				holder.titleLayout.setVisibility(View.VISIBLE);
				holder.titleView.setText("投资组合");
			} else {
				holder.titleLayout.setVisibility(View.GONE);
			}
			String type = accountData.getTarget();
			// The target code "40", "50" or "60" picks the badge background. itemListener uses the
			// same codes to choose where a click leads.
			if ("40".equals(type)) {
				holder.tradeTitle.setBackgroundResource(R.drawable.account_fund);
			} else if ("50".equals(type)) {
				holder.tradeTitle
						.setBackgroundResource(R.drawable.account_astock);
			} else if ("60".equals(type)) {
				holder.tradeTitle
						.setBackgroundResource(R.drawable.account_foreign);
			}
			holder.tradeTitle.setText(accountData.getTradeTitle());
			holder.monthTitle.setText(accountData.getMonthRateTitle());
			holder.monthText.setTextColor(ImageUtil.getValueColor(accountData
					.getMonthRateValue()));
			holder.monthText.setText(ImageUtil.getValue2(
					accountData.getMonthRateValue(), ""));
			holder.lastMonthTitle.setText(accountData.getLastMonthTitle());
			holder.lastMonthText.setTextColor(ImageUtil.getValueColor(accountData
					.getLastMonthValue()));
			holder.lastMonthText.setText(ImageUtil.getValue2(
					accountData.getLastMonthValue(), ""));
			holder.winRateTitle.setText(accountData.getWinRateTitle());
			holder.winRateText.setText(ImageUtil.getValue(
					accountData.getWinRateValue(), ""));
			holder.postionStock.setText(accountData.getStcoks());
			CommonUtils.showImage(accountData.getRateUrl(), holder.rateImg,
					R.drawable.yeildimg);
			// The extra trade text appears only on the account flagged with lastSign 1, and only
			// when the profile supplied a non-empty tradeInfo. Other rows hide the view, because a
			// recycled row may still show it.
			if (accountData.getLastSign() == 1 && !CommonUtils.isNull(tradeInfo)) {
				holder.tradeInfo.setVisibility(View.VISIBLE);
				holder.tradeInfo.setText(tradeInfo);
			} else {
				holder.tradeInfo.setVisibility(View.GONE);
			}
			// The row's data goes in the tag so the one shared itemListener can tell which account
			// was tapped.
			holder.itemAccountBtn.setTag(accountData);
			holder.itemAccountBtn.setOnClickListener(itemListener);
			return convertView;
		}
	}

	/**
	 * Holds one account row's looked-up child views. It is stored as the row's tag so recycled
	 * rows skip findViewById.
	 */
	public final class ViewHolder {
		LinearLayout titleLayout;
		TextView titleView;
		RelativeLayout itemAccountBtn;
		TextView tradeTitle;
		TextView monthTitle;
		TextView monthText;
		TextView lastMonthTitle;
		TextView lastMonthText;
		TextView winRateTitle;
		TextView winRateText;
		ImageView rateImg;
		TextView postionStock;
		TextView tradeInfo;
	}

	View.OnClickListener itemListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			// Opens the tapped account by its target code. "40" goes to FundManager, "50" sends
			// request 53 with the account ID, and "60" opens ForeignPortfolioActivity. Other codes
			// do nothing.
			if (id == R.id.itemAccountBtn) {
				TradeAccountData data = (TradeAccountData) v.getTag();
				String type = data.getTarget();
				if ("40".equals(type)) {
					FundManager.goFundPortfolio(data.getAccountID(),
							userId);
				} else if ("50".equals(type)) {
					RequestManager.requestUserAccount(53,
							data.getAccountID(), userId, "", true);
				} else if ("60".equals(type)) {
					ActivityRequestContext requestContext = new ActivityRequestContext(
							-1);
					requestContext.setId(data.getAccountID());
					moveNextActivity(ForeignPortfolioActivity.class,
							requestContext);
				}
			}
		}
	};
}
