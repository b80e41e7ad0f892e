/*
 * Shows the user's matches in two sections, joined matches and all matches, in one sectioned list
 * fed by paged request 412. refreshData queues the request for the current page, and
 * updateViewData parses the reply into MatchData. Page 1 replaces both lists and adds or removes
 * the joined section; later pages only append to the all-matches list. Each section holds the same
 * list object as its fragment field, so filling a field and notifying the adapter updates what is
 * shown.
 */
package com.talrevel.stock.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.data.entity.MatchData;
import com.talrevel.stock.data.entity.MatchData.ListBean;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.fragment.basic.BaseLazyLoadRecyclerListFragment;
import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;
import com.talrevel.stock.ui.component.lrecyclerview.section.SectionedRecyclerViewAdapter;
import com.talrevel.stock.ui.component.lrecyclerview.section.StatelessSection;

import java.util.ArrayList;
import java.util.List;

public class MyMatchHistoryFragment extends BaseLazyLoadRecyclerListFragment {

    /**
     * Keys under which the sections are added, found and removed in the sectioned adapter.
     */
    private static final String ALL_SECTION_KEY = "SECTION_ALL";
    private static final String JOIN_SECTION_KEY = "SECTION_JOIN";

    private SectionedRecyclerViewAdapter sectionAdapter;
    private List<ListBean> allMatches = new ArrayList<>();
    private List<ListBean> joinedMatches = new ArrayList<>();
    /**
     * Page sent with request 412, starting at 1; pull-down resets it and pull-up advances it.
     */
    private int page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_match_history;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        recyclerView.setFocusableInTouchMode(false);

        // The joined section is added first so it sits above the all-matches section; both wrap
        // the fragment's own lists.
        sectionAdapter = new SectionedRecyclerViewAdapter();
        sectionAdapter.addSection(JOIN_SECTION_KEY, new MatchSection(0, "参与赛事", joinedMatches));
        sectionAdapter.addSection(ALL_SECTION_KEY, new MatchSection(1, "全部赛事", allMatches));

        adapter = new LRecyclerViewAdapter(sectionAdapter);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        refreshData();
    }

    /**
     * Resets to page 1 and requests it; if either list is empty at that moment a second identical
     * request is queued.
     */
    @Override
    protected void pullDownRefresh() {
        page = 1;
        refreshData();
        if (allMatches.isEmpty() || joinedMatches.isEmpty()) {
            refreshData();
        }
    }

    @Override
    protected void pullUpRefresh() {
        page = page + 1;
        refreshData();
    }

    @Override
    protected void itemClick(int position) {

    }

    /**
     * The request goes through the activity's queue and carries only the current page.
     */
    protected void refreshData() {
        ActivityRequestContext requestContext = new ActivityRequestContext(412);
        requestContext.setCurPage(page);
        baseActivity.addRequestToRequestCache(requestContext);
    }


    /**
     * setStart runs before parsing, and a null parse result leaves the list unchanged.
     */
    @Override
    public void updateViewData(final int requestID, final String resultStr, final String tag) {
        if (requestID == 412) {
            setStart();
            MatchData matchData = CommonResolver.fromJson4(resultStr, MatchData.class);
            if (matchData != null) {
                // Only page 1 replaces the lists and decides the joined section; later pages leave
                // joined matches as they are.
                if (page == 1) {
                    allMatches.clear();
                    joinedMatches.clear();
                    if (!matchData.joinList.isEmpty()) {
                        joinedMatches.addAll(matchData.joinList);
                        // A removed joined section is rebuilt at the front, wrapping the same
                        // joinedMatches list.
                        if (sectionAdapter.getSection(JOIN_SECTION_KEY) == null) {
                            sectionAdapter.addSectionFirst(JOIN_SECTION_KEY, new MatchSection(0, "参与赛事", joinedMatches));
                        }
                    } else {
                        sectionAdapter.removeSection(JOIN_SECTION_KEY);
                    }
                }
                // New matches are appended; a missing all-matches section is re-added at the end.
                if (!matchData.allList.isEmpty()) {
                    allMatches.addAll(matchData.allList);
                    if (sectionAdapter.getSection(ALL_SECTION_KEY) == null) {
                        sectionAdapter.addSection(ALL_SECTION_KEY, new MatchSection(1, "全部赛事", allMatches));
                    }
                } else {
                    // An empty page removes the section only when nothing has accumulated: e.g.
                    // page 2 returning no matches after 20 from page 1 keeps those 20 rows.
                    if (allMatches.isEmpty()) {
                        sectionAdapter.removeSection(ALL_SECTION_KEY);
                    }
                }
                sectionAdapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * One section of the list, built from a header layout and an item layout; sectionType 0 marks
     * the joined section and 1 the all-matches one.
     */
    private class MatchSection extends StatelessSection {
        private String title;
        private List<ListBean> matches = new ArrayList<>();
        private int sectionType;

        MatchSection(int type, String title, List<ListBean> matches) {
            super(R.layout.item_my_match_header, R.layout.item_my_match_ongoing);
            sectionType = type;
            this.title = title;
            this.matches = matches;
        }

        @Override
        public int getContentItemsTotal() {
            // A null list counts as zero rows, so the section then shows only its header.
            return matches != null ? matches.size() : 0;
        }

        @Override
        public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
            return new MatchHeaderViewHolder(view);
        }

        @Override
        public RecyclerView.ViewHolder getItemViewHolder(View view) {
            return new MatchItemViewHolder(view);
        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
            MatchHeaderViewHolder headerViewHolder = (MatchHeaderViewHolder) holder;
            headerViewHolder.titleText.setText(title);
            // The top joined section hides the header divider, while the all-matches section shows
            // it to split it from the rows above.
            if (sectionType == 0) {
                headerViewHolder.dividerView.setVisibility(View.GONE);
            } else {
                headerViewHolder.dividerView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            MatchItemViewHolder itemViewHolder = (MatchItemViewHolder) holder;
            final ListBean match = matches.get(position);
            itemViewHolder.titleText.setText(match.getName());
            itemViewHolder.timeText.setText(match.getCSEDate());
            itemViewHolder.rankText.setText(match.getRank());
            itemViewHolder.rankStrText.setText(match.getRankText());
            // Only matches with isJoin "0" show the join button, labelled with the match's own
            // button text; any other value hides it.
            if (match.getIsJoin().equals("0")) {
                itemViewHolder.joinButton.setBackgroundResource(R.drawable.redpacket_attention);
                itemViewHolder.joinButton.setVisibility(View.VISIBLE);
                itemViewHolder.joinButton.setText(match.getBtnText());
            } else {
                itemViewHolder.joinButton.setVisibility(View.GONE);
            }
            itemViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the match ranking with request 413 and the match's ID and market.
                    RequestManager2.openMatchRanking1(413, match.getID(), match.getMarket(), true);
                }
            });
        }
    }

    class MatchHeaderViewHolder extends RecyclerView.ViewHolder {

        private final TextView titleText;

        private final View dividerView;

        MatchHeaderViewHolder(View view) {
            super(view);
            dividerView = view.findViewById(R.id.divider);
            titleText = view.findViewById(R.id.tv_header_title);
        }
    }

    class MatchItemViewHolder extends RecyclerView.ViewHolder {
        /**
         * The whole row view, so a tap anywhere on the item opens the ranking.
         */
        View rootView;
        TextView titleText;
        TextView timeText;
        TextView rankText;
        TextView rankStrText;
        Button joinButton;

        public MatchItemViewHolder(View view) {
            super(view);
            rootView = view;
            titleText = itemView.findViewById(R.id.tv_mymatch_title);
            timeText = itemView.findViewById(R.id.tv_mymatch_time);
            rankText = itemView.findViewById(R.id.tv_mymatch_rank);
            rankStrText = itemView.findViewById(R.id.tv_mymatch_rank_str);
            joinButton = itemView.findViewById(R.id.btn_mymatch_join);
        }

    }

}
