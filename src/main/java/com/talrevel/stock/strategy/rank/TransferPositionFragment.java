/*
 * Shows a paged list of StrategyRankTransPos entries below a course-info header row and a
 * notification switch row. Pages are requested through the host activity's request cache, and the
 * parsed results arrive in onDataLoaded. onViewCreated sets up the list, then pullDownRefresh asks
 * for the first page with boundary "0". Each response stores its minimum boundary id, which the
 * next load-more request sends back as the cursor. The shared refreshing flag tells onDataLoaded
 * whether to replace or append rows, while courseInfo and pushEnabled feed the two fixed rows.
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
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.StrategyRankTransPos;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.RoundImageView;
import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.LRecyclerView;
import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;
import com.talrevel.stock.ui.component.lrecyclerview.util.RecyclerViewStateUtils;
import com.talrevel.stock.ui.component.lrecyclerview.view.LoadingFooter;

import java.util.ArrayList;
import java.util.List;

public class TransferPositionFragment extends Fragment {

    /**
     * Serves as both the page size sent with each request and the threshold that decides whether
     * load-more stays enabled.
     */
    private  static final int  PAGE_SIZE = 20;

    Unbinder unbinder;
    @BindView(R.id.recyclerView)
    LRecyclerView mRecyclerView;

    @BindView(R.id.emptyLayout)
    LinearLayout mEmptyLayout;
    @BindView(R.id.errorText)
    TextView mErrorText;
    /**
     * Paging cursor. It starts at "0", and after each non-null response it holds that response's
     * minimum boundary id.
     */
    private String boundaryId = "0";
    /**
     * Set by whichever request was sent last, so onDataLoaded treats a response according to the
     * most recent request kind.
     */
    private boolean refreshing;
    @BindView(R.id.layout)
    FrameLayout mLayout;
    private PositionAdapter adapter;
    private StrategyRankTransPos.CourseinfoEntity courseInfo;
    private boolean pushEnabled;

    @BindView(R.id.progressBar2)
    ProgressBar mProgressBar2;
    @BindView(R.id.loadingLayout)
    FrameLayout mLoadingLayout;
    private void onRefreshRequested() {
        pullDownRefresh();
    }


    /**
     * Called when the list reaches its end. If the footer already shows Loading, the call returns,
     * so the same cursor is not requested twice.
     */
    private void onLoadMoreRequested() {
        LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(mRecyclerView);
        if(state == LoadingFooter.State.Loading ) {
            return;
        }
        // Setting Loading before the request is what keeps the guard above closed until
        // onDataLoaded resets the footer to Normal.
        RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView, PAGE_SIZE, LoadingFooter.State.Loading, null);
        loadNextPage();
    }

    private void loadNextPage() {
        refreshing = false;
        requestRankList(boundaryId);
    }

    /**
     * Must run before the first request so the adapter exists when onDataLoaded fills it.
     */
    private void initView() {
        mRecyclerView.setmRefresHeaderTextColor(Color.WHITE);
        mRecyclerView.setArrowImageView(R.drawable.pull_arr_down_white);
        adapter = new PositionAdapter();

        if(CommonUtils.getSdkVersion()>= 9){
            mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        //设置 RecyclerView 的底部 padding
        int marginBottom = 60;
        // Converts the 60 dp bottom padding to pixels; for example, a density of 3.0 gives 180 px.
        float density = getResources().getDisplayMetrics().density;
        mRecyclerView.setPadding(0,0,0,(int)(marginBottom*density));
        // With clipping off, rows scroll through the padded area, and the padding only adds space
        // after the last row.
        mRecyclerView.setClipToPadding(false);
        mRecyclerView.getDrawingCache(false);
        mRecyclerView.setVerticalFadingEdgeEnabled(false);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));



        // The list receives the LRecyclerViewAdapter wrapper, while row data and change notices
        // still go through PositionAdapter.
        LRecyclerViewAdapter adapterWrapper = new LRecyclerViewAdapter(adapter);

        mRecyclerView.setAdapter(adapterWrapper);

        mRecyclerView.setOnRefreshListener(() -> onRefreshRequested());
        mRecyclerView.setOnLoadMoreListener(() -> onLoadMoreRequested());


    }

    /**
     * Queues request 624 with the user token and the switch state as "1" or "0". The host must be
     * a SystemBasicActivity because of the cast.
     */
    private void updatePushStatus(boolean isOpen) {
        ActivityRequestContext requestContext = new ActivityRequestContext(624);
        List<KeyValueData> values = new ArrayList<>();
        values.add(new KeyValueData("userToken", UserSessionManager.getUserTokenOrDevice()));
        values.add(new KeyValueData("status",isOpen? "1" :  "0"));
        requestContext.setKeyValueDatas(values);
        ((SystemBasicActivity)getActivity()).addRequestToRequestCache(requestContext);
    }

    private void refreshEmptyState(){
        if(adapter.getItemCount() == 0){
            setErrorVisible(false);
            setRecyclerVisible(false);
            setEmptyVisible(true);

        } else{
            setErrorVisible(false);
            setEmptyVisible(false);
            setRecyclerVisible(true);
            getView().setBackgroundColor(getResources().getColor(R.color.transparent));

        }
    }


    /**
     * Queues request 622 for one page of PAGE_SIZE entries at the given boundary id; "0" selects
     * the first page.
     */
    private void requestRankList(String boundaryId){
        ActivityRequestContext requestContext = new ActivityRequestContext(622);
        List<KeyValueData> values = new ArrayList<>();
        values.add(new KeyValueData("boundaryId",boundaryId));
        values.add(new KeyValueData("order", "-1"));
        values.add(new KeyValueData("direction","-1"));
        values.add(new KeyValueData("size", ""+ PAGE_SIZE));
        values.add(new KeyValueData("userToken",UserSessionManager.getUserTokenOrDevice()));
        requestContext.setKeyValueDatas(values);
        ((SystemBasicActivity)getActivity()).addRequestToRequestCache(requestContext);
    }
    /**
     * Also drives mLayout, which setErrorVisible controls as well, so the later of the two calls
     * decides whether that container shows.
     */
    private void setEmptyVisible(boolean visible) {
        mEmptyLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        mLayout.setVisibility(visible ? View.VISIBLE : View.GONE );
    }

    private void setErrorVisible(boolean visible) {
        mErrorText.setVisibility(visible ? View.VISIBLE : View.GONE);
        mLayout.setVisibility(visible  ? View.VISIBLE : View.GONE);
    }
    private void setRecyclerVisible(boolean visible) {
        mRecyclerView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }




    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view =  inflater.inflate( R.layout.recycler_and_empty, container, false);
        // The Unbinder is kept for onDestroyView, and binding completes here before onViewCreated
        // touches any bound field.
        unbinder = ButterKnife.bind(this,view);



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
        initView();
        pullDownRefresh();
    }

    /**
     * Applies one parsed page response. It returns at once if the fragment is no longer added,
     * since its views may be gone.
     */
    public void onDataLoaded(StrategyRankTransPos entity) {

        if(!isAdded()){
            return;
        }

        // The loading overlay and refresh animation stop before the null check, so an empty reply
        // still ends the spinner.
        mLoadingLayout.setVisibility(View.GONE);
        mRecyclerView.refreshComplete();

        if(entity == null){
            return;
        }
        this.courseInfo = entity.getCourseinfo();
        this.boundaryId = entity.getMinboundaryid();

        if(refreshing){
            pushEnabled = entity.getNotiswitchstatus() == 1;
            // If a refresh brings no data, the existing rows stay and the load-more setting is
            // left unchanged.
            if(entity.getData() == null){
                return;
            }
            // setItems keeps the response list itself, so later appends grow that same list.
            adapter.setItems(entity.getData());
            adapter.notifyDataSetChanged();
            refreshEmptyState();

        } else {
            // The footer returns to Normal before the null check, so the next load-more is not
            // blocked by the Loading guard.
            RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);
            if(entity.getData() == null){
                return;
            }
            adapter.appendItems(entity.getData());
            adapter.notifyDataSetChanged();

        }
        // A short page ends paging. For example, 12 rows with PAGE_SIZE 20 disable load-more,
        // while exactly 20 rows keep it on.
        if(entity.getData() == null || entity.getData().size() < PAGE_SIZE){
            mRecyclerView.setLoadMoreEnabled(false);
        } else {
            mRecyclerView.setLoadMoreEnabled(true);

        }


    }

    /**
     * Sends "0" directly; the boundaryId field keeps its old value until the response overwrites
     * it.
     */
    protected void pullDownRefresh(){
        refreshing = true;
        requestRankList("0");

    }

    /**
     * Position 0 is the course header and position 1 the push switch. Every later position shows
     * the entry at index position minus 2.
     */
    class PositionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

        List<StrategyRankTransPos.DataEntity> items = new ArrayList<>();

        @Override
        public int getItemCount() {
            // The two fixed rows are always counted, so 5 entries give 7 rows and an empty list
            // still gives 2.
            return items.size() + 2;
        }

        /**
         * Adds to the current list in place, or adopts the given list if there is none.
         */
        public void appendItems(List<StrategyRankTransPos.DataEntity> items) {
            if(this.items != null){
                this.items.addAll(items);
            } else {
                this.items = items;
            }
        }

        public List<StrategyRankTransPos.DataEntity> getItems() {
            return items;
        }

        public void setItems(List<StrategyRankTransPos.DataEntity> items) {
            this.items = items;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if(getItemViewType(position) == 0){
                HeaderViewHolder holder1 = (HeaderViewHolder) holder;
                holder1.bind(courseInfo);
            } else if(getItemViewType(position) == 1){
                PushHolder holder1 = (PushHolder) holder;
                holder1.bindPush(pushEnabled);

            } else {
                MyViewHolder holder1 = (MyViewHolder) holder;
                // Position 2 maps to the first entry; for example, position 5 shows items.get(3).
                holder1.bind(getItems().get(position - 2));

            }



        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if(viewType == 0){
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.strategy_rank_header, parent,false);
                return new HeaderViewHolder(itemView);
            }
            if(viewType == 1){

                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.strategy_rank_stock_item_push, parent,false);
                return new PushHolder(itemView);

            }
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.strategy_rank_stock_item, parent,false);
            return new MyViewHolder(itemView);
        }

        @Override
        public int getItemViewType(int position) {
            if(position == 0){
                return 0;
            }
            if(position == 1){
                return 1;
            }

            return 2;
        }
    }


    class MyViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.userImg)
        RoundImageView mUserImg;
        @BindView(R.id.text1)
        TextView mText1;
        @BindView(R.id.text2)
        TextView mText2;
        @BindView(R.id.text3)
        TextView mText3;
        @BindView(R.id.text4)
        TextView mText4;
        @BindView(R.id.text5)
        TextView mText5;
        @BindView(R.id.text6)
        TextView mText6;
        @BindView(R.id.divider)
        View divider;
        @BindView(R.id.button1)
        Button mButton1;
        public MyViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this,itemView);

        }

        private void onUserClick(final StrategyRankTransPos.DataEntity entity, View view) {
            StrategyRankUserActivity.start(TransferPositionFragment.this.getContext(),entity.getUserid(), entity.getUsername());
        }

        /**
         * Every field and listener is reset on each bind, because recycled holders must not keep a
         * previous entry's text or click targets.
         */
        public void bind(StrategyRankTransPos.DataEntity entity) {
            CommonUtils.loadImage(entity.getUserlogo(), mUserImg ,R.drawable.user_male);
            mText1.setText(entity.getUsername());
            mText2.setText(entity.getTime());
            mText3.setText(entity.getTypeText());
            mText4.setText(entity.getStockText());
            mText5.setText(entity.getPosInfo());
            // Only type 1 shows the trade button. Other types use INVISIBLE, so the row keeps the
            // button's space.
            if(entity.getType() == 1){
                mButton1.setVisibility(View.VISIBLE);
            } else {
                mButton1.setVisibility(View.INVISIBLE);
            }
            // A count of zero or below hides the comment label; otherwise the label shows
            // getCommentnumtext.
            if(entity.getCommentnum() <= 0){
                mText6.setVisibility(View.GONE);
            } else{
                mText6.setVisibility(View.VISIBLE);
                mText6.setText("" + entity.getCommentnumtext());

            }

            mUserImg.setOnClickListener((v) -> {onUserClick(entity,v);});
            mText1.setOnClickListener((v)-> RequestManager2.openPersonPageOrLive(50,entity.getUserid(), entity.getUsername(),true));

            mText4.setOnClickListener((v)->{
                RequestManager2.openFundOrStock(MarketTypeUtil.getMarketId(entity.getMarket()),entity.getInnercode(),entity.getStockcode(), entity.getStockname(), entity.getMarket());
            });

            mButton1.setOnClickListener((v)->{
                RequestManager2.openTradePage(0,entity.getInnercode(),entity.getStockcode(),entity.getStockname(),entity.getMarket());

            });

        }
    }

    class PushHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.switchBtn)
        Switch mSwitchBtn;

        public PushHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }

        /**
         * A Switch toggles itself before its click listener runs, so isChecked already holds the
         * new state to send.
         */
        private void onSwitchClick(View view) {
            boolean checked = mSwitchBtn.isChecked();
            updatePushStatus(checked);

        }

        public void bindPush(boolean push) {
            mSwitchBtn.setChecked(push);
            // A click listener is used rather than a checked-change listener, so the setChecked
            // call during binding sends no request.
            mSwitchBtn.setOnClickListener((v)->{onSwitchClick(v);});
        }
    }

    class HeaderViewHolder extends  RecyclerView.ViewHolder{

        @BindView(R.id.productTitleTv)
        TextView mProductTitleTv;
        @BindView(R.id.productInfoTv)
        TextView mProductInfoTv;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);



        }
        /**
         * courseInfo is null until the first response arrives, and in that case the header text is
         * left untouched.
         */
        public void bind(StrategyRankTransPos.CourseinfoEntity entity){
            if(entity == null){
                return;
            }
            mProductTitleTv.setText(entity.getCoursename());
            mProductInfoTv.setText(entity.getIntro());

        }
    }

}
