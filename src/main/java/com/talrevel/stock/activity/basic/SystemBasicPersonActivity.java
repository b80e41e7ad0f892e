/*
 * A profile screen that shows either the signed-in user's own page or another user's page.
 * onCreate inflates the profile layout into the inherited scroll view, looks up and wires the
 * views, and picks own-page or other-page mode from the user id in initRequest. Data comes back
 * through updateViewData, keyed by request id: 50 fills the profile, 68 loads the follow relation
 * and 46 reports a follow or unfollow. onResume fetches the relation each time the screen returns,
 * and both refresh paths re-send initRequest. The relationState field links the follow button, its
 * click handler and the toast text.
 */
package com.talrevel.stock.activity.basic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.FriendPushSettingActivity;
import com.talrevel.stock.R;
import com.talrevel.stock.SettingsActivity;
import com.talrevel.stock.data.entity.FriendData;
import com.talrevel.stock.data.entity.GeniusRankingData;
import com.talrevel.stock.data.entity.PersonData;
import com.talrevel.stock.data.entity.StockMatchData;
import com.talrevel.stock.data.entity.TopicData;
import com.talrevel.stock.data.entity.UserData;
import com.talrevel.stock.data.manager.CommonDataManager;
import com.talrevel.stock.data.manager.RequestManager;
import com.talrevel.stock.data.manager.FundManager;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.data.resolver.impl.PersonDataParseUtil;
import com.talrevel.stock.data.resolver.impl.UserDataParseUtil;
import com.talrevel.stock.image.basic.ImageUtil;
import com.talrevel.stock.image.download.SmartImageView;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.ListViewTools;
import com.talrevel.stock.tool.ToastTool;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 个人主页
 */
public class SystemBasicPersonActivity extends SystemBasicScrollActivity {
	/**
	 * View references are assigned in onCreate, so they stay null until it runs and updateViewData
	 * relies on that order.
	 */
	private LinearLayout personLayout,matchListLayout,btnLayout1;
	protected RelativeLayout addUserBtn,sletterBtn;
	private SmartImageView userImg,userYeildImg;
	private ImageView vipImg,geniusImg,genderImg;
	private TextView addUserText,sletterText,userNameView,userSignView,totalYeild,monthYeild,monthTitle,totalTitle,weekTitle,weekYeild,
	contestNameView,userRank,userStock,tradeInfo,accountTitle,topicTitle,replyTitle,matchTitle,myStockText,attentionText,fansText, tv_hs_total_rate,
			tv_hs_succrate,tv_fund_total_rate,tv_fund_month_maxdrawdown;
	private RelativeLayout userNameLayout,myStockLayout,attentionLayout,fansLayout,collectLayout,
	          accountTitleLayout,accountMoreBtn, topicTitleLayout,topicMoreBtn,replyTitleLayout,replyMoreBtn, 
	       matchTitleLayout,matchMoreBtn;
	private LinearLayout accountListLayout,topicListLayout,replyListLayout;
	/**
	 * accountID and contestName come from the last profile response and are used by the account
	 * and simulated-trade clicks; before any response they are null. The three sign fields are
	 * filled only by the relation response.
	 */
	private String userName,userId,bbsSign,tradeSign,tradePushSign,accountID,contestName,title,yeildView;
	/**
	 * Chooses which account section updateViewData toggles: 1 uses accountInvestContainer, any
	 * other value uses accountListLayout. This class never changes it from -1.
	 */
	protected int flag = -1;
	/**
	 * Follow relation as a string code, where "1" and "2" mean followed. It starts at "0" so the
	 * follow button and its click treat the user as not followed until the relation response
	 * arrives.
	 */
	private String relationState = "0";
	private View hsVirtualContainer;
	private View fundVirtualContainer;
	private View accountInvestContainer;

	@Override
	protected void setLayout() {
		setContentView(R.layout.person);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// The pull-scroll view's height is set in code from
			// CommonDataManager.getRectHeight(44, this) rather than taken from the layout.
			mPullScrollView.getLayoutParams().height=CommonDataManager.getRectHeight(44,SystemBasicPersonActivity.this);
			personLayout = (LinearLayout)LayoutInflater.from(SystemBasicPersonActivity.this).inflate(R.layout.personlayout, null);
			// The profile layout must be attached to mScrollView before the findViewById calls
			// below, because they resolve ids through the activity's view tree.
			mScrollView.addView(personLayout);
			userId = initRequest.getUserId();
			userName = initRequest.getUserName();
			userImg = (SmartImageView) findViewById(R.id.userImg);
			genderImg = (ImageView) findViewById(R.id.gender);
			vipImg = (ImageView) findViewById(R.id.vipImg);
			geniusImg = (ImageView) findViewById(R.id.geniusImg);
			btnLayout1 = (LinearLayout) findViewById(R.id.btnLayout1);
			addUserBtn = (RelativeLayout)findViewById(R.id.addUserBtn);
			sletterBtn = (RelativeLayout)findViewById(R.id.otherLetterBtn);
			addUserBtn.setOnClickListener(btnListener);
			sletterBtn.setOnClickListener(btnListener);
			userNameView = (TextView)findViewById(R.id.userName);
			userSignView = (TextView)findViewById(R.id.userSign);
			addUserText = (TextView)findViewById(R.id.addUserText);
			sletterText = (TextView)findViewById(R.id.otherLetterText);
			totalTitle = (TextView)findViewById(R.id.totalTitle);
			monthTitle = (TextView)findViewById(R.id.monthTitle);
			weekTitle = (TextView)findViewById(R.id.weekTitle);
			userNameView.setText(userName);
			// Own page hides follow, message and the button row and shows "我" titles. Another
			// user's page hides the inherited settings button and shows the follow controls with
			// "Ta" titles.
			if(UserManager.isOwn(userId)){
				addUserBtn.setVisibility(View.GONE);
				btnLayout1.setVisibility(View.GONE);
				sletterBtn.setVisibility(View.GONE);
				title = "我";
				this.titleNameView.setText("我的主页");
			}else{
				this.settingsBtn.setVisibility(View.GONE);
				addUserBtn.setVisibility(View.VISIBLE);
				sletterBtn.setVisibility(View.VISIBLE);
				btnLayout1.setVisibility(View.VISIBLE);
				title = "Ta";
				this.titleNameView.setText("Ta的主页");
			}

			
			
			
			userNameLayout = (RelativeLayout)findViewById(R.id.userNameLayout);
			myStockLayout = (RelativeLayout)findViewById(R.id.mystockLayout);
			attentionLayout = (RelativeLayout)findViewById(R.id.attentionLayout);
			fansLayout = (RelativeLayout)findViewById(R.id.fansLayout);
			collectLayout = (RelativeLayout)findViewById(R.id.collectLayout);
			myStockLayout.setOnClickListener(btnListener);
			collectLayout.setOnClickListener(btnListener);
			attentionLayout.setOnClickListener(btnListener);
			fansLayout.setOnClickListener(btnListener);
			userNameLayout.setOnClickListener(btnListener);
			titleMoreBtn.setOnClickListener(btnListener);
			userImg.setOnClickListener(btnListener);
			myStockText = (TextView)findViewById(R.id.mystockText);
			attentionText = (TextView)findViewById(R.id.attentionText);
			fansText = (TextView)findViewById(R.id.fansText);
			// The counters start at "0" until the profile response replaces them.
			myStockText.setText("0");
			attentionText.setText("0");
			fansText.setText("0");


			accountTitleLayout = (RelativeLayout)findViewById(R.id.accountTitleLayout);
			topicTitleLayout = (RelativeLayout)findViewById(R.id.topicTitleLayout);
			replyTitleLayout = (RelativeLayout)findViewById(R.id.replyTitleLayout);
			matchTitleLayout = (RelativeLayout)findViewById(R.id.matchTitleLayout);


			// All four section headers reuse one header layout, so each title and more button is
			// found inside its own header rather than by activity-wide id.
			accountTitle = (TextView)accountTitleLayout.findViewById(R.id.subTitleView);
			topicTitle = (TextView)topicTitleLayout.findViewById(R.id.subTitleView);
			replyTitle = (TextView)replyTitleLayout.findViewById(R.id.subTitleView);
			matchTitle = (TextView)matchTitleLayout.findViewById(R.id.subTitleView);

			accountTitleLayout.setOnClickListener(btnListener);
			topicTitleLayout.setOnClickListener(btnListener);
			replyTitleLayout.setOnClickListener(btnListener);
			matchTitleLayout.setOnClickListener(btnListener);


			accountTitle.setText(title+"的账号");
			topicTitle.setText(title+"的主贴");
			replyTitle.setText(title+"的回复");
			matchTitle.setText(title+"的比赛");
			
			// Topic and reply sections start hidden and are shown only when the profile response
			// carries a non-empty list.
			topicTitleLayout.setVisibility(View.GONE);
			replyTitleLayout.setVisibility(View.GONE);


			accountMoreBtn = (RelativeLayout)accountTitleLayout.findViewById(R.id.subTitleMoreBtn);

			topicMoreBtn = (RelativeLayout)topicTitleLayout.findViewById(R.id.subTitleMoreBtn);
			replyMoreBtn = (RelativeLayout)replyTitleLayout.findViewById(R.id.subTitleMoreBtn);
			matchMoreBtn = (RelativeLayout)matchTitleLayout.findViewById(R.id.subTitleMoreBtn);


			accountMoreBtn.setOnClickListener(btnListener);
			topicMoreBtn.setOnClickListener(btnListener);
			replyMoreBtn.setOnClickListener(btnListener);
			matchMoreBtn.setOnClickListener(btnListener);
			// These tags are how btnListener tells the four more buttons apart, since they share
			// the id subTitleMoreBtn: 0 account, 1 topics, 2 replies, 3 matches.
			accountMoreBtn.setTag(0);
			topicMoreBtn.setTag(1);
			replyMoreBtn.setTag(2);
			matchMoreBtn.setTag(3);

			
			accountListLayout = (LinearLayout)findViewById(R.id.accountListLayout);
			topicListLayout = (LinearLayout)findViewById(R.id.topicListLayout);
			replyListLayout = (LinearLayout)findViewById(R.id.replyListLayout);
			matchListLayout = (LinearLayout)findViewById(R.id.matchListLayout);

			accountListLayout.setOnClickListener(btnListener);

			contestNameView = (TextView)findViewById(R.id.contestName);
			userRank = (TextView)findViewById(R.id.userRank);
			totalYeild = (TextView)findViewById(R.id.totalYeild);
			monthYeild = (TextView)findViewById(R.id.monthYeild);
			weekYeild = (TextView)findViewById(R.id.weekYeild);
			userStock = (TextView)findViewById(R.id.userStock);
			tradeInfo = (TextView)findViewById(R.id.tradeInfo);
			userYeildImg = (SmartImageView)findViewById(R.id.rateImg);

			// The guide overlay is shown only on another user's page and only while guidePersion
			// is 1. Setting it to -1 first stops it from appearing on later profile pages while
			// that shared value stays -1.
			if(CommonDataManager.guidePersion == 1&&!UserManager.isOwn(userId)){
				CommonDataManager.guidePersion = -1;
				setImagebg(findViewById(R.id.fund4), R.drawable.fund4);
				guideLayout.setVisibility(View.VISIBLE);
	        }
			setFontSize();



		} catch (Exception e) {
			// Any exception in the setup above is printed and swallowed, so the lookups below
			// still run even if the block stopped partway.
			e.printStackTrace();
		}

		accountInvestContainer = findViewById(R.id.accountInvestContainer);
		hsVirtualContainer = findViewById(R.id.hs_virtualLayout);
		fundVirtualContainer = findViewById(R.id.fund_virtualLayout);
		tv_hs_total_rate = (TextView) findViewById(R.id.hs_totalRate);
		tv_hs_succrate = (TextView) findViewById(R.id.hs_winRate);
		tv_fund_total_rate = (TextView) findViewById(R.id.fund_totalRate);
		tv_fund_month_maxdrawdown = (TextView) findViewById(R.id.fund_monthEbbRate);


		accountInvestContainer.setOnClickListener(btnListener);
		hsVirtualContainer.setOnClickListener(btnListener);
		fundVirtualContainer.setOnClickListener(btnListener);

	}


	@Override
	protected void onResume() {
		super.onResume();
		// The relation is requested on every resume, not only on create, so the follow button
		// stays current after returning from other screens.
		RequestManager.requestFriendOperate(68, "", userId);
	}
	
	
	@Override
	protected void refreshData() {
		// Pull-down and manual refresh both re-send the same initRequest, so they reload through
		// the same request id 50 path.
		addRequestToRequestCache(initRequest);
	}

	@Override
	protected void updateViewData(int requestID, String result) {
		// The superclass handles the response first, and this override then routes by request id.
		super.updateViewData(requestID, result);
		if(requestID == 50){
			// Ends the pull-refresh indicator before parsing, so it stops even if parsing returns
			// null.
			refreshComplete();
			//个人首页
			PersonData person = PersonDataParseUtil.parsePerson2(result);
			if (person != null) {
				tv_hs_total_rate.setText("null");
				tv_hs_succrate.setText("null");
				tv_fund_total_rate.setText("null");
				tv_fund_month_maxdrawdown.setText("null");
				accountID = person.getAccountID();
				contestName = person.getGroupTitle();
				userNameView.setText(person.getUserName());
				userImg.setImageUrl(person.getLogoPhoneUrl(),R.drawable.user_male);
				myStockText.setText(person.getTotalStock());
				attentionText.setText(person.getInterestedNum());
				fansText.setText(person.getFollowNum());
				topicTitle.setText(title+"的主贴("+person.getMainTopicNum()+")");
				replyTitle.setText(title+"的回复("+person.getReplyTopicNum()+")");
				contestNameView.setText(person.getGroupTitle());
				userRank.setText(person.getRanked());
				// Color and text for each yield are both taken from the same raw value through
				// ImageUtil, so sign and formatting stay consistent.
				totalYeild.setTextColor(ImageUtil.getValueColor(person.getTotalYield()));
				totalYeild.setText(ImageUtil.getValue2(person.getTotalYield()));
				monthYeild.setTextColor(ImageUtil.getValueColor(person.getAvgMonthYield()));
				monthYeild.setText(ImageUtil.getValue2(person.getAvgMonthYield()));
				// The field named week yield shows the win ratio, not a weekly yield.
				weekYeild.setText(ImageUtil.getValue2(person.getWinRatio()));
				userStock.setText(person.getStock());
				tradeInfo.setText(person.getTradeInfo());
				userYeildImg.setImageUrl(person.getYieldUrl(),R.drawable.yeildimg);

				yeildView = person.getYieldView();

				// The genius badge shows only when getNiuren() is non-empty by CommonUtils.isNull
				// and equals "1".
				if(!CommonUtils.isNull(person.getNiuren()) && person.getNiuren().equals("1")) {
					geniusImg.setVisibility(View.VISIBLE);
				}else{
					geniusImg.setVisibility(View.GONE);
				}
				
				
				// The VIP description takes the sign line's place over the slogan whenever it is
				// non-empty.
				if (CommonUtils.isNull(person.getVipInfo())) {
					userSignView.setText(person.getSlogan());
				}else{
					userSignView.setText(person.getVipInfo());
				}

				String vipSign = person.getVipSign();
				if(vipSign!=null&&vipSign.equals("1")){
					vipImg.setVisibility(View.VISIBLE);
				} else {
					vipImg.setVisibility(View.GONE);
				}

				if(person.isGender()){
					genderImg.setImageResource(R.drawable.woman);
				} else {
					genderImg.setImageResource(R.drawable.man);
				}

				// Account section rules: opening "0" hides it, opening "1" with yieldView "0"
				// hides it, and every other combination shows it. For example, opening "1" with
				// yieldView "1" reaches the final branch and shows the section picked by flag.
				if (person.getAccountOpening().equals("0")) {//未开户
					if(flag==1){
						accountInvestContainer.setVisibility(View.GONE);
					}else{
						accountListLayout.setVisibility(View.GONE);
					}
				}else if(person.getAccountOpening().equals("1") && yeildView.equals("0")){//已开户，不显示收益
					if(flag==1){
						accountInvestContainer.setVisibility(View.GONE);
					}else{
						accountListLayout.setVisibility(View.GONE);
					}
				}else{
					if (flag == 1) {
						accountInvestContainer.setVisibility(View.VISIBLE);
					} else {
						accountListLayout.setVisibility(View.VISIBLE);
					}

				}
				
				List<TopicData> tempList = person.getTopicList();
				// A null list leaves the section as it was. An empty list hides the header, and
				// for topics also the spacer. ListViewTools still runs for an empty list.
				if (tempList != null) {
					if(tempList.size()<=0){
						findViewById(R.id.topicSpace).setVisibility(View.GONE);
						topicTitleLayout.setVisibility(View.GONE);
					}else{
						findViewById(R.id.topicSpace).setVisibility(View.VISIBLE);
						topicTitleLayout.setVisibility(View.VISIBLE);
					}
					// Items are built with id 11, which itemListener matches to open the topic
					// stored in each item's tag.
					ListViewTools.setData(SystemBasicPersonActivity.this,topicListLayout, R.layout.usertopicitem, tempList, 11, itemListener);
				}
				
				tempList = person.getReplyList();
				if (tempList != null) {
					if(tempList.size()<=0){
						// Unlike the topic section, the reply section has no spacer view to
						// toggle.
						replyTitleLayout.setVisibility(View.GONE);
					}else{
						replyTitleLayout.setVisibility(View.VISIBLE);
					}
					ListViewTools.setData(SystemBasicPersonActivity.this,replyListLayout, R.layout.usertopicitem, tempList, 11, itemListener);
				}

			}
		}else if(requestID == 68){
			FriendData friend = UserDataParseUtil.parseFriendRelation(result);
			if(friend!=null){
				this.bbsSign = friend.getBbsSign();
				this.tradeSign = friend.getTradeSign();
				this.tradePushSign = friend.getTradePushSign();
				relationState = friend.getRelation();
				// The relation response also stores the three sign values that the title more
				// button later passes to the push settings screen.
				setBtn(relationState);
				// The dialog is closed only when parsing succeeds, so a failed parse leaves it
				// open.
				closeDialog(0);
			}
		}else if(requestID == 46){
			UserData userData = UserDataParseUtil.getUserResultData(result);
			if (userData == null) {
				// A failed parse shows a failure toast built from getSateStr with flag 0. For
				// example, relationState "1" gives "关注失败" and "0" gives "取消关注失败".
				ToastTool.showToast(getSateStr(relationState, 0));
			} else {
				String tips = userData.getMessage();
				ToastTool.showToast(tips);
				// After a successful follow or unfollow, the relation is fetched again. The follow
				// button updates only when that request 68 response arrives, not right here.
				RequestManager.requestFriendOperate(68, "",userId);
				
				closeDialog(0);
			}
		}
	}



	/**
	 * Routes every clickable view on the page by view id. Most branches start a RequestManager
	 * request, and several of them pass userId.
	 */
	View.OnClickListener btnListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			int id = view.getId();

			if (id == R.id.addUserBtn) {//关注他
				// When UserManager.isToLogin reports true, the click stops here and no follow
				// request is sent.
				if (UserManager.isToLogin(SystemBasicPersonActivity.this)) {
					return;
				}

				// The button toggles: a followed state ("1" or "2") sends "del", and anything
				// else, including the starting "0", sends "add".
				if ("1".equals(relationState) || "2".equals(relationState)) {

					RequestManager.requestFriendOperate(46, "del", userId);
				} else {

					RequestManager.requestFriendOperate(46, "add", userId);
				}
			} else if (id == R.id.mystockLayout) {//自选股，持股列表
				RequestManager.requestMyStock(userId, 1, true);
			} else if (id == R.id.attentionLayout) {//关注
				RequestManager.requestGeniusFriend(61, userId, 2, 1, true);
			} else if (id == R.id.fansLayout) {//粉丝
	        	RequestManager.requestGeniusFriend(61, userId, 3, 1, true);
			} else if (id == R.id.subTitleMoreBtn) {//点击了更多

				// This local flag comes from the tag set in onCreate and hides the field of the
				// same name. Tag 0 has no action.
				int flag = (Integer) view.getTag();

				if (flag == 0) {
					//我的帐号
				} else if (flag == 1) {
					RequestManager.requestMyMainTopicList(131, 1, userId, true);
				} else if (flag == 2) {
					RequestManager.requestMyTopicReplyList(132, 1, userId, true);
				} else if (flag == 3) {
					RequestManager.requestMatch(79,userId,true);
				}

			} else if (id == R.id.accountTitleLayout) {

			} else if (id == R.id.topicTitleLayout) {

			} else if (id == R.id.replyTitleLayout) {

			} else if (id == R.id.settingsBtn) {
				moveNextActivity(SettingsActivity.class, null);
			} else if (id == R.id.otherLetterBtn) {
				if (UserManager.isToLogin(SystemBasicPersonActivity.this)) {
					return;
				}

				RequestManager.requestUserMessage(1, userId, userName, true);
			} else if (id == R.id.accountListLayout) {

				RequestManager.requestUserAccount(53, accountID, userId,
						contestName, true);
				MobclickAgent.onEvent(SystemBasicPersonActivity.this,"other_trade_record");
			} else if (id == R.id.userNameLayout || id == R.id.userImg) {
				RequestManager.requestUserInfo(67, userId, true);
			} else if (id == R.id.titleMoreBtn) {
				// The relation and the three signs are packed into a request context for the push
				// settings screen. Before the relation response arrives, the signs are null.
				ActivityRequestContext nextRequestContext = new ActivityRequestContext();
				nextRequestContext.setUserId(userId);
				nextRequestContext.setFid(bbsSign);
				nextRequestContext.setMid(tradeSign);
				nextRequestContext.setSid(tradePushSign);

				nextRequestContext.setRelationId(relationState);


				moveNextActivity(FriendPushSettingActivity.class,
						nextRequestContext);

			} else if (id == R.id.accountInvestContainer) {

			} else if (id == R.id.hs_virtualLayout) {//跳转到股票模拟交易
				// The stock simulation entry sends the same account request as the account list
				// row.
				RequestManager.requestUserAccount(53, accountID, userId,
						contestName, true);

			} else if (id == R.id.fund_virtualLayout) {//基金模拟交易
				FundManager.goFundVirtualTrade(contestName, accountID, userId, 1);
			}
		}
	};
	
	/**
	 * Handles clicks on generated list items. Ids 11 and 12 carry a TopicData tag, id 23 a
	 * GeniusRankingData and startLayout a StockMatchData, and each tag is cast without a check.
	 */
	View.OnClickListener itemListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			int id = view.getId();

			if (id == 11||id == 12) {//最新主贴列表/最新回复列表
				TopicData topic = (TopicData)view.getTag();
				RequestManager.requestTopic(topic.getMainID(), topic.getTopId(), true);
			} else if (id == 23) {//账号列表

				GeniusRankingData ranking = (GeniusRankingData)view.getTag();
				RequestManager.requestUserAccount(53, ranking.getAccountID(), ranking.getUserID(),
						ranking.getContestName(), true);
				MobclickAgent.onEvent(SystemBasicPersonActivity.this,"other_trade_record");
			} else if (id == R.id.startLayout) {

				StockMatchData match = (StockMatchData) view.getTag();

				RequestManager.requestMatchRanking(85,
						match.getId(), match.getName(), "0", userId, true);
			}
		}
	};
	
	/**
	 * Flips relationState in place and returns the new value: not followed becomes "2", and "1" or
	 * "2" becomes "0".
	 */
	private String getState() {
		if (!relationState.equals("1") && !relationState.equals("2")) {
			relationState = "2";
		} else {
			relationState = "0";
		}
		return relationState;
	}
	
	//relation  1、2:已关注  其他:未关注
	public void setBtn(String relation) {
		// A null relation leaves the button text unchanged. Both branches make the title more
		// button visible, so only the label depends on the state.
		if (relation != null) {

			if (!relation.equals("1") && !relation.equals("2")) {
				addUserText.setText("+关注");
				titleMoreBtn.setVisibility(View.VISIBLE);
			} else {
				addUserText.setText("已关注");
				titleMoreBtn.setVisibility(View.VISIBLE);
			}

		}
	}
	
	/**
	 * Flag 0 gives failure text and any other flag gives success text, and the wording depends on
	 * whether userState is "1" or "2". For example, ("0", 1) returns "取消关注成功". userState must not
	 * be null.
	 */
	public String getSateStr(String userState, int flag) {
		String tips = null;
		if (flag == 0) {
			if (!userState.equals("1") && !userState.equals("2")) {
				tips = "取消关注失败";
			} else {
				tips = "关注失败";
			}
		} else {
			if (!userState.equals("1") && !userState.equals("2")) {
				tips = "取消关注成功";
			} else {
				tips = "关注成功";
			}
		}

		return tips;
	}

	@Override
	protected void pullDownRefresh() {
		addRequestToRequestCache(initRequest);
	}

	private void setFontSize(){
		// With big font on, the three titles are set to 13 and their values to 12. Otherwise the
		// layout's sizes are kept.
		if(isBigFont()){
			totalTitle.setTextSize(13.0F);
			monthTitle.setTextSize(13.0F);
			weekTitle.setTextSize(13.0F);


			weekYeild.setTextSize(12);
			monthYeild.setTextSize(12);
			totalYeild.setTextSize(12);
		}
	}
}
