/*
 * Shows a stock's concept screen: a header lists concept names with values, two concepts per row,
 * above a list of text entries that can be expanded. onCreate builds the header, sets up the list
 * through LRecyclerViewAdapter with that header attached, and then sends request 588 with the
 * stock's inner code; pull-down refresh sends it again. The reply reaches updateViewData, is
 * parsed into a ProfileUniteResponse and, when its status is "success", bindResponse splits it by
 * type: the type "2" entry fills the header rows and the type "3" entry becomes the adapter's
 * list. Each ProfileItemData keeps its own expanded state in its showAll flag, and toggling that
 * flag redraws the list.
 */
package com.talrevel.stock;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicRecyclerActivity;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.ProfileItemData;
import com.talrevel.stock.data.entity.ProfileUniteResponse;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.EllipsizeTextView;
import com.talrevel.stock.ui.component.lrecyclerview.RecyclerListBaseAdapter;
import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 类说明：概念归属
 **/
public class ProfileConceptActivity extends SystemBasicRecyclerActivity {

    /**
     * Inflated in initView and attached as the list header in initData, so initView has to run
     * first for the header to exist when it is attached.
     */
    View headerView;
    LayoutInflater inflater;

    /**
     * Container inside the header that fillColumns clears and then refills with one row for every
     * two concepts.
     */
    LinearLayout riseDownContainer;

    /**
     * Starts empty, so the adapter gets an empty list if no type "3" section arrives; otherwise
     * bindResponse replaces it with that section's list, and toggleShowAll indexes into it.
     */
    List<ProfileItemData> dataList = new ArrayList<>();

    private ConceptAdapter conceptAdapter;
    ProfileUniteResponse uniteResponse;

    /**
     * Stock code taken from the launching request and sent as the "code" parameter of request 588.
     */
    String innerCode;
    String sectionName;
    /**
     * Name of the type "3" section, shown as the title above the first list item.
     */
    String sectionTitle;

    @SuppressLint("NewApi")
    private void initData() {
        innerCode = initRequest.getInnerCode();

        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setHasFixedSize(false);
        conceptAdapter = new ConceptAdapter(this);
        // The concept adapter is wrapped in LRecyclerViewAdapter, which carries the header; the
        // RecyclerView is given the wrapper, not conceptAdapter.
        adapter = new LRecyclerViewAdapter(conceptAdapter);
        enableItemClick(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setBackgroundColor(getResColor(R.color.color_standard_white));
        // All data comes in one reply, so paging by load-more is turned off and pullUpRefresh does
        // nothing.
        recyclerView.setLoadMoreEnabled(false);
        adapter.addHeaderView(headerView);
    }

    private void initView() {
        inflater = LayoutInflater.from(this);
        titleNameView.setVisibility(View.VISIBLE);

        // Inflated without a parent because the adapter adds it as a header later, not here.
        headerView = inflater.inflate(R.layout.profile_concept_header, null);
        riseDownContainer = headerView.findViewById(R.id.list_risedown_container);
    }


    /**
     * Builds request 588 with the single key "code" set to innerCode and queues it through the
     * base activity; the reply comes back to updateViewData under the same id.
     */
    private void requestConceptData() {
        List<KeyValueData> keyValueDatas = new ArrayList<>();
        keyValueDatas.add(new KeyValueData("code", innerCode));
        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        activityRequestContext.setRequestID(588);
        activityRequestContext.setKeyValueDatas(keyValueDatas);
        addRequestToRequestCache(activityRequestContext);

    }

    @Override
    protected void refreshData() {
        requestConceptData();
    }

    /**
     * Height of all laid-out text: the top of the line after the last one is the bottom of the
     * text, plus top and bottom compound padding. It needs a TextView that has already been laid
     * out, because getLayout returns null before that.
     */
    private int getTextHeight(TextView tv) {
        int lineHeight = tv.getLayout().getLineTop(tv.getLineCount());
        return lineHeight + tv.getCompoundPaddingTop() + tv.getCompoundPaddingBottom();
    }

    // Two concepts per row in the header
    private void fillColumns(final List<ProfileItemData> selectList) {
        // An empty list returns here, before the clear, so rows from an earlier bind stay on
        // screen.
        if (CommonUtils.isEmptyList(selectList))
            return;
        // Cleared first so that a pull-down refresh replaces the rows instead of adding
        // duplicates.
        riseDownContainer.removeAllViews();
        for (int i = 0; i < selectList.size(); i++) {
            // Only even indexes start a row: item i goes into tabs 0 and 1 and item i+1 into tabs
            // 2 and 3. With 5 items, i = 0, 2 and 4 give three rows.
            if (i % 2 != 0)
                continue;
            View view = inflater.inflate(R.layout.profile_column_four_item2, null);
            TextView tvTab0 = view.findViewById(R.id.tv_tab0);
            TextView tvTab1 = view.findViewById(R.id.tv_tab1);
            TextView tvTab2 = view.findViewById(R.id.tv_tab2);
            TextView tvTab3 = view.findViewById(R.id.tv_tab3);
            if (i <= selectList.size() - 1) {
                ProfileItemData data = selectList.get(i);

                tvTab0.setText(data.getConceptname());
                tvTab1.setText(data.getVal());
                String color = data.getColor();
                // The value color depends only on whether the color field is exactly "1"; null or
                // any other value gets the second color.
                if ("1".equals(color)) {
                    tvTab1.setTextColor(0xffff424a);
                } else {
                    tvTab1.setTextColor(0xff00a93b);
                }
            }
            // Handles an odd item at the end: with 5 items and i = 4, size - 2 is 3, so the right
            // half of the last row stays blank.
            if (i <= selectList.size() - 2) {
                ProfileItemData data = selectList.get(i + 1);

                tvTab2.setText(data.getConceptname());
                tvTab3.setText(data.getVal());
                String color = data.getColor();
                if ("1".equals(color)) {
                    tvTab3.setTextColor(0xffff424a);
                } else {
                    tvTab3.setTextColor(0xff00a93b);
                }
            }
            riseDownContainer.addView(view);

        }


    }

    /**
     * A null response does nothing. An empty list still sets the title but leaves the header and
     * the list as they were.
     */
    private void bindResponse(ProfileUniteResponse response) {
        if (response == null) return;
        titleNameView.setText(response.getTitle());
        if (CommonUtils.isEmptyList(response.getList()))
            return;
        // Takes the type "2" entry from the response list; its children become the concept columns
        // in the header.
        ProfileItemData section2 = response.getDataFromType("2", response.getList());
        if (section2 != null) {
            sectionName = section2.getName();
            fillColumns(section2.getList());
        }
        ProfileItemData section3 = response.getDataFromType("3", response.getList());
        if (section3 != null) {
            sectionTitle = section3.getName();
            dataList = section3.getList();
        }
        // Runs even when there is no type "3" section, and the adapter then gets the current
        // dataList: empty on the first bind, the earlier list after that.
        conceptAdapter.setDataList(dataList);

    }


    @Override
    protected void setLayout() {
        setContentView(R.layout.profile_recycler_list);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must come before initData, which attaches headerView. The request goes last,
        // after the adapter that will receive the data exists.
        initView();
        initData();
        refreshData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only id 588 is handled. setEnd and refreshComplete run before parsing, so they still run
     * when a null parse or a status other than "success" causes the reply to be dropped.
     */
    @Override
    protected void updateViewData(int requestId, String result) {
        super.updateViewData(requestId, result);
        setEnd();

        switch (requestId) {
            case 588:
                setEnd();
                refreshComplete();
                ProfileUniteResponse response = CommonResolver.fromJson4(result, ProfileUniteResponse.class);
                if (response == null) return;
                if ("success".equals(response.getStatus())) {
                    uniteResponse = response;
                    bindResponse(uniteResponse);
                }
                break;
        }
    }

    @Override
    protected void pullUpRefresh() {

    }

    @Override
    protected void pullDownRefresh() {
        refreshData();
    }

    @Override
    protected void itemClick(int position) {
    }

    /**
     * Holds the views of profile_concept_item; titleContainer and anchorLine are switched so that
     * only the first item shows the section title.
     */
    class ConceptViewHolder extends RecyclerView.ViewHolder {
        final View itemView;
        View titleContainer, anchorLine;
        TextView titleTypeView, titleView;
        EllipsizeTextView contentView;
        ImageView arrowView;

        public ConceptViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.titleContainer = itemView.findViewById(R.id.title_container);
            this.anchorLine = itemView.findViewById(R.id.anchor_line);
            this.titleTypeView = itemView.findViewById(R.id.tv_title_type3);
            this.titleView = itemView.findViewById(R.id.tv_title);
            this.contentView = itemView.findViewById(R.id.tv_content);
            this.arrowView = itemView.findViewById(R.id.iv_arrow);
        }

    }

    private class ConceptAdapter extends RecyclerListBaseAdapter {

        public ConceptAdapter(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // Items are ProfileItemData from the type "3" section.
            final ProfileItemData itemData = (ProfileItemData) mDataList.get(position);

            ConceptViewHolder viewHolder = (ConceptViewHolder) holder;
            // Position 0 shows the title block and hides the divider line; every later item does
            // the opposite.
            if (position == 0) {
                viewHolder.titleContainer.setVisibility(View.VISIBLE);
                viewHolder.anchorLine.setVisibility(View.GONE);
            } else {
                viewHolder.titleContainer.setVisibility(View.GONE);
                viewHolder.anchorLine.setVisibility(View.VISIBLE);
            }

            // A collapsed item is limited to 4 lines and shows the open arrow; an expanded item
            // has no line limit and shows the close arrow.
            if (itemData.isShowAll()) {
                viewHolder.arrowView.setImageResource(R.drawable.tactics_close_arrows);
                viewHolder.contentView.setMaxLines(Integer.MAX_VALUE);
            } else {
                viewHolder.arrowView.setImageResource(R.drawable.tactics_open_arrows);
                viewHolder.contentView.setMaxLines(4);
            }

            viewHolder.titleView.setText(sectionTitle);
            viewHolder.contentView.setText(itemData.getContent());
            // The arrow is shown only when the text is cut off or the item is already expanded, so
            // short texts get no toggle.
            viewHolder.contentView.setEllipsizeListener(new EllipsizeTextView.EllipsizeListener() {
                @Override
                public void onEllipsized(boolean ellipsized) {
                    viewHolder.arrowView.setVisibility(ellipsized || itemData.isShowAll() ? View.VISIBLE : View.GONE);
                }
            });

            // Tapping the text triggers the arrow's click, so both run the same toggle.
            viewHolder.contentView.setOnClickListener(v -> {
                viewHolder.arrowView.performClick();
            });
            viewHolder.arrowView.setOnClickListener(view -> {
                toggleShowAll(position, itemData, view);
            });
        }

        /**
         * Flips showAll on the entry of dataList at this position, then notifies conceptAdapter so
         * every row is bound again with the new arrow and line limit.
         */
        private void toggleShowAll(final int position, final ProfileItemData itemData, View v) {
            dataList.get(position).setShowAll(!itemData.isShowAll());
            conceptAdapter.notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.profile_concept_item, parent, false);
            return new ConceptViewHolder(v);
        }
    }


}
