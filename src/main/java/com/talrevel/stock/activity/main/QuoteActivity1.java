/*
 * Runs the main market-quote screen as seven swipeable tabs: a ViewPager whose
 * FragmentPagerAdapter lazily builds one fragment per title, with a PagerSlidingTabStrip as the
 * tab bar. fragmentIndex, set by the page-change listener, records the visible tab and decides
 * which request refreshData queues, which fragment setRefresh redraws and whether the left title
 * button shows. Server results come back through updateViewData, which routes them by request ID
 * to the matching fragment, and showUpdateToast flashes a short status line in the title. A
 * broadcast receiver, registered on the first resume and removed in onDestroy, jumps to a tab on
 * two custom actions, and back must be pressed twice within two seconds to finish.
 */
package com.talrevel.stock.activity.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrevel.stock.MyStockEditActivity;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.data.manager.MyStockManager;
import com.talrevel.stock.data.manager.RequestManager;
import com.talrevel.stock.data.manager.TradePzManager;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.data.resolver.impl.MyStockDataParseUtil;
import com.talrevel.stock.fragment.FundMainFragment;
import com.talrevel.stock.fragment.GloblaFragment;
import com.talrevel.stock.fragment.HGTFrament;
import com.talrevel.stock.fragment.HKFragment;
import com.talrevel.stock.fragment.HSFragment;
import com.talrevel.stock.fragment.MyStockFragment;
import com.talrevel.stock.fragment.USFragment;
import com.talrevel.stock.fragment.XSBFragment;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.NotifyListener;
import com.talrevel.stock.ui.component.FixSpeedScroller;
import com.talrevel.stock.ui.component.PagerSlidingTabStrip;

import java.lang.reflect.Field;

/**
 * 主页行情界面
 */
public class QuoteActivity1 extends SystemBasicSubActivity implements NotifyListener {
    @Override
    protected void setLayout() {
        setContentView(R.layout.subquote1);
    }

    /**
     * Replaces the ViewPager's own private scroller through reflection in onCreate, so page
     * changes run for 300 ms with an accelerating curve.
     */
    private FixSpeedScroller mScroller;
    /**
     * The array order fixes each tab's position: 0 is the watchlist and 4 the fund tab, and
     * setTabSelection, refreshData, setRefresh and the broadcast receiver all use these same
     * indexes. Its length is the adapter's page count, so adding a title without a matching case
     * in setTabSelection makes getItem return null.
     */
    private static final String[] TITLES = new String[] { "自选", "沪深", "港股", "美股","基金","三板","环球"};
    private MyStockFragment mystockFragment;
    private HSFragment hsFragment;
    private HKFragment hkFragment;
    private USFragment usFragment;
    private FundMainFragment fundFragment;
    private XSBFragment xsbFragment;
    private GloblaFragment globlaFragment;
    /**
     * Not one of the pager tabs; it is only created and fed when updateViewData receives request
     * 165.
     */
    private HGTFrament hgtFrament;
    /**
     * Position of the selected page, updated in onPageSelected; it starts at 0 to match
     * setCurrentItem(0) in onCreate, and every value from 1 to 6 means a non-watchlist tab.
     */
    private int fragmentIndex = 0;
    /**
     * ARGB indicator colour, saved to and restored from the instance state bundle under
     * "currentColor".
     */
    private int currentColor = 0xFFEF3C3C;
    private int indicatorBgColor = 0xFFFFFFFF;
    private PagerSlidingTabStrip tabs;
    private MyPagerAdapter adapter;
    private ViewPager pager;
    /**
     * In this class it is attached only to the left title button (titlefinishBtn); the refresh
     * button is hidden in onCreate.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            final int id = v.getId();
            // Either path that opens the editor copies the watchlist fragment's current list into
            // the shared MyStockManager.tempList, then starts MyStockEditActivity with request ID
            // -1 and the logged-in user's ID; nothing happens when no user exists.
            if (id == R.id.titleRefreshBtn) {
                if (UserManager.isExist()) {
                    // The shared list is cleared before the null checks, so a missing fragment or
                    // list leaves it empty rather than holding an older copy.
                    MyStockManager.tempList.clear();
                    if (mystockFragment == null || mystockFragment.getStockList() == null) {
                        return;
                    }
                    MyStockManager.tempList.addAll(mystockFragment.getStockList());
                    final ActivityRequestContext requestContext = new ActivityRequestContext();
                    requestContext.setRequestID(-1);
                    requestContext.setUserId(UserManager.userInfo.getUserId());

                    moveNextActivity(MyStockEditActivity.class, requestContext);
                }

            } else if (id == R.id.titlefinishBtn) {
                if (mystockFragment == null) {
                    return;
                }
                // The left button has two roles: while isEdit() is true it opens the editor;
                // otherwise it cancels sorting, and showHideBtn(-1) sets the label back to 编辑 with
                // visibility based on login state.
                if (mystockFragment.isEdit()) {

                    if (UserManager.isExist()) {
                        MyStockManager.tempList.clear();
                        if (mystockFragment == null || mystockFragment.getStockList() == null) {
                            return;
                        }
                        MyStockManager.tempList.addAll(mystockFragment.getStockList());
                        final ActivityRequestContext requestContext = new ActivityRequestContext();
                        requestContext.setRequestID(-1);
                        requestContext.setUserId(UserManager.userInfo.getUserId());
                        moveNextActivity(MyStockEditActivity.class, requestContext);
                    }
                } else {
                    showHideBtn(-1);
                    mystockFragment.cancelSort();
                }
            }
        }
    };
    private RelativeLayout titleLefthBtn;
    private TextView titleLeftText;
    /**
     * Doubles as the registration flag: non-null means the receiver is registered, which stops
     * onResume from registering it twice.
     */
    private QuoteActivity1.MessageStateListener mMessageStateListener;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        quoteTitleName.setText("行情");
        titleSearchBtn.setVisibility(View.VISIBLE);
        titleRefreshBtn.setVisibility(View.GONE);
        titleLefthBtn = (RelativeLayout) findViewById(R.id.titlefinishBtn);
        titleLefthBtn.setOnClickListener(clickListener);
        titleLeftText = (TextView) findViewById(R.id.titleLeftText);
        titleLeftText.setText("编辑");

        // Requested once per creation, before the pager and its fragments are set up.
        RequestManager.requestGetStock();
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);

        pager = (ViewPager) findViewById(R.id.pager);
        adapter = new MyPagerAdapter(getSupportFragmentManager());

        pager.setAdapter(adapter);

        // Converts 4 dp to pixels for the current screen; at a density of 2.0 this gives 8 px
        // between pages.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                getResources().getDisplayMetrics());
        pager.setPageMargin(pageMargin);

        // Bound after the adapter is set, so the strip can read the seven titles through
        // getPageTitle.
        tabs.setViewPager(pager);
        tabs.setBackgroundColor(indicatorBgColor);
        tabs.setOnPageClickNotifyListener(this);

        changeColor(currentColor);
        pager.setCurrentItem(0, true);
        try {
            // Reaches the support ViewPager's private "mScroller" field. If the field is missing
            // or cannot be set, the exception is printed and the default scroll speed stays.
            final Field mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            mScroller = new FixSpeedScroller(pager.getContext(),
                    new AccelerateInterpolator());
            mScroller.setScrollDuration(300); // 这里可以改变滚动速度
            mField.set(pager, mScroller);
        } catch (final Exception e) {
            e.printStackTrace();
        }
        // The listener is handed to the tab strip rather than set on the pager. fragmentIndex and
        // the edit button are only updated if the strip passes page selections on to it.
        tabs.setOnPageChangeListener(new PageChangeListener());
        // A limit of 7 covers all six other pages, so once a fragment exists the pager keeps it
        // alive; refreshData and setRefresh can then rely on the fields of earlier-seen tabs.
        pager.setOffscreenPageLimit(7);
    }

    private void changeColor(final int newColor) {
        tabs.setIndicatorColor(newColor);
        currentColor = newColor;
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("currentColor", currentColor);
    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // getInt returns 0 when the key is absent, which would make the indicator fully
        // transparent.
        currentColor = savedInstanceState.getInt("currentColor");
        changeColor(currentColor);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-requests data for the visible tab each time the screen returns to the foreground.
        refreshData();
        if (mMessageStateListener == null)
            getMessageData();
        // Only the watchlist tab shows the edit button, and only for a logged-in user.
        if (fragmentIndex <= 0) {
            showHideBtn();
        }

    }

    /**
     * Called by the adapter's getItem: it creates each tab's fragment once and caches it in its
     * field. Creating the watchlist fragment also starts its first data request, but only while
     * refreshRequestManager's activity is this screen. It returns null for any index outside 0–6.
     */
    private Fragment setTabSelection(final int index) {
        Fragment returnFragment = null;
        switch (index) {
            case 0:
                if (mystockFragment == null) {
                    mystockFragment = new MyStockFragment();
                    if ((refreshRequestManager.getActivity() instanceof QuoteActivity1)) {
                        if (UserManager.isExist()) {
                            // A logged-in user's watchlist is fetched by user ID; a guest's is
                            // fetched from the locally kept stock list string.
                            RequestManager.requestMyStock2(UserManager.userID(), 0, false);
                        } else {
                            RequestManager.requestStock2(MyStockManager.getStockListString(0), false);
                        }
                    }
                }
                returnFragment = mystockFragment;
                break;
            case 1:
                if (hsFragment == null)
                    hsFragment = new HSFragment();
                returnFragment = hsFragment;
                break;
            case 2:
                if (hkFragment == null)
                    hkFragment = new HKFragment();
                returnFragment = hkFragment;
                break;
            case 3:
                if (usFragment == null)
                    usFragment = new USFragment();
                returnFragment = usFragment;
                break;
            case 4:
                if (fundFragment == null)
                    fundFragment = new FundMainFragment();
                returnFragment = fundFragment;
                break;
            case 5:
                if (xsbFragment == null)
                    xsbFragment = new XSBFragment();
                returnFragment = xsbFragment;
                break;
            case 6:
                if (globlaFragment == null)
                    globlaFragment = new GloblaFragment();
                returnFragment = globlaFragment;
                break;
        }
        return returnFragment;

    }

    public class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(final FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(final int position) {
            // Position must be 0–6; any other value throws ArrayIndexOutOfBoundsException.
            return TITLES[position];
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public Fragment getItem(final int position) {
            return setTabSelection(position);
        }
    }

    /**
     * Receives page-click notices from the tab strip, which is registered in onCreate.
     */
    @Override
    public void onNotify(final int no) {
        if (no == 2) {
            showHKTips();
        }
    }

    private void showHKTips() {
    }

    // 注册切换页面的广播
    private void getMessageData() {
        // Each action maps to a tab in MessageStateListener.onReceive.
        final IntentFilter filter = new IntentFilter();
        filter.addAction("_mystock");
        filter.addAction("_fund_tab");
        mMessageStateListener = new MessageStateListener();
        registerReceiver(mMessageStateListener, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException if the receiver is not registered;
        // that is ignored, and the field is cleared either way.
        if (mMessageStateListener != null) {
            try {
                unregisterReceiver(mMessageStateListener);
            } catch (IllegalArgumentException e) {
            }
            mMessageStateListener = null;
        }
    }

    private final class MessageStateListener extends BroadcastReceiver {

        public MessageStateListener() {
        }

        @Override
        public void onReceive(final Context context, final Intent intent) {
            final String actionString = intent.getAction();
            // Index 0 is the 自选 tab and 4 the 基金 tab in TITLES; other actions are ignored.
            if ("_mystock".equals(actionString)) {
                pager.setCurrentItem(0);
            } else if ("_fund_tab".equals(actionString)) {
                pager.setCurrentItem(4);
            }
        }
    }

    // 返回退出APP
    private long mExitTime;

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // Example: with the first press at time t, a press at t+1500 ms gives 1500, which is
            // not over 2000, so it clears TradePzManager.tradeCert and finishes. A press at t+2500
            // ms shows the toast again and restarts the window. Back is consumed either way.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                Toast.makeText(this, "再按一次返回键退出程序", Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                TradePzManager.tradeCert = null;
                finish();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(final int index) {
        }

        @Override
        public void onPageScrolled(final int postion, final float positionOffset, final int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(final int postion) {
            // This is the value refreshData, setRefresh and updateViewData read to find the
            // visible tab.
            fragmentIndex = postion;
            if (postion == 0) {
                showHideBtn();
            } else {
                titleLefthBtn.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The edit button is visible only when a user is logged in, whatever its label says.
     */
    private void showHideBtn() {
        if (UserManager.isExist()) {
            titleLefthBtn.setVisibility(View.VISIBLE);
        } else {
            titleLefthBtn.setVisibility(View.GONE);
        }
    }

    public void showHideEditBtn(final boolean showboo) {
        if (showboo) {
            showHideBtn();
        } else {
            titleLefthBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Type 1 puts the button into cancel-sort mode and forces it visible; any other value restores
     * the 编辑 label with login-based visibility.
     */
    public void showHideBtn(final int type) {
        if (type == 1) {
            titleLefthBtn.setVisibility(View.VISIBLE);
            titleLeftText.setText("取消排序");
        } else {
            showHideBtn();
            titleLeftText.setText("编辑");
        }

    }

    /**
     * Redraws only the visible tab's fragment from its current data; if that fragment has not been
     * created yet, nothing happens.
     */
    public void setRefresh() {
        if ((hsFragment != null) && (fragmentIndex == 1)) {
            hsFragment.setList();

        } else if ((mystockFragment != null) && (fragmentIndex == 0)) {
            mystockFragment.setList();

        } else if ((hkFragment != null) && (fragmentIndex == 2)) {
            hkFragment.setList();

        } else if ((usFragment != null) && (fragmentIndex == 3)) {
            usFragment.setList();

        } else if ((fundFragment != null) && (fragmentIndex == 4)) {
            fundFragment.setList();
        } else if ((xsbFragment != null) && (fragmentIndex == 5)) {
            xsbFragment.setList();
        } else if ((globlaFragment != null) && (fragmentIndex == 6)) {
            globlaFragment.setList();
        }

    }

    @Override
    public void showUpdateToast(final boolean isSuccessBoo, final int requestID) {
        // The request ID picks the market label; IDs not listed add no label, so only the status
        // text appears.
        final StringBuffer sb = new StringBuffer();
        switch (requestID) {
            case 1:
                sb.append("沪深市场");
                break;
            case 32:
                sb.append("自选股");
                break;
            case 47:
                sb.append("自选股");
                break;
            case 152:
                sb.append("港股");
                break;
            case 191:
                sb.append("美股");
                break;
            case 184:
                sb.append("基金");
                break;
            case 154:
                sb.append("新三板");
                break;
            case 165:
                sb.append("沪港通");
                break;
            case 198:
                sb.append("环球");
                break;
        }
        // On success the text gets a time string from CommonUtils, for example 港股行情更新成功 followed
        // by the time.
        if (isSuccessBoo) {
            sb.append("行情更新成功");
            sb.append(CommonUtils.getTimeStr());
        } else {
            sb.append("行情更新失败");
        }
        quoteTitleInfo.setText(sb.toString());
        final Animation animation = AnimationUtils.loadAnimation(this, R.anim.alpha);
        quoteTitleInfo.startAnimation(animation);
        // The message is cleared 1000 ms later, so it only flashes briefly.
        quoteTitleInfo.postDelayed(new Runnable() {
            @Override
            public void run() {
                quoteTitleInfo.setText("");
            }
        }, 1000L);
    }

    @Override
    public void updateViewData(final int requestID, final String resultStr) {
        // The base class handles the result first, then the branches hand it to a fragment.
        super.updateViewData(requestID, resultStr);
        try {
            // Most branches create the target fragment if it is missing, so results that arrive
            // before the pager builds that page still have somewhere to go. Exceptions from
            // parsing or the fragments are printed and swallowed.
            if (requestID == 1) {
                if (hsFragment == null) {
                    hsFragment = new HSFragment();
                }
                hsFragment.updateViewData(requestID, resultStr);
            } else if (requestID == 70) {
                // Request 70 is parsed by MyStockDataParseUtil and not passed to any fragment.
                MyStockDataParseUtil.parseGetStock(requestID, resultStr);
            } else if ((requestID == 32) || (requestID == 47)) {
                // Watchlist results are applied only while the watchlist tab is selected; on other
                // tabs they are dropped.
                if (fragmentIndex <= 0) {
                    if (mystockFragment == null) {
                        mystockFragment = new MyStockFragment();
                    }
                    mystockFragment.updateViewData(requestID, resultStr);
                }
            } else if (requestID == 154) {
                if (xsbFragment == null) {
                    xsbFragment = new XSBFragment();
                }
                xsbFragment.updateViewData(requestID, resultStr);

            } else if (requestID == 152) {
                if (hkFragment == null) {
                    hkFragment = new HKFragment();
                }
                hkFragment.updateViewData(requestID, resultStr);

            } else if (requestID == 165) {
                if (hgtFrament == null) {
                    hgtFrament = new HGTFrament();
                }
                hgtFrament.updateViewData(requestID, resultStr);
            } else if ((requestID == 335) || (requestID == 336)) {
                if (fundFragment == null) {
                    fundFragment = new FundMainFragment();
                }
                fundFragment.updateViewData(requestID, resultStr);
            } else if (requestID == 191) {
                if (usFragment == null) {
                    usFragment = new USFragment();
                }
                usFragment.updateViewData(requestID, resultStr);
            } else if (requestID == 198) {
                if (globlaFragment == null) {
                    globlaFragment = new GloblaFragment();
                }
                globlaFragment.updateViewData(requestID, resultStr);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // 更新行情
    @Override
    protected void refreshData() {
        // Queues a request only for the visible tab, and only if its fragment already exists. The
        // watchlist is fetched directly through RequestManager, while the other tabs add a request
        // context to the request cache.
        if ((hsFragment != null) && (fragmentIndex == 1)) {
            final ActivityRequestContext requestContext = new ActivityRequestContext();
            requestContext.setRequestID(1);
            addRequestToRequestCache(requestContext);
        } else if ((mystockFragment != null) && (fragmentIndex == 0)) {
            if (UserManager.isExist()) {
                RequestManager.requestMyStock2(UserManager.userInfo.getUserId(), 0, false);
            } else {
                RequestManager.requestStock2(MyStockManager.getStockListString(0), false);
            }

        } else if ((hkFragment != null) && (fragmentIndex == 2)) {
            final ActivityRequestContext requestContext = new ActivityRequestContext();
            requestContext.setRequestID(152);
            addRequestToRequestCache(requestContext);

        } else if ((usFragment != null) && (fragmentIndex == 3)) {
            final ActivityRequestContext requestContext = new ActivityRequestContext();
            requestContext.setRequestID(191);
            addRequestToRequestCache(requestContext);

        } else if ((fundFragment != null) && (fragmentIndex == 4)) {
            final ActivityRequestContext requestContext = new ActivityRequestContext();
            requestContext.setRequestID(184);
            addRequestToRequestCache(requestContext);
        } else if ((xsbFragment != null) && (fragmentIndex == 5)) {
            // The 三板 request also carries stock type, mark, type and sort settings on its context,
            // and these are sent with it on every refresh.
            final ActivityRequestContext requestContext = new ActivityRequestContext();
            requestContext.setRequestID(154);
            requestContext.setStockType(0);
            requestContext.setStockMark("4");
            requestContext.setType(0);
            requestContext.setSortType(1);
            requestContext.setSort(15);
            addRequestToRequestCache(requestContext);
        } else if ((globlaFragment != null) && (fragmentIndex == 6)) {
            final ActivityRequestContext requestContext = new ActivityRequestContext();
            requestContext.setRequestID(198);
            addRequestToRequestCache(requestContext);
        }
    }
}
