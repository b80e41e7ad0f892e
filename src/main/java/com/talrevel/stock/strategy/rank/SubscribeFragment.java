/*
 * Shows a ranking list. Once the view exists it queues a ranking request through the hosting
 * activity. parseRankResult turns a JSON string into up to three sections, each a label row
 * followed by user rows. RankAdapter puts a course header before that sequence, so adapter
 * positions run one ahead of list indexes, and updateCourseInfo refreshes that header on its own.
 * After the first parse the fragment and the adapter share one items list, and the static
 * LabelItem.count numbers the section labels so that only the first label hides its spacer.
 */
package com.talrevel.stock.strategy.rank;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.StrategyRankSubEntity;
import com.talrevel.stock.data.entity.StrategyRankTransPos;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.CircleImageView;
import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.LRecyclerView;
import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class SubscribeFragment extends Fragment {
    Unbinder unbinder;
    @BindView(R.id.mRecyclerView)
    LRecyclerView mRecyclerView;

    @BindView(R.id.emptyLayout)
    LinearLayout mEmptyLayout;
    @BindView(R.id.errorText)
    TextView mErrorText;
    @BindView(R.id.layout)
    FrameLayout mLayout;

    @BindView(R.id.progressBar2)
    ProgressBar mProgressBar2;
    @BindView(R.id.loadingLayout)
    FrameLayout mLoadingLayout;
    private RankAdapter adapter;
    /**
     * parseRankResult hands this list to the adapter through setItems, after which both hold the
     * same list. Clearing it here therefore also empties what the adapter shows until
     * notifyDataSetChanged runs.
     */
    private List<RankItem> items = new ArrayList<>();
    /**
     * Null until updateCourseInfo is called; the header row then keeps its text as it is.
     */
    private StrategyRankTransPos.CourseinfoEntity courseInfo;

    private void onRefresh() {
        pullDownRefresh();
    }

    private void updateViewState() {

        // The error helper runs before the empty helper because both set mLayout's visibility and
        // the later call decides it. In this branch the empty panel leaves mLayout visible; in the
        // other branch both calls hide it.
        if (adapter.getItemCount() == 0) {
            showErrorLayout(false);
            showRecyclerView(false);
            showEmptyLayout(true);
        } else {
            showErrorLayout(false);
            showEmptyLayout(false);
            showRecyclerView(true);
            getView().setBackgroundColor(getResources().getColor(R.color.transparent));
        }


    }

    private void requestRankList() {
        ActivityRequestContext activityRequestContext = new ActivityRequestContext(621);
        List<KeyValueData> keyValueDatas = new ArrayList<>();
        keyValueDatas.add(new KeyValueData("userToken", UserSessionManager.getUserTokenOrDevice()));
        // The request is queued on the hosting activity rather than sent here. The host must be a
        // SystemBasicActivity, or the cast on the next line throws ClassCastException.
        activityRequestContext.setKeyValueDatas(keyValueDatas);
        ((SystemBasicActivity) getActivity()).addRequestToRequestCache(activityRequestContext);
    }

    private void showEmptyLayout(boolean show) {
        mEmptyLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        mLayout.setVisibility(show ? View.VISIBLE : View.GONE);

    }

    private void showErrorLayout(boolean show) {
        mErrorText.setVisibility(show ? View.VISIBLE : View.GONE);
        mLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }


    private void showRecyclerView(boolean show) {
        mRecyclerView.setVisibility(show ? View.VISIBLE : View.GONE);
    }


    private void initView() {

        mRecyclerView.setmRefresHeaderTextColor(Color.WHITE);
        mRecyclerView.setArrowImageView(R.drawable.pull_arr_down_white);
        adapter = new RankAdapter();
        // OVER_SCROLL_NEVER exists from API level 9, hence the version check.
        if (CommonUtils.getSdkVersion() >= 9) {
            mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        // Converts 60 dp of bottom padding to pixels, for example 60 × density 2.0 = 120 px. With
        // clipToPadding turned off, the last rows can scroll up through that space instead of
        // being cut off.
        mRecyclerView.setPadding(0, 0, 0, (int) (60 * getResources().getDisplayMetrics().density));
        mRecyclerView.setClipToPadding(false);
        mRecyclerView.getDrawingCache(false);
        mRecyclerView.setVerticalFadingEdgeEnabled(false);
        mRecyclerView.setLoadMoreEnabled(false);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        LRecyclerViewAdapter mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        // Pulling down runs onRefresh, then pullDownRefresh, then requestRankList, the same path
        // that onViewCreated starts.
        mRecyclerView.setOnRefreshListener(() -> onRefresh());
    }

    public void parseRankResult(String json) {
        // Skips the result when the fragment is not attached, since the resources used below are
        // then unavailable.
        boolean added = isAdded();
        if (!added) {
            return;
        }
        // The refresh indicator and the loading overlay are cleared before parsing, so they stop
        // even when the JSON cannot be resolved and the old rows stay.
        mRecyclerView.refreshComplete();
        mLoadingLayout.setVisibility(View.GONE);
        StrategyRankSubEntity mResultEntity = CommonResolver.fromJson4(json, StrategyRankSubEntity.class);
        if (mResultEntity == null) {
            return;
        }
        items.clear();
        // Resetting the shared counter gives the first label added in this pass index 0, because
        // count++ hands out the old value. With only month and week lists, for example, their
        // labels get 0 and 1.
        LabelItem.count = 0;
        if (mResultEntity.getTotallist() != null && !mResultEntity.getTotallist().isEmpty()) {
            items.add(new LabelItem("总收益榜牛人", LabelItem.count++));
            for (StrategyRankSubEntity.Entity entity : mResultEntity.getTotallist()) {
                // showDivider is false only when indexOf returns size − 1, so each section's last
                // user row hides its divider. In a list of three, entries 0 and 1 show it and
                // entry 2 does not.
                items.add(new DataItem(entity, mResultEntity.getTotallist().indexOf(entity) != mResultEntity.getTotallist().size() - 1));
            }
        }


        if (mResultEntity.getMonthlist() != null && !mResultEntity.getMonthlist().isEmpty()) {
            items.add(new LabelItem("模拟大赛月榜牛人", LabelItem.count++));
            for (StrategyRankSubEntity.Entity entity : mResultEntity.getMonthlist()) {
                items.add(new DataItem(entity, mResultEntity.getMonthlist().indexOf(entity) != mResultEntity.getMonthlist().size() - 1));
            }
        }
        if (mResultEntity.getWeeklist() != null && !mResultEntity.getWeeklist().isEmpty()) {
            items.add(new LabelItem("模拟大赛周榜牛人", LabelItem.count++));
            for (StrategyRankSubEntity.Entity entity : mResultEntity.getWeeklist()) {
                items.add(new DataItem(entity, mResultEntity.getWeeklist().indexOf(entity) != mResultEntity.getWeeklist().size() - 1));
            }
        }

        // A full notifyDataSetChanged is needed because the whole sequence is rebuilt in place,
        // sections included.
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
        updateViewState();


    }

    public void updateCourseInfo(StrategyRankTransPos.CourseinfoEntity courseinfo) {
        // Only the header row reads this value. adapter is null before initView, so a call that
        // early just stores the value for the first bind.
        this.courseInfo = courseinfo;
        if (adapter != null) adapter.notifyDataSetChanged();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recycler_and_empty, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must come first because it creates the adapter that parseRankResult and
        // updateCourseInfo use; the refresh only queues a request.
        initView();
        pullDownRefresh();
    }


    protected void pullDownRefresh() {
        requestRankList();
    }


    static class RankItem {

    }


    static class DataItem extends RankItem {
        StrategyRankSubEntity.Entity entity;
        boolean showDivider;

        public DataItem(StrategyRankSubEntity.Entity entity, boolean showDivider) {
            this.entity = entity;
            this.showDivider = showDivider;
        }
    }

    static class LabelItem extends RankItem {
        String label;
        int index = 0;
        /**
         * Static, so it is shared by every fragment instance. parseRankResult resets it and
         * numbers its labels from it.
         */
        static int count = 0;

        public LabelItem(String label, int index) {
            this.label = label;
            this.index = index;
        }
    }

    class LabelViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.label)
        TextView mLabel;
        @BindView(R.id.spanView)
        View mSpanView;

        public LabelViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindLabel(LabelItem item) {
            mLabel.setText(item.label);
            // The first section's label hides its spacer, so nothing extra sits between the header
            // row and that section. Later labels show the spacer to separate sections.
            if (item.index == 0) {
                mSpanView.setVisibility(View.GONE);
            } else {
                mSpanView.setVisibility(View.VISIBLE);
            }
        }
    }

    class DataViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img1)
        CircleImageView mImg1;
        @BindView(R.id.center)
        View mCenter;
        @BindView(R.id.text1)
        TextView mText1;
        @BindView(R.id.text2)
        TextView mText2;
        @BindView(R.id.text3)
        TextView mText3;
        @BindView(R.id.text4)
        TextView mText4;
        @BindView(R.id.divider)
        View mDivider;

        public DataViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindItem(DataItem item) {
            StrategyRankSubEntity.Entity entity = item.entity;

            CommonUtils.loadImage(entity.getUserlogo(),mImg1, R.drawable.user_male);
            mText1.setText(entity.getUsername());
            mText2.setText(entity.getYield());
            mText3.setText(entity.getLastrecord());


            // The listener is set on every bind, so a recycled row opens the user of its current
            // entry and not the one it showed before.
            itemView.setOnClickListener(v -> {
                RequestManager2.openPersonPageOrLive(50, entity.getUserid(), entity.getUsername(), true);
            });

            mDivider.setVisibility(item.showDivider ? View.VISIBLE : View.GONE);
        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.productTitleTv)
        TextView mProductTitleTv;
        @BindView(R.id.productInfoTv)
        TextView mProductInfoTv;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindCourseInfo(StrategyRankTransPos.CourseinfoEntity entity) {
            if (entity == null) {
                return;
            }
            mProductTitleTv.setText(entity.getCoursename());
            mProductInfoTv.setText(entity.getIntro());

        }
    }

    class RankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        List<RankItem> items = new ArrayList<>();

        @Override
        public int getItemCount() {
            // Adds one row for the header, so positions run one ahead of items. For example, items
            // of [label, user, user] give a count of 4, and position 2 reads items[1].
            return items.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // View types are 0 for the header at position 0, 1 for a LabelItem and 2 for anything
            // else. onCreateViewHolder and onBindViewHolder both rely on these codes.
            if (position == 0) {
                return 0;
            }

            if (items.get(position - 1) instanceof LabelItem) {
                return 1;
            }
            return 2;
        }

        public List<RankItem> getItems() {
            return items;
        }

        public void setItems(List<RankItem> items) {
            this.items = items;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Each cast matches the holder that onCreateViewHolder built for the same type code,
            // so those two methods must change together.
            if (getItemViewType(position) == 0) {
                ((HeaderViewHolder) holder).bindCourseInfo(courseInfo);
            } else if (getItemViewType(position) == 1) {
                ((LabelViewHolder) holder).bindLabel((LabelItem) getItems().get(position - 1));
            } else {
                ((DataViewHolder) holder).bindItem((DataItem) getItems().get(position - 1));
            }

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 0) {
                return new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.strategy_rank_header, parent, false));
            } else if (viewType == 1) {
                return new LabelViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.strategy_rank_sub_label, parent, false));
            }
            return new DataViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.strategy_rank_sub_item, parent, false));
        }
    }
}
