/*
 * Shows one match's ranking list, its header details, sign-up buttons and a rotating ad banner.
 * Pull-down and pull-up send ranking requests with a rank cursor, and the replies come back
 * through updateViewData under code 85. That method fills the header, sets up the ads on the first
 * page, and then replaces or extends the list the adapter reads. A sign-up click sends request 84,
 * whose reply shows a toast and closes the screen on success. For the banner, a background thread
 * (run) and the main-thread handler share isRun and currentPage: the thread picks the next page
 * and posts message 1, and touch events stop it or schedule a restart.
 */
package com.talrevel.stock;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicListActivity;
import com.talrevel.stock.data.entity.AdData;
import com.talrevel.stock.data.entity.MatchRankingData;
import com.talrevel.stock.data.entity.MatchUserData;
import com.talrevel.stock.data.entity.UserData;
import com.talrevel.stock.data.manager.RankDisplayHelper;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.resolver.impl.UserResolver;
import com.talrevel.stock.data.resolver.impl.MatchDataParser;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.topic.NewTopicActivity;
import com.talrevel.stock.ui.component.FixSpeedScroller;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class MatchRankingActivity extends SystemBasicListActivity implements Runnable{
	
	private String matchId;
	private String userId;
	private String matchContent;
	/**
	 * Paging cursor: "0" means the first page. updateViewData checks for "0" to decide whether to
	 * replace the list and take ads, or to append.
	 */
	private String lastRanked = "0";
	private RankingAdapter rankingAdapter;//排行榜列表适配器
	
	/**
	 * The adapter and itemClick both index this list. setRankingList swaps in the parsed list
	 * itself, so positions include the user's own row when one is inserted at 0.
	 */
	private List<MatchUserData> rankingUsers = new ArrayList<>();//排行榜用户列表
	
	
	private ScrollView infoScrollView;//比赛信息
	private TextView matchInfoView;//比赛介绍
	private RelativeLayout signUpButton,signUpButton1;//报名按钮
	private ImageView signLogoView;//该用户是否报名图标
	private TextView signTextView,signTextView1;//报名按钮，根据赛事状态，显示不同文字
	private LinearLayout matchInfoLayout;//赛事信息
	
	private String isJoin;//该比赛是否报名
	private String pageUrl;//赛事页面链接

	private View hotSpaceView;
	
	private RelativeLayout adLayout;
	private ViewPager viewPager;
	private MyPagerAdapter pagerAdapter;
    private ImageView[] dotViews;
    private LinearLayout dotLayout;
    private List<AdData> adList;
    private List<View> pageViews = new ArrayList<>();
    private LayoutInflater inflater ; 
	/**
	 * Written on the main thread and read by the banner thread's loop. Clearing it makes run()
	 * exit after its current sleep without posting a page change.
	 */
	public volatile boolean isRun = false;
	private Thread autoScrollThread;//自动轮播
	/**
	 * Set by run() on the background thread and by onPageSelected, then read by handler message 1
	 * as the page to move to.
	 */
	private volatile int currentPage = 0;
	private boolean hasMultipleAds = false;
	private FixSpeedScroller scroller;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initRequest and requestID come from the base activity. Later ranking requests reuse this
		// requestID, and matchId is sent with each of them.
		requestID = initRequest.getRequestID();
		matchId = initRequest.getId();
		matchContent = initRequest.getContent();
		userId = initRequest.getUserId();
		// Replaced with "" so the ranking request always gets a non-null user id.
		if (userId == null) {
			userId = "";
		}
		
		titleNameView.setVisibility(View.GONE);
		quoteDetailTitleLayout.setVisibility(View.VISIBLE);
		titleStockNameView.setText(matchContent);
		
		infoScrollView = (ScrollView) findViewById(R.id.infoLayout);
		matchInfoView = (TextView) findViewById(R.id.matchInfo);
		rankingAdapter = new RankingAdapter(this);
		listView.setAdapter(rankingAdapter);
		matchInfoLayout = (LinearLayout) findViewById(R.id.matchInfoLayout);
		signTextView = (TextView) findViewById(R.id.signText);
		signTextView1 = (TextView) findViewById(R.id.signText1);
		signUpButton = (RelativeLayout) findViewById(R.id.signUpBtn);
		signUpButton1 = (RelativeLayout) findViewById(R.id.signUpBtn1);
		signUpButton.setOnClickListener(signUpClickListener);
		signUpButton1.setOnClickListener(signUpClickListener);
		signLogoView = (ImageView) findViewById(R.id.signLogo);
		signLogoView.setVisibility(View.GONE);
		

		adLayout = (RelativeLayout) findViewById(R.id.adLayout);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		dotLayout = (LinearLayout) findViewById(R.id.dotLayout);
		hotSpaceView = findViewById(R.id.bbs_hot_space);
		hotSpaceView.setVisibility(View.GONE);
		inflater = LayoutInflater.from(this);
		
		
		adjustTitleFont();
		
	}
	
	/**
	 * Both sign-up buttons share this listener. If toLoginAfterPrivacy returns true, the click
	 * stops there. Otherwise request 84 is queued with matchId, and its reply is handled in
	 * updateViewData.
	 */
	View.OnClickListener signUpClickListener = new  View.OnClickListener () {
		public void onClick(View v) {
			int viewId = v.getId();
			switch (viewId) {
				case R.id.signUpBtn:
				case R.id.signUpBtn1:
					if (UserSessionManager.toLoginAfterPrivacy(MatchRankingActivity.this)) {
						return;
					}
					ActivityRequestContext requestContext = new ActivityRequestContext(84);
					requestContext.setId(matchId);
					addRequestToRequestCache(requestContext);
					break;
			}
		}
	};
	
	@Override
	protected void setLayout() {
		setContentView(R.layout.matchranking);
	}

	@Override
	protected void refreshData() {
		
	}
	@Override
	protected void pullDownRefresh() {
		// Resetting to "0" makes the reply rebuild the list from scratch rather than append.
		lastRanked = "0";
		RequestManager2.openMatchRanking(requestID,matchId,"",lastRanked,userId,false);
	}
	@Override
	protected void pullUpRefresh() {
		// Paging only works once rows exist. The last row's rank becomes the cursor: if that row's
		// rank is "30", the next request is sent with "30".
		int count = rankingUsers.size();
		if (count > 0) {
			lastRanked = rankingUsers.get(count-1).getRanked();
			RequestManager2.openMatchRanking(requestID,matchId,"",lastRanked,userId,false);
		}
	}
	@Override
	protected void updateViewData(int requestCode, String resultStr) {
		super.updateViewData(requestCode, resultStr);
		// Reply to a ranking request, from either paging direction.
		if (requestCode == 85) {//排行榜
			MatchRankingData data = MatchDataParser.parseMatchRanking(resultStr);
			// On a parse failure the header and list keep their old contents and paging is marked
			// as ended.
			if (data == null) {
				setEnd();
				return;
			}
			List<AdData> ads = data.getAdList();
			// Ads are only taken from the first page, so appending more pages never rebuilds the
			// banner.
			if (ads != null && ads.size() > 0 && lastRanked.equals("0")) {
				adList = ads;
				setupAds();
			}
	    	titleStockNameView.setText(data.getName());
	    	matchInfoView.setText(data.getContent());
	    	titleStockCodeView.setText(data.getTime()+" "+ data.getStateText());
	    	signTextView.setText(data.getTimeText());
	    	pageUrl = data.getPageUrl();
	    	isJoin = data.getIsJoin();
	    	
	    	MatchUserData myMatchUserData = null;
	    	// State "0" is a match that has not started. A joined user sees the time text on a
	    	// disabled button; otherwise the button text and sign logo invite sign-up.
	    	// Pull-to-refresh is turned off in this state.
	    	if ("0".equals(data.getState())) {//未开始
	    		if (data.getIsJoin().equals("1")) {
	    			signTextView.setText(data.getTimeText());
	    			signUpButton.setEnabled(false);
				}else {
					signTextView.setText(data.getButtonText());
					signLogoView.setVisibility(View.VISIBLE);
					signUpButton.setEnabled(true);
				}
	    		infoScrollView.setVisibility(View.VISIBLE);
	    		matchInfoLayout.setVisibility(View.VISIBLE);
	    		signUpButton.setVisibility(View.VISIBLE);
	    		pullRefreshList.setPullRefreshEnabled(false);
	    		
	    	}else {//进行中或者已结束
	    		// For a started or finished match, a joined user gets a synthetic row built from
	    		// the reply's top-level fields. It is placed at the head of the list. Unjoined
	    		// users get the second sign-up button only when state is "1".
	    		if (data.getIsJoin().equals("1")) {//已报名
	    			myMatchUserData = new MatchUserData();
	    			myMatchUserData.setAccountID(data.getAccountID());
	    			myMatchUserData.setRanked(data.getRanked());
	    			myMatchUserData.setUserId(data.getUserId());
	    			myMatchUserData.setUserLogo(data.getUserLogo());
	    			myMatchUserData.setUserName(data.getUserName());
	    			myMatchUserData.setYield(data.getYeild());
				}else {//未报名
					if ("1".equals(data.getState())) {
						signUpButton1.setVisibility(View.VISIBLE);
						signTextView1.setText(data.getButtonText());
					}
				}
			}
	    	List<MatchUserData> list = data.getUserList();
	    	// An empty page returns before setStart or setRankingList, so rows already shown stay
	    	// on screen.
	    	if (list == null || list.size() <= 0) {
	    		//赛季没有用户排行榜数据
	    		setEnd();
	    		return;
	    	}
	    	//更新排行榜数据，页面第一下拉和后续上拉
	    	if (lastRanked.equals("0")) {
	    		setStart();
	    		setRankingList(list, myMatchUserData);
	    		if (list.size() < 30) {
					setEnd();
				}
			}else {
				addRankingList(list);
			}
		}else if (requestCode == 84) {//报名
			// Sign-up reply: an unparsable reply shows a failure toast. A result of "1" shows
			// success and finishes the activity; any other result shows the server's message.
			UserData ud = UserResolver.parseUserAuth(resultStr);
			if (ud == null) {
				ToastTool.showToast("报名失败");
				return;
			}
			if (ud.getResult().equals("1")) {
				ToastTool.showToast("报名成功");
				finish();
			}else {
				ToastTool.showToast(ud.getMessage());
			}
		}
	}
	
	/**
	 * 设置排行榜列表
	 */
	public void setRankingList(List<MatchUserData> list,MatchUserData myData){
		// Keeps a reference to the caller's list, so the insert below and later addAll calls
		// change that same list object.
		rankingUsers = list;
		if (myData != null) {//在排行榜第一行插入我的排名信息
			rankingUsers.add(0,myData);
		}
		rankingAdapter.notifyDataSetChanged();
		setList();
	}
	/**
	 * 上拉加载时追加排行榜列表
	 */
	public void addRankingList(List<MatchUserData> list){
		// The adapter reads rankingUsers on every call, so the appended rows show after
		// notifyDataSetChanged.
		rankingUsers.addAll(list);
		rankingAdapter.notifyDataSetChanged();
		setList();
	}
	
	
	@Override
    protected void itemClick(int position) {
		// The position is used directly as an index into rankingUsers, so tapping the inserted own
		// row opens that user's own page.
		MatchUserData user = rankingUsers.get(position);
		RequestManager2.openPersonPageOrLive(50,user.getUserId(),user.getUserName(),true);
	}
    
	/**
	 * Holds the ad index from the moment the page view was built. clickAd looks it up in the
	 * current adList.
	 */
	class AdClickListener implements View.OnClickListener{
		int position = 0;
		public AdClickListener(int p){
			position = p;
		}
		@Override
		public void onClick(View v) {
			clickAd(position);
		}
    }
	
	/**
	 * Dispatches on ad type. Types 0 and 1 open the web page at the ad URL. Type 2 opens the stock
	 * match screen with an empty league id. Type 3 opens another ranking with the ad URL in the
	 * match-id slot and cursor "0". Type 4 opens a topic screen at index 1 with size 20. Any other
	 * type does nothing.
	 */
	private void clickAd(int position){
    	AdData ad = adList.get(position);
    	ActivityRequestContext ac = new ActivityRequestContext();
    	ac.setTitle(ad.getAdText());
    	int type = ad.getAdType();
		switch (type) {
		case 0:
		case 1:
			ac.setRequestID(-1);
			ac.setUrl(ad.getAdPageUrl());
			ac.setTitle(ad.getAdText());
			ac.setType(type);
			moveNextActivity(WebActivity.class,ac);
			break;
		case 2:
			String leagueID = "";
			RequestManager2.openMyStockMatch(99,leagueID,1,true);
			break;
		case 3:
			RequestManager2.openMatchRanking(85,ad.getAdPageUrl(),ad.getAdText(),"0","",true);
			break;
		case 4:
			ActivityRequestContext ac4 = new ActivityRequestContext();
			ac4.setRequestID(120);
			ac4.setMid(ad.getAdPageUrl());
			ac4.setType(0);
			ac4.setContent(ad.getAdText());
			ac4.setIndex(1);
			ac4.setSize(20);
			moveNextActivity(NewTopicActivity.class, ac4);
			break;
		}
	}
	
	
	/**
	 * Serves page views that were all built in advance. instantiateItem attaches a view only when
	 * it has no parent, and destroyItem does nothing, so pages stay attached once added and are
	 * never re-added.
	 */
	public class MyPagerAdapter extends PagerAdapter {

		public List<View> views; 

		public MyPagerAdapter(List<View> mListViews) {
			this.views = mListViews;
		}

		public void destroyItem(View container, int position, Object object) {

		}

		public void finishUpdate(View container) {

		}

		public int getCount() {
			return views.size();
		}

		public Object instantiateItem(View container, int position) {
			if (position >= 0 && position < views.size()) {
				if (views.get(position).getParent() == null)
					((ViewPager) container).addView(views.get(position), 0);
			}
			return views.get(position);
		}

		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		public void restoreState(Parcelable state, ClassLoader loader) {

		}

		public Parcelable saveState() {
			return null;
		}

		public void startUpdate(View container) {
		}
	}
	
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int pageindex) {
			if(dotViews == null)
				return;
			currentPage = pageindex;
			for (int i = 0; i < dotViews.length; i++) {
				dotViews[pageindex].setImageResource(R.drawable.dot_focused);
				if (pageindex != i) {
					dotViews[i].setImageResource(R.drawable.dot);
				}
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {		
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

	}
	
	
	/**
	 * Rebuilds the banner from adList. When there is more than one ad, each dot is followed by a
	 * 15x10 spacer view.
	 */
	private void setupAds(){
		if(adList != null && adList.size() > 1)
			hasMultipleAds = true;
		else
			hasMultipleAds = false;
		pageViews = new ArrayList<>();
		viewPager.setCurrentItem(0,true);
		if(adList.size() > 1){
			dotViews = new ImageView[adList.size()];
			dotLayout.removeAllViews();
			for (int i = 0; i < dotViews.length; i++) {
				ImageView dot = new ImageView(this);
				dotViews[i] = dot;
				if (i == 0) {
					dotViews[i].setImageResource(R.drawable.dot_focused);
				} else {
					dotViews[i].setImageResource(R.drawable.dot);
				}
				dotLayout.addView(dotViews[i]);
				View marView = new View(this);
	    		marView.setLayoutParams(new LinearLayout.LayoutParams(15, 10));
	    		dotLayout.addView(marView);
			}
		}
		loadAdViews();
		pagerAdapter = new MyPagerAdapter(pageViews);
		viewPager.setAdapter(pagerAdapter);
		// Replaces ViewPager's private mScroller field with a FixSpeedScroller. If the lookup
		// fails, only a stack trace is printed and the default scroller remains; the handler skips
		// setScrollDuration while scroller is null.
		try {
			// 通过反射替换 ViewPager 的滚动器以控制切换速度
			Field mField;
			mField = ViewPager.class.getDeclaredField("mScroller");
			mField.setAccessible(true);
			scroller = new FixSpeedScroller(viewPager.getContext(), new AccelerateInterpolator());
			mField.set(viewPager,scroller);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		// A press or drag stops auto-rotation. On release the handler receives message 0 after 3
		// s, which restarts it. Returning false lets the pager still handle swipes.
		viewPager.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE){
					isRun = false;
				}else if(event.getAction() == MotionEvent.ACTION_UP){
					v.performClick();
					if(!isRun){
						autoScrollHandler.sendEmptyMessageDelayed(0, 3000);
					}
				}
				return false;
			}
			
		});
	}
	
	/**
	 * Builds one page per ad, in adList order, so a page's index matches the AdClickListener
	 * index. Images fall back to the default drawable while loading or when they fail or are
	 * missing.
	 */
	private void loadAdViews(){
		for(int i=0;i<adList.size();i++){
			AdData ad = adList.get(i);
			View adView = inflater.inflate(R.layout.genius_ad, null);
			ImageView imageView = (ImageView) adView.findViewById(R.id.headAd);
			Glide.with(this).load(ad.getAdImgUrl())
			.fallback(R.drawable.bbs_img_default).placeholder(R.drawable.bbs_img_default)
			.error(R.drawable.bbs_img_default).into(imageView);
			adView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 100));
			imageView.setOnClickListener(new AdClickListener(i));
			pageViews.add(adView);
		}
	}
	
	/**
	 * Created on the main thread, so messages from the banner thread are handled there. Message 0
	 * restarts the thread only if none is alive, which avoids running two loops at once. Message 1
	 * checks isRun again, so a page change posted late does nothing.
	 */
	private Handler autoScrollHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				isRun = true;
				if(autoScrollThread == null || !autoScrollThread.isAlive()){
					autoScrollThread = new Thread(MatchRankingActivity.this);
					autoScrollThread.start();
				}
				break;
			case 1:
				if(isRun){
					viewPager.setCurrentItem(currentPage,true);
					if(scroller != null)
						scroller.setScrollDuration(300);
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onPause() {
		super.onPause();
		isRun = false;
		autoScrollHandler.removeMessages(0);
	}
	@Override
	public void onResume() {
		super.onResume();
		isRun = true;
		if(autoScrollThread == null || !autoScrollThread.isAlive()){
			autoScrollThread = new Thread(this);
			autoScrollThread.start();
		}
	}
	
	
	@Override
	public void run() {
		while (isRun) {
			if(viewPager == null || !hasMultipleAds)
				continue;
			currentPage = viewPager.getCurrentItem();
			currentPage++;
			if (currentPage >= adList.size()) {
				currentPage = 0;
			}
			try {
				Thread.sleep(6000);
			}catch (InterruptedException e) {
				e.printStackTrace();
			}
			if(isRun)
				autoScrollHandler.sendEmptyMessage(1);
		}
	}
	/**
	 * 根据收益率数字正负取显示颜色
	 * @param yield 以百分号结尾的收益率
	 * @return 颜色值
	 */
	private int parseYield(String yield){
		double num = 0;
		try{
			num = Double.valueOf(yield.substring(0, yield.length() -1));
		}catch(Exception e){
			e.printStackTrace();
		}
		return StockDisplayUtils.colorForDoubleValue(num);
	}
	
	private class RankingAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public RankingAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
		}

		/**
		 * Reads the field at call time, so the adapter follows the list that setRankingList
		 * swapped in.
		 */
		public int getCount() {
			return rankingUsers.size();
		}

		/**
		 * Returns null, so callers needing the row data read rankingUsers directly, as itemClick
		 * does.
		 */
		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Recycles rows through the ViewHolder tag. Both branches set both layouts' visibility
		 * because a recycled view may last have shown either one.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			View view = null;
			if (convertView == null) {
				holder = new ViewHolder();
				view = inflater.inflate(R.layout.matchrankingitem, null);
				holder.myInfoLayout = (RelativeLayout) view.findViewById(R.id.myInfoLayout);
				holder.rankLayout = (LinearLayout) view.findViewById(R.id.rankLayout);
				holder.myYieldView = (TextView) view.findViewById(R.id.myYield);
				holder.myRankingView = (TextView) view.findViewById(R.id.myRanking);
				holder.rankingNumLayout = (RelativeLayout) view.findViewById(R.id.rankingNumLayout);
				holder.rankImageView = (ImageView) view.findViewById(R.id.rankImg);
				holder.rankingNumView = (TextView) view.findViewById(R.id.rankingNum);
				holder.userHeaderView = (ImageView) view.findViewById(R.id.userHeaderImg);
				holder.userNameView = (TextView) view.findViewById(R.id.userName);
				holder.rateValueView = (TextView) view.findViewById(R.id.rateValue);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
				view = convertView;
			}
			MatchUserData data = rankingUsers.get(position);
			// When the user has joined, row 0 uses the compact own-rank layout, matching the row
			// setRankingList inserts at index 0.
			if (isJoin != null && isJoin.equals("1") && position == 0) {
				holder.rankLayout.setVisibility(View.GONE);
				holder.myInfoLayout.setVisibility(View.VISIBLE);
				holder.myYieldView.setTextColor(parseYield(data.getYield()));
				holder.myYieldView.setText(data.getYield());
				holder.myRankingView.setText(data.getRanked());
				
			} else {
				holder.rankLayout.setVisibility(View.VISIBLE);
				holder.myInfoLayout.setVisibility(View.GONE);
				RankDisplayHelper.bindRankWithIcon(holder.rankImageView, holder.rankingNumView,holder.rankingNumLayout, data.getRanked());
				Glide.with(MatchRankingActivity.this).load(data.getUserLogo())
				.fallback(R.drawable.user_male).error(R.drawable.user_male)
				.placeholder(R.drawable.user_male)
				.into(holder.userHeaderView);
				holder.userNameView.setText(data.getUserName());
				holder.rateValueView.setTextColor(parseYield(data.getYield()));
				holder.rateValueView.setText(data.getYield());
			}
			return view;
		}
	}
		/**
		 * isBigFont comes from the base activity. When it is true, the title name is shrunk to 14
		 * sp.
		 */
		private void adjustTitleFont() {
			if(isBigFont()) {
				titleStockNameView.setTextSize(14);
			}
		}
		

		/**
		 * Caches one row's view lookups so getView skips findViewById on recycled rows.
		 */
		public final class ViewHolder {

			RelativeLayout myInfoLayout,rankingNumLayout;
			LinearLayout rankLayout;
			TextView myYieldView,myRankingView,rankingNumView,userNameView,rateValueView;
			ImageView rankImageView,userHeaderView;

		}

}
