/*
 * Runs a home screen with four parts: a feed of trade-chance stock cards, six menu slots, an
 * auto-advancing image banner, and a search overlay that lists stocks and users together. onResume
 * sends request 57, and updateViewData splits the response into the card list, the ads and the
 * menu entries. Background threads post to the handler fields, so views are only changed on the
 * main thread. For search, the text watcher waits briefly before a network user search, msgHandler
 * filters the local stock table, and SearchAdpter draws both result sets from the shared fields
 * searchtext, stockSearchList, searchList, stockBoo and filterSize. A broadcast receiver turns
 * tapped push notifications into navigation to other screens.
 */
package com.talrevel.stock.activity.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.talrevel.stock.BrokerOpenActivity;
import com.talrevel.stock.FinancialHomeActivity;
import com.talrevel.stock.MatchRankingActivity;
import com.talrevel.stock.OthersActivity;
import com.talrevel.stock.R;
import com.talrevel.stock.TopicActivity;
import com.talrevel.stock.TradeActivity;
import com.talrevel.stock.WebActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicScrollActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContextFactory;
import com.talrevel.stock.data.entity.ADLinkData;
import com.talrevel.stock.data.entity.CommonData;
import com.talrevel.stock.data.entity.FriendData;
import com.talrevel.stock.data.entity.GeniusMenuData;
import com.talrevel.stock.data.entity.StockMatchData;
import com.talrevel.stock.data.entity.TradeChanceStock;
import com.talrevel.stock.data.manager.ADLinkManager;
import com.talrevel.stock.data.manager.CommonDataManager;
import com.talrevel.stock.data.manager.MyStockManager;
import com.talrevel.stock.data.manager.RequestManager;
import com.talrevel.stock.data.manager.StockManager;
import com.talrevel.stock.data.manager.TradePzManager;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.data.resolver.impl.GeniusRankingDataParseUtil;
import com.talrevel.stock.data.resolver.impl.UserDataParseUtil;
import com.talrevel.stock.image.download.SmartImageView;
import com.talrevel.stock.push.CustomNotificationManager;
import com.talrevel.stock.tool.ListViewTools;
import com.talrevel.stock.tool.LocalSearchFilter;
import com.talrevel.stock.tool.StockBaseInfoTableUtil;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.ui.component.FixSpeedScroller;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implements Runnable so that the activity itself is the body of the banner thread that
 * startThread starts. The Handler fields are created with the activity on the main thread, so
 * messages posted from any thread are handled there.
 */
public class GeniusActivity extends SystemBasicScrollActivity implements Runnable {

    /**
     * View types for SearchAdpter rows. getViewTypeCount returns 2, and ListView requires each
     * type to lie between 0 and count minus one, so these values must stay 0 and 1.
     */
    private static final int ITEM_GENIUS = 0;
    private static final int ITEM_STOCK = 1;

    @Override
    protected void setLayout() {
        this.setContentView(R.layout.subgenius);

    }

    private LayoutInflater inflater;
    private LinearLayout geniusInnerLayout;
    private LinearLayout chanceListLayout;
    /**
     * Empty until a request 57 response brings a non-null list. onResume uses this emptiness to
     * decide whether to request again.
     */
    private List<TradeChanceStock> chanceStockList = new ArrayList<TradeChanceStock>();
    private ImageView searchRightBtn;
    private EditText searchTextView;
    private ListView searchListView;
    private LinearLayout searchLayout;
    private TextView cancelSearchBtn;
    private LinearLayout titleLayout;
    private MessageStateListener mMessageStateListener;
    /**
     * Time in milliseconds of the last back press that showed the exit hint. onKeyDown finishes
     * only when the next press comes within 2000 ms of it.
     */
    private long mExitTime;
    private SearchAdpter searchAdapter;


    /**
     * Parallel arrays indexed by menu slot: slot i uses menuLayouts[i] as its clickable container,
     * menuIds[i] as its logo and textIds[i] as its label. All three must keep six entries in the
     * same order.
     */
    private int[] menuLayouts = new int[]{R.id.menu1Layout, R.id.menu2Layout,
            R.id.menu3Layout, R.id.menu4Layout, R.id.menu5Layout,
            R.id.menu6Layout};
    private int[] menuIds = new int[]{R.id.menuLogo1, R.id.menuLogo2,
            R.id.menuLogo3, R.id.menuLogo4, R.id.menuLogo5, R.id.menuLogo6};
    private int[] textIds = new int[]{R.id.menuName1, R.id.menuName2,
            R.id.menuName3, R.id.menuName4, R.id.menuName5, R.id.menuName6};

    /**
     * 顶部滑动广告
     */
    private ViewPager viewPager;
    private RelativeLayout adLayout;
    private LinearLayout dotLayout;
    /**
     * Holds one inflated page per ad, in adList order. ImagePagerAdapter adds and removes these
     * exact views.
     */
    private ArrayList<View> pageViews = new ArrayList<View>();
    /**
     * Indicator dots, one per page. They are created only when there are at least two ads.
     */
    private ImageView[] imageViews;
    private List<ADLinkData> adList = new ArrayList<ADLinkData>();
    /**
     * Loop condition for run(). startThread sets it and onPause clears it.
     */
    private boolean adStartBoo = false;
    /**
     * Page the banner shows. The handler's message 0 advances it, and onPageSelected overwrites
     * it, so a manual swipe moves the point where auto-advance continues.
     */
    private int adIndex;

    /**
     * The current banner thread. startThread creates a new one only when this is null or has
     * ended, so it does not start a second loop while this one is alive.
     */
    private Thread thread;
    private ImagePagerAdapter imgAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleNameView.setVisibility(View.GONE);
        mPullScrollView.getLayoutParams().height = CommonDataManager
                .getRectHeight(93, this);
        inflater = LayoutInflater.from(this);
        geniusInnerLayout = (LinearLayout) inflater.inflate(
                R.layout.geniusinnerlayout, null);
        // The inner layout is added to the base class scroll view before the lookups below, so
        // findViewById can reach views inside it.
        mScrollView.addView(geniusInnerLayout);
        chanceListLayout = (LinearLayout) findViewById(R.id.chanceListLayout);
        searchRightBtn = (ImageView) findViewById(R.id.searchRightBtn);
        titleLayout = (LinearLayout) findViewById(R.id.geniusTitleLayout);
        searchLayout = (LinearLayout) findViewById(R.id.searchLayout);
        cancelSearchBtn = (TextView) findViewById(R.id.cancelSearchBtn);
        // These four views share btnListener, which tells them apart by view ID.
        searchLayout.setOnClickListener(btnListener);
        cancelSearchBtn.setOnClickListener(btnListener);
        titleLayout.setOnClickListener(btnListener);
        searchRightBtn.setOnClickListener(btnListener);
        searchTextView = (EditText) findViewById(R.id.searchView);
        // Each edit goes to searchtextwatcher, which starts both the delayed network user search
        // and the local stock filtering.
        searchTextView.addTextChangedListener(searchtextwatcher);
        searchListView = (ListView) findViewById(R.id.searchListView);
        searchAdapter = new SearchAdpter(GeniusActivity.this);
        searchListView.setAdapter(searchAdapter);
        searchListView.setOnItemClickListener(listListener);
        searchListView.setOnScrollListener(onScrollListener);
        // Registers the push-open receiver here; onDestroy unregisters it.
        getMessageData();

        adLayout = (RelativeLayout) findViewById(R.id.adLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        dotLayout = (LinearLayout) findViewById(R.id.dotLayout);
        imgAdapter = new ImagePagerAdapter();
        viewPager.setAdapter(imgAdapter);

        // Replace the pager's scroller so the auto-scroll speed can be controlled
        try {
            Field mField;
            mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            // mScroller is assigned before the reflective set. If the field lookup throws,
            // mScroller stays null and the handler skips setScrollDuration.
            mScroller = new FixSpeedScroller(viewPager.getContext(), new AccelerateInterpolator());
            mField.set(viewPager, mScroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Keeps adIndex and the indicator dots in step with the page on screen.
        viewPager.setOnPageChangeListener(new GuidePageChangeListener());
    }


    /**
     * Registers MessageStateListener for the "open_message" action. On API 33 and later the
     * receiver is registered as not exported, so broadcasts from other apps cannot reach it; older
     * versions use the two-argument form.
     */
    private void getMessageData() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("open_message");
        mMessageStateListener = new MessageStateListener();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.registerReceiver(mMessageStateListener, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.registerReceiver(mMessageStateListener, filter);
        }
    }


    /**
     * Turns a tapped push notification into navigation. pushType selects the target screen, and
     * pushId and userName fill its request context. Afterwards the JPush notification and the
     * app's custom notification are cleared.
     */
    private final class MessageStateListener extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 接收到消息
            String actionString = intent.getAction();
            if ("open_message".equals(actionString)) {
                String pushType = intent.getStringExtra("pushType");
                // Without a pushType, nothing is opened and nothing is cleared.
                if (pushType == null) {
                    return;
                }
                String pushId = intent.getStringExtra("pushId");
                String userName = intent.getStringExtra("userName");
                int notificationid = intent.getIntExtra("notificationid", -1);
                // Type "10" opens TopicActivity for topic pushId, page 1 with size 20. Type "11"
                // opens OthersActivity for user pushId. Type "13" opens MatchRankingActivity for
                // match pushId, with userName as content. Any other type opens nothing but is
                // still cleared below.
                if (pushType.equals("10")) {
                    ActivityRequestContext requestContext = new ActivityRequestContext();
                    requestContext.setRequestID(39);
                    requestContext.setMid(pushId);
                    requestContext.setSize(20);
                    requestContext.setIndex(1);
                    toActivity(TopicActivity.class, requestContext);
                    MobclickAgent.onEvent(context, "push_open_topic");
                } else if (pushType.equals("11")) {
                    ActivityRequestContext requestContext = new ActivityRequestContext();
                    requestContext.setRequestID(50);
                    requestContext.setUserId(pushId);
                    requestContext.setUserName(userName);
                    toActivity(OthersActivity.class, requestContext);
                    MobclickAgent.onEvent(context, "push_open_other");
                } else if (pushType.equals("13")) {
                    ActivityRequestContext requestContext = new ActivityRequestContext();
                    requestContext.setRequestID(85);
                    requestContext.setId(pushId);
                    requestContext.setSign("0");
                    requestContext.setContent(userName);
                    toActivity(MatchRankingActivity.class, requestContext);
                    MobclickAgent.onEvent(context, "push_open_match");
                }

                // notificationid is -1 when the extra is missing. The custom notification is
                // cancelled by the numeric value of pushType, so "11" cancels ID 11; a non-numeric
                // type makes parseInt throw.
                JPushInterface.clearNotificationById(GeniusActivity.this,
                        notificationid);
                CustomNotificationManager.getInstance(GeniusActivity.this).cancelNotification(
                        Integer.parseInt(pushType));
            }

        }
    }


    /**
     * Starts targetActivityClass and adds requestContext as the serializable extra "initRequest"
     * only when it is non-null. With CLEAR_TOP plus SINGLE_TOP, if the target is already in the
     * task, the activities above it are closed and it receives the intent through onNewIntent
     * instead of being recreated.
     */
    public void toActivity(Class<?> targetActivityClass,
                           ActivityRequestContext requestContext) {
        Intent intent = new Intent();
        if (requestContext != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("initRequest", requestContext);
            intent.putExtras(bundle);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(this, targetActivityClass);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Request 57 is sent only while no chance stocks are held, so coming back after a
        // successful load does not reload. An empty or unparsable first response leaves the list
        // empty, and the request is sent again on the next resume.
        if (chanceStockList.size() <= 0) {
            RequestManager.requestMainGenius(57, true);
        }
        // Restarts the banner loop that onPause stopped, but only if more than one ad is loaded.
        startThread();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the banner thread's while loop. A sleep already in progress can still deliver one
        // more advance message before the loop exits.
        adStartBoo = false;
    }

    @Override
    protected void refreshData() {
    }

    @Override
    protected void pullDownRefresh() {
        refreshData();
    }

    /**
     * Receives each response string by request ID. refreshComplete runs first for every ID, so the
     * base class refresh state is closed whatever the result.
     */
    @SuppressWarnings({"unchecked"})
    @Override
    protected void updateViewData(int requestID, final String resultStr) {
        super.updateViewData(requestID, resultStr);
        refreshComplete();
        // Request 57 returns a map with three keys: "0" holds the chance-stock list, "1" the
        // banner ads and "2" the menu entries.
        if (requestID == 57) {

            Map<String, List<?>> chanceStockMap = GeniusRankingDataParseUtil
                    .parseMapChanceStock(resultStr);
            if (chanceStockMap != null) {
                List<TradeChanceStock> tempList = (List<TradeChanceStock>) chanceStockMap
                        .get("0");
                if (tempList != null) {
                    // A null list keeps the previous chanceStockList.
                    chanceStockList = tempList;
                    // Handler message 1 draws the list. Sending it from a new thread still
                    // delivers it on the main thread, where the handler was created.
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            Message msg = new Message();
                            msg.what = 1;
                            handler.sendMessage(msg);
                        }
                    }).start();
                }
                List<ADLinkData> adList = (List<ADLinkData>) chanceStockMap
                        .get("1");
                // Called even when key "1" is missing; setADList hides the banner for a null list.
                setADList(adList);
                List<GeniusMenuData> menuList = (List<GeniusMenuData>) chanceStockMap
                        .get("2");
                // When the menu list is missing, the six menu slots keep their current content.
                if (menuList != null) {
                    setMenuData(menuList);
                }
            }

        } else if (requestID == 73) {
            // The request 73 response is parsed as user search results and sent as message 2, so
            // the handler can combine it with a fresh local stock filter.
            final List<FriendData> tempList = UserDataParseUtil
                    .parseSearchGenius(resultStr);
            new Thread(new Runnable() {

                @Override
                public void run() {
                    Message msg = new Message();
                    msg.obj = tempList;
                    msg.what = 2;
                    handler.sendMessage(msg);
                }
            }).start();
        } else if (requestID == 30) {
            // On success, request 30 records innerCode locally and switches the add icon and its
            // layout, both saved by btnListener, to the added state. On failure it shows the
            // server's info text.
            CommonData commonData = CommonResolver.parseStatusResult(resultStr);
            if (commonData != null) {
                if (commonData.isSuccessBoo()) {
                    MyStockManager.recordStockCode(innerCode, 0);
                    // Both saved views are null if no add button has been tapped on this screen.
                    if (tempImg != null)
                        tempImg.setBackgroundResource(R.drawable.addsuccess);
                    if (addStockView != null)
                        addStockView.setEnabled(false);
                    ToastTool.showToast("已添加至自选");
                } else {
                    ToastTool.showToast(commonData.getInfo());
                }
            }
        }
    }

    /**
     * Fills menu slot i from menuList entry i and tags the slot with its GeniusMenuData for
     * itemListener's default branch. With more than six entries, index six overruns menuLayouts
     * and the caught exception stops the loop after the first six. Fewer entries leave the later
     * slots untouched.
     */
    private void setMenuData(List<GeniusMenuData> menuList) {
        try {
            for (int i = 0; i < menuList.size(); i++) {
                RelativeLayout menuLayout = (RelativeLayout) findViewById(menuLayouts[i]);
                GeniusMenuData menuData = menuList.get(i);
                SmartImageView menuLogo = (SmartImageView) menuLayout.findViewById(menuIds[i]);
                TextView menuName = (TextView) menuLayout.findViewById(textIds[i]);
                menuLogo.setImageUrl(menuData.getLogoUrl());
                menuName.setText(menuData.getText());
                menuLayout.setTag(menuData);
                menuLayout.setOnClickListener(itemListener);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Passed to ListViewTools.setData for the chance-stock rows and set on each menu slot. Every
     * branch casts the clicked view's tag, so the tag type must match what that view ID expects.
     */
    View.OnClickListener itemListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Opens TradeActivity for the tagged stock with setBuySellType(0) and type 1. This
                // happens only when UserManager.isToLogin returns false.
                case R.id.operateBtn:

                    if (!UserManager.isToLogin(GeniusActivity.this)) {
                        TradeChanceStock stock = (TradeChanceStock) v.getTag();
                        ActivityRequestContext requestContext = ActivityRequestContextFactory.createWithStock(-1, stock.getInnerCode(),
                                stock.getStockCode(),
                                stock.getStockName(), "");
                        requestContext.setBuySellType(0);
                        requestContext.setType(1);

                        moveNextActivity(TradeActivity.class, requestContext);
                    }

                    break;
                // innerStockLayout opens the stock detail for the card. headLayout opens the page
                // of the card's user with request 50.
                case R.id.innerStockLayout:
                    TradeChanceStock stock2 = (TradeChanceStock) v.getTag();
                    RequestManager.moveToStock(StockManager.getRequestCommand(stock2.getStockMarket())
                            , stock2.getInnerCode(), stock2.getStockCode(), stock2.getStockName(), stock2.getStockMarket(), 6);
                    break;
                case R.id.headLayout:
                    TradeChanceStock stock3 = (TradeChanceStock) v.getTag();
                    RequestManager.requestUserMain(50,
                            stock3.getUserId(), stock3.getUserName(), true);
                    break;
                // Match entries carry StockMatchData tags. A tap on unstartLayout does nothing.
                case R.id.startLayout:
                    StockMatchData stockMatch = (StockMatchData) v.getTag();
                    RequestManager.requestMatchRanking(85,
                            stockMatch.getId(), stockMatch.getName(), "0", "", true);

                    break;
                case R.id.unstartLayout:
                    break;
                // Any other view ID is treated as a menu slot, and targetType picks the
                // destination: 0 is a ranking list for menuData's type, 1 is WebActivity for the
                // entry's URL, 2 is a block request by type, 3 is BrokerOpenActivity and 4 is
                // FinancialHomeActivity. A non-numeric targetType or type throws inside the try,
                // so the tap does nothing, and other numbers match no branch.
                default:
                    GeniusMenuData menuData = (GeniusMenuData) v.getTag();
                    try {
                        int targetType = Integer.valueOf(menuData.getTargetType());
                        if (targetType == 0) {
                            int type = Integer.valueOf(menuData.getType());
                            RequestManager.requestGeniusRanking(49, type, "0", menuData.getText(), true);
                            // The analytics event name is built from the type; type 3 logs
                            // "menu3".
                            MobclickAgent.onEvent(GeniusActivity.this, "menu" + type);

                        } else if (targetType == 1) {
                            ActivityRequestContext requestContext = new ActivityRequestContext();
                            requestContext.setRequestID(-1);
                            requestContext.setTitle(menuData.getText());
                            requestContext.setUrl(menuData.getUrl());
                            requestContext.setType(1);
                            moveNextActivity(WebActivity.class, requestContext);
                            MobclickAgent.onEvent(GeniusActivity.this, "short_plan");
                        } else if (targetType == 2) {
                            ActivityRequestContext requestContext = new ActivityRequestContext();
                            RequestManager.requestBlockById(requestContext, 117, 1, 1, menuData.getType(), true);
                        }else if (targetType == 3){
                            moveNextActivity(BrokerOpenActivity.class,null);
                        }else if (targetType == 4){
                            ActivityRequestContext requestContext = new ActivityRequestContext();
                            requestContext.setType(0);
                            moveNextActivity(FinancialHomeActivity.class,requestContext);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
            }
        }
    };

    /**
     * Applies background results on the main thread. Message 0 advances the banner, 1 redraws the
     * chance-stock list and 2 shows user search results.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 0:
                    // Wraps back to the first ad; with three ads, adIndex goes 0, 1, 2, 0.
                    adIndex++;
                    if (adIndex >= adList.size()) {
                        adIndex = 0;
                    }
                    viewPager.setCurrentItem(adIndex);
                    if (mScroller != null) {
                        // mScroller is null when the reflective swap in onCreate failed at the
                        // field lookup.
                        mScroller.setScrollDuration(300);
                    }
                    break;
                case 1:
                    // Rebuilds the card rows inside chanceListLayout from chanceStockList, using
                    // the tradechance layout and itemListener for clicks.
                    ListViewTools.setData(GeniusActivity.this,
                            chanceListLayout, R.layout.tradechance,
                            chanceStockList, 21, itemListener);
                    break;
                case 2:
                    // The local stock matches are computed again first, so both sections reflect
                    // the current searchtext.
                    stockSearchList = LocalSearchFilter.filter(
                            StockBaseInfoTableUtil.stockList, searchtext, filterSize);
                    final List<FriendData> tempList = (List<FriendData>) msg.obj;
                    // With user results, they are shown unless the field has since been emptied;
                    // in that case both lists are cleared instead.
                    if (tempList != null && tempList.size() > 0) {
                        if (searchtext == null
                                || "".equals(searchtext)) {
                            clearSearchList();
                            break;
                        } else {
                            setSearchList(tempList);
                            break;
                        }
                    } else {
                        // With no user results, a non-empty query shows a not-found toast and an
                        // empty query cancels any toast. A non-null empty list is still applied,
                        // so old user rows disappear.
                        if(!"".equals(searchtext))
                        {
                            ToastTool.showToast("暂无此牛人");
                        }
                        else{
                            ToastTool.cancelToast();
                        }
                        if (tempList != null)
                            setSearchList(tempList);
                        break;
                    }
                default:
                    break;
            }
        }
    };

    /**
     * Views from the last tapped add button in a search row. After a successful server add, the
     * request 30 branch of updateViewData updates them.
     */
    private View addStockView;
    private ImageView tempImg;

    /**
     * Handles the search controls, banner taps and the add button inside stock search rows,
     * telling them apart by view ID.
     */
    View.OnClickListener btnListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.searchRightBtn:
                    RequestManager.requestGeniusRanking(-1, -1,
                            "", "", true);
                    break;
                case R.id.cancelSearchBtn:
                case R.id.searchLayout:
                    // Cancel always closes search. A tap on searchLayout itself closes it only
                    // when the adapter has no rows.
                    if (v.getId() != R.id.searchLayout
                            || searchAdapter.isEmpty()) {
                        // Puts the stock section back into its collapsed state for the next
                        // search.
                        stockBoo = false;
                        filterSize = 4;
                        hideSearchLayout();
                        try {
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(
                                    searchTextView.getWindowToken(), 0);

                        } catch (Exception ex) {

                        }
                    }
                    break;
                case R.id.geniusTitleLayout:
                    // Opens search: focuses the input, forces the soft keyboard, shows
                    // searchLayout and broadcasts hideShowMainMenu. hideSearchLayout later sends
                    // showMainMenu to reverse this.
                    searchTextView.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(searchTextView, InputMethodManager.SHOW_FORCED);
                    searchLayout.setVisibility(View.VISIBLE);
                    hideShowMainMenu();
                    break;
                case R.id.headAd:
                    try {
                        if (adList != null) {
                            // The banner image's tag is its index in adList, set in setADList. The
                            // same index goes into the analytics event, so the second ad logs
                            // "find_topImg_1".
                            int tag = (Integer) v.getTag();
                            ADLinkData ad = adList.get(tag);
                            ADLinkManager.toADContent(ad, GeniusActivity.this);
                            MobclickAgent.onEvent(GeniusActivity.this,
                                    "find_topImg_" + tag);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case R.id.search_btnLayout:
                    // getView sets a chain of tags: the layout's tag is its ImageView, and the
                    // ImageView's tag is the split stock record. Field 0 of that record is the
                    // inner code and field 4 the market.
                    addStockView = v;
                    tempImg = (ImageView) v.getTag();
                    String[] stockContext = (String[]) tempImg.getTag();
                    innerCode = stockContext[0];

                    String stockMarket = stockContext[4];
                    // When UserManager.isExist returns false, the stock is stored only locally, up
                    // to 200 stocks in list 0. Otherwise MyStockManager.addMyStock is called and
                    // the views are not changed here.
                    if (!UserManager.isExist()) {
                        if (MyStockManager.getStockCount(0) >= 200) {
                            ToastTool.showToast("最多只能添加200只自选股");
                        } else {
                            MyStockManager.recordStockCode(innerCode, 0);
                            tempImg.setBackgroundResource(R.drawable.addsuccess);
                            v.setEnabled(false);
                            ToastTool.showToast("已添加至自选");
                        }

                    } else MyStockManager.addMyStock(innerCode, stockMarket, GeniusActivity.this);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Cached child views of one user search row, stored as the row view's tag. Each row shows
     * either the title part or the content part.
     */
    public final class GeniusHolder {
        RelativeLayout friendTitle;
        RelativeLayout friendContent;
        SmartImageView userImg;
        TextView userName;
    }

    /**
     * Cached child views of one stock search row. getView shows exactly one of the title, the
     * content or the more button, plus the spacer on the last stock row.
     */
    public final class StockHolder {
        RelativeLayout stockTitle;
        RelativeLayout stockContent;
        RelativeLayout imgViewLayout;
        RelativeLayout stockMoreBtn;
        View stockSpace;
        TextView textView;
        ImageView imgView;
        TextView marketImg;
        TextView clearView;
    }

    /**
     * Lays out one list with an optional stock section followed by an optional user section, each
     * led by a title row. With 3 stocks and 2 users, position 0 is the stock title, 1 to 3 are
     * stocks, 4 is the user title and 5 and 6 are users, for a count of 7. Rows map to data by
     * position alone.
     */
    private class SearchAdpter extends BaseAdapter {

        private LayoutInflater inflater;
        private GeniusHolder geniusHolder;
        private StockHolder stockHolder;

        public SearchAdpter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A non-empty section adds one extra row for its title; an empty section adds none.
            int stockCount = stockSearchList.size();
            if (stockCount > 0) {
                stockCount = stockCount + 1;
            }
            int geniusCount = searchList.size();
            if (geniusCount > 0) {
                geniusCount = geniusCount + 1;
            }
            return stockCount + geniusCount;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public int getItemViewType(int position) {
            int stockCount = stockSearchList.size();
            // Positions 0 through stockCount belong to the stock section, title included. Every
            // later position is a user row, and so is every position when there are no stocks.
            if (stockCount > 0 && position <= stockCount) {
                return ITEM_STOCK;
            } else {
                return ITEM_GENIUS;
            }
        }

        @Override
        public int getViewTypeCount() {

            return 2;
        }

        @Override
        public View getView(int position, View convertview, ViewGroup parent) {
            int flag = getItemViewType(position);
            // New rows inflate the layout for their type and keep their child views in a holder
            // set as the view's tag.
            if (convertview == null) {
                if (flag == ITEM_GENIUS) {
                    geniusHolder = new GeniusHolder();
                    convertview = inflater.inflate(R.layout.frienditem_first,
                            null);
                    geniusHolder.userImg = (SmartImageView) convertview.findViewById(R.id.userImg);
                    geniusHolder.userName = (TextView) convertview
                            .findViewById(R.id.userName);
                    geniusHolder.friendContent = (RelativeLayout) convertview
                            .findViewById(R.id.friendContent);
                    geniusHolder.friendTitle = (RelativeLayout) convertview
                            .findViewById(R.id.friendTitle);
                    convertview.setTag(geniusHolder);
                } else if (flag == ITEM_STOCK) {
                    stockHolder = new StockHolder();
                    convertview = inflater.inflate(R.layout.searchitem_first,
                            null);
                    stockHolder.marketImg = (TextView) convertview
                            .findViewById(R.id.marketImg);
                    stockHolder.textView = (TextView) convertview
                            .findViewById(R.id.search_stockView);
                    stockHolder.clearView = (TextView) convertview
                            .findViewById(R.id.clearSearchBtn);
                    stockHolder.imgView = (ImageView) convertview
                            .findViewById(R.id.search_btn);
                    stockHolder.imgViewLayout = (RelativeLayout) convertview
                            .findViewById(R.id.search_btnLayout);
                    stockHolder.stockContent = (RelativeLayout) convertview
                            .findViewById(R.id.stockContent);
                    stockHolder.stockTitle = (RelativeLayout) convertview
                            .findViewById(R.id.stockTitle);
                    stockHolder.stockMoreBtn = (RelativeLayout) convertview
                            .findViewById(R.id.stockMoreBtn);
                    stockHolder.stockSpace = (View) convertview
                            .findViewById(R.id.stockSpace);
                    convertview.setTag(stockHolder);
                }
            } else {
                // ListView recycles views per view type, so the tag normally holds the matching
                // holder. The instanceof checks keep a tag of the other type from being cast.
                if (flag == ITEM_GENIUS) {
                    if (convertview.getTag() instanceof GeniusHolder)
                        geniusHolder = (GeniusHolder) convertview.getTag();
                } else if (flag == ITEM_STOCK) {
                    if (convertview.getTag() instanceof StockHolder)
                        stockHolder = (StockHolder) convertview.getTag();
                }

            }

            try {
                int stockCount = stockSearchList.size();
                if (flag == ITEM_GENIUS) {
                    // geniusTitleIdx is the position of the user title: 0 with no stocks,
                    // otherwise stockCount + 1.
                    int geniusTitleIdx = 0;

                    if (stockCount > 0) {
                        geniusTitleIdx = stockCount + 1;
                    }
                    if (position <= geniusTitleIdx) {
                        geniusHolder.friendTitle.setVisibility(View.VISIBLE);
                        geniusHolder.friendContent.setVisibility(View.GONE);
                    } else {
                        geniusHolder.friendTitle.setVisibility(View.GONE);
                        geniusHolder.friendContent.setVisibility(View.VISIBLE);
                        // Skips the title rows before the user entries. With no stocks, position 1
                        // is user 0; with 3 stocks, position 5 maps to 5 - 4 - 1 = 0.
                        int index = position - 1;
                        if (stockCount > 0) {
                            index = position - (stockCount + 1) - 1;
                        }

                        FriendData friendData = searchList.get(index);
                        geniusHolder.userImg.setImageUrl(friendData.getLogoPhotoUrl(),
                                Integer.valueOf(R.drawable.user_male));
                        geniusHolder.userName.setText(friendData.getUserName());
                    }

                } else if (flag == ITEM_STOCK) {
                    if (stockCount > 0 && position == 0) {
                        stockHolder.stockSpace.setVisibility(View.GONE);
                        stockHolder.stockTitle.setVisibility(View.VISIBLE);
                        stockHolder.stockContent.setVisibility(View.GONE);
                        stockHolder.stockMoreBtn.setVisibility(View.GONE);
                    } else if (stockBoo || stockCount <= filterSize
                            || position != stockCount) {
                        stockHolder.stockSpace.setVisibility(View.GONE);
                        stockHolder.stockTitle.setVisibility(View.GONE);
                        stockHolder.stockContent.setVisibility(View.VISIBLE);
                        stockHolder.stockMoreBtn.setVisibility(View.GONE);
                        // The spacer marks the last stock row before the user section.
                        if (stockCount > 0 && position == stockCount) {
                            stockHolder.stockSpace.setVisibility(View.VISIBLE);
                        }
                        // Stock records are comma-separated, and position p shows entry p - 1. The
                        // row text is field 3 followed by field 1 in parentheses.
                        String[] stockcontext = stockSearchList.get(position - 1)
                                .split(",");
                        String text = stockcontext[3] + "  ( " + stockcontext[1]
                                + " )";
                        stockHolder.textView.setText(text);
                        // The add icon shows whether inner code field 0 is already in list 0. Once
                        // the stock is added, the layout is disabled so it cannot be tapped again.
                        if (MyStockManager.containsStock(stockcontext[0], 0)) {
                            stockHolder.imgView
                                    .setBackgroundResource(R.drawable.addsuccess);
                            stockHolder.imgViewLayout.setEnabled(false);
                        } else {
                            stockHolder.imgView
                                    .setBackgroundResource(R.drawable.add);
                            stockHolder.imgViewLayout.setEnabled(true);
                        }
                        stockHolder.imgView.setTag(stockcontext);
                        stockHolder.imgViewLayout.setTag(stockHolder.imgView);
                        stockHolder.imgViewLayout.setOnClickListener(btnListener);
                        String stockMarket = stockcontext[4];
                        // Field 4 picks the market badge label and colour. Markets outside these
                        // lists make the badge INVISIBLE, which keeps its layout space.
                        if (stockMarket.equals("5")
                                || stockMarket.equals("17")
                                || stockMarket.equals("18")
                                || stockMarket.equals("6")
                                || stockMarket.equals("21")) {
                            stockHolder.marketImg.setVisibility(View.VISIBLE);
                            stockHolder.marketImg.setText("HK");
                            stockHolder.marketImg
                                    .setBackgroundColor(getResColor(R.color.color_hk));
                        } else if (stockMarket.equals("7")) {
                            stockHolder.marketImg.setVisibility(View.VISIBLE);
                            stockHolder.marketImg.setText("US");
                            stockHolder.marketImg
                                    .setBackgroundColor(getResColor(R.color.color_us));
                        } else if (stockMarket.equals("14")) {
                            stockHolder.marketImg.setVisibility(View.VISIBLE);
                            stockHolder.marketImg.setText("三板");
                            stockHolder.marketImg
                                    .setBackgroundColor(getResColor(R.color.color_xsb));
                        } else if (stockMarket.equals("12")
                                || stockMarket.equals("13")) {
                            stockHolder.marketImg.setVisibility(View.VISIBLE);
                            stockHolder.marketImg.setText("债券");
                            stockHolder.marketImg
                                    .setBackgroundColor(getResColor(R.color.color_bond));
                        } else if (stockMarket.equals("19")
                                || stockMarket.equals("20")) {
                            stockHolder.marketImg.setVisibility(View.VISIBLE);
                            stockHolder.marketImg.setText("基金");
                            stockHolder.marketImg
                                    .setBackgroundColor(getResColor(R.color.color_fund));
                        } else {
                            stockHolder.marketImg.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        stockHolder.stockSpace.setVisibility(View.GONE);
                        stockHolder.stockTitle.setVisibility(View.GONE);
                        stockHolder.stockContent.setVisibility(View.GONE);
                        stockHolder.stockMoreBtn.setVisibility(View.VISIBLE);

                    }
                }
            } catch (Exception ex) {
                // A failure while binding, such as a short record or an index out of range, is
                // printed and the row is returned as it is.
                ex.printStackTrace();
            }
            return convertview;
        }

    }

    /**
     * Rebuilds the banner: clears pages and dots, inflates one page per ad, and adds dots only
     * when there are two or more ads. A null list keeps the old adList field, hides the banner and
     * still notifies the adapter. An empty list hides the banner and returns early, before the
     * adapter is notified and before startThread.
     */
    public void setADList(List<ADLinkData> adList) {
        try {
            pageViews.clear();
            if (dotLayout.getRootView() != null) {
                dotLayout.removeAllViews();
            }
            if (adList != null) {
                this.adList = adList;
                int adSize = adList.size();
                if (adSize <= 0) {
                    adLayout.setVisibility(View.GONE);
                    return;
                } else {
                    adLayout.setVisibility(View.VISIBLE);
                }
                for (int i = 0; i < adSize; i++) {
                    ADLinkData stock = adList.get(i);

                    View view = inflater.inflate(R.layout.genius_ad, null);
                    SmartImageView adImg = (SmartImageView) view.findViewById(R.id.headAd);
                    adImg.setImageUrl(stock.getDisplayContent(), R.drawable.bannerdefault);
                    adImg.setOnClickListener(btnListener);
                    // The page index is the tag btnListener uses to find the tapped ad.
                    adImg.setTag(i);
                    pageViews.add(view);

                }
                if (adSize >= 2) {
                    imageViews = new ImageView[pageViews.size()];
                    for (int ii = 0; ii < imageViews.length; ii++) {
                        ImageView dotImg = new ImageView(this);
                        imageViews[ii] = dotImg;
                        if (ii == 0) {
                            imageViews[ii].setImageResource(R.drawable.dot_focused);

                        } else {
                            imageViews[ii].setImageResource(R.drawable.dot);

                        }
                        dotLayout.addView(imageViews[ii]);
                        View spaceView = new View(this);
                        // A 15 by 10 pixel spacer follows each dot, including the last one.
                        spaceView.setLayoutParams(new LinearLayout.LayoutParams(15, 10));
                        dotLayout.addView(spaceView);
                    }
                }
            } else {
                adLayout.setVisibility(View.GONE);
            }
            imgAdapter.notifyDataSetChanged();
            viewPager.setCurrentItem(0);

            startThread();
        } catch (Exception ex) {
            ex.printStackTrace();
            // Any failure during the rebuild hides the whole banner.
            adLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Banner thread body. While adStartBoo is set and there is more than one ad, it sleeps 4000 ms
     * and then posts message 0, so the main thread turns the page.
     */
    @Override
    public void run() {
        while (adStartBoo) {
            if (viewPager != null && adList.size() > 1) {
                try {
                    Thread.sleep(4000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Message msg = new Message();
                msg.what = 0;
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Does nothing with fewer than two ads, so adStartBoo stays false and no thread starts.
     */
    private void startThread() {
        if (adList.size() > 1) {
            adStartBoo = true;
            if (thread == null || !thread.isAlive()) {
                thread = new Thread(this);
                thread.start();
            }
        }
    }

    /**
     * Replaces the user result list and redraws; the stock results stay as they are.
     */
    public void setSearchList(List<FriendData> searchList) {
        this.searchList = searchList;
        searchAdapter.notifyDataSetChanged();
    }

    /**
     * Empties both result lists in place and redraws, which leaves the adapter with zero rows.
     */
    public void clearSearchList() {
        searchList.clear();
        stockSearchList.clear();
        searchAdapter.notifyDataSetChanged();
    }

    /**
     * Trimmed text of the search field after the latest edit. The delayed search thread,
     * msgHandler, handler message 2 and the more-row click all read it.
     */
    private String searchtext;
    private TextWatcher searchtextwatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            int msgWhat;
            // Non-blank text schedules a network user search. Blank text only takes the clearing
            // path in msgHandler.
            if (!"".equals(s.toString().trim())) {
                final String tempText = s.toString().trim();
                // Only search if the text is unchanged after a short delay
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // searchtext is updated just after this thread starts, so after 200 ms it
                        // holds the newest text. When "ab" is typed quickly, no search is sent for
                        // "a" because "a" no longer equals searchtext. No user search is sent
                        // while the stock section is expanded.
                        if (tempText.equals(searchtext)
                                && !stockBoo)
                            RequestManager.requestSearchGenius(tempText);
                    }
                }).start();
                msgWhat = 0;
            } else {
                msgWhat = 1;
            }
            searchtext = s.toString().trim();
            Message m = new Message();
            m.what = msgWhat;
            // msgHandler acts on searchtext and network state, not on the message code.
            msgHandler.sendMessage(m);

        }
    };

    /**
     * Runs on the main thread after each edit. It clears the results for empty text, and filters
     * the local stock table again when the section is expanded or there is no network. Otherwise
     * the stock list is only refreshed together with the user results in handler message 2.
     */
    Handler msgHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            try {
                if (searchtext == null
                        || "".equals(searchtext)) {
                    clearSearchList();
                }
                if (stockBoo
                        || !CommonDataManager
                        .isNetworkConnected(GeniusActivity.this)) {
                    stockSearchList = LocalSearchFilter.filter(
                            StockBaseInfoTableUtil.stockList, searchtext, filterSize);
                    searchAdapter.notifyDataSetChanged();
                }
            } catch (Exception ex) {
            }

            super.handleMessage(msg);
        }
    };

    /**
     * Hides the keyboard, then opens the tapped row's target. It maps position to data with the
     * same arithmetic as SearchAdpter.getView.
     */
    AdapterView.OnItemClickListener listListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            try {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchTextView.getWindowToken(), 0);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                int type = searchAdapter.getItemViewType(position);
                if (type == ITEM_GENIUS) {
                    int index = position - 1;
                    int stockCount = stockSearchList.size();
                    if (stockCount > 0) {
                        index = position - (stockCount + 1) - 1;
                    }
                    FriendData friendData = searchList.get(index);
                    String userId = friendData.getUserId();
                    String userName = friendData.getUserName();
                    RequestManager.requestUserMain(50, userId, userName, true);
                } else if (type == ITEM_STOCK) {
                    // Position 0 is the stock title and opens nothing.
                    if (position < 1) {
                        return;
                    }
                    int stockCount = stockSearchList.size();
                    // The more row expands the stock section: stockBoo becomes true, filterSize
                    // becomes 20 and the local filter runs again. clearSearchList also drops the
                    // user results, so only stocks are shown afterwards.
                    if (!stockBoo && stockCount > filterSize
                            && position == stockCount) {
                        stockBoo = true;
                        filterSize = 20;
                        clearSearchList();
                        stockSearchList = LocalSearchFilter.filter(
                                StockBaseInfoTableUtil.stockList, searchtext, filterSize);
                        searchAdapter.notifyDataSetChanged();
                        return;
                    }
                    // Fields 0, 1, 3 and 4 of the record are passed on as inner code, code, name
                    // and market.
                    String[] datas = stockSearchList.get(position - 1).split(",");
                    String tempInnerCode = datas[0];
                    String tempStockCode = datas[1];
                    String tempStockName = datas[3];
                    String tempStockMarket = datas[4];
                    RequestManager.moveToStock(StockManager.getRequestCommand(tempStockMarket),
                            tempInnerCode, tempStockCode, tempStockName,
                            tempStockMarket);
                    RequestManager.requestQuoteCommon(216,
                            tempInnerCode, tempStockCode, tempStockName,
                            tempStockMarket);


                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {

        // Any scroll state change in the result list hides the keyboard.
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            try {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchTextView.getWindowToken(), 0);

            } catch (Exception ex) {

            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    };

    /**
     * User search results, shown after the stock section.
     */
    private List<FriendData> searchList = new ArrayList<FriendData>();
    /**
     * Comma-separated stock records from LocalSearchFilter for searchtext and filterSize.
     */
    private List<String> stockSearchList = new ArrayList<String>();
    /**
     * True once the more row has expanded the stock section. While true, no network user search is
     * sent and each edit filters locally; both ways of closing search reset it.
     */
    private boolean stockBoo = false;
    /**
     * Limit passed to LocalSearchFilter: 4 while collapsed and 20 once expanded.
     */
    private int filterSize = 4;

    /**
     * Back closes the search overlay first. Otherwise the first press shows an exit hint and
     * stores the time, and a second press within 2000 ms clears TradePzManager.tradeCert and
     * finishes. Back is always consumed; other keys go to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((KeyEvent.KEYCODE_BACK == keyCode)) {
            if (searchLayout.isShown()) {
                stockBoo = false;
                filterSize = 4;
                hideSearchLayout();
            } else {
                if ((System.currentTimeMillis() - mExitTime) > 2000) {
                    Toast.makeText(this, "再按一次返回键退出程序", Toast.LENGTH_SHORT)
                            .show();
                    mExitTime = System.currentTimeMillis();
                } else {
                    TradePzManager.tradeCert = null;
                    finish();
                }
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    private FixSpeedScroller mScroller;

    private class GuidePageChangeListener implements
            ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        /**
         * Runs only when dots exist. It records the page in adIndex so the next auto-advance
         * continues from there, and highlights that page's dot while resetting the others.
         */
        @Override
        public void onPageSelected(int position) {
            if (imageViews != null) {
                adIndex = position;
                for (int i = 0; i < imageViews.length; i++) {
                    imageViews[position]
                            .setImageResource(R.drawable.dot_focused);
                    if (position != i) {
                        imageViews[i].setImageResource(R.drawable.dot);
                    }
                }

            }
        }
    }

    /**
     * Serves the prebuilt pageViews directly. instantiateItem adds the page at that position to
     * the pager and returns the view itself as the key, and isViewFromObject matches by identity.
     * The inherited getItemPosition returns POSITION_UNCHANGED, and saveState saves nothing.
     */
    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return (view == object);
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(pageViews.get(position));
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(pageViews.get(position));
            return pageViews.get(position);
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

        @Override
        public void finishUpdate(View container) {
        }

    }

    /**
     * Clearing the text fires searchtextwatcher with empty text, which posts to msgHandler. The
     * showMainMenu broadcast reverses the hideShowMainMenu sent when search opened.
     */
    private void hideSearchLayout() {
        clearSearchList();
        searchTextView.getText().clear();
        searchLayout.setVisibility(View.GONE);
        Intent intent = new Intent();
        intent.setAction("showMainMenu");
        sendBroadcast(intent);
    }

    private void hideShowMainMenu() {
        Intent intent = new Intent();
        intent.setAction("hideShowMainMenu");
        this.sendBroadcast(intent);
    }

    /**
     * Unregisters the receiver and ignores the IllegalArgumentException thrown for a receiver that
     * is not registered. The field is then set to null, so later calls skip this block.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if ((mMessageStateListener != null)) {
            try {
                unregisterReceiver(mMessageStateListener);
            } catch (IllegalArgumentException e) {
            }
            mMessageStateListener = null;
        }
    }
}
