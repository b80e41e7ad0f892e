/*
 * Shows a paged hot-stock list for a market chosen by the "ListType" argument (US, HK or other).
 * requestData maps listType to requestType, which is sent both as the type parameter and as the
 * tag of request 630. Each resume and each pull-down restart from page 0, and pull-up advances the
 * page. updateViewData drops replies whose tag differs from the current requestType, replaces rows
 * on page 0, appends later pages, and shows the empty view when page 0 returns nothing. Tapping a
 * row opens that stock.
 */
package com.talrevel.stock.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.TradeForeignData;
import com.talrevel.stock.data.entity.TradeForeignData.ListBean;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.fragment.basic.BaseLazyLoadRecyclerListFragment;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.image.basic.ImageUtil;
import com.talrevel.stock.ui.component.lrecyclerview.RecyclerListBaseAdapter;
import com.talrevel.stock.ui.component.lrecyclerview.interfaces.OnRefreshListener;
import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.LRecyclerView;
import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class HotStockListFragment extends BaseLazyLoadRecyclerListFragment implements OnRefreshListener {
    /**
     * Read from "ListType" in onCreate; newInstance sets no such key, so a fragment made there
     * keeps 0.
     */
    private int listType;                   //股票所属市场
    /**
     * These three values map to requestType 1, 2 and 3 in requestData and choose which VIP layout
     * initData shows.
     */
    public static final int LIST_TYPE_US = 1;
    public static final int LIST_TYPE_HK = 2;
    public static final int LIST_TYPE_OTHER = 3;


    /**
     * Assigned by HotStockListFragment_ViewBinding from the rvContent view.
     */
    @BindView(R.id.rvContent)
    LRecyclerView mRecyclerView;                     //recycler view 滚动列表

    private HotStockAdapter hotStockAdapter;
    private View emptyDataView;

    private int pageIndex = 0 ;
    private int pageSize = 20;
    private int sortDirection = 0;
    /**
     * Set only in requestData and sent as both the type parameter and the tag.
     */
    private int requestType;                //请求类型
    private List<ListBean> dataList = new ArrayList<>();

    /**
     * 请求热门股票列表
     */
    private void requestHotList() {
        // type is passed as an int, while the other values are turned into strings first.
        List<KeyValueData> params = new ArrayList<>();
        params.add(new KeyValueData("type", requestType));
        params.add(new KeyValueData("dir", sortDirection + ""));
        params.add(new KeyValueData("page", pageIndex + ""));
        params.add(new KeyValueData("pagesize", pageSize + ""));
        params.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        ActivityRequestContext rc = new ActivityRequestContext();
        rc.setRequestID(630);
        rc.setKeyValueDatas(params);
        // Making the tag equal to requestType lets updateViewData skip replies meant for another
        // market.
        rc.setTag(String.valueOf(requestType));
        addRequestToRequestCache(rc);

    }

    private void initData() {

        // HK shows HKVIPFLayout, US shows flUsVip, and other types show neither.
        if (LIST_TYPE_HK == listType){
            rootView.findViewById(R.id.HKVIPFLayout).setVisibility(View.VISIBLE);
        }else if (LIST_TYPE_US == listType){
            rootView.findViewById(R.id.flUsVip).setVisibility(View.VISIBLE);
        }

        mRecyclerView.setFocusableInTouchMode(false);
        //adapter
        hotStockAdapter = new HotStockAdapter(baseActivity);
        adapter = new LRecyclerViewAdapter(hotStockAdapter);

        bindItemClick(true);
        //绑定适配器
        mRecyclerView.setAdapter(adapter);
        //设置布局管理器用于展示RecyclerView
        mRecyclerView.setLayoutManager(new LinearLayoutManager(baseActivity));

    }

    /**
     * updateViewData uses emptyDataView without a null check, so this lookup must run before a
     * reply arrives; onFirstVisible calls it after initData.
     */
    private void findEmptyView(View view) {

        emptyDataView = view.findViewById(R.id.emptyDataLayout);

    }

    /**
     * The arguments are empty, so listType stays 0, and requestData then leaves requestType at its
     * starting value of 0.
     */
    public static HotStockListFragment newInstance(){
        Bundle args = new Bundle();
        HotStockListFragment fragment = new HotStockListFragment();
        fragment.setArguments(args);
        return fragment;
    }


    private void openStock(List<ListBean> list, int index) {
        ListBean item = list.get(index);
        RequestManager2.openFundOrStockWithSel(MarketTypeUtil.getMarketId(item.market),
                item.innercode, item.stockcode, item.stockname, item.market, item.seltype, item.selid);


    }

    @Override
    protected void itemClick(int positon) {
        openStock(hotStockAdapter.getmDataList(), positon);
    }

    /**
     * Arguments are read here, before onFirstVisible, so listType is already set when initData
     * picks the VIP layout.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            listType = bundle.getInt("ListType");
        }
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        initData();
        findEmptyView(rootView);
    }

    @Override
    public void onFragmentResume() {
        // Each resume restarts from page 0, so coming back to the fragment reloads the first page.
        super.onFragmentResume();

        pageIndex = 0;
        requestData();
    }

    @Override
    protected void pullDownRefresh() {
        pageIndex = 0;
        setStart();
        requestData();
    }

    @Override
    protected void pullUpRefresh() {
        pageIndex++;
        requestData();
    }

    @Override
    public void requestData() {
        super.requestData();

        // listType 0 or any unmatched value leaves requestType unchanged; it starts at 0.
        switch (listType) {
            case LIST_TYPE_US:
                requestType = 1;
                break;
            case LIST_TYPE_HK:
                requestType = 2;
                break;
            case LIST_TYPE_OTHER:
                requestType = 3;
                break;
            default:
        }

        requestHotList();

    }

    @Override
    public void updateViewData(int requestID, String result, String tag) {
        // The tag filter runs before setList and stopRefresh, so a reply for another market leaves
        // this list's refresh state untouched.
        if (!String.valueOf(requestType).equals(tag)) return;

        setList();
        baseActivity.stopRefresh("0");
        // Replies to any other request id get only setList and stopRefresh.
        if (requestID == 630) {
            TradeForeignData tradeForeignData = CommonResolver.fromJson4(result, TradeForeignData.class);
            if (tradeForeignData != null && tradeForeignData.hotList != null && tradeForeignData.hotList.size() > 0) {

                //更新数据
                emptyDataView.setVisibility(View.GONE);
                // Later pages append; page 0 replaces the rows below.
                if (pageIndex > 0) {
                    setList();
                    hotStockAdapter.addAll(tradeForeignData.hotList);
                    return;
                }
                setList();
                hotStockAdapter.setDataList(tradeForeignData.hotList);
                return;
            }
            // No rows ends paging. Only page 0 shows the empty view, so an empty later page keeps
            // the rows already shown.
            setEnd();
            if (pageIndex == 0) {
                emptyDataView.setVisibility(View.VISIBLE);
            }
            return;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_all_stock_list;
    }

    @Override
    public void onRefresh() {}


    private class HotStockAdapter extends RecyclerListBaseAdapter {
        public HotStockAdapter(Context context) {
            this.mContext = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new HotStockViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_hot_stock, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

            final ListBean hotItemInfo = (ListBean) mDataList.get(position);

            final HotStockViewHolder hotStockViewHolder = (HotStockViewHolder) holder;

            String marketStr = hotItemInfo.market;

            // StockDisplayUtils sets the market tag on the label from the market string.
            StockDisplayUtils.setMarketLabel(marketStr, hotStockViewHolder.marketImgTv);

            hotStockViewHolder.stockNameTv.setText(hotItemInfo.stockname);
            hotStockViewHolder.industryTv.setText(hotItemInfo.introinfo);
            hotStockViewHolder.longRecReasonTv.setText(hotItemInfo.longrecreason);
            hotStockViewHolder.rangTitleTv.setText(hotItemInfo.rangtitle);
            hotStockViewHolder.upDownRateTv.setText(hotItemInfo.rangupdownrate);
            hotStockViewHolder.nowTv.setText(ImageUtil.getValue(hotItemInfo.nowv));
            hotStockViewHolder.upDownRateTv.setTextColor(ImageUtil.getChangeColor(hotItemInfo.rangupdownrate));
            // Price and rate are both colored from rangupdownrate, so the price color follows the
            // range's change direction.
            hotStockViewHolder.nowTv.setTextColor(ImageUtil.getChangeColor(hotItemInfo.rangupdownrate));

        }

    }

    /**
     * Looks up the seven views from item_hot_stock once per holder.
     */
    class HotStockViewHolder extends RecyclerView.ViewHolder {
        private final View itemView;

        //股票市场标签
        private final TextView marketImgTv;
        //股票名称
        private final TextView stockNameTv;
        //最新价格
        private final TextView nowTv;
        //行业
        private final TextView industryTv;
        //涨跌幅
        private final TextView upDownRateTv;
        private final TextView longRecReasonTv;
        //区间标题
        private final TextView rangTitleTv;

        public HotStockViewHolder(View view) {
            super(view);
            itemView = view;

            marketImgTv = (TextView) view.findViewById(R.id.tv_hotstock_marketimg);
            stockNameTv = (TextView) view.findViewById(R.id.tv_hotstock_stockname);
            industryTv = (TextView) view.findViewById(R.id.tv_hotstock_industry);
            longRecReasonTv = (TextView) view.findViewById(R.id.tv_hotstock_longrecreason);
            nowTv = (TextView) view.findViewById(R.id.tv_hotstock_now);
            upDownRateTv = (TextView) view.findViewById(R.id.tv_hotstock_updownrate);
            rangTitleTv = (TextView) view.findViewById(R.id.rangtitle);

        }
    }

}
