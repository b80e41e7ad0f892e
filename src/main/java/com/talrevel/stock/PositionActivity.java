/*
 * Activity that shows one stock position, either still held or already closed, as a scrolling
 * header above a paged list of trade comments, with a comment input bar and an emoji panel at the
 * bottom. Server results arrive in updateViewData, keyed by request ID: 54 fills the position
 * header, adjustment history and plan; 521 fills or appends comments; 68 and 46 drive the follow
 * button; 522 follows a sent comment. Click handlers read the stock and user fields that the 54
 * branch stores. Paging state and pendingScrollFlag are shared between the refresh callbacks and
 * the 521 branch.
 */
package com.talrevel.stock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicRecyclerActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContextFactory;
import com.talrevel.stock.chatroom.model.entity.EmotionInfo;
import com.talrevel.stock.data.bean.PositionAdjustInfo;
import com.talrevel.stock.data.entity.FriendData;
import com.talrevel.stock.data.entity.HistoryData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.PositionBasic;
import com.talrevel.stock.data.entity.PositionResponse;
import com.talrevel.stock.data.entity.TradeCommentData;
import com.talrevel.stock.data.entity.TradeCommentsResponse;
import com.talrevel.stock.data.entity.UserData;
import com.talrevel.stock.data.manager.ForeignTradeManager;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.BrokerTradeHelper;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.data.resolver.impl.UserResolver;
import com.talrevel.stock.data.resolver.impl.TradeDataResolver3;
import com.talrevel.stock.face.FacePanel2;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.image.basic.ImageUtil;
import com.talrevel.stock.keybord.EmotionPanelController;
import com.talrevel.stock.keybord.KeyboardUtil;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.AppActivityStack;
import com.talrevel.stock.ui.component.NoScrollRecyclerView;
import com.talrevel.stock.ui.component.PositionAdapter;
import com.talrevel.stock.ui.component.RoundImageView;
import com.talrevel.stock.ui.component.TradeCommentAdapter;
import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 持仓详情
 *
 */
public class PositionActivity extends SystemBasicRecyclerActivity {
    private View mainTitleLayout;

    /**
     * Views found inside headerView scroll with the comment list. The comment bar views (input,
     * emoji and send buttons) and the dividers come from the activity layout instead.
     */
    View emptyDataView, userLayout, stockLayout, planLayout, moreLayout, buyButton, sellButton, titleView, titleSpaceLine,
            emojiButton, sendButton, headerDivider;
    EditText inputEditText;
    NoScrollRecyclerView adjustListView;
    RoundImageView userImageView;
    TextView userNameView, monthYieldView, winRateView, followButton, stockNameView, stockCodeView, nowPriceView,
            updownPriceView, updownRateView, key1View, key2View, key3View, key4View, key5View, key6View, key7View, key8View,
            value1View, value2View, value3View, value4View, value5View, value6View, value7View, value8View, planStatusView;

    PositionAdapter positionAdapter;
    TradeCommentAdapter tradeCommentAdapter;

    View headerView;
    View dividerView;

    private View faceContainer;
    private FacePanel2 faceKeyboard;

    // 获取值要用 刷新的时候
    PositionResponse.PositionUserInfo positionUserInfo;
    /**
     * Adjustment history from the last position result, kept so the "more" click can hand the full
     * list to PositionAdjustActivity.
     */
    ArrayList<HistoryData> historyList;

    /**
     * Stock fields are filled by the 54 branch and read later by the stock, buy and sell click
     * handlers. listId comes from initRequest and is sent as the comment list id. relation comes
     * from the 68 result and decides between follow and unfollow.
     */
    String listId, relation, stockName, stockCode, stockMarket, innerCode, isShgt;
    /**
     * Parallel slot arrays for the plan section. Both loops index them with the same counter up to
     * planKeyIds.length, so they must keep the same length.
     */
    private int[] planKeyIds = new int[]{R.id.plan_key1_tv, R.id.plan_key2_tv, R.id.plan_key3_tv};
    private int[] planValueIds = new int[]{R.id.plan_value1_tv, R.id.plan_value2_tv, R.id.plan_value3_tv};

    @Override
    protected void setLayout() {
        setContentView(R.layout.position1);
    }

    @Override
    protected void updateViewData(int requestID, String resultStr) {
        // The base class handles the result first; each branch below then updates this screen's
        // own views for one request ID.
        super.updateViewData(requestID, resultStr);
        if (requestID == 54) {
            setList();
            Map<String, List<?>> map = TradeDataResolver3.parseAccountData(resultStr);
            PositionResponse response = CommonResolver.fromJson4(resultStr, PositionResponse.class);
            // If the account data cannot be parsed, the method stops before touching the header,
            // user info or plan, even when response parsed fine.
            if (map == null) {
                return;
            }
            List<?> basicList = map.get("basic");
            if (basicList != null && basicList.size() > 0) {
                PositionBasic positionBasic = (PositionBasic) basicList.get(0);
                // adjustInfo is rebuilt from the basic record on every refresh, and the "more"
                // click passes it to the adjust screen.
                adjustInfo = positionBasic.copy(adjustInfo);
                // An action amount of "0" selects the closed-position labels and values:
                // cumulative buy/sell amounts and prices and the first/last trade dates. Any other
                // value uses the current-holding set: market value, unit cost, quantity, sellable
                // amount, position ratio and opening date.
                if (positionBasic.getActionAmount().equals("0")) {
                    // 历史持仓
                    titleNameView.setText("历史持仓" + '-' + positionBasic.getStockName());
                    key3View.setText("累计买入量");
                    key4View.setText("累计卖出量");
                    key5View.setText("买入成本");
                    key6View.setText("卖出成本");
                    key7View.setText("建仓时间");
                    key8View.setText("清仓时间");
                    value1View.setTextColor(ImageUtil.getChangeColor(positionBasic.getFloatIncome()));
                    value1View.setText(positionBasic.getFloatIncome());
                    value2View.setTextColor(ImageUtil.getChangeColor(positionBasic.getFloatYield()));
                    value2View.setText(StockDisplayUtils.formatPercentString(positionBasic.getFloatYield(), false));
                    value3View.setText(positionBasic.getBuyTotal());
                    value4View.setText(positionBasic.getSellTotal());
                    value5View.setText(positionBasic.getBuyUnitPrice());
                    value6View.setText(positionBasic.getSellUnitPrice());
                    value7View.setText(CommonUtils.formatDate(positionBasic.getFirstTradingTime()));
                    value8View.setText(CommonUtils.formatDate(positionBasic.getLastTradingTime()));
                } else {
                    // 持仓
                    titleNameView.setText("当前持仓" + '-' + positionBasic.getStockName());
                    key3View.setText("最新市值");
                    key4View.setText("每股成本");
                    key5View.setText("持仓数量");
                    key6View.setText("可卖数量");
                    key7View.setText("仓        位");
                    key8View.setText("建仓时间");
                    value1View.setTextColor(ImageUtil.getChangeColor(positionBasic.getFloatIncome()));
                    value1View.setText(positionBasic.getFloatIncome());
                    value2View.setTextColor(ImageUtil.getChangeColor(positionBasic.getFloatYield()));
                    value2View.setText(StockDisplayUtils.formatPercentString(positionBasic.getFloatYield(), false));
                    value3View.setText(positionBasic.getMarketTotalPrice());
                    value4View.setText(positionBasic.getUnitPrice());
                    value5View.setText(positionBasic.getPositionNum());
                    value6View.setText(positionBasic.getTodaySellAmount());
                    value7View.setText(StockDisplayUtils.formatPercentString(positionBasic.getPosition(), false));
                    value8View.setText(CommonUtils.formatDate(positionBasic.getFirstTradingTime()));
                }
                // These fields are stored so that the click handlers can open the quote or trade
                // screens for the same stock.
                stockName = positionBasic.getStockName();
                stockCode = positionBasic.getStockCode();
                innerCode = positionBasic.getInnerCode();
                stockMarket = positionBasic.getStockMarket();
                isShgt = positionBasic.getIsSHGT();
                stockNameView.setText(stockName);
                stockCodeView.setText(stockCode);
                // The price, change and change-rate views all take their colour from the same
                // getUpdown value, so they always share one colour.
                nowPriceView.setTextColor(ImageUtil.getChangeColor(positionBasic.getUpdown()));
                nowPriceView.setText(positionBasic.getUnitMarketPrice());
                updownPriceView.setTextColor(ImageUtil.getChangeColor(positionBasic.getUpdown()));
                updownPriceView.setText(positionBasic.getUpdownNum());
                updownRateView.setTextColor(ImageUtil.getChangeColor(positionBasic.getUpdown()));
                updownRateView.setText(StockDisplayUtils.formatPercentString(positionBasic.getUpdown(), false));

                // The stock, buy and sell listeners are attached only after a basic record has
                // arrived, so an early tap cannot use null stock fields.
                stockLayout.setOnClickListener(clickListener);
                buyButton.setOnClickListener(clickListener);
                sellButton.setOnClickListener(clickListener);
            }
            historyList = (ArrayList<HistoryData>) map.get("history");
            positionAdapter.setDataList(historyList);
            // The "more" entry appears only when there are more than two history rows. For
            // example, 3 rows show it and 2 rows hide it.
            if (historyList != null && historyList.size() > 2) {
                moreLayout.setVisibility(View.VISIBLE);
                moreLayout.setOnClickListener(clickListener);
            } else {
                moreLayout.setVisibility(View.GONE);
            }

            // The user and plan sections come from a second parse of the same JSON into
            // PositionResponse, so they can be missing even when the account data parsed.
            if (response == null) {
                return;
            }
            positionUserInfo = response.getUserInfo();
            if (positionUserInfo != null) {
                // When the position belongs to the logged-in user the user card stays hidden, and
                // no follow status request is made.
                if (UserSessionManager.isCurrentUser(positionUserInfo.getUserID())) {
                    // 自己的持仓不显示用户信息
                    userLayout.setVisibility(View.GONE);
                } else {
                    userLayout.setVisibility(View.VISIBLE);
                    if (!CommonUtils.isEmpty(positionUserInfo.getUserID())) {
                        // Requests the follow relation; its result comes back as request 68 and
                        // sets the follow button text.
                        RequestManager2.requestOperate(68, "", positionUserInfo.getUserID());
                    }
                    CommonUtils.loadImage(positionUserInfo.getUserImg(), userImageView, R.drawable.user_male);
                    userNameView.setText(positionUserInfo.getUserName());
                    monthYieldView.setText(positionUserInfo.getMonthYield());
                    monthYieldView.setTextColor(ImageUtil.getChangeColor(positionUserInfo.getMonthYield()));
                    winRateView.setText(positionUserInfo.getWinRatio());

                    // The user and follow listeners are attached only here, which ensures
                    // positionUserInfo is non-null whenever those clicks run.
                    userLayout.setOnClickListener(clickListener);
                    followButton.setOnClickListener(clickListener);
                }
            }


            // The plan is hidden when there is no plan data, the delegate ID is empty or "0", or
            // there is no key/value list.
            if (response.getPlanData() == null || CommonUtils.isEmpty(response.getPlanData().getDelegateID()) ||
                    "0".equals(response.getPlanData().getDelegateID()) || response.getPlanData().getDic() == null) {
                planLayout.setVisibility(View.GONE);
            } else {
                planLayout.setVisibility(View.VISIBLE);
                List<KeyValueData> params = response.getPlanData().getDic();
                // Only the first three entries fit in the slots. With 2 entries, size is 2, slots
                // 0 and 1 are filled, and the second loop makes slot 2 invisible. With 5 entries,
                // size is 3 and all slots are filled.
                int size = Math.min(params.size(), planKeyIds.length);
                int keyPosition = 0;
                for (keyPosition = 0; keyPosition < size; keyPosition++) {
                    TextView keyView = (TextView) headerView.findViewById(planKeyIds[keyPosition]);
                    TextView vauleView = (TextView) headerView.findViewById(planValueIds[keyPosition]);
                    keyView.setVisibility(View.VISIBLE);
                    vauleView.setVisibility(View.VISIBLE);
                    keyView.setText(params.get(keyPosition).getKey());
                    vauleView.setText(params.get(keyPosition).getValue());
                }

                // 隐藏没有数据的条目
                for (; keyPosition < planKeyIds.length; keyPosition++) {
                    // INVISIBLE is used rather than GONE, so empty slots keep their space and the
                    // filled rows keep their position.
                    TextView keyView = (TextView) headerView.findViewById(planKeyIds[keyPosition]);
                    TextView vauleView = (TextView) headerView.findViewById(planValueIds[keyPosition]);
                    keyView.setVisibility(View.INVISIBLE);
                    vauleView.setVisibility(View.INVISIBLE);
                }

                // A fourth entry is not shown as a key/value pair; its value becomes the plan
                // status text. For example, 4 entries with a non-empty fourth value show the
                // status, while 3 entries hide it.
                if (params.size() > 3 && !CommonUtils.isEmpty(params.get(3).getValue())) {
                    planStatusView.setVisibility(View.VISIBLE);
                    planStatusView.setText(params.get(3).getValue());
                } else {
                    planStatusView.setVisibility(View.GONE);
                }
            }


        } else if (requestID == 521) {
            TradeCommentsResponse response = CommonResolver.fromJson4(resultStr, TradeCommentsResponse.class);
            if (response == null) {
                return;
            }
            // The boundary id from the server is stored for paging. On a later page, a value of
            // "0" marks the end of the list.
            minBoundaryId = response.getMinBoundaryId();
            List<TradeCommentData> tradeCommentDatas = response.getData();

            // Pages after the first are appended. The first page replaces the list, and when it is
            // empty the empty view is shown and the method stops.
            if (pageIndex > 1) {
                if ("0".equals(minBoundaryId)) {
                    setEnd();
                }
                setList();
                if (tradeCommentDatas == null) {
                    return;
                }
                tradeCommentAdapter.addAll(tradeCommentDatas);
            } else {
                setStart();
                // An empty first page shows the empty-state view inside the header and calls
                // showKeyboard3 to offer the input box.
                if (tradeCommentDatas == null || tradeCommentDatas.size() == 0) {
                    showKeyboard3();
                    emptyDataView.setVisibility(View.VISIBLE);
                    return;
                }
                emptyDataView.setVisibility(View.GONE);
                tradeCommentAdapter.setDataList(tradeCommentDatas);
            }
            // When pendingScrollFlag is 1, the list scrolls down by the header height minus the
            // title height, so the comments start right under the title. The flag is reset after
            // the first non-empty result, so this scroll happens at most once.
            if (!CommonUtils.isListEmpty(tradeCommentDatas)) {
                int offet = headerView.getHeight() - titleView.getHeight();
                if (pendingScrollFlag == 1) {
                    recyclerView.smoothScrollBy(0, offet);
                }
                pendingScrollFlag = -1;
            }
        } else if (requestID == 68) {
            // 获取关注状态
            FriendData friendData = UserResolver.parseRelationStatus(resultStr);
            if (friendData == null) {
                return;
            }
            // Keeps the relation so the follow click can choose "del" for "1" or "2" and "add"
            // otherwise.
            relation = friendData.getRelation();
            setBtn(relation);
        } else if (requestID == 46) {
            // 关注/取消关注结果
            UserData userData = UserResolver.parseUserAuth(resultStr);
            if (userData == null) {
                return;
            }
            // Without a user id there is nothing to refresh, so no toast is shown either.
            if (positionUserInfo == null || CommonUtils.isEmpty(positionUserInfo.getUserID())) {
                return;
            }
            ToastTool.showToast(userData.getMessage());
            // Asks for the relation again after a follow or unfollow, so the button text is
            // updated by the 68 branch.
            RequestManager2.requestOperate(68, "", positionUserInfo.getUserID());

        } else if (requestID == 522) {
            // 评论发送成功后重新加载评论
            pageIndex = 1;
            // A sent comment resets paging to the first page and boundary "0". scrollToTopTask
            // then runs after 500 ms while the list scrolls toward position 2.
            minBoundaryId = "0";
            recyclerView.postDelayed(scrollToTopTask, 500);
            recyclerView.smoothScrollToPosition(2);
        }
    }


    @Override
    protected void itemClick(int position) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. initView must find the input and comment bar views before
        // bindListeners registers on them, and initData reads initRequest set up by the base
        // class.
        super.onCreate(savedInstanceState);
        translatedStatusBar();
        mainTitleLayout = findViewById(R.id.main_title_layout);
        setStatusBarPaddingAndHeight(mainTitleLayout);
        initView();
        initData();
        bindListeners();
    }


    @Override
    protected void pullDownRefresh() {
        // A pull-down resets paging to page 1 and boundary "0", so the next 521 result replaces
        // the list instead of appending to it.
        pageIndex = 1;
        minBoundaryId = "0";
        refreshData();
    }

    @Override
    protected void pullUpRefresh() {
        // Advancing pageIndex makes the next 521 result take the append branch.
        pageIndex++;
        requestData();
    }

    @Override
    protected void refreshData() {
        // Queues the activity's initial request again through the base cache, then calls
        // requestData.
        addRequestToRequestCache(initRequest);
        requestData();
    }

    private void requestData() {

    }

    private void initView() {
        // The header is inflated with no parent because the LRecyclerViewAdapter attaches it as a
        // header row.
        headerView = LayoutInflater.from(this).inflate(R.layout.position_header, null);
        emptyDataView = headerView.findViewById(R.id.emptyDataLayout);
        userLayout = headerView.findViewById(R.id.user_layout);
        userImageView = (RoundImageView) headerView.findViewById(R.id.user_img);
        userNameView = (TextView) headerView.findViewById(R.id.user_name);
        monthYieldView = (TextView) headerView.findViewById(R.id.month_yield);
        winRateView = (TextView) headerView.findViewById(R.id.win_rate);
        followButton = (TextView) headerView.findViewById(R.id.follow_btn);
        stockLayout = headerView.findViewById(R.id.stockLayout);
        stockNameView = (TextView) headerView.findViewById(R.id.stock_name);
        stockCodeView = (TextView) headerView.findViewById(R.id.stock_code);
        nowPriceView = (TextView) headerView.findViewById(R.id.now_price_tv);
        updownPriceView = (TextView) headerView.findViewById(R.id.updownPrice);
        updownRateView = (TextView) headerView.findViewById(R.id.updownRate);
        key1View = (TextView) headerView.findViewById(R.id.key1_tv);
        key2View = (TextView) headerView.findViewById(R.id.key2_tv);
        key3View = (TextView) headerView.findViewById(R.id.key3_tv);
        key4View = (TextView) headerView.findViewById(R.id.key4_tv);
        key5View = (TextView) headerView.findViewById(R.id.key5_tv);
        key6View = (TextView) headerView.findViewById(R.id.key6_tv);
        key7View = (TextView) headerView.findViewById(R.id.key7_tv);
        key8View = (TextView) headerView.findViewById(R.id.key8_tv);
        value1View = (TextView) headerView.findViewById(R.id.value1_tv);
        value2View = (TextView) headerView.findViewById(R.id.value2_tv);
        value3View = (TextView) headerView.findViewById(R.id.value3_tv);
        value4View = (TextView) headerView.findViewById(R.id.value4_tv);
        value5View = (TextView) headerView.findViewById(R.id.value5_tv);
        value6View = (TextView) headerView.findViewById(R.id.value6_tv);
        value7View = (TextView) headerView.findViewById(R.id.value7_tv);
        value8View = (TextView) headerView.findViewById(R.id.value8_tv);
        planLayout = headerView.findViewById(R.id.plan_layout);
        planStatusView = (TextView) headerView.findViewById(R.id.plan_status_tv);
        moreLayout = headerView.findViewById(R.id.more_layout);
        buyButton = headerView.findViewById(R.id.buy_btn);
        sellButton = headerView.findViewById(R.id.sell_btn);
        titleView = headerView.findViewById(R.id.title_tv);
        titleSpaceLine = headerView.findViewById(R.id.title_space_line);

        dividerView = findViewById(R.id.divider_view);
        headerDivider = findViewById(R.id.headerDivider);
        inputEditText = (EditText) findViewById(R.id.et_write_comment);
        emojiButton = findViewById(R.id.emoji_btn);
        sendButton = findViewById(R.id.btn_send);
        faceContainer = findViewById(R.id.fl_comment);

        // The history list sits inside the header in a NoScrollRecyclerView, so the outer comment
        // list does the scrolling.
        positionAdapter = new PositionAdapter(this, true);
        adjustListView = (NoScrollRecyclerView) headerView.findViewById(R.id.adjust_position_listview);
        adjustListView.setAdapter(positionAdapter);
        adjustListView.setLayoutManager(new LinearLayoutManager(this));

        // The comment adapter is wrapped in LRecyclerViewAdapter, and the position header is added
        // to it. The header therefore scrolls away together with the comments.
        recyclerView.setFocusableInTouchMode(false);
        tradeCommentAdapter = new TradeCommentAdapter(this, 1);
        adapter = new LRecyclerViewAdapter(tradeCommentAdapter);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter.addHeaderView(headerView);
        recyclerView.setOnTouchListener(touchListener);
        // The list starts in the end state; the first-page branch of 521 calls setStart.
        setEnd();
        titleView.setVisibility(View.GONE);
        titleSpaceLine.setVisibility(View.GONE);
        dividerView.setVisibility(View.GONE);
    }

    /**
     * Touching the comment list hides the send button, the soft keyboard and the emoji panel. It
     * returns false so the list still receives the touch and scrolls.
     */
    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            sendButton.setVisibility(View.GONE);
            CommonUtils.hideSoftInput(PositionActivity.this, inputEditText);
            hideFaceEmoj();
            return false;
        }
    };

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.stockLayout) {
                // The market string is converted to a numeric market ID before the quote page for
                // this stock is opened.
                int intMarketID = MarketTypeUtil.getMarketId(stockMarket);
                RequestManager2.openFundOrStock(intMarketID, innerCode, stockCode, stockName, stockMarket);
            } else if (id == R.id.follow_btn) {
                // 关注
                if (positionUserInfo == null || CommonUtils.isEmpty(positionUserInfo.getUserID())) {
                    return;
                }
                // Relation "1" or "2" counts as already following, so the click unfollows; any
                // other value, including null, follows.
                if ("1".equals(relation) || "2".equals(relation)) {
                    RequestManager2.requestOperate(46, "del", positionUserInfo.getUserID());
                } else {
                    RequestManager2.requestOperate(46, "add", positionUserInfo.getUserID());
                }
            } else if (id == R.id.user_layout) {
                RequestManager2.openPersonPageOrLive(50, positionUserInfo.getUserID(),
                        positionUserInfo.getUserName(), true);
            } else if (id == R.id.more_layout) {
                Intent intent = new Intent(PositionActivity.this, PositionAdjustActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("list", historyList);
                bundle.putParcelable("info", adjustInfo);
                intent.putExtras(bundle);
                startActivity(intent);
            } else if (id == R.id.buy_btn) {
                // When toLoginAfterPrivacy returns true, the user is sent to login, so the trade
                // action stops here.
                if (UserSessionManager.toLoginAfterPrivacy(PositionActivity.this)) {
                    return;
                }
                ActivityRequestContext activityRequestContext = ActivityRequestContextFactory.createWithStock(-1, "", stockCode, stockName, stockMarket);
                // A position owned by the logged-in user marks the trade context with user trade
                // type 1.
                if (positionUserInfo != null && UserSessionManager.isCurrentUser(positionUserInfo.getUserID())) {
                    activityRequestContext.setUserTradeType(1);
                }
                activityRequestContext.setBuySellType(0);
                // Foreign markets and market "7" go through ForeignTradeManager with direction 0
                // for buy. Other markets go to BrokerTradeHelper, and TradeActivity opens only
                // when that helper returns false.
                if (MarketTypeUtil.isForeignMarket(stockMarket) || stockMarket.equals("7")) {
                    ForeignTradeManager.moveToBuy(PositionActivity.this, 0, "", stockCode, stockName, stockMarket);
                } else {
                    if (!BrokerTradeHelper.openLoginOrPosition(isShgt, 0, PositionActivity.this, activityRequestContext)) {
                        moveNextActivity(TradeActivity.class, activityRequestContext);
                    }
                }
            } else if (id == R.id.sell_btn) {
                if (UserSessionManager.toLoginAfterPrivacy(PositionActivity.this)) {
                    return;
                }
                ActivityRequestContext activityRequestContext2 = ActivityRequestContextFactory.createWithStock(-1, "", stockCode, stockName, stockMarket);
                if (positionUserInfo != null && UserSessionManager.isCurrentUser(positionUserInfo.getUserID())) {
                    activityRequestContext2.setUserTradeType(1);
                }
                // Same flow as buy, with direction 1 for sell in both the trade context and the
                // ForeignTradeManager call.
                activityRequestContext2.setBuySellType(1);
                if (MarketTypeUtil.isForeignMarket(stockMarket) || stockMarket.equals("7")) {
                    ForeignTradeManager.moveToBuy(PositionActivity.this, 1, "", stockCode, stockName, stockMarket);
                } else {
                    if (!BrokerTradeHelper.openLoginOrPosition(isShgt, 1, PositionActivity.this, activityRequestContext2)) {
                        moveNextActivity(TradeActivity.class, activityRequestContext2);
                    }
                }
            }else if(id==R.id.emoji_btn){
                // Opening the emoji panel also shows the send button, so an emoji-only message can
                // be sent without the keyboard.
                sendButton.setVisibility(View.VISIBLE);
                showFaceEmoj();
            }else if(id==R.id.btn_send){
                if (UserSessionManager.toLoginAfterPrivacy(PositionActivity.this)) {
                    return;
                }
                // Whitespace-only text is ignored, but sendComment sends the untrimmed text.
                if (CommonUtils.isEmpty(inputEditText.getText().toString().trim())) {
                    return;
                }
                // sendComment must run before the input is cleared, because it reads the content
                // from inputEditText.
                sendComment();
                inputEditText.getText().clear();
                CommonUtils.hideSoftInput(PositionActivity.this, inputEditText);
                hideFaceEmoj();
            }

        }
    };


    /**
     * Holds the position summary rebuilt by each 54 result and passed to PositionAdjustActivity by
     * the "more" click.
     */
    private PositionAdjustInfo adjustInfo = new PositionAdjustInfo();

    private void initData() {
        listId = initRequest.getId();
        // When ReplymeActivity is in the activity stack, the first non-empty comment page scrolls
        // past the header.
        if (AppActivityStack.getInstance().isActivityInStack(ReplymeActivity.class)) {
            pendingScrollFlag = 1;
        }
        requestData();
    }

    private void bindListeners() {
        inputEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Acts only on ACTION_UP: it shows the send button, closes the emoji panel and
                // opens the keyboard. It returns false so the EditText still places the cursor.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    sendButton.setVisibility(View.VISIBLE);
                    hideFaceEmoj();
                    CommonUtils.showSoftInput(PositionActivity.this, inputEditText);
                }
                return false;
            }
        });
        emojiButton.setOnClickListener(clickListener);
        sendButton.setOnClickListener(clickListener);
    }


    //关注按钮状态
    public void setBtn(String relation) {
        // Does nothing until both the relation and the user info are known; the user's own
        // position never shows a follow button.
        if (relation == null || positionUserInfo == null) {
            return;
        }
        if (!UserSessionManager.isCurrentUser(positionUserInfo.getUserID())) {
            followButton.setVisibility(View.VISIBLE);
            if (relation.equals("1") || relation.equals("2")) {
                followButton.setText("已关注");
            } else {
                followButton.setText("+关注");
            }
        } else {
            followButton.setVisibility(View.GONE);
        }
    }


    /**
     * Builds the comment parameters (user token, content, category "101", list id) and queues them
     * as request 522. The 522 branch of updateViewData handles the result.
     */
    private void sendComment() {
        List<KeyValueData> searchDatas = new ArrayList<>();
        searchDatas.add(new KeyValueData("usertoken", UserSessionManager.getUserToken()));
        searchDatas.add(new KeyValueData("content", inputEditText.getText().toString()));
        searchDatas.add(new KeyValueData("category", "101"));
        searchDatas.add(new KeyValueData("listid", listId));
        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        activityRequestContext.setRequestID(522);
        activityRequestContext.setKeyValueDatas(searchDatas);
        addRequestToRequestCache(activityRequestContext);
    }

    private boolean softInputShown = true;

    private void showKeyboard3() {
        if (!softInputShown) {
            inputEditText.requestFocus();
            if (inputEditText.requestFocus()) {
                InputMethodManager imm =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(inputEditText, 1);
                }
            }
            softInputShown = true;
        }
    }

    /**
     * The panel's hideRunnable is posted 100 ms later instead of run now.
     */
    private void hideFaceEmoj() {
        faceContainer.postDelayed(EmotionPanelController.get(this, faceContainer).hideRunnable, 100);
    }

    private void showFaceEmoj() {
        // The face panel is created once and reused; its listener edits inputEditText.
        if (faceKeyboard == null) {
            faceKeyboard = new FacePanel2(this, faceContainer);
            faceKeyboard.setFaceOpreateListener(faceOperateListener);
        }

        // Toggles the panel. If it is open, the keyboard comes back for the focused view and the
        // panel closes. Otherwise the panel opens.
        if (EmotionPanelController.get(this, faceContainer).isShowing()) {
            KeyboardUtil.showKeyboard(getCurrentFocus());
            EmotionPanelController.get(this, faceContainer).hide();
        } else {
            EmotionPanelController.get(this, faceContainer).show();
        }
    }

    /**
     * Posted 500 ms after a comment is sent, once paging has been reset to the first page.
     */
    Runnable scrollToTopTask = new Runnable() {
        @Override
        public void run() {
            requestData();
        }
    };

    FacePanel2.OnFaceOperateListener faceOperateListener = new FacePanel2.OnFaceOperateListener() {
        @Override
        public void onDelete() {
            int selectionStart = inputEditText.getSelectionStart();
            String body = inputEditText.getText().toString();
            // With the cursor at 0 there is nothing before it, so nothing is deleted.
            if (selectionStart > 0) {
                // substring is the character before the cursor, so it equals "]" when the cursor
                // sits right after a "]". In that case the whole bracketed token from the last "["
                // before it is removed. For example, "hi[ok]" with the cursor at 6 gives
                // lastIndexOf 2 and delete(2, 6), leaving "hi". Otherwise a single character is
                // deleted.
                String tempStr = body.substring(selectionStart - 1, selectionStart);
                if ("]".equals(tempStr) && body.lastIndexOf("[", selectionStart - 1) >= 0) {
                    int start = body.lastIndexOf("[", selectionStart - 1);
                    int end = selectionStart;
                    inputEditText.getText().delete(start, end);
                    return;
                }
                // No complete "[...]" token ends at the cursor, so only the single character
                // before it is removed.
                inputEditText.getText().delete(selectionStart - 1, selectionStart);
            }
        }

        @Override
        public void onEmojiInsert(SpannableString spannableString) {
            if (spannableString != null) {
                int index = inputEditText.getSelectionStart();
                Editable editable = inputEditText.getText();
                editable.insert(index, spannableString);
            }
        }

        @Override
        public void onEmotionPick(EmotionInfo emotionInfo) {
        }
    };

    /**
     * 1 means the first non-empty comment page should scroll past the header; -1 means no scroll
     * is pending.
     */
    private int pendingScrollFlag = -1;
    /**
     * One-based comment page. 1 selects the replace path in the 521 branch, and anything larger
     * selects append.
     */
    int pageIndex = 1;
    /**
     * Paging boundary id, reset to "0" on refresh. When a later page returns "0", the list is
     * marked as ended.
     */
    String minBoundaryId = "0";
}
