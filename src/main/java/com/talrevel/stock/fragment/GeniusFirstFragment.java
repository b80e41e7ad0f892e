/*
 * Shows a pull-to-refresh ranked list of strategy users. On first display it creates the adapter,
 * fetches the list with request 793, and registers itself as the refresh listener. Each successful
 * fetch replaces rankList and hands it to the adapter. A row's follow button sends an add or del
 * request tagged 46 and records that user in currentUserId. The reply reaches updateViewData,
 * which flips that user's follow flag in rankList and rebinds the list, while other row taps open
 * the user's virtual trading account or a stock page.
 */
package com.talrevel.stock.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hz.hkus.R;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.StrategyRank;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.network.RxHttpRequest;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.MarkLineChart;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhxh.xbuttonlib.XButton;
import com.zhxh.xlibkit.parser.GsonParser;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 牛人排行
 */
public class GeniusFirstFragment extends BaseLazyLoadFragment implements OnRefreshListener {

    /**
     * Filled by GeniusFirstFragment_ViewBinding from the layout named in getLayoutId.
     */
    @BindView(R.id.dataListView)
    RecyclerView dataListView;

    /**
     * Null until onFirstVisible calls initAdapter; onFragmentResume reads its data on later
     * resumes.
     */
    private RankAdapter adapter;
    /**
     * User whose follow button was tapped last. The request 46 reply uses it to find the row to
     * update, so a second tap before the first reply changes which user that reply updates.
     */
    private String currentUserId;

    /**
     * Replaced by each successful fetch. The same list is handed back to the adapter after
     * applyWatchChange edits its items.
     */
    private List<StrategyRank.DataEntity> rankList = new ArrayList<>();
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    public static GeniusFirstFragment newInstance() {
        Bundle args = new Bundle();
        args.putInt("listType", 1);
        GeniusFirstFragment fragment = new GeniusFirstFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
    }

    public void requestRefresh() {
        reloadRanks();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        // The adapter is created before refreshData because the fetch callback sets its data; the
        // refresh listener is attached last.
        initAdapter();
        refreshData();
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onFragmentResume(boolean first) {
        super.onFragmentResume(first);
        // The first resume always reloads. Later resumes reload only when the adapter holds no
        // rows, e.g. after a failed first fetch left it empty.
        if (first) {
            resumeRefresh();
        } else {
            if (CommonUtils.isListEmpty(adapter.getData())) {
                resumeRefresh();
            }
        }

    }

    private void initAdapter() {
        adapter = new RankAdapter();
        adapter.setEnableLoadMore(false);
        dataListView.setLayoutManager(new LinearLayoutManager(getContext()));
        dataListView.setAdapter(adapter);

    }

    private void resumeRefresh() {
        // Both branches call refreshData, so connectivity does not change the outcome.
        if (!com.talrevel.stock.tool.NetworkUtil.isConnected()) {
            refreshData();
        } else {
            refreshData();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        refreshData();
    }

    public void refreshData() {
        reloadRanks();

    }

    private void reloadRanks() {
        fetchRanks();
    }


    @Override
    public void updateViewData(int requestID, String resultStr, String taskId) {
        // Only replies to the follow request (ID 46) sent with task ID "0" are handled; other IDs
        // and task IDs are ignored.
        switch (requestID) {
            case 46:
                if (!taskId.equalsIgnoreCase("0")) {
                    return;
                }
                // A reply that fails to parse stops here, with no toast and no list change.
                StrategyRank result = CommonResolver.<StrategyRank>fromJson4(resultStr, StrategyRank.class);
                if (result == null) {
                    return;
                }
                // The server message is shown first, and the relation field then decides the new
                // follow state.
                ToastTool.showToast(result.getMessage());
                String state = result.getRelation();
                applyWatchChange(GeniusRankFragment.ActionType.WATCH, currentUserId, state);
                // Rebinding with the edited list redraws the follow buttons.
                adapter.setNewData(rankList);
                break;
            default:
                break;
        }
    }

    private void fetchRanks() {
        // The only parameter is the usertoken value from UserSessionManager.
        List<KeyValueData> params = new ArrayList<>();
        params.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        mDisposables.add(RxHttpRequest.requestString(793,
                params, new RxHttpRequest.ResultCallback<String>() {
                    @Override
                    public void onResult(String pbString) {
                        StrategyRank result = GsonParser.parse(
                                pbString, StrategyRank.class);
                        // When the reply cannot be parsed, the list keeps its previous rows and
                        // only the refresh indicator is closed.
                        if (result == null) {
                            // finishRefresh(100) ends the pull-to-refresh animation after a 100 ms
                            // delay.
                            refreshLayout.finishRefresh(100);
                            return;
                        }
                        rankList = result.getData();
                        adapter.setNewData(rankList);
                        refreshLayout.finishRefresh(100);
                    }
                }));
    }

    /**
     * Binds one StrategyRank.DataEntity per row of item_genius_first_list and wires the row's
     * click targets.
     */
    private class RankAdapter extends BaseQuickAdapter<StrategyRank.DataEntity, BaseViewHolder> {


        public RankAdapter() {
            super(com.talrevel.stock.R.layout.item_genius_first_list);
        }


        @Override
        protected void convert(BaseViewHolder helper, final StrategyRank.DataEntity item) {
            // The badge index is the adapter position minus the header count. Indexes 0–4 get
            // badges 1–5 and every other row hides the badge.
            final int position = helper.getAdapterPosition() - getHeaderLayoutCount();
            View topLayout = helper.getView(com.talrevel.stock.R.id.topLayout);
            ImageView ivRank = helper.getView(com.talrevel.stock.R.id.iv_rank);
            ImageView ivAvatar = helper.getView(com.talrevel.stock.R.id.iv_avatar);
            TextView tvTitle = helper.getView(com.talrevel.stock.R.id.tv_title);
            TextView tvTitleTips = helper.getView(com.talrevel.stock.R.id.tv_title_tips);
            XButton xbtnTips = helper.getView(com.talrevel.stock.R.id.xbtnTips);
            XButton xbtnSubscribe = helper.getView(com.talrevel.stock.R.id.xbtnSubscribe);
            View actionLayout = helper.getView(com.talrevel.stock.R.id.action_layout);
            View middleLayout = helper.getView(com.talrevel.stock.R.id.middleLayout);
            MarkLineChart xlineChart = helper.getView(com.talrevel.stock.R.id.xlineChart);
            TextView tvTab1 = helper.getView(com.talrevel.stock.R.id.tv_tab1);
            TextView tvTab2 = helper.getView(com.talrevel.stock.R.id.tv_tab2);
            TextView tvTab3 = helper.getView(com.talrevel.stock.R.id.tv_tab3);

            TextView tvLeft1 = helper.getView(com.talrevel.stock.R.id.tv_left1);
            TextView tvLeftTips1 = helper.getView(com.talrevel.stock.R.id.tv_left_tips1);
            TextView tvLeft2 = helper.getView(com.talrevel.stock.R.id.tv_left2);
            TextView tvLeft3 = helper.getView(com.talrevel.stock.R.id.tv_left3);
            TextView tvLeft4 = helper.getView(com.talrevel.stock.R.id.tv_left4);


            if (position == 0) {
                ivRank.setImageResource(com.talrevel.stock.R.drawable.ranking_no1);
                ivRank.setVisibility(View.VISIBLE);
            } else if (position == 1) {
                ivRank.setImageResource(com.talrevel.stock.R.drawable.ranking_no2);
                ivRank.setVisibility(View.VISIBLE);
            } else if (position == 2) {
                ivRank.setImageResource(com.talrevel.stock.R.drawable.ranking_no3);
                ivRank.setVisibility(View.VISIBLE);
            } else if (position == 3) {
                ivRank.setImageResource(com.talrevel.stock.R.drawable.ranking_no4);
                ivRank.setVisibility(View.VISIBLE);
            } else if (position == 4) {
                ivRank.setImageResource(com.talrevel.stock.R.drawable.ranking_no5);
                ivRank.setVisibility(View.VISIBLE);
            } else {
                ivRank.setImageResource(com.talrevel.stock.R.drawable.ranking_no1);
                ivRank.setVisibility(View.INVISIBLE);
            }

            CommonUtils.displayImage(item.getLogoPhotoUrl(), ivAvatar, com.talrevel.stock.R.drawable.user_male);
            tvTitle.setText(item.getUserName());
            tvTitleTips.setText(item.getSlogan());

            // isWatch "1" means followed and shows 已关注 in color C4; any other value, including
            // null, shows +关注 in C13.
            if ("1".equals(item.getIsWatch())) {
                xbtnSubscribe.setText("已关注");
                xbtnSubscribe.setTextColor(ContextCompat.getColor(baseActivity, com.talrevel.stock.R.color.C4));
                xbtnSubscribe.setStrokeColor(ContextCompat.getColor(baseActivity, com.talrevel.stock.R.color.C4));

            } else {
                xbtnSubscribe.setText("+关注");
                xbtnSubscribe.setTextColor(ContextCompat.getColor(baseActivity, com.talrevel.stock.R.color.C13));
                xbtnSubscribe.setStrokeColor(ContextCompat.getColor(baseActivity, com.talrevel.stock.R.color.C13));
            }

            xbtnTips.setText(item.getTradeType());

            // Yield and monthly yield get a color from StockDisplayUtils.colorForPercent on their
            // own text; the win ratio keeps the layout's color.
            tvTab1.setText(item.getYield());
            tvTab1.setTextColor(StockDisplayUtils.colorForPercent(item.getYield()));
            tvTab2.setText(item.getMonthYield());
            tvTab2.setTextColor(StockDisplayUtils.colorForPercent(item.getMonthYield()));
            tvTab3.setText(item.getWinRatio());
            if (item.getFamousData() != null) {
                actionLayout.setVisibility(View.VISIBLE);
                tvLeft1.setText(item.getFamousData().getTitle());
                tvLeftTips1.setText(item.getFamousData().getSubTitle());
                // The action area needs famousData with exactly three dic entries, so two or four
                // entries hide it. Each entry prints as key, two spaces, value.
                if (CommonUtils.isListEmpty(item.getFamousData().getDic()) || item.getFamousData().getDic().size() != 3) {
                    actionLayout.setVisibility(View.GONE);
                } else {

                    tvLeft2.setText(MessageFormat.format("{0}  {1}", item.getFamousData().getDic().get(0).getKey(), item.getFamousData().getDic().get(0).getValue()));

                    tvLeft3.setText(MessageFormat.format("{0}  {1}", item.getFamousData().getDic().get(1).getKey(), item.getFamousData().getDic().get(1).getValue()));
                    // Only the third entry's value is colored, with the color that
                    // colorResForChange picks for that value.
                    tvLeft4.setText(StockDisplayUtils.colorizeSubstring(MessageFormat.format("{0}  {1}", item.getFamousData().getDic().get(2).getKey(), item.getFamousData().getDic().get(2).getValue()), item.getFamousData().getDic().get(2).getValue(), StockDisplayUtils.colorResForChange(item.getFamousData().getDic().get(2).getValue())));

                }
            } else {
                actionLayout.setVisibility(View.GONE);
            }

            // The chart is shown for every row, and line data is set only when famousData exists.
            xlineChart.setVisibility(View.VISIBLE);
            if (item.getFamousData() != null) {
                xlineChart.setData(item.getFamousData().getLineData());
            }
            xlineChart.refresh();

            xbtnSubscribe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Recorded before the request so that the reply handler knows which row to
                    // update.
                    currentUserId = item.getUserID();
                    if ("1".equals(item.getIsWatch())) {

                        // A followed user gets "del" and anyone else gets "add". Both use request
                        // ID 46 and task ID "0", which updateViewData checks for.
                        RequestManager2.requestOperateTagged(46, "del", currentUserId, "0");


                    } else {
                        RequestManager2.requestOperateTagged(46, "add", currentUserId, "0");

                    }
                }
            });

            // The top and middle areas both open the user's virtual trading account.
            topLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RequestManager2.openTradeVirtualWithUser(item.getAccountID(), item.getUserID());
                }
            });

            middleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RequestManager2.openTradeVirtualWithUser(item.getAccountID(), item.getUserID());
                }
            });

            actionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Returns early when the row has no famousData.
                    if (item.getFamousData() == null) {
                        return;
                    }
                    // Opens a stock page of type 54 with the famous data's list ID, stock
                    // identifiers and market, plus the row user's ID.
                    RequestManager2.openStockByType(54,
                            item.getFamousData().getListID(), 0, item.getFamousData().getInnerCode(),
                            item.getFamousData().getStockCode(), item.getFamousData().getStockName(),
                            item.getFamousData().getMarket(), item.getUserID(), true);
                }
            });


        }
    }


    /**
     * Updates every row whose user ID equals currentUserId, so a user listed twice changes in both
     * rows. An empty ID or an empty list does nothing.
     */
    private void applyWatchChange(GeniusRankFragment.ActionType action, String currentUserId, String state) {
        if (CommonUtils.isStringEmpty(currentUserId)) {
            return;
        }
        if (CommonUtils.isListEmpty(rankList)) {
            return;
        }
        for (StrategyRank.DataEntity item : rankList) {
            if (currentUserId.equals(item.getUserID())) {
                switch (action) {
                    case LIKE:
                        item.setIsTip("1");
                        // Like sets the tip flag and adds one to fansCount, e.g. "12" becomes
                        // "13"; the count must be numeric text.
                        int fansCount = Integer.parseInt(item.getFansCount()) + 1;
                        item.setFansCount(String.valueOf(fansCount));
                        break;
                    case INVALID:
                        item.setIsTip("0");
                        break;
                    case WATCH:
                        // Relation "1" or "2" counts as followed, and anything else, including
                        // null, counts as not followed.
                        if ("1".equals(state) || "2".equals(state)) {
                            item.setIsWatch("1");
                        } else {
                            item.setIsWatch("0");

                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }


    @Override
    protected int getLayoutId() {
        // This layout must contain dataListView and refreshLayout, which the view binding looks
        // up.
        return com.talrevel.stock.R.layout.chat_live_tab_preview;
    }

}
