/*
 * Shows a fund's detail pages as swipeable tabs. A ViewPager uses an adapter whose page count
 * follows the static tabTitles and whose pages come from setTabSelection, which creates each
 * fragment once and reuses it. The stock mark decides the tabs: mark "20" drops the dividend tab,
 * so page 2 becomes the notice page. Replies to requests 217 and 174 arrive through updateViewData
 * and go to the current page's fragment or to the notice fragment. The indicator color is saved to
 * and restored from instance state.
 */
package com.talrevel.stock;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.fragment.FundAssetFragment;
import com.talrevel.stock.fragment.FundDistributionFragment;
import com.talrevel.stock.fragment.FundNoticeFragment;
import com.talrevel.stock.fragment.FundProfilesFragment;
import com.talrevel.stock.ui.component.FixSpeedScroller;
import com.talrevel.stock.ui.component.PagerSlidingTabStrip;

import java.lang.reflect.Field;

public class FundFileDetailsActivity extends SystemBasicSubActivity {
	/**
	 * 基金概况
	 */
	public static final int FUND_PROFILE = 0;
	/**
	 * 基金资产
	 */
	public static final int FUND_ASSET = 1;
	/**
	 * 分红配送
	 */
	public static final int FUND_Dividend_distribution = 2;
	public static final int FUND_COMPANY = 2;
	/**
	 * 公告
	 */
	public static final int FUND_NOTICE = 3;
	public static final int FUND_INFO = 3;

	private FundProfilesFragment profilesFragment;
	private FundAssetFragment assetFragment;
	private FundDistributionFragment distributionFragment;
	private FundNoticeFragment noticeFragment;
	private PagerSlidingTabStrip tabStrip;
	private ViewPager viewPager;
	private MyPagerAdapter pagerAdapter;

	private FixSpeedScroller pageScroller;
	/**
	 * Static, so it is shared across instances. Each instance sets the titles for its mark in
	 * onCreate. getCount follows this array's length.
	 */
	private static String[] tabTitles = { "概况&费率", "资产配置","分红配送","公告" };

	/**
	 * Updated by PageChangeListener; updateViewData uses it to choose which fragment gets a 217
	 * reply.
	 */
	private int currentPage = FUND_PROFILE;
	/**
	 * 指示条颜色
	 */
	private int indicatorColor = 0xFF498FF2;
	/**
	 * tab的背景颜色
	 */
	private int tabBackground = 0xFFFFFFFF;

	private String stockMark;
	/**
	 * 1 when the mark is "20", otherwise 0; setTabSelection reads it to decide what page 2 shows.
	 */
	private int marketType = 0;


	private void changeColor(int newColor) {

		tabStrip.setIndicatorColor(newColor);
		indicatorColor = newColor;

	}

	/**
	 * Builds each fragment with innerCode on first use and reuses it after that; any index outside
	 * 0 to 3 returns null. With marketType 1, index 2 returns the notice fragment, the same object
	 * index 3 would return.
	 */
	private Fragment setTabSelection(int index) {
		switch (index) {
		case FUND_PROFILE:
			if (null == profilesFragment) {
				profilesFragment = new FundProfilesFragment(innerCode);
			}
		    return profilesFragment;
		case FUND_ASSET:
			if (null == assetFragment) {
				assetFragment = new FundAssetFragment(innerCode);
			}
			return assetFragment;
			
		case FUND_Dividend_distribution:
			//无分红配送页时,第三页为公告
			if(marketType==1){
				if (null == noticeFragment) {
					noticeFragment = new FundNoticeFragment(innerCode);
				}
				return noticeFragment;
			}
			if (null == distributionFragment) {
				distributionFragment = new FundDistributionFragment(innerCode);
			}
			return distributionFragment;
			
		case FUND_NOTICE:
			if (null == noticeFragment) {
				noticeFragment = new FundNoticeFragment(innerCode);
			}
			return noticeFragment;
			

		default:
			break;


		}
		return null;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleRefreshBtn.setVisibility(View.GONE);
		titleNameView.setText("基金档案");
		// innerCode must be set before the adapter runs, since each fragment is built with it.
		innerCode = initRequest.getInnerCode();
		this.stockMark = initRequest.getStockMark();
		
		// Mark "20" gives three tabs with no dividend page, and any other mark gives four.
		if("20".equals(stockMark)){
			marketType = 1;
			tabTitles = new String[]{"概况&费率", "资产配置" ,"公告" };
		}else{
			marketType = 0;
			tabTitles = new String[]{"概况&费率", "资产配置" ,"分红配送","公告" };
		}

		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		viewPager = (ViewPager) findViewById(R.id.pager);

		pagerAdapter = new MyPagerAdapter(getSupportFragmentManager());

		viewPager.setAdapter(pagerAdapter);
		final int pageMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
				.getDisplayMetrics());
		viewPager.setPageMargin(pageMargin);
		
		tabStrip.setViewPager(viewPager);
		tabStrip.setBackgroundColor(tabBackground);

		viewPager.setCurrentItem(1);

		changeColor(indicatorColor);
		viewPager.setCurrentItem(0);
		// Replaces ViewPager's private scroller by reflection with a FixSpeedScroller using
		// duration 300 and an accelerating interpolator. If this throws, the stack trace is
		// printed and the default scroller stays.
		try {
			Field mScroller = ViewPager.class.getDeclaredField("mScroller");
			mScroller.setAccessible(true);
			pageScroller = new FixSpeedScroller(viewPager.getContext(),
					new AccelerateInterpolator());
			pageScroller.setScrollDuration(300);
			mScroller.set(viewPager, pageScroller);
		} catch (Exception e) {
			e.printStackTrace();
		}

		tabStrip.setOnPageChangeListener(new PageChangeListener());

		// A limit of 4 keeps all three or four pages alive, so the reused fragments keep their
		// views.
		viewPager.setOffscreenPageLimit(4);

	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Reads the color saved under "currentColor" by onSaveInstanceState and applies it to the
		// tab strip.
		indicatorColor = savedInstanceState.getInt("currentColor");
		changeColor(indicatorColor);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("currentColor", indicatorColor);
	}

	@Override
	protected void refreshData() {

	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.subquote2);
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
			currentPage = position;
		}

	}

	public class MyPagerAdapter extends FragmentPagerAdapter {

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			// Reads the static array on each call, so the count follows the titles set by the
			// latest onCreate.
			return tabTitles.length;
		}

		@Override
		public Fragment getItem(int position) {
			return setTabSelection(position);
		}


		@Override
		public CharSequence getPageTitle(int position) {
			return tabTitles[position];
		}

	}

    @Override
    public void updateViewData(int requestID, String resultStr) { 
     super.updateViewData(requestID, resultStr);
     try{
	     // A 217 reply goes to the fragment for currentPage, and a 174 reply goes to the notice
	     // fragment. Any exception thrown while passing a reply on is printed and ignored.
	     if (requestID == 217) {
	    	 if (currentPage == FUND_PROFILE) {
	    		 profilesFragment.updateViewData(requestID, resultStr);
			}else if(currentPage==FUND_ASSET){
				assetFragment.updateViewData(requestID, resultStr);
			}else if(currentPage==FUND_Dividend_distribution){
				distributionFragment.updateViewData(requestID, resultStr);
			}

	     }else if(requestID ==  174){
	    	 noticeFragment.updateViewData(requestID, resultStr);
	     }
     }catch(Exception e){
    	 e.printStackTrace();
     }
    }


}
