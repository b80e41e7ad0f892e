/*
 * Shows one tab of a simulated-trading contest ranking (total, month, week or popularity) as a
 * list, and lets the user follow or like ranked users. The tab type comes from the "EXTRA_ID"
 * argument or from updateViewContent. requestData sends a list request whose ID depends on the tab
 * and whose tag is the tab type, so updateViewData drops responses tagged for any other tab.
 * updateViewData handles the list, follow (46) and like (725) responses: it stores the list,
 * patches matching entries through updateEntityState and hands the list back to the adapter. The
 * inner adapter's click handlers record targetUserID before a follow or like request, so the
 * response branches know which entry to change.
 */
package com.talrevel.stock.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.StrategyRank;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.fragment.basic.BaseLazyLoadRecyclerListFragment;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.RoundImageView;
import com.talrevel.stock.ui.component.lrecyclerview.RecyclerListBaseAdapter;
import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;
import com.talrevel.stock.util.LogUtil;
import com.zhxh.xbuttonlib.XButton;
import com.zhxh.xbuttonlib.XGifButton;
import com.zhxh.xchartlib.LineChart;

import java.util.ArrayList;
import java.util.List;

public class GeniusRankFragment extends BaseLazyLoadRecyclerListFragment {

    /**
     * Tab values are sent as the "type" parameter and also used as the request tag, so each
     * instance only accepts responses tagged with its own value.
     */
    public static final int TYPE_TOTAL = 0;
    public static final int TYPE_MONTH = 1;
    public static final int TYPE_WEEK = 2;
    public static final int TYPE_POPULARITY = 3;//人气

    /**
     * Holds -1 while inactive; activateTab sets it only when the given tab equals this instance's
     * tabType.
     */
    protected int activeTab = -1;

    /**
     * Last parsed list response; binding reads its yield title and purchase flag, so
     * onBindViewHolder needs it non-null whenever the adapter has rows.
     */
    private StrategyRank rankResponse;
    /**
     * onUserClick indexes this list by adapter position, so it must stay in the order last passed
     * to setDataList.
     */
    private List<StrategyRank.DataEntity> rankList;

    /**
     * User from the most recent follow or like tap; the 46 and 725 response branches apply their
     * result to whichever user it holds when the response arrives.
     */
    private String targetUserID;
    private GeniusRankAdapter rankAdapter;
    /**
     * Stays 0 (TYPE_TOTAL) when onCreate does not read an argument.
     */
    private int tabType;

    LayoutInflater layoutInflater;

    /**
     * Walks rankList and patches every entry whose user ID matches, so duplicate IDs are all
     * updated; an empty user ID or empty list changes nothing. WATCH marks watched only for
     * relation "1" or "2", and any other value, null included, gives "0". INVALID resets the tip
     * flag without touching the fan count.
     */
    private void updateEntityState(ActionType clickType, String userId, String relation) {
        if (CommonUtils.isEmptyString(userId)) {
            return;
        }
        if (CommonUtils.isEmptyList(rankList)) {
            return;
        }
        for (StrategyRank.DataEntity entity : rankList) {
            if (!userId.equals(entity.getUserID())) {
                continue;
            }
            switch (clickType) {
                case WATCH:
                    if ("1".equals(relation) || "2".equals(relation)) {
                        entity.setIsWatch("1");
                    } else {
                        entity.setIsWatch("0");
                    }
                    break;
                case LIKE:
                    entity.setIsTip("1");
                    // Fan count is parsed as an int, so "41" becomes "42"; a non-numeric count
                    // throws NumberFormatException.
                    entity.setFansCount(String.valueOf(Integer.parseInt(entity.getFansCount()) + 1));
                    break;
                case INVALID:
                    entity.setIsTip("0");
                    break;
            }
        }
    }

    /**
     * The type is stored under "EXTRA_ID", the key onCreate and updateViewContent read back.
     */
    public static GeniusRankFragment newInstance(int type) {
        GeniusRankFragment fragment = new GeniusRankFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("EXTRA_ID", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Builds the fallback subtitle, e.g. TYPE_MONTH with rankNo 3 gives "模拟大赛月榜第3名"; an unknown
     * tab type leaves the middle part empty.
     */
    private String buildRankTitle(int rankNo) {
        String simpleRankTitle = "";
        if (tabType == TYPE_TOTAL) {
            simpleRankTitle = "总榜";
        } else if (tabType == TYPE_MONTH) {
            simpleRankTitle = "月榜";
        } else if (tabType == TYPE_WEEK) {
            simpleRankTitle = "周榜";
        } else if (tabType == TYPE_POPULARITY) {
            simpleRankTitle = "人气榜";
        }
        String prefixRankNo = "第" + rankNo + "名";
        return "模拟大赛" + simpleRankTitle + prefixRankNo;
    }

    /**
     * Picks the request ID from the tab type; a type outside the four constants leaves the ID
     * unset. The tag is the tab type as a string, which is what updateViewData compares against.
     */
    private void requestRankList() {
        List<KeyValueData> list = new ArrayList<>();
        list.add(new KeyValueData("type", tabType));

        list.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        ActivityRequestContext context = new ActivityRequestContext();
        if (tabType == TYPE_TOTAL) {
            context.setRequestID(618);
        } else if (tabType == TYPE_MONTH) {
            context.setRequestID(619);
        } else if (tabType == TYPE_WEEK) {
            context.setRequestID(620);
        } else if (tabType == TYPE_POPULARITY) {
            context.setRequestID(724);
        }
        context.setTag(String.valueOf(tabType));
        context.setKeyValueDatas(list);
        addRequestToRequestCache(context);
    }

    /**
     * Uses the same tab-type tag as the list request, so only the instance that sent the like
     * handles its 725 response.
     */
    private void requestLike(String userId) {
        List<KeyValueData> list = new ArrayList<>();
        list.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        list.add(new KeyValueData("toUserID", userId));
        ActivityRequestContext context = new ActivityRequestContext();
        context.setRequestID(725);
        context.setTag(String.valueOf(tabType));
        context.setKeyValueDatas(list);
        addRequestToRequestCache(context);
    }

    /**
     * Both activate and deactivate ignore tabs other than this instance's, so a caller can send
     * the same call to every tab fragment.
     */
    public void activateTab(int tab) {
        if (tabType == tab) {
            activeTab = tab;
        }
    }

    public void deactivateTab(int tab) {
        if (tabType == tab) {
            activeTab = -1;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_genius_rank;
    }

    /**
     * Left empty because rows handle taps through the per-view listeners set in onBindViewHolder.
     */
    @Override
    protected void itemClick(int position) {

    }

    /**
     * Load-more is switched off and pullUpRefresh is empty, so each ranking is fetched as a single
     * page. The loading tip is shown before the first request and hidden once a parsed response
     * arrives.
     */
    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        recyclerView.setFocusableInTouchMode(false);

        rankAdapter = new GeniusRankAdapter(rootView.getContext());
        adapter = new LRecyclerViewAdapter(rankAdapter);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
        recyclerView.setLoadMoreEnabled(false);
        recyclerView.setNestedScrollingEnabled(false);
        setTipView(recyclerView);
        getTipsHelper().showLoading(true, false);
        requestData();
    }

    @Override
    protected void pullUpRefresh() {
    }

    @Override
    protected void pullDownRefresh() {
        requestData();
    }

    /**
     * True while the adapter holds no rows.
     */
    public boolean isFirstPage() {
        return rankAdapter.getItemCount() <= 0;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        layoutInflater = LayoutInflater.from(getContext());
    }

    /**
     * The tab type is read only when arguments exist and isHasChangeStock() is false; otherwise
     * tabType keeps its current value.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null && !isHasChangeStock()) {
            tabType = getArguments().getInt("EXTRA_ID");
        }
    }

    /**
     * Requests again on every resume, so the ranking is refetched each time the fragment comes
     * back.
     */
    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        requestData();
    }

    /**
     * Base request work runs first, then the list request for the current tabType; pull-down
     * refresh also comes through here.
     */
    @Override
    public void requestData() {
        super.requestData();
        requestRankList();
    }

    /**
     * A bundle can switch this instance to another tab type; when the UI is not ready, the new
     * type only takes effect at the next requestData.
     */
    @Override
    public void updateViewContent(Bundle mBundle, boolean isUIReady) {
        super.updateViewContent(mBundle, isUIReady);
        if (mBundle != null) {
            tabType = mBundle.getInt("EXTRA_ID");
            if (isUIReady) {
                requestData();
            }
        }
    }

    @Override
    public void updateViewData(int requestId, String resultStr, String extraTag) {
        if (requestId == 618 || requestId == 619 || requestId == 620 || requestId == 724) {
            if (!extraTag.equalsIgnoreCase(String.valueOf(tabType))) {
                return;
            }
            // The refresh indicator is stopped before parsing, so it ends even when the response
            // fails to parse and the branch returns.
            refreshComplete();
            StrategyRank rankResponse = (StrategyRank) CommonResolver.fromJson4(resultStr, StrategyRank.class);
            if (rankResponse == null) {
                return;
            }
            if (getTipsHelper() != null) {
                getTipsHelper().hideTips();
            }
            this.rankResponse = rankResponse;
            // On an empty data list only rankResponse is replaced; rankList and the adapter keep
            // their previous rows while the empty tip is shown.
            if (rankResponse.getData() == null || rankResponse.getData().size() <= 0) {
                if (getTipsHelper() != null) {
                    getTipsHelper().showEmpty();
                }
                return;
            }
            this.rankList = rankResponse.getData();
            if (getTipsHelper() != null) {
                getTipsHelper().hideTips();
            }
            rankAdapter.setDataList(rankList);
        } else if (requestId == 46) {
            if (!extraTag.equalsIgnoreCase(String.valueOf(tabType))) {
                return;
            }
            StrategyRank response = (StrategyRank) CommonResolver.fromJson4(resultStr, StrategyRank.class);
            if (response == null) {
                return;
            }
            ToastTool.showToast(response.getMessage());
            String relation = response.getRelation();
            updateEntityState(ActionType.WATCH, targetUserID, relation);
            rankAdapter.setDataList(rankList);
        } else if (requestId == 725) {
            //点赞返回
            if (!extraTag.equalsIgnoreCase(String.valueOf(tabType))) {
                return;
            }
            StrategyRank response = (StrategyRank) CommonResolver.fromJson4(resultStr, StrategyRank.class);
            if (response == null) {
                return;
            }
            // A result of -1 resets the tip flag; onBindViewHolder then makes the like button
            // clickable again, because onLikeClick disabled it.
            if (response.getResult() == -1) {
                ToastTool.showToast(response.getMessage());
                //重新刷新ui状态
                updateEntityState(ActionType.INVALID, targetUserID, null);
                rankAdapter.setDataList(rankList);
                return;
            }
            // On success the entry is marked liked and its fan count goes up by one before the
            // rows are rebound.
            updateEntityState(ActionType.LIKE, targetUserID, null);
            rankAdapter.setDataList(rankList);
        }
    }

    public int getRankCount() {
        return rankAdapter.getItemCount();
    }

    /**
     * Selects which change updateEntityState applies to the matched entry.
     */
    enum ActionType {
        WATCH,
        LIKE,
        INVALID
    }

    /**
     * Binds rows from mDataList but reads tabType, rankResponse and rankList from the enclosing
     * fragment.
     */
    private class GeniusRankAdapter extends RecyclerListBaseAdapter {

        GeniusRankAdapter(Context mContext) {
            this.mContext = mContext;
        }

        /**
         * Returns early when toLoginAfterPrivacy returns true. The GIF animation starts only if
         * not already complete, and its listener marks it complete when a loop ends. The button is
         * disabled before the liked check, so a row already liked sends no request and stays
         * disabled until the next rebind.
         */
        private void onLikeClick(final StrategyRank.DataEntity itemData, final RankViewHolder holder, View v) {
            if (UserSessionManager.toLoginAfterPrivacy(baseActivity)) {
                return;
            }
            targetUserID = itemData.getUserID();
            if (!holder.likeButton.isAnimComplete()) {
                holder.likeButton.getGifDrawable().addAnimationListener(count -> {
                    LogUtil.log("getGifDrawable", "loopNumber " + count);
                    holder.likeButton.setIsAnimComplete(true);
                });
                holder.likeButton.setGifResource(R.drawable.like_bg_anim);
            }
            holder.likeButton.setClickable(false);
            if ("1".equals(itemData.getIsTip())) {
                return;
            }
            requestLike(itemData.getUserID());
        }

        /**
         * The position is the one captured at bind time and is used to index rankList.
         */
        private void onUserClick(final int position, View v) {
            StrategyRank.DataEntity dataEntity = rankList.get(position);
            RequestManager2.openPersonPageOrLive(50, dataEntity.getUserID(), dataEntity.getUserName(), true);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_genius_tab_list, parent, false);
            return new RankViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            // The first five rows get rank badges 1 to 5; later rows reset the image and use
            // INVISIBLE, which keeps the badge's space so row layouts line up.
            final StrategyRank.DataEntity itemData = (StrategyRank.DataEntity) mDataList.get(position);
            final RankViewHolder tabHolder = (RankViewHolder) holder;

            if (position == 0) {
                tabHolder.rankImage.setImageResource(R.drawable.ranking_no1);
                tabHolder.rankImage.setVisibility(View.VISIBLE);
            } else if (position == 1) {
                tabHolder.rankImage.setImageResource(R.drawable.ranking_no2);
                tabHolder.rankImage.setVisibility(View.VISIBLE);
            } else if (position == 2) {
                tabHolder.rankImage.setImageResource(R.drawable.ranking_no3);
                tabHolder.rankImage.setVisibility(View.VISIBLE);
            } else if (position == 3) {
                tabHolder.rankImage.setImageResource(R.drawable.ranking_no4);
                tabHolder.rankImage.setVisibility(View.VISIBLE);
            } else if (position == 4) {
                tabHolder.rankImage.setImageResource(R.drawable.ranking_no5);
                tabHolder.rankImage.setVisibility(View.VISIBLE);
            } else {
                tabHolder.rankImage.setImageResource(R.drawable.ranking_no1);
                tabHolder.rankImage.setVisibility(View.INVISIBLE);
            }

            CommonUtils.loadImage(itemData.getLogoPhotoUrl(), tabHolder.avatarView, R.drawable.user_male);
            tabHolder.titleText.setText(itemData.getUserName());

            // Without a slogan the subtitle shows the rank title built from the 1-based position,
            // e.g. position 0 gives "第1名".
            if (TextUtils.isEmpty(itemData.getSlogan())) {
                String rankTitle = buildRankTitle(position + 1);
                tabHolder.titleTipsText.setText(rankTitle);
            } else {
                tabHolder.titleTipsText.setText(itemData.getSlogan());
            }

            //收益模块
            tabHolder.yieldText.setText(StockDisplayUtils.colorizeBoldSubstring(rankResponse.getYieldTitle() + " " + itemData.getYield(),
                    itemData.getYield(), StockDisplayUtils.colorResForChange(itemData.getYield()), 1));

            //胜率模块
            tabHolder.winRatioText.setText(StockDisplayUtils.colorizeBoldSubstring("胜率" + ' ' + itemData.getWinRatio(),
                    itemData.getWinRatio(), R.color.color_base_red, 1));

            //二类数据显示
            if (tabType == TYPE_TOTAL) {
                // Total and popularity tabs show two-line blocks that add monthly yield and
                // monthly trade count; month and week show only holding days and stock count.
                tabHolder.holdingInfoText.setText("月均收益率  " + itemData.getMonthYield() + "\n" + "平均持股周期(天)" + ' ' + itemData.getAvgHoldingDay());
                tabHolder.tradeInfoText.setText("月均交易次数" + ' ' + itemData.getMonthTradeNumber() + "\n" + "持仓股票" + ' ' + itemData.getStockNumber());
            } else if (TYPE_MONTH == tabType) {
                tabHolder.holdingInfoText.setText("平均持股周期(天)" + ' ' + itemData.getAvgHoldingDay());
                tabHolder.tradeInfoText.setText("持仓股票" + ' ' + itemData.getStockNumber());
            } else if (TYPE_WEEK == tabType) {
                tabHolder.holdingInfoText.setText("平均持股周期(天)" + ' ' + itemData.getAvgHoldingDay());
                tabHolder.tradeInfoText.setText("持仓股票" + ' ' + itemData.getStockNumber());
            } else if (TYPE_POPULARITY == tabType) {
                tabHolder.holdingInfoText.setText("月均收益率  " + itemData.getMonthYield() + "\n" + "平均持股周期(天)" + ' ' + itemData.getAvgHoldingDay());
                tabHolder.tradeInfoText.setText("月均交易次数" + ' ' + itemData.getMonthTradeNumber() + "\n" + "持仓股票" + ' ' + itemData.getStockNumber());
            }

            // The follow button's text, text color and stroke color are chosen from the isWatch
            // flag "1".
            if ("1".equals(itemData.getIsWatch())) {
                tabHolder.subscribeButton.setText("已关注");
                tabHolder.subscribeButton.setTextColor(ContextCompat.getColor(baseActivity, R.color.C4));
                tabHolder.subscribeButton.setStrokeColor(ContextCompat.getColor(baseActivity, R.color.C4));
            } else {
                tabHolder.subscribeButton.setText("关注");
                tabHolder.subscribeButton.setTextColor(ContextCompat.getColor(baseActivity, R.color.C13));
                tabHolder.subscribeButton.setStrokeColor(ContextCompat.getColor(baseActivity, R.color.C13));
            }

            tabHolder.timeText.setText(itemData.getTradeTime());

            //曲线模块
            if (TYPE_POPULARITY == tabType) {
                // On the popularity tab the chart is hidden but still given data, and the like
                // button showing the fan count takes its place.
                tabHolder.lineChart.setVisibility(View.GONE);
                tabHolder.lineChart.setData(itemData.getDayInitsAsstes());
                tabHolder.lineChart.setAnimDuration(50);
                tabHolder.lineChart.refresh();

                tabHolder.likeButton.setVisibility(View.VISIBLE);
                tabHolder.likeButton.setGifBackground(R.drawable.like_bg_anim).setNormalTextColor(Color.parseColor("#ffffff")).setAnimTextColor(Color.parseColor("#ff4c51"));
                //粉丝数
                tabHolder.likeButton.setText(itemData.getFansCount());
                // Both branches make the button clickable; only the anim-complete flag differs, so
                // already-liked rows show the finished animation state.
                if ("1".equals(itemData.getIsTip())) {
                    tabHolder.likeButton.setIsAnimComplete(true);
                    tabHolder.likeButton.setClickable(true);
                } else {
                    tabHolder.likeButton.setIsAnimComplete(false);
                    tabHolder.likeButton.setClickable(true);
                }
                //点赞动画状态
                tabHolder.likeButton.setOnClickListener((View v) -> {
                    onLikeClick(itemData, tabHolder, v);
                });
            } else {
                tabHolder.likeButton.setVisibility(View.GONE);
                tabHolder.lineChart.setVisibility(View.VISIBLE);
                tabHolder.lineChart.setData(itemData.getDayInitsAsstes());
                tabHolder.lineChart.refresh();
            }


            //获取最前一个调仓数据
            if (TextUtils.isEmpty(itemData.getTradeMessage())) {
                // Rows without a trade message hide the whole latest-trade view, including its
                // click target.
                tabHolder.currentActionView.setVisibility(View.GONE);
            } else {
                tabHolder.currentActionView.setVisibility(View.VISIBLE);
                tabHolder.stockNameText.setText("最新调仓：" + itemData.getTradeMessage());
                // For entries where getIsCeLueJinBang() is 1 and the response's isBuy is not
                // "true" (case-insensitive, null included), the "最新调仓：" prefix is dropped and the
                // lock icon is shown.
                if (itemData.getIsCeLueJinBang() == 1) {
                    if (rankResponse.getIsBuy() != null && TextUtils.equals("true", rankResponse.getIsBuy().toLowerCase())) {
                        //购买过
                        tabHolder.lockImage.setVisibility(View.GONE);
                    } else {
                        tabHolder.stockNameText.setText(itemData.getTradeMessage());
                        tabHolder.lockImage.setVisibility(View.VISIBLE);
                    }
                } else {
                    tabHolder.lockImage.setVisibility(View.GONE);
                }
            }

            // Records the target, then sends operation 46 with "del" when watched and "add"
            // otherwise, tagged with the tab type so the 46 branch of updateViewData accepts the
            // reply.
            tabHolder.subscribeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    targetUserID = itemData.getUserID();
                    if ("1".equals(itemData.getIsWatch())) {
                        RequestManager2.requestOperateTagged(46, "del", targetUserID, String.valueOf(tabType));
                    } else {
                        RequestManager2.requestOperateTagged(46, "add", targetUserID, String.valueOf(tabType));
                    }
                }
            });
            // The position captured here is passed on, so the tap reads rankList at the row's
            // bound position.
            tabHolder.userActionView.setOnClickListener((View v) -> onUserClick(position, v));
            tabHolder.portfolioActionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the trading page with request ID 53, the entry's account and user IDs
                    // and an empty string argument.
                    RequestManager2.openTradeVirtualWithType(53, itemData.getAccountID(), itemData.getUserID(), "", true);
                }
            });
            tabHolder.currentActionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the stock of the latest trade using the entry's list, code, market and
                    // user fields.
                    RequestManager2.openStockByType(54, itemData.getListID(), 0, itemData.getInnerCode(), itemData.getStockCode(), itemData.getStockName(), itemData.getMarket(), itemData.getUserID(), true);
                }
            });
        }

        /**
         * Looks up every child view once per inflated row, so rebinding reuses them without
         * further findViewById calls.
         */
        class RankViewHolder extends RecyclerView.ViewHolder {

            final View rootView;

            ImageView rankImage;
            RoundImageView avatarView;
            TextView titleText;
            TextView titleTipsText;
            TextView yieldText;
            TextView holdingInfoText;
            TextView winRatioText;
            TextView tradeInfoText;
            View userActionView;
            View portfolioActionView;
            View currentActionView;
            TextView stockNameText;
            TextView timeText;
            ImageView lockImage;
            XButton subscribeButton;
            XGifButton likeButton;
            LineChart lineChart;

            public RankViewHolder(View itemView) {
                super(itemView);
                rootView = itemView;
                avatarView = (RoundImageView) itemView.findViewById(R.id.iv_avatar);
                rankImage = (ImageView) itemView.findViewById(R.id.iv_rank);
                titleText = (TextView) itemView.findViewById(R.id.tv_title);
                titleTipsText = (TextView) itemView.findViewById(R.id.tv_title_tips);

                yieldText = (TextView) itemView.findViewById(R.id.tv_left1);
                holdingInfoText = (TextView) itemView.findViewById(R.id.tv_left2);
                winRatioText = (TextView) itemView.findViewById(R.id.tv_right1);
                tradeInfoText = (TextView) itemView.findViewById(R.id.tv_right2);

                userActionView = itemView.findViewById(R.id.action_user);
                portfolioActionView = itemView.findViewById(R.id.action_portfolio);
                currentActionView = itemView.findViewById(R.id.action_current);

                stockNameText = (TextView) itemView.findViewById(R.id.stockText);
                timeText = (TextView) itemView.findViewById(R.id.timeText);
                lockImage = (ImageView) itemView.findViewById(R.id.imgLock);
                subscribeButton = (XButton) itemView.findViewById(R.id.xbtnSubscribe);

                likeButton = (XGifButton) itemView.findViewById(R.id.xgifBtn);
                lineChart = (LineChart) itemView.findViewById(R.id.xlineChart);
            }

        }

    }

}
