/*
 * Shows subscription records in four tabs (all, awaiting announcement, allotted, not allotted)
 * inside a view pager, with a broker switcher in the title bar. onCreate reads the assigned broker
 * type from the launch intent, binds the views, sets up the status bar and then builds the pager.
 * Two sets of four fragments are created once, and updateFragments fills the shared fragments list
 * with one set chosen by UserSessionManager's broker type. The adapter reads only that list.
 * Picking a broker in the popup moves back to the first page and calls updateFragments again,
 * which makes the adapter rebuild every page.
 */
package com.talrevel.stock.hkus.new_stock_center.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.hkus.new_stock_center.fragment.subscriberecord.SubscribeRecordFragment;
import com.talrevel.stock.hkus.new_stock_center.fragment.subscriberecord.SubscribeRecordTJZFragment;
import com.talrevel.stock.hkus.trade_page.view.CheckedBrokerInfoSmallView;
import com.talrevel.stock.hkus.trade_page.view.SelectBrokerPopWindow;
import com.talrevel.stock.mask.StopLossCalculator;
import com.talrevel.stock.ui.component.FixHeightViewPager;
import com.talrevel.stock.ui.component.tabIndicator.TabSegment;
import com.talrevel.stock.util.StatusBarUtil;

import java.util.ArrayList;

/**
 * @ClassName: SubscribeRecordActivity
 * @Description: 认购记录
 */
public class SubscribeRecordActivity extends SystemBasicSubActivity {
    private TextView titleTextView;
    private ImageView titleBackImageView;
    private View topSpaceView;
    private FixHeightViewPager viewPager;
    private TabSegment tabSegment;
    /**
     * Shared with the adapter, which takes its count and pages from it; holds one broker's four
     * fragments at a time, or stays empty if the broker type is neither 0 nor 1.
     */
    private ArrayList<Fragment> fragments;//碎片集合
    /**
     * Fragments used when the session broker type is 0, one per tab in the order of tabTitles;
     * built once in setupPager with page kinds 0 to 3.
     */
    private SubscribeRecordFragment allFragment;
    private SubscribeRecordFragment pendingFragment;
    private SubscribeRecordFragment wonFragment;
    private SubscribeRecordFragment notWonFragment;

    /**
     * Fragments used when the session broker type is 1, built the same way as the set above; both
     * sets live as long as the activity.
     */
    private SubscribeRecordTJZFragment allTjzFragment;
    private SubscribeRecordTJZFragment pendingTjzFragment;
    private SubscribeRecordTJZFragment wonTjzFragment;
    private SubscribeRecordTJZFragment notWonTjzFragment;

    /**
     * The same four titles serve both fragment sets, so getPageTitle depends on the fragments list
     * holding exactly four entries.
     */
    private ArrayList<String> tabTitles = new ArrayList<>();
    private SubscribeRecordPagerAdapter pagerAdapter;//适配器

    private CheckedBrokerInfoSmallView checkedBrokerView;
    /**
     * Read from the intent extra in onCreate and passed to every fragment, so it must be set
     * before setupPager runs; 2 also hides the broker switcher.
     */
    private int assignedBrokerType;// 指定券商类型
    private void initView(){
        topSpaceView = (View)findViewById(R.id.topSpace);
        titleTextView = (TextView)findViewById(R.id.titleTxt);
        checkedBrokerView = (CheckedBrokerInfoSmallView) findViewById(R.id.checkedView);
        titleBackImageView = (ImageView)findViewById(R.id.titleBackImg);
    }
    /**
     * Must run after initView, because it uses the views that initView looks up and would fail on
     * null otherwise.
     */
    private void initData(){
        titleTextView.setText("认购记录");
        titleBackImageView.setOnClickListener(this::onBackClick);
        checkedBrokerView.setBrokerClickListener(()->showBrokerPopup(),true);
        // 指定券商类型为2时不显示券商切换
        if (2 == assignedBrokerType){
            checkedBrokerView.setVisibility(View.GONE);
        }
    }

    private void onBackClick(View view){
        finish();
    }

    /**
     * Replaces the list contents rather than the list, so the adapter keeps reading the same
     * object. Any broker type other than 0 or 1 leaves the list as it was.
     */
    private void updateFragments() {
        if (UserSessionManager.getBrokerType() == 0) {
            fragments.clear();
            fragments.add(allFragment);
            fragments.add(pendingFragment);
            fragments.add(wonFragment);
            fragments.add(notWonFragment);
        } else if(UserSessionManager.getBrokerType() == 1){
            fragments.clear();
            fragments.add(allTjzFragment);
            fragments.add(pendingTjzFragment);
            fragments.add(wonTjzFragment);
            fragments.add(notWonTjzFragment);
        }
        // The first call comes from setupPager before the adapter exists, hence the null check;
        // later calls let the adapter recreate its pages.
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    private void setupViewPager() {
        viewPager = findViewById(R.id.n_s_s_r_view_pager);
        // A limit of 4 keeps all four pages attached, so switching tabs does not destroy and
        // rebuild them.
        viewPager.setOffscreenPageLimit(4);
        setupPager(viewPager);
        setupTabLayout(viewPager);
    }

    private void setupTabLayout(ViewPager viewPager) {
        tabSegment = findViewById(R.id.n_s_s_r_tab_layout);
        tabSegment.addOnTabSelectedListener(new TabSegment.OnTabSelectedListener2() {
            @Override
            public void onTabSelected(int index) {

            }
        });
        tabSegment.setupWithViewPager(viewPager, true);
        setupTabSegment(tabSegment);
    }

    private void setupTabSegment(TabSegment tabSegment) {
        if (tabSegment == null) {
            return;
        }
        // Skin mode 1 selects the night variant of the unselected tab color; every other value
        // uses the day color.
        if (MyApplication.SKIN_MODE == 1) {
            tabSegment.setDefaultNormalColor(getResColor(R.color.C3_skin_night));
        } else {
            tabSegment.setDefaultNormalColor(getResColor(R.color.C3_skin));
        }
        tabSegment.setTabPadding(0, 0);
    }

    private void setupPager(FixHeightViewPager viewPager) {
        fragments = new ArrayList<Fragment>();
        allFragment = SubscribeRecordFragment.newInstance(0, assignedBrokerType);
        pendingFragment = SubscribeRecordFragment.newInstance(1, assignedBrokerType);
        wonFragment = SubscribeRecordFragment.newInstance(2, assignedBrokerType);
        notWonFragment = SubscribeRecordFragment.newInstance(3, assignedBrokerType);

        allTjzFragment = SubscribeRecordTJZFragment.newInstance(0, assignedBrokerType);
        pendingTjzFragment = SubscribeRecordTJZFragment.newInstance(1, assignedBrokerType);
        wonTjzFragment = SubscribeRecordTJZFragment.newInstance(2, assignedBrokerType);
        notWonTjzFragment = SubscribeRecordTJZFragment.newInstance(3, assignedBrokerType);

        tabTitles.add("全部");
        tabTitles.add("待公布");
        tabTitles.add("中签");
        tabTitles.add("未中签");

        // Has to run before the adapter is set, so getCount already sees four fragments when the
        // pager first asks.
        updateFragments();

        pagerAdapter = new SubscribeRecordPagerAdapter(getSupportFragmentManager());
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(pagerAdapter);
    }

    private void showBrokerPopup(){
        SelectBrokerPopWindow switchBrokerPopWindow = new SelectBrokerPopWindow(this, titleTextView, new SelectBrokerPopWindow.ChangeBrokerListener() {
            @Override
            public void onDismiss() {
                if (checkedBrokerView != null){
                    checkedBrokerView.setBrokerImgIsOpen(false);
                }
            }

            @Override
            public boolean canSwitchToYl() {
                // The yl check passes false and the tjz check below passes true to the same
                // account check; each result decides whether that broker can be chosen.
                return StopLossCalculator.checkBrokerAccount(SubscribeRecordActivity.this,false);
            }

            @Override
            public boolean canSwitchToTjz() {
                return StopLossCalculator.checkBrokerAccount(SubscribeRecordActivity.this,true);
            }

            @Override
            public void switchBroker(int brokerType) {
                // 重置viewpager 到第一个
                if (viewPager != null) {
                    // Moves to page 0 before swapping fragment sets, so the pager does not stay on
                    // an index taken from the old set.
                    viewPager.setCurrentItem(0);
                }
                // Rebuilds the list from UserSessionManager's broker type; the brokerType argument
                // is not read here.
                updateFragments();
            }
        }, "HK");
        switchBrokerPopWindow.showWithBgAlphaView(findViewById(R.id.popwindowBgAlphaView));
        if (checkedBrokerView != null){
            // Marks the switcher as open while the popup is shown; onDismiss above sets it back to
            // closed.
            checkedBrokerView.setBrokerImgIsOpen(true);
        }
    }

    /**
     * 设置全透明状态栏（使得背景可以沉浸到状态栏下）
     */
    private void setupStatusBar(View topSpaceView) {
        // 设置全透明状态栏，使得背景可以沉浸到状态栏
        StatusBarUtil.setTransparentStatusBar(this);
        StatusBarUtil.setStatusBarPadding(topSpaceView, this);
    }

    /**
     * 跳转当前界面
     * @param context
     * @param broker 指定券商类型
     */
    public static void startActivity(Context context,int broker){
        // When toLogin returns true, the activity is not started.
        if (UserSessionManager.toLogin(context)) {
            return;
        }
        Intent starter = new Intent(context,SubscribeRecordActivity.class);
        // This key must match the one read in onCreate; a missing extra there becomes 0.
        starter.putExtra("assignBrokertype",broker);
        context.startActivity(starter);
    }
    @Override
    protected void setLayout() {
        setContentView(R.layout.new_stock_subscribe_record);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent is read before initData and setupViewPager because both depend on
        // assignedBrokerType.
        if (getIntent() != null){
            assignedBrokerType = getIntent().getIntExtra("assignBrokertype",0);
        }
        initView();
        initData();
        setupStatusBar(topSpaceView);
        setupViewPager();
    }

    @Override
    protected void refreshData() {

    }
    private class SubscribeRecordPagerAdapter extends FragmentStatePagerAdapter {

        SubscribeRecordPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles.get(position);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
           // Returning POSITION_NONE makes FragmentStatePagerAdapter treat every page as changed
           // on notifyDataSetChanged, so a broker switch replaces all four pages instead of
           // keeping the old broker's fragments.
           return POSITION_NONE;
        }
    }
}
