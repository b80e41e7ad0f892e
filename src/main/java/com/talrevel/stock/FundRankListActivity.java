/*
 * Shows fund return rankings as four swipeable tabs, each a FundRankListFragment built with a
 * fund-type code from 1 to 4 and the current return period. Tapping the header opens a popup
 * listing the seven periods. The handler receives the chosen index as msg.what, stores it in
 * period, relabels the return column and calls refreshData. refreshData passes that period to all
 * four fragments but reloads only the visible one. Server responses for request 186 are forwarded
 * to the fragment at currentPage, which the page listener keeps in step. The adapter's
 * instantiateItem keeps the four fragment fields pointing at the instances the FragmentManager
 * really holds.
 */
package com.talrevel.stock;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.fragment.FundRankListFragment;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.PagerSlidingTabStrip;
import com.talrevel.stock.ui.component.PopupMenuHelper;

public class FundRankListActivity extends SystemBasicSubActivity implements View.OnClickListener {
    /**
     * Tab order fixes the type code given to each fragment: position 0 gets code 1, position 3
     * gets code 4.
     */
    private static final String[] tabTitles = {"股票型", "混合型", "债券型", "指数型"};
    /**
     * 基金名称
     */
    private TextView fundNameText;
    /**
     * 收益标题
     */
    private TextView profitTitleText;
    private LinearLayout titleLayout;
    private ViewPager viewPager;
    private MyPagerAdapter pagerAdapter;
    private PagerSlidingTabStrip tabStrip;

    private FundRankListFragment firstFragment, secondFragment, thirdFragment, fourthFragment;

    /**
     * 时间维度
     * 日涨幅；近一周，近一月；近三月；近六月；近一年；成立以来
     */
    private String[] periodTitles = {"日涨幅", "近一周", "近一月", "近三月", "近六月", "近一年", "成立以来"};

    /**
     * Index into periodTitles, 0 to 6, chosen from the popup and passed to every fragment as its
     * sort type.
     */
    private int period = 0;
    /**
     * Pager position of the visible tab; updateViewData and refreshData use it to pick which
     * fragment to act on.
     */
    private int currentPage = 0;
    // 指示器颜色
    private int indicatorColor = 0xFFEF3C3C;
    // 背景颜色
    private int tabBackgroundColor = 0xFFFFFFFF;
    private int rankType = 1;
    /**
     * Not changed anywhere in this activity.
     */
    public int raiseFall = 0;
    private ImageView raiseFallImg;
    public RelativeLayout changeRateRankingLayout;

    private void changeColor(int newColor) {
        tabStrip.setIndicatorColor(newColor);
        indicatorColor = newColor;
    }

    /**
     * Must run after initView, because it attaches the click listener to changeRateRankingLayout,
     * which initView looks up.
     */
    private void initData() {
        quoteTitleName.setText("收益排行");
        titleRefreshBtn.setVisibility(View.GONE);
        rankType = initRequest.getType();
        changeRateRankingLayout.setOnClickListener(this);
    }

    private void initView() {
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        titleLayout = (LinearLayout) findViewById(R.id.stockItemTitleLayout);
        titleLayout.setVisibility(View.VISIBLE);
        fundNameText = (TextView) findViewById(R.id.fundTitle1);
        profitTitleText = (TextView) findViewById(R.id.fundTitle3);
        changeRateRankingLayout = (RelativeLayout) findViewById(R.id.changeRateRankingLayout);
        raiseFallImg = (ImageView) findViewById(R.id.raiseFallImg);
        // 1.找到ViewPager
        viewPager = (ViewPager) findViewById(R.id.pager);
        // 2.初始化Adapter
        pagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        // 3.给ViewPager设置适配器
        viewPager.setAdapter(pagerAdapter);

        // Converts 4dp to pixels for the current screen density, truncating toward zero; at
        // density 2.0 this gives 8 pixels.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                4, getResources().getDisplayMetrics());
        // 4.设置页与页之间的间距
        viewPager.setPageMargin(pageMargin);
        // 5.将ViewPager和PagerSlidingTabStrip绑定
        tabStrip.setViewPager(viewPager);
        tabStrip.setBackgroundColor(tabBackgroundColor);

        // Moves to page 1, recolors the indicator, then returns to page 0, so the screen opens on
        // the first tab.
        viewPager.setCurrentItem(1);
        changeColor(indicatorColor);

        viewPager.setCurrentItem(0);

        tabStrip.setOnPageChangeListener(new PageChangeListener());
        // Four pages are at most three positions apart, so with a limit of 4 the pager keeps every
        // page alive once it populates them.
        viewPager.setOffscreenPageLimit(4);
    }

    /**
     * 创建一个选项卡Fragment
     *
     * @param index 选项卡Fragment的下标（0,1,2...）
     */
    private Fragment setTabSelection(int index) {
        Fragment fragment = null;
        switch (index) {
            case 0:
                // 股票型
                if (firstFragment == null) {
                    firstFragment = new FundRankListFragment(1, period, 0);
                }
                fragment = firstFragment;
                break;
            case 1:
                // 混合型
                if (secondFragment == null) {
                    secondFragment = new FundRankListFragment(2, period, 0);
                }
                fragment = secondFragment;
                break;

            case 2:
                if (thirdFragment == null) {
                    // 债券型
                    thirdFragment = new FundRankListFragment(3, period, 0);
                }
                fragment = thirdFragment;
                break;
            case 3:
                if (fourthFragment == null) {
                    // 指数型
                    fourthFragment = new FundRankListFragment(4, period, 0);
                }
                fragment = fourthFragment;
                break;
            default:
                break;
        }
        return fragment;
    }

    class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        /**
         * Switching tabs shows the down arrow again and records the new position for later refresh
         * and response routing.
         */
        @Override
        public void onPageSelected(int position) {
            raiseFallImg.setImageResource(R.drawable.icon_fund_rank_down);
            currentPage = position;

        }
    }

    /**
     * An empty tip shows only the plain label. Otherwise the tip is appended to the label, and
     * colorizeFirstMatch is given the combined text, the tip, a gray color resource and the value
     * 12 to style the tip.
     */
    public void changeTitle(String strTips) {
        if (CommonUtils.isEmpty(strTips)) {
            fundNameText.setText("基金名称");
        } else {

            String showStr = "基金名称" + strTips;

            CharSequence stringBuilder = StockDisplayUtils.colorizeFirstMatch(showStr, strTips,
                    R.color.color_gray_text, 12);

            fundNameText.setText(stringBuilder);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Shows the up arrow while the popup is open. The popup is anchored under the return
            // column title and marks the current period, and it reports the user's choice back
            // through handler.
            case R.id.changeRateRankingLayout:
                raiseFallImg.setImageResource(R.drawable.icon_fund_rank_up);
                PopupMenuHelper popupMenuHelper =
                        new PopupMenuHelper(this, profitTitleText, handler, periodTitles, period);
                popupMenuHelper.showDropDown();
                break;
        }
    }


    /**
     * Created in a field initializer with no Looper argument, so it is bound to the thread that
     * constructs the activity.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any code other than -2 is stored as the period, including codes outside 0 to 6,
            // which keep the current title but still trigger a refresh.
            if (msg.what != -2) {
                period = msg.what;
            }
            // Example: msg.what 3 sets period to 3, relabels the column with the three-month
            // title, puts the arrow back down and reloads the visible tab.
            switch (msg.what) {
                case 0:
                    period = 0;
                    profitTitleText.setText("日涨幅收益");
                    break;
                case 1:
                    period = 1;
                    profitTitleText.setText("近一周收益");
                    break;
                case 2:
                    period = 2;
                    profitTitleText.setText("近一月收益");
                    break;
                case 3:
                    period = 3;
                    profitTitleText.setText("近三月收益");
                    break;
                case 4:
                    period = 4;
                    profitTitleText.setText("近六月收益");
                    break;
                case 5:
                    period = 5;
                    profitTitleText.setText("近一年收益");
                    break;
                case 6:
                    period = 6;
                    profitTitleText.setText("成立以来收益");
                    break;
                // Reported when the popup closes without a choice: the down arrow is restored and
                // both the period and the data stay as they were.
                case -2:
                    // 只恢复箭头，不刷新
                    raiseFallImg.setImageResource(R.drawable.icon_fund_rank_down);
                    return;
                default:
                    break;
            }
            raiseFallImg.setImageResource(R.drawable.icon_fund_rank_down);
            refreshData();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    /*
     * 适配器
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {

        /**
         * getItem creates fragments through setTabSelection only when the FragmentManager has none
         * for that position.
         */
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public Fragment getItem(int position) {

            return setTabSelection(position);
        }

        /**
         * After the activity is recreated, super can return a fragment restored by the
         * FragmentManager without calling getItem. Storing the result here keeps each field
         * pointing at the fragment that is actually shown.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            switch (position) {
                case 0:
                    firstFragment = (FundRankListFragment) fragment;
                    break;
                case 1:
                    secondFragment = (FundRankListFragment) fragment;
                    break;
                case 2:
                    thirdFragment = (FundRankListFragment) fragment;
                    break;
                case 3:
                    fourthFragment = (FundRankListFragment) fragment;
                    break;
                default:
                    break;
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.fund_rank_list);
    }

    @Override
    public void updateViewData(final int requestID, final String response) {
        super.updateViewData(requestID, response);
        // Only request 186 is passed on, and only to the visible tab. Exceptions from the fragment
        // are printed rather than propagated.
        if (requestID == 186) {
            try {
                if (currentPage == 0) {
                    firstFragment.updateViewData(requestID, response);
                } else if (currentPage == 1) {
                    secondFragment.updateViewData(requestID, response);
                } else if (currentPage == 2) {
                    thirdFragment.updateViewData(requestID, response);
                } else if (currentPage == 3) {
                    fourthFragment.updateViewData(requestID, response);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * The new period is set on all four tabs, so a tab opened later already uses it, but only the
     * current tab fetches data now.
     */
    @Override
    protected void refreshData() {
        firstFragment.selectSortType(period);
        secondFragment.selectSortType(period);
        thirdFragment.selectSortType(period);
        fourthFragment.selectSortType(period);
        if (currentPage == 0) {
            firstFragment.refreshData();
        } else if (currentPage == 1) {
            secondFragment.refreshData();
        } else if (currentPage == 2) {
            thirdFragment.refreshData();
        } else if (currentPage == 3) {
            fourthFragment.refreshData();
        }
    }
}
