/*
 * Builds a user profile screen: a header with avatar, counts and follow, subscribe and message
 * actions, a live-room block, a list of investment accounts, a list of plan notes, and a paged
 * activity feed that fills the main list. onCreate binds every view and routes clicks to one
 * shared listener. Server answers reach updateViewData keyed by request id: 50 fills the whole
 * page, 303 brings a feed page, 68 the follow relation, 46 a follow toggle result, and 327 and 329
 * the subscribe and unsubscribe results. The fields relationState, isSubscribe, liveSwitch,
 * dynamicType and curPage carry state between these answers and the click handlers, so buttons are
 * redrawn whenever one of them changes.
 */
package com.talrevel.stock;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicListActivity;
import com.talrevel.stock.data.entity.FriendData;
import com.talrevel.stock.data.entity.LiveData;
import com.talrevel.stock.data.entity.NoteList;
import com.talrevel.stock.data.entity.PersonData;
import com.talrevel.stock.data.entity.SubscribeResponse;
import com.talrevel.stock.data.entity.TradeAccountData;
import com.talrevel.stock.data.entity.UserData;
import com.talrevel.stock.data.manager.FundManager;
import com.talrevel.stock.data.manager.RequestManager;
import com.talrevel.stock.data.manager.SelectedManager;
import com.talrevel.stock.data.manager.StatManager;
import com.talrevel.stock.data.manager.TopicHelper;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.data.resolver.impl.DAttentionDataParseUtil;
import com.talrevel.stock.data.resolver.impl.PersonDataParseUtil;
import com.talrevel.stock.data.resolver.impl.SubscribeDataParseUtil;
import com.talrevel.stock.data.resolver.impl.UserDataParseUtil;
import com.talrevel.stock.image.basic.ImageUtil;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.DialogTool;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.ui.component.CommonAdapter;
import com.talrevel.stock.ui.component.DynamicAdapter;
import com.talrevel.stock.ui.component.NoScrollListView;
import com.talrevel.stock.ui.component.RoundImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * List screen whose header holds the profile views and whose own adapter shows the activity feed;
 * the two inner NoScrollListViews show accounts and plan notes.
 */
public class OthersActivity extends SystemBasicListActivity {
	
	private RoundImageView userImg;
	private View userNameLayout;
	private View myStockLayout, attentionLayout, fansLayout,sletterBtn;
	private ImageView titleMoreImg;
	private View addUserBtn;
	/**
	 * The label inside addUserBtn (relabelled by setBtn) and the label inside subscribeBtn
	 * (restyled by setSubscribeBtn).
	 */
	private TextView addUserText, subscribeText;
	/**
	 * Copied from the person data on request 50 and passed on when a target "40" account row is
	 * opened.
	 */
	private String isAuthFundUser;
	private TextView userNameText, slognText;
	private TextView myStockText, attentionText, fansText;// 我的股票、我的关注、我的粉丝
	private ImageView icon1Img, icon2Img, icon3Img, icon4Img;
	/**
	 * The four badge icons in display order, kept as an array so request 50 can scan their tags in
	 * one loop.
	 */
	private ImageView[] icons;

	private LinearLayout dynamicTitleLayout;
	private View dynamicSpace;
	private TextView dynamicTitle;
	private LinearLayout actionLayout;
	private DynamicAdapter dynamicAdapter;
	private NoteAdapter noteAdapter;
	private OtherAdapter otherAdapter;
	/**
	 * bbsSign, tradeSign and tradePushSign stay null until a request 68 answer arrives; they are
	 * then forwarded to the push settings screen.
	 */
	private String userId,userName,accountID, bbsSign, tradeSign, tradePushSign;
	/**
	 * Follow relation; "1" and "2" are both treated as followed everywhere in this class, and any
	 * other value as not followed. Starts as "0" until request 68 answers.
	 */
	private String relationState = "0";
	private NoScrollListView accountListView,planListView;
	private View mainTitleLayout;
	private List<TradeAccountData> accountList = new ArrayList<TradeAccountData>();
	/**
	 * The list the feed adapter shows; setDynamicList replaces it and addDynamicList appends to
	 * it, so it must be a list that accepts addAll.
	 */
	private List<Object> dynamicList = new ArrayList<Object>();
	private View noteSubTitle;
	private ImageView genderImg;
	/**
	 * Feed page number, 1-based; reset to 1 by pull-down and by each filter button, raised by
	 * pull-up.
	 */
	private int curPage = 1;

	private View dynamicBtnLayout;
	private TextView allBtn, topicBtn, tradeBtn;
	/**
	 * Order matters: SelectedManager is given index 0, 1 or 2 into this array for the all, topic
	 * and trade buttons.
	 */
	private int[] btnIds = { R.id.allBtn, R.id.topicBtn, R.id.tradeBtn };
	// 动态类型
	private int dynamicType = 0;
	private View live_layout;
	private Button live_button, live_add_button;
	private TextView live_count_tv;
	private TextView live_name_tv,living_label_tv;
	
	// 1表示正在直播
	private int liveSwitch = 2;
	private int isSubscribe = 2;//2无按钮,0未订阅,1已订阅
	/**
	 * Set together with liveSwitch in updateLiveUI; live_add_button opens it with the user token
	 * appended.
	 */
	private String liveUrl;
	
	@Override
	protected void setLayout() {
		setContentView(R.layout.commonlist);
	}
	private View subscribeBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userId = initRequest.getUserId();
		userName= initRequest.getUserName();
		View headerView = LayoutInflater.from(this).inflate(R.layout.other_header1, null);
		// The profile header goes above the feed rows; it is added before setAdapter, which older
		// ListView versions require.
		listView.addHeaderView(headerView);

		accountListView = (NoScrollListView) findViewById(R.id.accountListView);
		accountListView.setDivider(getBasicDrawable(R.drawable.line));
		accountListView.setDividerHeight(1);
		otherAdapter = new OtherAdapter(this);
		accountListView.setAdapter(otherAdapter);

		//计划
		noteSubTitle = findViewById(R.id.noteSubTitle);

		planListView = (NoScrollListView) findViewById(R.id.planListView);
		// Empty-state row is switched off, so a user without plans shows nothing here.
		noteAdapter = new NoteAdapter();
		noteAdapter.setIsShowEmpty(false);
		planListView.setDivider(getResources().getDrawable(R.drawable.line));
		planListView.setDividerHeight(1);
		planListView.setAdapter(noteAdapter);
		planListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				NoteList.PlanListDataBean planDataBean = (NoteList.PlanListDataBean) parent.getItemAtPosition(position);
				// The plan's delegate id is turned into a string to open its note detail.
				RequestManager.toNoteDetail("" + planDataBean.getDelegateID());
			}
		});

		// The feed adapter and the main list share dynamicList, later swapped by setDynamicList.
		dynamicAdapter = new DynamicAdapter(this, dynamicList, false);
		listView.setAdapter(dynamicAdapter);
		listView.setDividerHeight(0);

		userImg = (RoundImageView) findViewById(R.id.userImg);
		userNameLayout = findViewById(R.id.userNameLayout);
		myStockLayout = findViewById(R.id.mystockLayout);
		attentionLayout = findViewById(R.id.attentionLayout);
		fansLayout = findViewById(R.id.fansLayout);
		addUserBtn = findViewById(R.id.addUserBtn);
		subscribeBtn = findViewById(R.id.subscribeBtn);
		sletterBtn = findViewById(R.id.otherLetterBtn);
		actionLayout = (LinearLayout) findViewById(R.id.actionLayout);
		userNameText = (TextView) findViewById(R.id.userName);
		slognText = (TextView) findViewById(R.id.userSlogn);
		addUserText = (TextView) findViewById(R.id.addUserText);
		subscribeText = (TextView) findViewById(R.id.subscribeText);
		myStockText = (TextView) findViewById(R.id.mystockText);
		attentionText = (TextView) findViewById(R.id.attentionText);
		fansText = (TextView) findViewById(R.id.fansText);
		// Counters read "0" until request 50 delivers the real numbers.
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
		subscribeBtn.setOnClickListener(btnListener);
		sletterBtn.setOnClickListener(btnListener);
		slognText.setOnClickListener(btnListener);
		noteSubTitle.setOnClickListener(btnListener);
		icon1Img = (ImageView) findViewById(R.id.icon1Img);
		icon2Img = (ImageView) findViewById(R.id.icon2Img);
		icon3Img = (ImageView) findViewById(R.id.icon3Img);
		icon4Img = (ImageView) findViewById(R.id.icon4Img);
		genderImg = (ImageView) findViewById(R.id.gender);// 性别
		// Collected only after all four icons are found, so the array never holds a null from an
		// unset field.
		icons = new ImageView[] { icon1Img, icon2Img, icon3Img, icon4Img };

		dynamicSpace = findViewById(R.id.dynamicSpace);
		dynamicTitleLayout = (LinearLayout) findViewById(R.id.dynamicTitle);
		dynamicTitle = (TextView) dynamicTitleLayout.findViewById(R.id.subTitle);
		dynamicTitle.setText("动态");

		dynamicBtnLayout = (RelativeLayout) findViewById(R.id.dynamicBtnLayout);
		allBtn = (TextView) findViewById(R.id.allBtn);
		topicBtn = (TextView) findViewById(R.id.topicBtn);
		tradeBtn = (TextView) findViewById(R.id.tradeBtn);
		allBtn.setOnClickListener(btnListener);
		topicBtn.setOnClickListener(btnListener);
		tradeBtn.setOnClickListener(btnListener);
		
		mainTitleLayout = findViewById(R.id.mainTitleLayout);
		titleMoreImg = (ImageView) findViewById(R.id.titleMoreImg);
		
		// Starts with the first filter, "all", highlighted to match dynamicType 0.
		SelectedManager.setSelected(this, 0, btnIds,R.color.color_main_red,R.drawable.subbtnbg_red);

		live_layout = findViewById(R.id.live_layout);
		live_button = (Button) findViewById(R.id.live_button);
		live_add_button = (Button) findViewById(R.id.live_add_button);
		live_count_tv = (TextView) findViewById(R.id.live_count_tv);
		live_name_tv = (TextView) findViewById(R.id.live_name_tv);
		living_label_tv = (TextView) findViewById(R.id.living_label_tv);
		live_button.setOnClickListener(btnListener);
		live_add_button.setOnClickListener(btnListener);

		// Viewing one's own page hides the follow, subscribe and message row and the push settings
		// button; another user's page hides the settings button instead.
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

	@Override
	protected void onResume() {
		super.onResume();
		// Asks again for the follow relation on every resume, so changes made while another screen
		// was in front show up; the answer is handled under id 68.
		RequestManager.requestFriendOperate(68, "", userId);
	}
	
	@Override
	protected void pullDownRefresh() {
		// Pull-down always goes back to the unfiltered first page and resubmits the initial
		// request, whose answer rebuilds the whole page.
		dynamicType = 0;
		curPage = 1;

		SelectedManager.setSelected(this, 0, btnIds,R.color.color_main_red,R.drawable.subbtnbg_red);
		setStart();
		addRequestToRequestCache(initRequest);

	}

	@Override
	protected void pullUpRefresh() {
		// The page is raised before the request, so the 303 answer is appended because curPage is
		// then above 1.
		curPage++;
		requestDynamic(dynamicType);
	}

	@Override
	protected void itemClick(final int position) {

	}

	/**
	 * 请求动态
	 * 
	 * @param type
	 */
	private void requestDynamic(int type) {
		// Stores the type so later pull-ups and setEmptyText use the same filter; for example
		// topicBtn calls this with 3, and an empty page then shows "暂无主贴".
		dynamicType = type;
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(303);
		requestContext.setUserId(userId);
		requestContext.setCurPage(curPage);
		requestContext.setType(type);
		addRequestToRequestCache(requestContext);
	}

	/**
	 * 刷新数据
	 */
	@Override
	protected void refreshData() {

	}

	/**
	 * Row adapter for the account list; it reads the accountList field on each call, so
	 * setAccountList only has to swap the reference and notify.
	 */
	private class OtherAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public OtherAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return accountList.size();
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

			ViewHolder holder;
			// Usual holder pattern: views are looked up once per inflated row and reused through
			// the tag on recycled rows.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.otheraccountitem1, null);
				holder.titleLayout = (LinearLayout) convertView.findViewById(R.id.subTitleLayout);
				holder.titleView = (TextView) holder.titleLayout.findViewById(R.id.subTitle);
				holder.itemAccountBtn = (RelativeLayout) convertView.findViewById(R.id.itemAccountBtn);
				holder.tradeTitle = (TextView) convertView.findViewById(R.id.tradeTitle);
				holder.monthTitle = (TextView) convertView.findViewById(R.id.monthTitle);
				holder.monthText = (TextView) convertView.findViewById(R.id.monthText);
				holder.rateImg = (ImageView) convertView.findViewById(R.id.rateImg);
				holder.itemSpaceView = convertView.findViewById(R.id.itemSpaceView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			TradeAccountData accountData = accountList.get(position);
			// Only the row whose index is 0 shows the "投资组合" heading, so one heading sits above
			// all accounts.
			if (accountData.getIndex() == 0) {
				holder.itemSpaceView.setVisibility(View.GONE);
				holder.titleLayout.setVisibility(View.VISIBLE);
				holder.titleView.setText("投资组合");
			} else {
				holder.itemSpaceView.setVisibility(View.GONE);
				holder.titleLayout.setVisibility(View.GONE);
			}

			holder.tradeTitle.setText(accountData.getTradeTitle());
			holder.monthTitle.setText(accountData.getMonthRateTitle());
			// Colour and text both come from the month rate value through ImageUtil.
			holder.monthText.setTextColor(ImageUtil.getValueColor(accountData.getMonthRateValue()));
			holder.monthText.setText(ImageUtil.getValue2(accountData.getMonthRateValue(), ""));
			CommonUtils.showImage(accountData.getRateUrl(), holder.rateImg, R.drawable.yeildimg);
			// The row's data rides on the clickable view so itemListener can read it back from the
			// tag.
			holder.itemAccountBtn.setTag(accountData);
			holder.itemAccountBtn.setOnClickListener(itemListener);
			return convertView;
		}

	}

	/**
	 * Binds one plan note row: the status badge or progress label from the state code, then up to
	 * four key/value pairs from the note's trade list.
	 */
	private class NoteAdapter extends CommonAdapter<NoteList.PlanListDataBean>{
		@Override
		protected CommonAdapter.ViewHolder bindView(int position, View convertView, ViewGroup parent) {
			NoteList.PlanListDataBean note = (NoteList.PlanListDataBean) getItem(position);
			CommonAdapter.ViewHolder holder = CommonAdapter.ViewHolder.get(convertView, parent, R.layout.item_other_invest_note);
			TextView tv_title = (TextView) holder.getView(R.id.tv_title);
			tv_title.setText(note.getPlanName());
			ImageView iv_complete = (ImageView) holder.getView(R.id.iv_complete);
			TextView tv_progress = (TextView) holder.getView(R.id.tv_progress);
			TextView tv_state = (TextView) holder.getView(R.id.tv_progress);
			tv_state.setText(note.getPlanState());

			//判断 状态码 （-2:已失败 -1:未成交 0:计划中 1:执行中 2：已完成）

			if (note.getStateCode() == -2) {
				//失败
				tv_progress.setVisibility(View.INVISIBLE);
				iv_complete.setVisibility(View.VISIBLE);
				iv_complete.setImageResource(R.drawable.note_tag_failed);
			} else if (note.getStateCode() == -1) {
				//未成交
				tv_progress.setVisibility(View.INVISIBLE);
				iv_complete.setVisibility(View.VISIBLE);
				iv_complete.setImageResource(R.drawable.note_tag_no_deal);
			} else if (note.getStateCode() == 0) {
				//计划中
				tv_progress.setBackgroundResource(R.drawable.state_yellow);
				tv_progress.setVisibility(View.VISIBLE);
				iv_complete.setVisibility(View.INVISIBLE);
			} else if (note.getStateCode() == 1) {
				//执行中
				tv_progress.setBackgroundResource(R.drawable.state_red);
				tv_progress.setVisibility(View.VISIBLE);
				iv_complete.setVisibility(View.INVISIBLE);
			} else if (note.getStateCode() == 2) {
				//已完成
				tv_progress.setVisibility(View.INVISIBLE);
				iv_complete.setVisibility(View.VISIBLE);
				iv_complete.setImageResource(R.drawable.note_tag_finish);
			}

			List<NoteList.PlanListDataBean.TradeListInfoBean> tradeList = note.getTradeListInfo();
			View layout1 = holder.getView(R.id.layout1);
			View layout2 = holder.getView(R.id.layout2);
			View layout3 = holder.getView(R.id.layout3);
			TextView tv_key1 = (TextView) holder.getView(R.id.tv_key1);
			TextView tv_value1 = (TextView) holder.getView(R.id.tv_value1);
			TextView tv_key2 = (TextView) holder.getView(R.id.tv_key2);
			TextView tv_value2 = (TextView) holder.getView(R.id.tv_value2);
			TextView tv_key3 = (TextView) holder.getView(R.id.tv_key3);
			TextView tv_value3 = (TextView) holder.getView(R.id.tv_value3);
			TextView tv_key4 = (TextView) holder.getView(R.id.tv_key4);
			TextView tv_value4 = (TextView) holder.getView(R.id.tv_value4);
			TextView[] keys = {tv_key1, tv_key2, tv_key3, tv_key4};
			TextView[] values = {tv_value1, tv_value2, tv_value3, tv_value4};

			if (tradeList != null && tradeList.size() > 0) {
				// Rows are recycled, so every row and pair is first made visible again before
				// hiding what this note does not use.
				layout1.setVisibility(View.VISIBLE);
				layout2.setVisibility(View.VISIBLE);
				layout3.setVisibility(View.VISIBLE);

				for (int i = 0; i < keys.length; i++) {
					keys[i].setVisibility(View.VISIBLE);
					values[i].setVisibility(View.VISIBLE);
				}
				// Fills at most four pairs; extra trade entries are ignored.
				int len = Math.min(keys.length, tradeList.size());
				for (int i = 0; i < len; i++) {
					keys[i].setText(ImageUtil.getValue2(tradeList.get(i).getKey()));
					values[i].setText(ImageUtil.getValue2(tradeList.get(i).getValue()));
				}
				// Unused slots become INVISIBLE so the remaining pairs keep their places. Example:
				// 3 entries fill slots 0 to 2, slot 3 is hidden, and all three layouts stay
				// visible because 3 is above 2.
				if (keys.length > tradeList.size()) {
					for (int i = tradeList.size(); i < keys.length; i++) {
						keys[i].setVisibility(View.INVISIBLE);
						values[i].setVisibility(View.INVISIBLE);
					}
				}

				// With one or two entries, layout2 and layout3 are removed; for 2 entries slots 2
				// and 3 are also invisible.
				if (tradeList.size() <= 2) {
					layout2.setVisibility(View.GONE);
					layout3.setVisibility(View.GONE);
				}

				// An unfilled plan shows its first value in gray; other states colour it from that
				// value through ImageUtil.getValueColor.
				if (note.getStateCode() == -1) {
					tv_value1.setTextColor(OthersActivity.this.getResources().getColor(R.color.color_gray_text));
				} else {
					tv_value1.setTextColor(ImageUtil.getValueColor(tradeList.get(0).getValue()));
				}

			} else {
				// No trade entries at all removes all three layouts.
				layout1.setVisibility(View.GONE);
				layout2.setVisibility(View.GONE);
				layout3.setVisibility(View.GONE);
			}
			return holder;
		}
	}

	/**
	 * Holds the views of one account row for OtherAdapter.
	 */
	public final class ViewHolder {
		LinearLayout titleLayout;
		TextView titleView;
		RelativeLayout itemAccountBtn;
		TextView tradeTitle, monthTitle, monthText;
		ImageView rateImg;
		View itemSpaceView;
	}

	/**
	 * One listener for every header and filter button; it branches on the view id.
	 */
	View.OnClickListener btnListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.addUserBtn) {
				// Actions that need an account stop here when UserManager.isToLogin returns true.
				if (UserManager.isToLogin(OthersActivity.this))
					return;
				// Toggles the follow: request 46 with "del" when already followed, else "add"; the
				// 46 answer then asks for the relation again.
				if ("1".equals(relationState) || "2".equals(relationState)) {
					RequestManager.requestFriendOperate(46, "del", userId);
				} else {
					RequestManager.requestFriendOperate(46, "add", userId);
				}
			} else if (id == R.id.mystockLayout) {
				RequestManager.requestMyStock(userId, 0,true);
			} else if (id == R.id.attentionLayout) {
				// Same request for both counters; 2 opens the users this user follows and 3 the
				// fans.
				RequestManager.requestGeniusFriend(61, userId, 2, 1,true);
			} else if (id == R.id.fansLayout) {
				RequestManager.requestGeniusFriend(61, userId, 3, 1,true);
			} else if (id == R.id.otherLetterBtn) {
				if (UserManager.isToLogin(OthersActivity.this))
					return;
				RequestManager.requestUserMessage(1, userId, userName, true);
			} else if (id == R.id.userNameLayout
					|| id == R.id.userImg
					|| id == R.id.userLayout
					|| id == R.id.userSlogn) {

				RequestManager.requestUserInfo(67, userId, true);
			} else if (id == R.id.titleMoreBtn) {
					// Passes the push flags and relation from the last 68 answer; before that
					// answer they are null and relation is "0".
					ActivityRequestContext activityContext = new ActivityRequestContext();
					activityContext.setUserId(userId);
					activityContext.setFid(bbsSign);
					activityContext.setMid(tradeSign);
					activityContext.setSid(tradePushSign);
					activityContext.setRelationId(relationState);
					moveNextActivity(FriendPushSettingActivity.class, activityContext);
			} else if (id == R.id.allBtn) {
				SelectedManager.setSelected(OthersActivity.this, 0, btnIds,R.color.color_main_red,R.drawable.subbtnbg_red);
				// Each filter resets to page 1; the button index and the request type differ, so
				// topic is index 1 with type 3 and trade is index 2 with type 1.
				curPage = 1;
				requestDynamic(0);
			} else if (id == R.id.topicBtn) {
				SelectedManager.setSelected(OthersActivity.this, 1, btnIds,R.color.color_main_red,R.drawable.subbtnbg_red);
				curPage = 1;
				requestDynamic(3);
			} else if (id == R.id.tradeBtn) {
				SelectedManager.setSelected(OthersActivity.this, 2, btnIds,R.color.color_main_red,R.drawable.subbtnbg_red);
				curPage = 1;
				requestDynamic(1);
			} else if (id == R.id.subscribeBtn) {
				//订阅
				if (UserManager.isToLogin(OthersActivity.this))
					return;
				// Own page, and isSubscribe 2, send nothing; 0 sends a subscribe, answered as 327,
				// and 1 sends a revoke, answered as 329.
				if (UserManager.isOwn(userId))
					return;
				if (isSubscribe == 0) {
					StatManager.onEvent(OthersActivity.this, "person-subscirbe");
					RequestManager.requestSubscribe(userId);
				} else if (isSubscribe == 1) {
					RequestManager.requestRevokesub(userId);
				}
			} else if (id == R.id.noteSubTitle) {
				ActivityRequestContext requestContext = new ActivityRequestContext();
				requestContext.setId(userId);
				moveNextActivity(OtherNoteListActivity.class, requestContext);
			}else if (id == R.id.live_button) {//开播提醒
				if (UserManager.isToLogin(OthersActivity.this))
					return;
				//已经关注
				if ("1".equals(relationState) || "2".equals(relationState)) {
					ToastTool.showToast("您已关注");
				} else {
					RequestManager.requestFriendOperate(46, "add", userId);
				}
			}else if (id == R.id.live_add_button) {
				if (UserManager.isToLogin(OthersActivity.this))
					return;
				// Only visible while liveSwitch is 1, which is set in the same step as liveUrl, so
				// liveUrl is filled before this runs.
				ActivityRequestContext requestContext = new ActivityRequestContext();
				requestContext.setRequestID(-1);
				requestContext.setUrl(liveUrl + UserManager.userToken());
				moveNextActivity(WebActivity.class, requestContext);
			}
		}
	};

	/**
	 * Opens an account row; the screen it goes to depends on the row's target code, and other
	 * codes do nothing.
	 */
	View.OnClickListener itemListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			int id = view.getId();
			if (id == R.id.itemAccountBtn) {
				TradeAccountData accountData = (TradeAccountData) view.getTag();
				String target = accountData.getTarget();
				if("40".equals(target)){// 为他的虚拟组合
					FundManager.goFundOthersVirtual(accountData.getAccountID(), userId, isAuthFundUser,accountData.getFid());
				}else if("50".equals(target)){ //为股票账户
					RequestManager.requestUserAccount(53, accountData.getAccountID(),userId,"",true);
				}else if("60".equals(target)){//为外汇
					ActivityRequestContext requestContext = new ActivityRequestContext(-1);
					requestContext.setId(accountData.getAccountID());
					moveNextActivity(ForeignPortfolioActivity.class, requestContext);
				}
			}
		}
	};

	/**
	 * 填充账户列表中
	 * 
	 * @param list
	 */
	private void setAccountList(List<TradeAccountData> list) {
		// Replaces the list instead of copying it, so later changes to the passed list reach the
		// adapter.
		accountList = list;
		otherAdapter.notifyDataSetChanged();
	}

	/**
	 * 填充动态列表
	 * 
	 * @param list
	 */
	private void setDynamicList(List<Object> list) {
		// Replaces the feed; the empty text is set before notifying so it matches the current
		// filter.
		dynamicList = list;
		dynamicAdapter.setData(list);

		setEmptyText();
		dynamicAdapter.notifyDataSetChanged();
		setList();
	}

	private void addDynamicList(List<Object> list) {
		// Appends into the list last given to setDynamicList and hands the same list to the
		// adapter again.
		dynamicList.addAll(list);
		dynamicAdapter.setData(dynamicList);
		dynamicAdapter.notifyDataSetChanged();
		setList();
	}

	private void setEmptyText() {
		// Default text for a type other than 0, 1 or 3.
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
	/**
	 * Fills the live-room block from the first live entry of the person data; it returns early on
	 * any missing part, leaving the block and liveUrl as they were.
	 */
	private void updateLiveUI(PersonData response) {
		if (response == null) {
			return;
		}
		LiveData liveData = response.getLiveDatas();
		if (liveData == null || !liveData.isResult() || liveData.getData() == null
				|| liveData.getData().size() == 0) {
			return;
		}

		LiveData.Data data = (LiveData.Data) liveData.getData().get(0);
		if (data == null) {
			return;
		}
		liveSwitch = data.getLiveswitch();
		liveUrl = data.getLiveurl();
		live_layout.setVisibility(View.VISIBLE);
		live_name_tv.setText(data.getLivename());
		if (liveSwitch == 1) {
			living_label_tv.setVisibility(View.VISIBLE);
			// While live, the count shows online viewers; otherwise it shows the like count.
			live_count_tv.setText(data.getLiveonlinenum() + "在线");
		} else {
			living_label_tv.setVisibility(View.INVISIBLE);
			live_count_tv.setText(data.getLikenum() + "交流");
		}
		updateLiveButton();
	}
	/**
	 * While live only the join button shows; otherwise the reminder button shows, labelled "未开播"
	 * for followers and "开播提醒我" for others. It is called again after each 68 answer because the
	 * label depends on relationState.
	 */
	private void updateLiveButton() {
		if (liveSwitch == 1) {
			live_button.setVisibility(View.GONE);
			live_add_button.setVisibility(View.VISIBLE);
		} else {
			if ("1".equals(relationState) || "2".equals(relationState)) {
				live_button.setText("未开播");
			} else
				live_button.setText("开播提醒我");
			live_button.setVisibility(View.VISIBLE);
			live_add_button.setVisibility(View.GONE);
		}
	}

	@Override
	protected void updateViewData(final int requestId, String resultStr) {
		// The base class sees every answer first; this method then dispatches on the request id.
		super.updateViewData(requestId, resultStr);
		if (requestId == 50) {
			final PersonData person = PersonDataParseUtil.parseOther(resultStr);
			if (person != null) {
				// 填充页面属性
				isAuthFundUser = person.getIsAuthFundUser();
				// The person's show flag becomes isSubscribe, so it uses the same 0, 1, 2 values
				// as the subscribe button.
				isSubscribe = person.getIsShow();
				setSubscribeBtn(isSubscribe);
				accountID = person.getAccountID();
				userNameText.setText(person.getUserName());
				CommonUtils.showImage(person.getLogoPhoneUrl(), userImg,R.drawable.user_male);
				TopicHelper.bindUserIconsPrimary(person.getUserIcons(), icon1Img, icon2Img, icon3Img, icon4Img);
				
				// Only icons whose tag is the Integer 6 after TopicHelper.bindUserIconsPrimary get the
				// blue diamond link.
				for (ImageView icon:icons) {
					Integer tag = (Integer) icon.getTag();
					if (tag != null && tag == 6) {
						icon.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								RequestManager.requestBlueDiamondH5(person.getBlueDiamondUrl());
							}});
					}
				}

				myStockText.setText(person.getTotalStock());
				attentionText.setText(person.getInterestedNum());
				fansText.setText(person.getFollowNum());
				// A VIP note takes priority over the slogan; if both are empty the previous text
				// stays.
				if(CommonUtils.isNull(person.getVipInfo())){
					if(!CommonUtils.isNull(person.getSlogan())){
						slognText.setText(person.getSlogan());
					}
				}else{
					slognText.setText(person.getVipInfo());
				}
				
				UserManager.setGender(genderImg, person.getGenderType());

				setAccountList(person.getAccountList());

				updateLiveUI(person);

				// The plans heading shows only when there is at least one plan; the adapter
				// receives the list either way.
				if (person.getPlanList() != null && !person.getPlanList().isEmpty()) {
					noteSubTitle.setVisibility(View.VISIBLE);
				} else {
					noteSubTitle.setVisibility(View.GONE);
				}
				noteAdapter.setList(person.getPlanList());
				noteAdapter.notifyDataSetChanged();
				dynamicSpace.setVisibility(View.GONE);
				List<Object> dList = person.getDynamicList();
				// Title and filter buttons show in both cases; an empty feed gets a one-item list
				// holding a bare Object instead of an empty list, and setEnd stops further paging.
				if (dList != null && dList.size() > 0) {
					dynamicTitleLayout.setVisibility(View.VISIBLE);
					dynamicBtnLayout.setVisibility(View.VISIBLE);
					setDynamicList(dList);
				} else {
					dynamicTitleLayout.setVisibility(View.VISIBLE);
					dynamicBtnLayout.setVisibility(View.VISIBLE);
					// 动态为空
					List<Object> listNew = new ArrayList<Object>();
					listNew.add(new Object());
					setDynamicList(listNew);
					setEnd();
				}
			}
		} else if (requestId == 303) {
			List<Object> tempList = DAttentionDataParseUtil.parseDynamicList(resultStr);
			if (tempList != null && tempList.size() > 0) {
				// Page 1 replaces the feed, later pages append; a non-empty answer calls setStart
				// so more pages can load.
				if (curPage <= 1) {
					setDynamicList(tempList);
				} else {
					addDynamicList(tempList);
				}
				setStart();
			} else {
				setEnd();

				// An empty later page only calls setEnd and keeps the loaded rows; an empty first
				// page also shows the one-item list.
				if (curPage == 1) {
					// 动态为空
					List<Object> listNew = new ArrayList<Object>();
					listNew.add(new Object());
					setDynamicList(listNew);
				}

			}
		} else if (requestId == 68) {// 是否关注
			FriendData friendData = UserDataParseUtil.parseFriendRelation(resultStr);
			if (friendData != null) {
				// 填充页面属性
				bbsSign = friendData.getBbsSign();
				tradeSign = friendData.getTradeSign();
				tradePushSign = friendData.getTradePushSign();
				// Redraws the follow button and the live button from the new relation.
				relationState = friendData.getRelation();

				setBtn(relationState);
				updateLiveButton();

				closeDialog(0);
			}
		} else if (requestId == 46) {// 关注
			// Shows the server message, then asks for the relation again so the buttons follow the
			// new state through the 68 answer.
			UserData selfData = UserDataParseUtil.getUserResultData(resultStr);
			if (selfData != null) {
				String message = selfData.getMessage();
				ToastTool.showToast(message);
				// 刷新
				RequestManager.requestFriendOperate(68, "", userId);
				closeDialog(0);
			}
		} else if(requestId == 327){// 订阅操作
			SubscribeResponse response = SubscribeDataParseUtil.parseSubscribeGenius(resultStr);
			if(response != null){
				// The server dialog is shown for every parsed answer; success needs result 1 and
				// code 0, and only then are the relation and button refreshed.
				DialogTool.showSubscribeDialog(response.getCode(),response.getTitle(),response.getContent(),response.getUrl());
				if(response.getResult() == 1 && response.getCode() == 0){// 成功
					// 刷新
					RequestManager.requestFriendOperate(68, "", userId);
					isSubscribe = 1;
					setSubscribeBtn(isSubscribe);
				}
			}
			// The dialog closes even when parsing fails.
			closeDialog(0);
		} else if(requestId == 329){
			SubscribeResponse response = SubscribeDataParseUtil.parseSubscribeGenius(resultStr);
			if(response != null){
				// Result 1 switches the button back to "订阅"; any other result shows the server
				// message and keeps the state.
				if(response.getResult() == 1){
					isSubscribe = 0;
					setSubscribeBtn(isSubscribe);
					ToastTool.showToast("取消订阅成功");
				}else{
					ToastTool.showToast(response.getMessage());
				}
			}
			closeDialog(0);
		}
	}

	// 设置按钮
	public void setBtn(String relationState2) {

		// A null relation, or the user's own page, leaves the follow button unchanged.
		if (relationState2 == null) {
			return;
		}
		if (UserManager.isOwn(userId)) {// 自己ID不显示按钮
			return;
		}
		if (relationState2.equals("1") || relationState2.equals("2")) {
			// setCompoundDrawables uses the drawable's bounds, so they are set from its minimum
			// size first.
			Drawable drawable = getResources().getDrawable(R.drawable.yijia);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			addUserText.setCompoundDrawables(drawable, null, null, null); //设置左图标
			addUserText.setText("已关注");
			// The push settings button is shown whether or not the user is followed.
			titleMoreBtn.setVisibility(View.VISIBLE);
		} else {

			Drawable drawable = getResources().getDrawable(R.drawable.jia);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			addUserText.setCompoundDrawables(drawable, null, null, null); //设置左图标
			addUserText.setText("关注");
			titleMoreBtn.setVisibility(View.VISIBLE);
		}

	}
	
	//设置订阅按钮
	 public void setSubscribeBtn(int isSubScribe) {
		 
		 // On one's own page nothing changes; for others, 1 shows the subscribed look, 0 the blue
		 // subscribe look, 2 hides the button, and any other value leaves it as it was.
		 if (!UserManager.isOwn(userId)) {
			 if (isSubScribe == 1) {
				 subscribeBtn.setVisibility(View.VISIBLE);
				 subscribeBtn.setBackgroundResource(R.drawable.ta_btn);
				 subscribeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.yidingyue, 0, 0, 0);
				 subscribeText.setText("已订阅");
				 subscribeText.setTextColor(getResColor(R.color.color_first_text));
			 } else if (isSubScribe == 0) {
				 subscribeBtn.setVisibility(View.VISIBLE);
				 subscribeBtn.setBackgroundResource(R.drawable.shape_button_blue);
				 subscribeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dingyue, 0, 0, 0);
				 subscribeText.setText("订阅");
				 subscribeText.setTextColor(getResColor(R.color.color_white));
			 } else if (isSubScribe == 2) {
				 subscribeBtn.setVisibility(View.GONE);
			 }
			 
		 }
		 
	 }
}
