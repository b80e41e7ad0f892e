/*
 * Shows fund rankings as four tabs, each a FundRankingFragment built from the rankType taken from
 * the launch request, a tab code from 1 to 4 and the current raisefall order. Tapping the header
 * flips raisefall between 0 and 1, swaps the arrow image, and gives the new order to the visible
 * fragment before reloading it. Other tabs receive the order only when they are created or when
 * refreshData runs while they are visible. Responses for request 186 go to the fragment at
 * currentPage, which the page listener updates. The adapter's instantiateItem keeps the four
 * fragment fields in step with the FragmentManager.
 */
package com.talrevel.stock;

import android.os.Bundle;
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
import com.talrevel.stock.fragment.FundRankingFragment;
import com.talrevel.stock.ui.component.PagerSlidingTabStrip;

public class FundRankingActivity extends SystemBasicSubActivity {
    /**
     * A tab's position plus one is the code its fragment is built with.
     */
    private static final String[] tabTitles = {"日排行", "月排行", "年排行", "今年以来"};
    private TextView title2Text, title3Text;
    private LinearLayout titleLayout;
    private ViewPager viewPager;
    private MyPagerAdapter pagerAdapter;
    private PagerSlidingTabStrip tabStrip;
    private FundRankingFragment firstFragment, secondFragment, thirdFragment, fourthFragment;
    private int currentPage = 0;
    // 指示器颜色
    private int indicatorColor = 0xFFEF3C3C;
    // 背景颜色
    private int tabBackgroundColor = 0xFFFFFFFF;
    /**
     * Replaced in initData with the launch request's type, and passed to every fragment created
     * after that.
     */
    private int rankType = 1;
    /**
     * Sort direction flag: 0 shows the fall image and 1 shows the rise image. Every fragment is
     * sent this value before it reloads.
     */
    public int raisefall = 0;
    private ImageView raiseFallImg;

    public RelativeLayout changeRateRankingLayout;

    private void changeColor(int newColor) {
        tabStrip.setIndicatorColor(newColor);
        indicatorColor = newColor;
    }

    /**
     * quoteTitleName, titleRefreshBtn and initRequest come from SystemBasicSubActivity.
     */
    private void initData() {
        quoteTitleName.setText(initRequest.getMainTitleName());
        titleRefreshBtn.setVisibility(View.GONE);
        rankType = initRequest.getType();
    }

    private void initView() {
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        titleLayout = (LinearLayout) findViewById(R.id.stockItemTitleLayout);
        titleLayout.setVisibility(View.VISIBLE);
        title2Text = (TextView) findViewById(R.id.fundTitle2);
        title3Text = (TextView) findViewById(R.id.fundTitle3);
        changeRateRankingLayout = (RelativeLayout) findViewById(R.id.changeRateRankingLayout);
        raiseFallImg = (ImageView) findViewById(R.id.raiseFallImg);
        // 1.找到ViewPager
        viewPager = (ViewPager) findViewById(R.id.pager);
        // 2.初始化Adapter
        pagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        // 3.给ViewPager设置适配器
        viewPager.setAdapter(pagerAdapter);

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
        // With four pages at most three positions apart, a limit of 4 keeps all of them alive once
        // the pager has populated them.
        viewPager.setOffscreenPageLimit(4);
    }

    /**
     * Called from onCreate after initView, which assigns changeRateRankingLayout.
     */
    private void setEvent() {
        changeRateRankingLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The order is flipped first, so the visible fragment gets the new value before it
                // refreshes.
                changeRate();
                if (currentPage == 0) {
                    firstFragment.setRaiseFall(raisefall);
                    firstFragment.refreshData();
                } else if (currentPage == 1) {
                    secondFragment.setRaiseFall(raisefall);
                    secondFragment.refreshData();
                } else if (currentPage == 2) {
                    thirdFragment.setRaiseFall(raisefall);
                    thirdFragment.refreshData();
                } else if (currentPage == 3) {
                    fourthFragment.setRaiseFall(raisefall);
                    fourthFragment.refreshData();

                }
            }
        });
    }


    class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int postion) {

            // Unlike the tab-switch handling in FundRankListActivity, the arrow image is not reset
            // here.
            currentPage = postion;

        }
    }

    /**
     * Sets the texts of the second and third column headers.
     */
    public void changeTitle(String strShow1, String strShow2) {
        title2Text.setText(strShow1);
        title3Text.setText(strShow2);

    }

    /**
     * 创建一个选项卡Fragment
     *
     * @param index 选项卡Fragment的下标（0,1,2...）
     */
    private Fragment setTabSelection(int index) {
        // This local variable hides the field of the same name, so the field is reached through
        // this.firstFragment.
        Fragment firstFragment;
        switch (index) {
            case 0:
                if (this.firstFragment == null) {
                    // The fragment captures raisefall as it is at creation, so a tab first opened
                    // after a toggle starts in the toggled order.
                    this.firstFragment = new FundRankingFragment(rankType, 1, raisefall);
                }

                firstFragment = this.firstFragment;
                break;
            case 1:
                if (secondFragment == null) {
                    secondFragment = new FundRankingFragment(rankType, 2, raisefall);
                }

                firstFragment = secondFragment;
                break;

            case 2:
                if (thirdFragment == null) {
                    thirdFragment = new FundRankingFragment(rankType, 3, raisefall);
                }
                firstFragment = thirdFragment;
                break;
            case 3:
                if (fourthFragment == null) {
                    fourthFragment = new FundRankingFragment(rankType, 4, raisefall);
                }

                firstFragment = fourthFragment;
                break;

            default:
                // Positions outside 0 to 3 yield null.
                firstFragment = null;
        }
        return firstFragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        setEvent();
    }

    /*
     * 适配器
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {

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
         * super may hand back a fragment the FragmentManager restored, for example after
         * recreation, without calling getItem. Assigning it here keeps the fields pointing at the
         * fragments that are shown.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            FundRankingFragment fragment = (FundRankingFragment) super.instantiateItem(container, position);
            if (position == 0) {
                firstFragment = fragment;
            } else if (position == 1) {
                secondFragment = fragment;
            } else if (position == 2) {
                thirdFragment = fragment;
            } else if (position == 3) {
                fourthFragment = fragment;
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
        setContentView(R.layout.subquote2);
    }


    /**
     * Flips 0 to 1 and 1 to 0. Any other value stays as it is, and the image is refreshed in every
     * case.
     */
    public void changeRate() {
        if (raisefall == 0) {
            raisefall = 1;
        } else if (raisefall == 1) {
            raisefall = 0;
        }
        changeRateBg();
    }

    /**
     * Leaves the image unchanged when raisefall is neither 0 nor 1.
     */
    public void changeRateBg() {
        if (raisefall == 0) {
            raiseFallImg.setImageResource(R.drawable.fall_img);
        } else if (raisefall == 1) {
            raiseFallImg.setImageResource(R.drawable.rise_img);
        }
    }

    /**
     * Returns to order 0 and shows the matching fall image.
     */
    public void resetRaisefall() {
        raisefall = 0;
        changeRateBg();
    }

    @Override
    public void updateViewData(final int requestID, final String response) {
        super.updateViewData(requestID, response);
        // Only request 186 is passed on, and only to the visible tab. Exceptions thrown by the
        // fragment are printed and not rethrown.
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
     * Unlike changing the order, this pushes the current raisefall only to the visible tab before
     * reloading it.
     */
    @Override
    protected void refreshData() {

        if (currentPage == 0) {
            firstFragment.setRaiseFall(raisefall);
            firstFragment.refreshData();
        } else if (currentPage == 1) {
            secondFragment.setRaiseFall(raisefall);
            secondFragment.refreshData();
        } else if (currentPage == 2) {
            thirdFragment.setRaiseFall(raisefall);
            thirdFragment.refreshData();
        } else if (currentPage == 3) {
            fourthFragment.setRaiseFall(raisefall);
            fourthFragment.refreshData();

        }
    }
}
