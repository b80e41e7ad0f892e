/*
 * Shows the user's ongoing matches as a list and lets them join a match or open its ranking.
 * onFirstVisible wraps a MatchOngoingAdapter built on the shared matchList and queues request 411.
 * updateViewData refills that same list when the response arrives. Tapping a row queues request
 * 414 to join a match the user has not joined, or opens the ranking with request ID 413 for one
 * already joined. A 414 response with result 1 reloads the list and shows a dialog whose confirm
 * button opens a virtual trading account by one of two routes, chosen by the response's type.
 */
package com.talrevel.stock.fragment;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.data.entity.MatchData;
import com.talrevel.stock.data.manager.ForeignTradeManager;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.fragment.basic.BaseLazyLoadRecyclerListFragment;
import com.talrevel.stock.fragment.trade.HKTradeActivity;
import com.talrevel.stock.tool.DialogHelper;
import com.talrevel.stock.ui.component.lrecyclerview.RecyclerListBaseAdapter;
import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyMatchOngoingFragment extends BaseLazyLoadRecyclerListFragment {
    /**
     * The same list instance is handed to the adapter in onFirstVisible. Clearing and refilling it
     * in updateViewData changes what the adapter shows without building a new adapter.
     */
    private List<MatchData.ListBean> matchList = new ArrayList<MatchData.ListBean>();
    private MatchOngoingAdapter matchAdapter;

    /**
     * True while the adapter has no rows. It dereferences matchAdapter, which is only assigned in
     * onFirstVisible, so it must not be called before that.
     */
    public boolean isFirstPage() {
        return matchAdapter.getItemCount() <= 0;
    }

    /**
     * Row taps are handled by the listener set in MatchOngoingAdapter.onBindViewHolder, so this
     * hook does nothing.
     */
    @Override
    protected void itemClick(int position) {

    }

    /**
     * Load-more is turned off in onFirstVisible, so a pull-up has nothing to fetch.
     */
    @Override
    protected void pullUpRefresh() {

    }


    /**
     * Builds the adapter chain once, when the fragment first becomes visible, and then starts the
     * first load.
     */
    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        recyclerView.setFocusableInTouchMode(false);
        matchAdapter = new MatchOngoingAdapter(getContext(), matchList);
        // The list adapter is wrapped in an LRecyclerViewAdapter and stored in the inherited
        // adapter field before it is set on the view.
        adapter = new LRecyclerViewAdapter(matchAdapter);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The whole list comes from a single request, so load-more is disabled and only a
        // pull-down (pullDownRefresh) reloads it.
        recyclerView.setOnLoadMoreListener(null);
        recyclerView.setLoadMoreEnabled(false);
        refreshData();
    }

    @Override
    protected void pullDownRefresh() {
        refreshData();
    }

    /**
     * Queues request 411 in the hosting activity's request cache. Its response comes back through
     * updateViewData with the same ID.
     */
    protected void refreshData() {
        ActivityRequestContext context = new ActivityRequestContext(411);
        baseActivity.addRequestToRequestCache(context);
    }

    @Override
    public void updateViewData(int requestID, String resultStr, String tag) {
        if (requestID == 411) {
            setList();
            MatchData data = CommonResolver.fromJson4(resultStr, MatchData.class);
            // If parsing fails, the rows already shown stay as they were.
            if (data != null) {
                matchList.clear();
                matchList.addAll(data.ongoingList);
                matchAdapter.notifyDataSetChanged();
            }
        } else if (requestID == 414) {
            // Declared final because the confirm listener below reads type and AccountID from it.
            final MatchData data = CommonResolver.fromJson4(resultStr, MatchData.class);
            if (data == null) return;
            // Only result 1 reacts. Any other result, or an unparsable response, is ignored
            // without feedback.
            if (data.result == 1) {
                // Reloads the list so the newly joined match shows its rank instead of the join
                // button.
                refreshData();
                // The first listener belongs to the dismiss button ("稍后再说") and does nothing. The
                // second belongs to "立即前往".
                DialogHelper.showConfirmDialog(getActivity(), data.message, "", "稍后再说", "立即前往", R.color.color_first_text, R.color.color_fund_f23030,
                        new DialogHelper.DialogActionListener() {
                            @Override
                            public void onDialogClick() {

                            }
                        }, new DialogHelper.DialogActionListener() {
                            @Override
                            public void onDialogClick() {
                                // For type "0" the fund account ID from the application's
                                // open-account info is passed, or an empty string when that info
                                // is null.
                                if (data.type.equals("0")) {
                                    RequestManager2.openTradeVirtual(MyApplication.getInstance().userOpenAccountInfo != null ?
                                            MyApplication.getInstance().userOpenAccountInfo.getFundAccountID() : "");
                                } else {
                                    // Otherwise the response's AccountID and mode 1 are written to
                                    // ForeignTradeManager's static fields before HKTradeActivity
                                    // is started.
                                    ForeignTradeManager.virtualAccountId = data.AccountID;
                                    ForeignTradeManager.accountMode = 1;
                                    baseActivity.moveNextActivity(HKTradeActivity.class, null);
                                }
                            }
                        });
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_match_ongoing;
    }

    /**
     * Binds one row per match. items is the fragment's matchList, passed in by reference.
     */
    private class MatchOngoingAdapter extends RecyclerListBaseAdapter {

        /**
         * The initial empty list is replaced by the constructor's argument.
         */
        private List<MatchData.ListBean> items = new ArrayList<MatchData.ListBean>();

        private LayoutInflater inflater;

        MatchOngoingAdapter(Context context, List<MatchData.ListBean> listBeen) {
            this.mContext = context;
            this.inflater = LayoutInflater.from(context);
            this.items = listBeen;
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return items == null ? 0 : items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            MatchOngoingViewHolder viewHolder = (MatchOngoingViewHolder) holder;
            final MatchData.ListBean item = items.get(position);
            viewHolder.titleView.setText(item.getName());
            viewHolder.timeView.setText(item.getCSEDate());
            //判断是否已经参赛  0：未参赛
            if (item.getIsJoin().equals("0")) {
                //未参赛
                viewHolder.rankView.setVisibility(View.GONE);
                // Not joined: rank views are hidden and the join button shows the server's button
                // text on the orange background.
                viewHolder.rankTextView.setVisibility(View.GONE);
                viewHolder.joinButton.setVisibility(View.VISIBLE);
                viewHolder.joinButton.setText(item.getBtnText());
                viewHolder.joinButton.setBackgroundResource(R.drawable.find_btn_orange);
            } else {
                //已参赛
                viewHolder.rankView.setVisibility(View.VISIBLE);
                viewHolder.rankTextView.setVisibility(View.VISIBLE);
                // Joined: rank and rank label are shown. The button stays visible, with a
                // different background, only while CSEState is "0".
                if (item.getCSEState().equals("0")) {
                    viewHolder.joinButton.setBackgroundResource(R.drawable.redpacket_attention);
                    viewHolder.joinButton.setVisibility(View.VISIBLE);
                    viewHolder.joinButton.setText(item.getBtnText());
                } else {
                    viewHolder.joinButton.setVisibility(View.GONE);
                }
                viewHolder.rankView.setText(item.getRank());
                viewHolder.rankTextView.setText(item.getRankText());
            }
            // The button does not take clicks itself, so taps on it reach the row listener set
            // below.
            viewHolder.joinButton.setClickable(false);
            viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When this check returns true, the tap goes no further.
                    if (UserSessionManager.toLoginAfterPrivacy(baseActivity)) return;
                    if (item.getIsJoin().equals("0")) { //未参赛
                        // Join request 414 carries the match ID and market. Its result is handled
                        // in the fragment's updateViewData.
                        ActivityRequestContext context = new ActivityRequestContext(414);
                        context.setId(item.getID());
                        context.setMatchType(item.getMarket());
                        baseActivity.addRequestToRequestCache(context);
                    } else { //已参赛
                        // Already joined: opens the ranking for this match with request ID 413.
                        RequestManager2.openMatchRanking1(413, item.getID(), item.getMarket(), true);
                    }

                }
            });
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MatchOngoingViewHolder(inflater.inflate(R.layout.item_my_match_ongoing, parent, false));
        }

        /**
         * Looks up the row's child views once per inflated row so binding does not repeat
         * findViewById.
         */
        class MatchOngoingViewHolder extends RecyclerView.ViewHolder {

            View rootView;
            TextView titleView;
            TextView timeView;
            TextView rankView;
            TextView rankTextView;
            Button joinButton;

            public MatchOngoingViewHolder(View itemView) {
                super(itemView);
                this.rootView = itemView;
                titleView = (TextView) itemView.findViewById(R.id.tv_mymatch_title);
                timeView = (TextView) itemView.findViewById(R.id.tv_mymatch_time);
                rankView = (TextView) itemView.findViewById(R.id.tv_mymatch_rank);
                rankTextView = (TextView) itemView.findViewById(R.id.tv_mymatch_rank_str);
                joinButton = (Button) itemView.findViewById(R.id.btn_mymatch_join);
            }
        }
    }

}
