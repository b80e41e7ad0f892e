/*
 * Shows a three-tab community screen. A ViewPager uses a FragmentPagerAdapter whose getItem
 * reaches createFragment, which builds or reuses a hot, block or activity fragment and queues that
 * tab's first load (request 118, 116 or 119) through the base class's request cache. Responses
 * come back through updateViewData, which sends each request ID to the matching fragment. The
 * title bar's reply button leads to StockTalkActivity, and the back key needs two quick presses to
 * close the screen.
 */
package com.talrevel.stock.activity.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.talrevel.stock.R;
import com.talrevel.stock.StockTalkActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.data.manager.SessionHolder;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.manager.RequestManager;
import com.talrevel.stock.fragment.ActivityFragment;
import com.talrevel.stock.fragment.BlockFragment;
import com.talrevel.stock.fragment.HotFragment;
import com.talrevel.stock.ui.component.PagerSlidingTabStrip;
import com.umeng.analytics.MobclickAgent;

public class Bbs1Activity extends SystemBasicSubActivity implements View.OnClickListener {

	private PagerSlidingTabStrip tabStrip;
	private ViewPager pager;
	private MyPagerAdapter pagerAdapter;

	/**
	 * The order must match the cases in createFragment: 0 is hot, 1 is block, 2 is activity.
	 * getCount returns this length, so there are three pages.
	 */
	private static final String tabTitles[] = { "最热话题", "谈股论金", "有奖活动" };

	private RelativeLayout replyButton;
	private RelativeLayout backButton;

	// 最热话题
	private HotFragment hotFragment;
	// 谈股论金
	private BlockFragment blockFragment;
	// 有奖活动
	private ActivityFragment activityFragment;

	/**
	 * Starts at 0, so the first back press is always more than 2000 ms later and shows the hint.
	 */
	private long lastBackPressTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		bindListeners();
		initTitleBar();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.subquote1);
	}

	private void initViews() {
		replyButton = (RelativeLayout) findViewById(R.id.titleReplyBtn);
		backButton = (RelativeLayout) findViewById(R.id.titleBackBtn);
		
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		pager = (ViewPager) findViewById(R.id.pager);
		pagerAdapter = new MyPagerAdapter(getSupportFragmentManager());

		pager.setAdapter(pagerAdapter);

		// Converts 4 dp to pixels, for example 8 px at density 2.0; the cast drops any fraction.
		final int pageMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
						.getDisplayMetrics());
		pager.setPageMargin(pageMargin);
		tabStrip.setViewPager(pager);
		tabStrip.setBackgroundColor(backgroundColor);

		pager.setCurrentItem(1);
		applyIndicatorColor(indicatorColor);

		// Leaves page 0 selected, so the first tab shows at start.
		pager.setCurrentItem(0);
		// Every callback of this listener is empty, so changing tabs loads nothing. Loads happen
		// only when createFragment runs.
		tabStrip.setOnPageChangeListener(new PageChangeListener());
		
		// With three pages, a limit of 3 keeps every created page attached while swiping.
		pager.setOffscreenPageLimit(3);
	}

	private int indicatorColor = 0xffef3c3c;
	private int backgroundColor = 0xffffffff;

	private void applyIndicatorColor(int indicatorColor) {
		tabStrip.setIndicatorColor(indicatorColor);
		this.indicatorColor = indicatorColor;
	}

	private void initTitleBar() {
		titleNameView.setText("社区");
		titleRefreshBtn.setVisibility(View.GONE);
		replyButton.setVisibility(View.VISIBLE);
		backButton.setVisibility(View.GONE);
	}

	private void bindListeners() {
		replyButton.setOnClickListener(this);
	}

	public class MyPagerAdapter extends FragmentPagerAdapter {
		public MyPagerAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return tabTitles[position];
		}

		@Override
		public int getCount() {
			return tabTitles.length;
		}

		@Override
		public Fragment getItem(int position) {
			return createFragment(position);
		}

	}

	/**
	 * Each case reuses its cached fragment, resets its page to 1 and queues a first-page load with
	 * the dialog shown. Any index outside 0 to 2 returns null.
	 */
	private Fragment createFragment(int index) {
		switch (index) {
		case 0:
			if (hotFragment == null) {
				hotFragment = new HotFragment();
			}

			hotFragment.currentPage = 1;
			loadHotData(true,1);
			return hotFragment;
		case 1:
			if (blockFragment == null) {
				blockFragment = new BlockFragment();
			}
			loadBlockData(true);
			return blockFragment;
		case 2:
			if (activityFragment == null) {
				activityFragment = new ActivityFragment();
			}

			// Logs an analytics event each time the activity tab is built here.
			MobclickAgent.onEvent(this, "bbs_awards");
			activityFragment.currentPage = 1;
			loadActivityData(true,1);
			return activityFragment;

		}
		return null;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.titleReplyBtn) {
			// The screen moves on only when toLoginAfterPrivacy returns false.
			if (!UserSessionManager.toLoginAfterPrivacy(this)) {
				ActivityRequestContext bean=new ActivityRequestContext();
				// The fid is the four-letter string "null", not a null reference.
				bean.setFid("null");
				this.moveNextActivity(StockTalkActivity.class, bean);
			}
		}
		
	}
	
	/**
	 * 加载谈股论金
	 * @param isShowingDialog
	 */
	public void loadBlockData(boolean isShowingDialog){
		// Nothing is queued and no dialog shows unless refreshRequestManager's current activity is
		// this screen.
		if(refreshRequestManager.getActivity() instanceof Bbs1Activity)
		{
			if(isShowingDialog==true)
			{
				this.showDialog(0);
			}
			ActivityRequestContext bean=new ActivityRequestContext();
			bean.setRequestID(116);
			this.addRequestToRequestCache(bean);
		}
	}
	
	
	/**
	 * 以请求 117 发送内容
	 * @param btContext
	 * @param newContent
	 */
	public void requestForumData(ActivityRequestContext btContext,String newContent){
		
		// Unlike the load methods, this goes straight to RequestManager, with no activity check
		// and no dialog.
		RequestManager.requestBlockById(btContext, 117, 1, 1, newContent, true);
	}
	
	/**
	 * 加载热门
	 * @param isShowingDialog
	 * @param index
	 */
	public void loadHotData(boolean isShowingDialog,int index){
		if(refreshRequestManager.getActivity() instanceof Bbs1Activity)
		{
			if(isShowingDialog==true)
			{
				this.showDialog(0);
			}
			ActivityRequestContext bean=new ActivityRequestContext();
			bean.setRequestID(118);
			// Index is the page number and 20 is the page size. A fresh tab starts with index 1.
			bean.setIndex(index);
			bean.setSize(20);
			this.addRequestToRequestCache(bean);
		}
	}
	
	
	/**
	 * 加载有奖活动
	 * @param isShowingDialog
	 * @param page
	 */
	public void loadActivityData(boolean isShowingDialog,int page){
		if(refreshRequestManager.getActivity() instanceof Bbs1Activity)
		{
			if(isShowingDialog==true)
			{
				this.showDialog(0);
			}
			ActivityRequestContext bean=new ActivityRequestContext();
			bean.setIndex(page);
			// The activity list is fetched five items per page.
			bean.setSize(5);
			bean.setRequestID(119);
			this.addRequestToRequestCache(bean);
		}
	}


	@Override
	protected void updateViewData(int requestID, String content) {
		super.updateViewData(requestID, content);
		// Each fragment is null until createFragment builds it, so a response that arrives earlier
		// is dropped after the base class handles it.
		if(requestID==116){
			if(blockFragment!=null)
			{
				blockFragment.updateViewData(requestID, content);
			}
		}
		
		else if(requestID==119){
			if(activityFragment!=null){
				activityFragment.updateViewData(requestID,content);
			}
		}

		else if(requestID==118){
			if(hotFragment!=null){
				hotFragment.updateViewData(requestID, content);
			}
		}
	}
	
	@Override
	protected void refreshData() {
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// For example, a press at 10,000 ms shows the hint and stores the time. A press at
			// 11,500 ms is 1,500 ms later and finishes the screen. A press at 12,500 ms would show
			// the hint again.
			if (System.currentTimeMillis() - lastBackPressTime > 2000) {
				Toast.makeText(this, "再按一次返回键退出程序", Toast.LENGTH_SHORT)
						.show();
				lastBackPressTime = System.currentTimeMillis();
			} else {
				// Clears the shared session before finishing. Returning true consumes the back
				// key, so the default back handling never runs.
				SessionHolder.session = null;
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	

	class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
		}

	}
}
