/*
 * Shows the user's posts under three tabs. Each tab is a DynamicFragment stacked in one container
 * and switched by show and hide, and a post entry opens StockTalkActivity. selectedTab and
 * requestType move together (0 with 2, 1 with 3, 2 with 4), and requestType matches each
 * fragment's dynamicType argument and its cache key. Online, loadData asks the visible fragment to
 * refresh; offline, it replays pages cached in the database. updateViewData saves each request-300
 * response under the current requestType before passing it on.
 */
package com.talrevel.stock;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.data.manager.TabSelectionHelper;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.db.greendao.base.DaoUtil;
import com.talrevel.stock.db.greendao.entity.UserTopicActivityCache;
import com.talrevel.stock.fragment.DynamicFragment;
import com.talrevel.stock.tool.NetworkUtil;

import java.util.List;

/**
 * 我的帖子
 */
public class UserTopicActivity extends SystemBasicSubActivity implements View.OnClickListener {
    private FragmentManager fragmentManager;
    private DynamicFragment firstFragment, secondFragment, thirdFragment;
    private TextView reloadButton;
    private RelativeLayout postLayout;
    private RelativeLayout networkUnavailableLayout;
    /**
     * Index i of both arrays belongs to tab i and is handed to TabSelectionHelper to highlight the
     * selected tab.
     */
    private int[] typeTextIds = {R.id.typeText1, R.id.typeText2, R.id.typeText3};
    private int[] typeLineIds = {R.id.typeLine1, R.id.typeLine2, R.id.typeLine3};
    private RelativeLayout typeButton1, typeButton2, typeButton3;
    private LinearLayout selectTypeLayout;
    /**
     * Current tab index, 0 to 2. requestType below is kept in step as index plus 2 and decides
     * which fragment and cache slot a response goes to.
     */
    private int selectedTab = 0;
    private int requestType = 2;
    /**
     * Set only when StockTalkActivity is actually opened, so the next onResume reloads the current
     * tab once and clears it.
     */
    private boolean jumpPending = false;
    /**
     * Makes onResume call switchTab(0) only on its first run.
     */
    private boolean firstResume = true;

    @Override
    protected void setLayout() {
        setContentView(R.layout.commonfragment);
    }

    /**
     * Runs after initView, because postLayout and selectTypeLayout must already be found.
     * fragmentManager has to be assigned before setupFragments uses it.
     */
    private void initData() {
        titleNameView.setText("我的帖子");
        postLayout.setVisibility(View.VISIBLE);
        fragmentManager = getSupportFragmentManager();
        setupFragments();
        selectTypeLayout.setVisibility(View.VISIBLE);

        // Highlights tab 0 to match the fragment that setupFragments leaves visible.
        TabSelectionHelper.init(this, typeTextIds, typeLineIds);
        TabSelectionHelper.selectTabWithColor(0, R.color.color_fund_f23030);
    }

    private void initView() {
        networkUnavailableLayout = findViewById(R.id.network_unavailable_layout);
        reloadButton = findViewById(R.id.reload_btn);
        postLayout = findViewById(R.id.post_layout);
        selectTypeLayout = findViewById(R.id.selectTypeLayout);
        typeButton1 = findViewById(R.id.typeBtn1);
        typeButton2 = findViewById(R.id.typeBtn2);
        typeButton3 = findViewById(R.id.typeBtn3);
    }

    /**
     * All three fragments are added in one transaction, with the first shown and the other two
     * hidden. Later tab switches therefore only toggle visibility.
     */
    private void setupFragments() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        createFragment(0);
        createFragment(1);
        createFragment(2);
        transaction.add(R.id.fragmentContent, firstFragment);
        transaction.add(R.id.fragmentContent, secondFragment);
        transaction.add(R.id.fragmentContent, thirdFragment);
        transaction.show(firstFragment);
        if (secondFragment != null) transaction.hide(secondFragment);
        if (thirdFragment != null) transaction.hide(thirdFragment);
        // Both this transaction and each one in switchTab go on the back stack, so back presses
        // undo them one at a time before the activity closes.
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Creates the fragment for index 0, 1 or 2 only while its field is still null, so repeated
     * calls are harmless. Index i gets dynamicType i + 2, the same number that requestType and the
     * cache use for that tab. Any other index does nothing.
     */
    private void createFragment(int index) {
        switch (index) {
            case 0:
                if (firstFragment == null) {
                    firstFragment = new DynamicFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 1);
                    bundle.putInt("dynamicType", 2);
                    firstFragment.setArguments(bundle);
                }
                break;
            case 1:
                if (secondFragment == null) {
                    secondFragment = new DynamicFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 1);
                    bundle.putInt("dynamicType", 3);
                    secondFragment.setArguments(bundle);
                }
                break;
            case 2:
                if (thirdFragment == null) {
                    thirdFragment = new DynamicFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 1);
                    bundle.putInt("dynamicType", 4);
                    thirdFragment.setArguments(bundle);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Offline, every cached page for the tab is fed to its fragment in list order, keyed by
     * dynamicType and this activity's local class name, and the no-network layout is hidden. With
     * no cache, that layout is shown instead. Online, the fragment refreshes itself. Example:
     * index 1 offline reads cache type 3 into secondFragment.
     */
    private void loadData(int index) {
        switch (index) {
            case 0:
                if (!NetworkUtil.isNetworkAvailable()) {
                    List<UserTopicActivityCache> cacheList = DaoUtil.getUserTopicActivityInstance().getUserTopicData(2, getLocalClassName());
                    if (cacheList != null && cacheList.size() > 0) {
                        for (UserTopicActivityCache cache : cacheList) {
                            firstFragment.onListLoaded(cache.getPage(), cache.getData());
                        }
                        networkUnavailableLayout.setVisibility(View.GONE);
                    } else {
                        networkUnavailableLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    firstFragment.refreshData();
                }
                break;
            case 1:
                if (!NetworkUtil.isNetworkAvailable()) {
                    List<UserTopicActivityCache> cacheList = DaoUtil.getUserTopicActivityInstance().getUserTopicData(3, getLocalClassName());
                    if (cacheList != null && cacheList.size() > 0) {
                        for (UserTopicActivityCache cache : cacheList) {
                            secondFragment.onListLoaded(cache.getPage(), cache.getData());
                        }
                        networkUnavailableLayout.setVisibility(View.GONE);
                    } else {
                        networkUnavailableLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    secondFragment.refreshData();
                }
                break;
            case 2:
                if (!NetworkUtil.isNetworkAvailable()) {
                    List<UserTopicActivityCache> cacheList = DaoUtil.getUserTopicActivityInstance().getUserTopicData(4, getLocalClassName());
                    if (cacheList != null && cacheList.size() > 0) {
                        for (UserTopicActivityCache cache : cacheList) {
                            thirdFragment.onListLoaded(cache.getPage(), cache.getData());
                        }
                        networkUnavailableLayout.setVisibility(View.GONE);
                    } else {
                        networkUnavailableLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    thirdFragment.refreshData();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Stops when toLoginAfterPrivacy returns true, leaving jumpPending unset. Otherwise it marks a
     * reload for the next onResume and opens StockTalkActivity with fid "1".
     */
    private void jumpToStockTalk() {
        if (UserSessionManager.toLoginAfterPrivacy(this)) return;
        jumpPending = true;
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setFid("1");
        moveNextActivity(StockTalkActivity.class, requestContext);
    }

    /**
     * Shows the chosen fragment, hides the other two and loads its data. A fragment that does not
     * exist yet is created and added instead. An index outside 0 to 2 still commits an empty
     * transaction to the back stack.
     */
    private void switchTab(int index) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        switch (index) {
            case 0:
                if (firstFragment == null) {
                    createFragment(0);
                    transaction.add(R.id.fragmentContent, firstFragment);
                } else {
                    transaction.show(firstFragment);
                    if (secondFragment != null) transaction.hide(secondFragment);
                    if (thirdFragment != null) transaction.hide(thirdFragment);
                }
                loadData(0);
                break;
            case 1:
                if (secondFragment == null) {
                    createFragment(1);
                    transaction.add(R.id.fragmentContent, secondFragment);
                } else {
                    transaction.show(secondFragment);
                    if (firstFragment != null) transaction.hide(firstFragment);
                    if (thirdFragment != null) transaction.hide(thirdFragment);
                }
                loadData(1);
                break;
            case 2:
                if (thirdFragment == null) {
                    createFragment(2);
                    transaction.add(R.id.fragmentContent, thirdFragment);
                } else {
                    transaction.show(thirdFragment);
                    if (secondFragment != null) transaction.hide(secondFragment);
                    if (firstFragment != null) transaction.hide(firstFragment);
                }
                loadData(2);
                break;
            default:
                break;
        }
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    private void setEvent() {
        reloadButton.setOnClickListener(this);
        postLayout.setOnClickListener(this);
        typeButton1.setOnClickListener(this);
        typeButton2.setOnClickListener(this);
        typeButton3.setOnClickListener(this);
    }

    /**
     * Reload retries the current tab. Each tab button updates selectedTab and requestType before
     * switchTab, because updateViewData routes later responses by requestType.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reload_btn:
                loadData(selectedTab);
                break;
            case R.id.post_layout:
                jumpToStockTalk();
                break;
            case R.id.typeBtn1:
                selectedTab = 0;
                requestType = 2;
                TabSelectionHelper.selectTabWithColor(0, R.color.color_fund_f23030);
                switchTab(0);
                break;
            case R.id.typeBtn2:
                selectedTab = 1;
                requestType = 3;
                TabSelectionHelper.selectTabWithColor(1, R.color.color_fund_f23030);
                switchTab(1);
                break;
            case R.id.typeBtn3:
                selectedTab = 2;
                requestType = 4;
                TabSelectionHelper.selectTabWithColor(2, R.color.color_fund_f23030);
                switchTab(2);
                break;
            default:
                break;
        }
    }

    /**
     * initView must come before initData and setEvent, which use the views it finds. DaoUtil.init
     * runs before the first onResume, whose switchTab(0) may read the cache through loadData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        setEvent();
        translatedStatusBar();
        setStatusBarPaddingAndHeight(mainTitleLayout);
        DaoUtil.init(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the topic cache database once the base class has finished tearing down.
        DaoUtil.getUserTopicActivityInstance().closeDataBase();
    }

    @Override
    public void onNetworkChanged(boolean hasNetwork) {
        super.onNetworkChanged(hasNetwork);
        // On regaining network, reloads only the visible tab.
        if (hasNetwork) {
            loadData(selectedTab);
        }
    }

    /**
     * Any response hides the no-network layout. For request 300, the raw result is cached under
     * requestType and passed to the matching fragment, after createFragment makes sure that
     * fragment exists. Example: with tab 2 selected, requestType is 4, so the text is saved as
     * type 4 and given to thirdFragment.
     */
    @Override
    protected void updateViewData(int requestID, String resultStr) {
        super.updateViewData(requestID, resultStr);
        networkUnavailableLayout.setVisibility(View.GONE);
        if (requestID == 300) {
            if (requestType == 2) {
                createFragment(0);
                DaoUtil.getUserTopicActivityInstance().saveUserTopicData(2, getLocalClassName(), resultStr);
                firstFragment.updateViewData(requestID, resultStr);
            } else if (requestType == 3) {
                createFragment(1);
                DaoUtil.getUserTopicActivityInstance().saveUserTopicData(3, getLocalClassName(), resultStr);
                secondFragment.updateViewData(requestID, resultStr);
            } else if (requestType == 4) {
                createFragment(2);
                DaoUtil.getUserTopicActivityInstance().saveUserTopicData(4, getLocalClassName(), resultStr);
                thirdFragment.updateViewData(requestID, resultStr);
            }
        }
    }

    /**
     * The tab highlighter is re-initialised on every resume and then pointed at selectedTab. The
     * first resume also shows and loads tab 0. A pending return from StockTalkActivity reloads the
     * current tab and clears the flag.
     */
    @Override
    protected void onResume() {
        super.onResume();
        TabSelectionHelper.init(this, typeTextIds, typeLineIds);
        TabSelectionHelper.selectTabWithColor(selectedTab, R.color.color_fund_f23030);
        if (firstResume) {
            firstResume = false;
            switchTab(0);
        }
        if (jumpPending) {
            if (selectedTab == 0) {
                loadData(0);
            } else if (selectedTab == 1) {
                loadData(1);
            } else if (selectedTab == 2) {
                loadData(2);
            }
            jumpPending = false;
        }
    }

    @Override
    protected boolean hasNetworkUnavailableLayout() {
        return true;
    }

    @Override
    protected void refreshData() {
    }
}
