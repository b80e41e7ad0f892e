/*
 * Builds the fund home screen as a pull-to-refresh list whose header holds a banner, a horizontal
 * strip of top funds, a paged grid of fund types and a row of up to four fund companies, with hot
 * funds as the list rows. lazyload and pullDownRefresh both queue request 184 on the host
 * activity, and updateViewData handles its response by parsing every section into fields before
 * rebuilding the header and notifying the row adapter. onActivityCreated has to run first, because
 * the views that the rebuild methods fill are inflated and looked up there. Each response replaces
 * the lists whole, and the inner adapters read the fragment's fields directly rather than keeping
 * copies.
 */
package com.talrevel.stock.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.FundCompanyActivity;
import com.talrevel.stock.FundCompanyListActivity;
import com.talrevel.stock.FundHotListRankingActivity;
import com.talrevel.stock.FundRankingActivity;
import com.talrevel.stock.FundVirtualGuideActivity;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.data.entity.FundManagerData;
import com.talrevel.stock.data.entity.FundTypeData;
import com.talrevel.stock.data.manager.CommonDataManager;
import com.talrevel.stock.data.manager.FundManager;
import com.talrevel.stock.data.manager.RequestManager;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.data.resolver.impl.RankingDataParseUtil;
import com.talrevel.stock.data.resolver.impl.StockDataContext;
import com.talrevel.stock.fragment.basic.BaseLazyFragment;
import com.talrevel.stock.image.basic.ImageUtil;
import com.talrevel.stock.tool.CommonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 基金首页Fragment
 *
 */
public class Fund1Fragment extends BaseLazyFragment {

	private View headerView; // 页头部view
	private LayoutInflater inflater;
	private LinearLayout hScrollView, fundCompanyLayout;// 两个水平的布局
	private ViewPager viewPager; // 对应的viewPager
	private RelativeLayout moreCompanyLayout; // 更多基金公司的布局
	private LinearLayout dotLayout; // 分页点的布局
	private List<View> viewList = new ArrayList<View>();// 分页view的集合
	private StockAdapter stockAdapter; // 数据适配器
	/**
	 * Hot-fund rows shown by StockAdapter; replaced by each request 184 response.
	 */
	private List<StockDataContext> fundList = new ArrayList<StockDataContext>();
	private List<FundTypeData> fundTypeList = new ArrayList<FundTypeData>();
	/**
	 * Stays null until the first response; the header row shows at most its first four entries,
	 * but the more-companies screen receives the whole list.
	 */
	private List<FundManagerData> companyList;
	private List<StockDataContext> topList = new ArrayList<StockDataContext>();
	/**
	 * Page-indicator dots, one per page of fund types, built in initPagerView and updated by
	 * MyOnPageChangeListener; null before the first response.
	 */
	private ImageView[] imageViews;
	private ImageView bannerImg;
	private MyPagerAdapter adapter;
	private String bannerUrl;
	/**
	 * Banner click mode from the response: "0" opens the guide screen, and any other non-null
	 * value opens virtual trading.
	 */
	private String isviewfund="0";
	private String accountId;


	@SuppressLint("NewApi")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The pull list gets a fixed height from CommonDataManager.getRectHeight before the header
		// is added.
		pullListView.getLayoutParams().height = CommonDataManager.getRectHeight(133, activity);
		// addHeader must come before initView, which looks up children of headerView, and before
		// initData, because older Android versions require addHeaderView to be called before
		// setAdapter.
		addHeader();
		initView();
		initData();
	}

	/**
	 * 添加页头
	 */
	private void addHeader() {
		inflater = LayoutInflater.from(activity);
		headerView = inflater.inflate(R.layout.header_fund_main, null);
		listView.setDivider(activity.getResources().getDrawable(R.drawable.divider_color));
		// Rows are separated by a divider 10 density units tall.
		listView.setDividerHeight(CommonDataManager.getDensityValue(10, activity));
		listView.addHeaderView(headerView);
	}

	private void initView() {
		viewPager = (ViewPager) headerView.findViewById(R.id.viewPager);
		dotLayout = (LinearLayout) headerView.findViewById(R.id.dotLayout);
		hScrollView = (LinearLayout) headerView.findViewById(R.id.hScrollView);
		bannerImg = (ImageView) headerView.findViewById(R.id.bannerImg);
		fundCompanyLayout = (LinearLayout) headerView.findViewById(R.id.fundCompanyLayout);
		moreCompanyLayout = (RelativeLayout) headerView.findViewById(R.id.moreCompanyLayout);
	}

	private void initData() {
		// The adapter starts on the empty fundList, so only the header shows until request 184
		// returns.
		stockAdapter = new StockAdapter(activity);
		listView.setAdapter(stockAdapter);
		// Loading more on scroll is switched off, which matches the empty pullUpRefresh.
		pullListView.setScrollLoadEnabled(false);
	}

	private void setHeaderData() {
		// The banner is shown only when the response gave a URL; otherwise it is hidden. A new
		// click listener replaces the old one on every response.
		if (!CommonUtils.isNull(bannerUrl)) {
			CommonUtils.showImage(bannerUrl, bannerImg, R.drawable.default_task);
			bannerImg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Nothing happens unless both banner fields came back in the response, and a
					// user who still has to log in is sent to login and stops here.
					if(isviewfund != null && accountId != null) {
						if(UserManager.isToLogin(activity)) {
						    return; 
						}
						if("1".equals(isviewfund)) {
							FundManager.goFundVirtualTrade("", accountId, UserManager.userInfo.getUserId(), 1);
						}  else if("0".equals(isviewfund)) {
							ActivityRequestContext requestContext = new ActivityRequestContext();
							requestContext.setId(accountId);
							requestContext.setUserId(UserManager.userInfo.getUserId());
							// The guide screen gets the mode string "0" as its parent id.
							requestContext.setParentId(isviewfund);
							activity.moveNextActivity(FundVirtualGuideActivity.class, requestContext);
						} else {
							FundManager.goFundVirtualTrade("", accountId, UserManager.userInfo.getUserId(), 1);
						}
					}
				}
			});
		} else {
			bannerImg.setVisibility(View.GONE);
		}
		// The top strip and company row are rebuilt only when their lists are non-empty, so an
		// empty list leaves the views from the previous response on screen.
		if (topList != null && topList.size() > 0) {
			addTopData();
		}
		if (companyList != null && companyList.size() > 0) {
			addCompany();
		}
	}

	private void addCompany() {
		fundCompanyLayout.removeAllViews();
		// A weight sum of 4 with weight 1 and zero width per item gives each company a quarter of
		// the row: six companies show four equal cells, and two companies fill half the row.
		fundCompanyLayout.setWeightSum(4);
		// i <= 3 caps the row at four companies.
		for (int i = 0; i < companyList.size() && i <= 3; i++) {
			final FundManagerData company = companyList.get(i);
			View view = inflater.inflate(R.layout.item_fund_main_company, null);
			ImageView companyImg = (ImageView) view.findViewById(R.id.companyImg);
			TextView companyName = (TextView) view.findViewById(R.id.companyName);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
			params.weight = 1;
			view.setLayoutParams(params);
			CommonUtils.showImage(company.getUrl(), companyImg, R.drawable.fund_pic_idpic);
			companyName.setText(company.getManagername());
			fundCompanyLayout.addView(view);
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ActivityRequestContext context = new ActivityRequestContext();
					context.setInnerCode(company.getFundcode());
					activity.moveNextActivity(FundCompanyActivity.class, context);
				}
			});
		}
		// This opens the full company list, passed as a Serializable extra, so the list the parser
		// returns must implement Serializable or the cast throws.
		moreCompanyLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (companyList != null && companyList.size() > 0) {
					Intent intent = new Intent();
					intent.setClass(activity, FundCompanyListActivity.class);
					intent.putExtra("companyList", (Serializable) companyList);
					startActivity(intent);
				}
			}
		});
	}

	private void addTopData() {
		// Each fund becomes a card followed by a spacer TextView. The spacer is 8 density units
		// wide, or 15 pixels on screens narrower than 720.
		hScrollView.removeAllViews();
		for (int i = 0; i < topList.size(); i++) {
			final StockDataContext fund = topList.get(i);
			View view = inflater.inflate(R.layout.item_top_fund, null);
			final TextView textView = new TextView(activity);
			textView.setWidth(CommonDataManager.getDensityValue(8, activity));
			// Cards are sized so about two and a half fit across: at width 1080, (1080-60)/2.5 =
			// 408 wide and 408/1.2 = 340 tall.
			double viewWidth = (CommonDataManager.screenWight - 60) / 2.5;// 动态配置view的宽度
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) viewWidth, (int) (viewWidth / 1.2));
			if (CommonDataManager.screenWight < 720) {// 小屏幕的布局配置
				// Small-screen case: at width 480, (480-5)/2.5 = 190 wide and 190-30 = 160 tall.
				viewWidth = (CommonDataManager.screenWight - 5) / 2.5;// 动态配置view的宽度
				params = new RelativeLayout.LayoutParams((int) viewWidth, (int) (viewWidth - 30));
				textView.setWidth(15);
			}
			view.setLayoutParams(params);
			TextView fundName = (TextView) view.findViewById(R.id.fundName);
			TextView fundRate = (TextView) view.findViewById(R.id.fundRate);
			TextView fundRateDesc = (TextView) view.findViewById(R.id.fundRateDesc);
			TextView fundRateTip = (TextView) view.findViewById(R.id.fundRateTip);
			fundName.setText(fund.getStockName());
			// The last character of the rate string is dropped, so the string must be non-empty or
			// subSequence gets end index -1 and throws. The colours at 205–206 come from the full
			// string.
			fundRate.setText(fund.getRaiseRate().subSequence(0, fund.getRaiseRate().length() - 1));
			fundRateDesc.setText(fund.getDesc());
			fundRate.setTextColor(ImageUtil.getValueColor(fund.getRaiseRate()));
			fundRateTip.setTextColor(ImageUtil.getValueColor(fund.getRaiseRate()));
			// Names longer than eight characters get 12sp text so they fit the card.
			if (fund.getStockName().length() > 8) {
				fundName.setTextSize(12);
			}
			// A 15-unit spacer before the first card and a 15-unit trailing spacer after the last
			// keep the margins symmetric. With a single fund, only the i == 0 branch runs, so its
			// trailing spacer keeps the narrow width.
			if (i == 0) { // 添加此textView是为了有一个边距，这样在每个小view之间才有一个对称
				TextView spaceTextView = new TextView(activity);
				spaceTextView.setWidth(CommonDataManager.getDensityValue(15, activity));
				hScrollView.addView(spaceTextView);
			} else if (i == topList.size() - 1) {
				textView.setWidth(CommonDataManager.getDensityValue(15, activity));
			}
			hScrollView.addView(view);
			hScrollView.addView(textView);
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					toFund(fund);
				}
			});
		}
	}

	private void toFund(StockDataContext fund) {
		// Shared by the top cards and the hot-fund rows; passes the fund's codes, name and market
		// with the fixed id 170.
		RequestManager.moveToStock(170, fund.getInnerCode(), fund.getStockCode(), fund.getStockName(), fund.getStockMarket());
	}

	public void refreshData() {
		ActivityRequestContext requestContext = new ActivityRequestContext();
		// The response for this id is handled by updateViewData, which ignores every other id.
		requestContext.setRequestID(184);
		activity.addRequestToRequestCache(requestContext);
	}

	@Override
	protected void pullDownRefresh() {
		// Marks the request for restart before queuing it; lazyload uses the same pair of calls.
		activity.setReStartRequestBoo(true);
		refreshData();
	}

	@Override
	protected void pullUpRefresh() {
		
	}

	@Override
	protected void itemClick(int position) {
		
	}

	public void updateViewData(int requestID, String resultStr) {
		if (requestID == 184) {
			// Fields are assigned one parse at a time. If a later parse throws, the earlier fields
			// already hold new values, but no view is rebuilt and no success toast is shown.
			try {
				Map<String, String> dataMap = RankingDataParseUtil.parseBannerUrl(requestID, resultStr);
				bannerUrl = dataMap.get("burl");
				isviewfund = dataMap.get("isviewfund");
				accountId = dataMap.get("accountid");
				fundTypeList = RankingDataParseUtil.parseFundData(requestID, resultStr);
				topList = RankingDataParseUtil.parseFundMainList(requestID, resultStr, "perfectlist");
				fundList = RankingDataParseUtil.parseFundMainList(requestID, resultStr, "hotlist");
				companyList = RankingDataParseUtil.parseFundCompanyList(requestID, resultStr, "ctypes");
				// Header views are rebuilt first, then the fund-type pager, then the hot list is
				// notified of its new data.
				setHeaderData();
				initPagerView();
				stockAdapter.notifyDataSetChanged();
				setList();
				activity.showSuccessToast(true, requestID);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * 初始化基金类型的分页
	 */
	private void initPagerView() {
		// A new list is needed because a new MyPagerAdapter is built around it; old dots are
		// cleared so the count matches the new page count.
		viewList = new ArrayList<View>();
		dotLayout.removeAllViews();
		int itemSize = getItemSize();
		if (fundTypeList.size() > 0) {
			imageViews = new ImageView[itemSize];
			for (int ii = 0; ii < imageViews.length; ii++) {
				ImageView dotImg = new ImageView(activity);
				imageViews[ii] = dotImg;
				// Only the first dot starts highlighted, matching setCurrentItem(0) below.
				if (ii == 0) {
					imageViews[ii].setImageResource(R.drawable.fund_icon_dian1);
				} else {
					imageViews[ii].setImageResource(R.drawable.fund_icon_dian2);
				}
				dotLayout.addView(imageViews[ii]);
				View spaceView = new View(activity);
				// A 10×10 spacer follows each dot.
				spaceView.setLayoutParams(new RelativeLayout.LayoutParams(10, 10));
				dotLayout.addView(spaceView);
			}
		}
		addViewToAdList(itemSize);
		adapter = new MyPagerAdapter(viewList);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(0, true);
		adapter.notifyDataSetChanged();
		// The page listener keeps the highlighted dot in step with the page.
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	private void addViewToAdList(int itemSize) {
		for (int i = 0; i < itemSize; i++) {
			LinearLayout linearLayout = new LinearLayout(activity); // 每个view看为一个ad页面
			linearLayout.setOrientation(LinearLayout.HORIZONTAL);
			linearLayout.setPadding(0, 30, 0, 30);
			// A weight sum of 5 keeps each type at one fifth of the width, even on a short last
			// page.
			linearLayout.setWeightSum(5);
			int currentPageSize = 5; // 每页显示的数量是5个
			if (i == itemSize - 1) {
				// The last page holds the remainder: 12 types give itemSize 3, so pages hold 5, 5
				// and 12 - 2*5 = 2 items (indices 10 and 11).
				currentPageSize = fundTypeList.size() - (itemSize - 1) * 5;
			}
			for (int j = 0; j < currentPageSize; j++) {
				final FundTypeData fund = fundTypeList.get(i * 5 + j);
				View view = inflater.inflate(R.layout.item_header_fund_type, null);
				LinearLayout typeLayout = (LinearLayout) view.findViewById(R.id.typeLayout);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
				params.weight = 1;
				typeLayout.setLayoutParams(params);
				ImageView fundImg = (ImageView) view.findViewById(R.id.fundImg);
				TextView fundTypeName = (TextView) view.findViewById(R.id.fundTypeName);
				fundTypeName.setText(fund.getTypename());
				CommonUtils.showImage(fund.getUrl(), fundImg, R.drawable.fund_pic_idpic);
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							ActivityRequestContext requestContext = new ActivityRequestContext();
							// A type that is not a number makes parseInt throw; the catch prints
							// the exception and no screen opens.
							requestContext.setType(Integer.parseInt(fund.getType()));
							requestContext.setMainTitleName(fund.getTypename());
							activity.moveNextActivity(FundRankingActivity.class, requestContext);
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				});
				linearLayout.addView(view);
			}
			linearLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			viewList.add(linearLayout);
		}
	}

	/**
	 * Rounds the page count up: 12 types give 12 % 5 = 2, so (12-2)/5 + 1 = 3 pages; 10 types give
	 * 2 pages; 0 types give 0 pages.
	 */
	private int getItemSize() {
		int itemSize = 0;
		if (fundTypeList.size() > 0) {
			int fundListSize = fundTypeList.size();
			if (fundListSize % 5 == 0) {
				itemSize = fundListSize / 5;
			} else {
				itemSize = (fundListSize - fundListSize % 5) / 5 + 1;
			}
		}
		return itemSize;
	}

	@Override
	protected void lazyload() {
		activity.setReStartRequestBoo(true);
		refreshData();
	}

	/**
	 * PagerAdapter适配器
	 * 
	 * 
	 */
	public class MyPagerAdapter extends PagerAdapter {
		/**
		 * Pages are the views passed in, used as their own keys.
		 */
		public List<View> mListViews;

		public MyPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		/**
		 * Pages are never removed from the ViewPager.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {

		}

		@Override
		public void finishUpdate(View container) {

		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			// A page is added only if it has no parent, since adding a view that is already
			// attached throws IllegalStateException. It is inserted at index 0.
			if (position >= 0 && position < mListViews.size()) { 
				if (mListViews.get(position).getParent() == null) {
					((ViewPager) container).addView(mListViews.get(position), 0);
				}
			}
			return mListViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Identity check, because instantiateItem returns the page view itself as the key.
			return view == (object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}

	/**
	 * ViewPager的切换事件
	 * 
	 *
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		/**
		 * Highlights the selected dot and dims every other one; the dot array and the pages both
		 * come from getItemSize, so their counts match.
		 */
		@Override
		public void onPageSelected(int pageindex) {
			if (imageViews != null) {
				for (int i = 0; i < imageViews.length; i++) {
					imageViews[pageindex].setImageResource(R.drawable.fund_icon_dian1);
					if (pageindex != i) {
						imageViews[i].setImageResource(R.drawable.fund_icon_dian2);
					}
				}
			}
		}
	}

	/**
	 * 适配器
	 * 
	 * @ClassName: StockAdapter
	 * @Description: 热门基金列表的Adapter
	 */
	private class StockAdapter extends BaseAdapter {
		/**
		 * Row adapter for the hot-fund list, bound to the fragment's fundList field.
		 */
		private LayoutInflater inflater;

		public StockAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// A null list counts as zero rows.
			return fundList != null ? fundList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return fundList != null && fundList.size() > 0 ? fundList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Rows reuse convertView, and the ViewHolder in its tag saves repeating the
			// findViewById lookups.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_fund_main, null);
				holder.itemTitleLayout = (LinearLayout) convertView.findViewById(R.id.itemTitleLayout);
				holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.itemLayout);
				holder.fundName = (TextView) convertView.findViewById(R.id.fundName);
				holder.fundType = (TextView) convertView.findViewById(R.id.fundType);
				holder.fundAlert = (TextView) convertView.findViewById(R.id.fundAlert);
				holder.recommandTips = (TextView) convertView.findViewById(R.id.recommandTips);
				holder.fundRate = (TextView) convertView.findViewById(R.id.fundRate);
				holder.fundRateDesc = (TextView) convertView.findViewById(R.id.fundRateDesc);
				holder.fundTime = (TextView) convertView.findViewById(R.id.fundTime);
				holder.fundPrice = (TextView) convertView.findViewById(R.id.fundPrice);
				holder.fundRateTip = (TextView) convertView.findViewById(R.id.fundRateTip);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final StockDataContext fund = fundList.get(position);
			if (fund != null) {
				// Only the first row shows the section title. The else branch is needed because
				// recycled rows keep their old visibility.
				if (position == 0) {
					holder.itemTitleLayout.setVisibility(View.VISIBLE);
				} else {
					holder.itemTitleLayout.setVisibility(View.GONE);
				}
				holder.fundName.setText(fund.getStockName());
				holder.fundType.setText(fund.getFundtype());
				holder.fundAlert.setText(fund.getAlertlevel());
				holder.fundRate.setText(fund.getRaiseRate().subSequence(0, fund.getRaiseRate().length() - 1));
				holder.fundRateDesc.setText(fund.getDesc());
				holder.recommandTips.setText(fund.getReason());
				holder.fundPrice.setText(fund.getNewPrice());
				holder.fundTime.setText(fund.getDate());
				holder.fundRate.setTextColor(ImageUtil.getValueColor(fund.getRaiseRate()));
				holder.fundRateTip.setTextColor(ImageUtil.getValueColor(fund.getRaiseRate()));
				// On narrow screens the name's width is capped at the screen width minus the alert
				// and type widths and 40 pixels. These widths can still be 0 on a row that has not
				// been laid out yet.
				if (CommonDataManager.screenWight < 720) {
					holder.fundName.setMaxWidth(CommonDataManager.screenWight - holder.fundAlert.getWidth() - holder.fundType.getWidth() - 30 - 10);
				}
				SpannableStringBuilder builder = new SpannableStringBuilder(fund.getReason());
				ForegroundColorSpan blue = new ForegroundColorSpan(activity.getResColor(R.color.color_first_text));
				// Colours as many leading characters as the label "推荐理由：" has (five), so the
				// reason must be at least that long or setSpan throws.
				builder.setSpan(blue, 0, "推荐理由：".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.recommandTips.setText(builder);
				// Listeners are set on every bind so that a recycled row opens the fund it shows
				// now.
				holder.itemLayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						toFund(fund);
					}
				});
				holder.itemTitleLayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The title bar opens the full hot-fund ranking with no request context.
						activity.moveNextActivity(FundHotListRankingActivity.class, null);
					}
				});
			}
			return convertView;
		}

	}

	/**
	 * 对应的辅助view
	 * 
	 *
	 */
	private class ViewHolder {
		/**
		 * Views of one hot-fund row, cached in the row's tag by StockAdapter.getView.
		 */
		LinearLayout itemTitleLayout;
		RelativeLayout itemLayout;
		TextView fundName, fundType, fundAlert, fundRate, fundRateDesc, recommandTips, fundTime, fundPrice, fundRateTip;
	}

}
