/*
 * Shows a paged stock list for one list type chosen by the statusFlag argument, with a header of
 * three fund-flow boxes and a collapsible panel of key/value descriptions. onFirstVisible reads
 * the argument into listType, builds the header and content views, wires the adapter and queues
 * request 850. updateViewData parses the reply into HSHKAHStockData and uses only its first outer
 * entry to fill the titles, descriptions, flow boxes and rows. Page 0 replaces the rows and later
 * pages append them. listType, pageIndex and sortDirection are shared between the request builder,
 * the reply handler and the click handlers, and sorting or pull-down resets the page to 0.
 */
package com.talrevel.stock.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.data.entity.HSHKAHStockData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.fragment.basic.BaseLazyLoadRecyclerListFragment;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.image.basic.ImageUtil;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.lrecyclerview.RecyclerListBaseAdapter;
import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 港股通
 */
public class HSHKStockHSHKFragment extends BaseLazyLoadRecyclerListFragment {

    /**
     * pageIndex starts at 0, and sorting and pull-down set it back to 0; any value above 0 makes
     * updateViewData append rows instead of replacing them. pageSize is sent as pagesize on every
     * request.
     */
    int pageIndex, pageSize = 20;
    int sortDirection;//0 降序，1升序
    private List<HSHKAHStockData.ListsBeanX.ListsBean> listBeans = new ArrayList<>();
    private HshkStockAdapter adapter26;
    /**
     * Bundle key written by newInstance and read back in onFirstVisible, where its int becomes
     * listType.
     */
    private static String statusFlagKey = "statusFlag";
    /**
     * One listener serves the header and content views wired in initView. Three ids toggle the
     * best-top panel, and the sort label flips the order and re-requests. Registered views whose
     * ids are not listed, such as the description text and the best-top linear layout, reach
     * default and do nothing.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.top_rlayout:
            toggleBestTop();
                    break;
                case R.id.show_more_llayout_view:
                    toggleBestTop();
                    break;
                case R.id.best_top_rlayout:
                    toggleBestTop();
                    break;
                case R.id.up_or_down_tv:
                    //切换升序降序并更改箭头
                    toggleSortDirection(upOrDownTv);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Picks the subtype parameter in refreshData and is sent as the request tag, so replies are
     * matched per list type; it stays 0 when no arguments are set.
     */
    private int listType = 0;
    int flagValue;
    View headerView, emptyView;
    /**
     * Header widgets come from headerView and panel widgets from contentView; all are assigned in
     * initView and stay null until onFirstVisible runs.
     */
    TextView headerTitleTv, bestTopTitleTv, leftFlowTimeTv, leftFlowValueTv, centerFlowTimeTv, centerFlowValueTv, rightFlowTimeTv, rightFlowValueTv, upOrDownTv, descTextView;
    RelativeLayout topLayout, bestTopRLayout, leftInfoLayout, centerInfoLayout, rightInfoLayout;
    ImageView showMoreImg, bestTopShowMoreImg;
    LinearLayout bestTopLayout;
    FrameLayout showMoreLayout;
    View contentView;
    View showMoreView;

    /**
     * The flag is only stored in the arguments here; it takes effect on the first visible
     * callback, not at creation.
     */
    public static HSHKStockHSHKFragment newInstance(int statusFlag) {
        HSHKStockHSHKFragment fragment = new HSHKStockHSHKFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(statusFlagKey, statusFlag);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Needs headerView from initView, so it must run after it. The row adapter is wrapped in
     * LRecyclerViewAdapter so the inflated header sits above the rows, and load-more is switched
     * off on the list.
     */
    private void initData() {
        recyclerView.setFocusableInTouchMode(false);
        adapter26 = new HshkStockAdapter(baseActivity);
        adapter = new LRecyclerViewAdapter(adapter26);

        bindItemClick(true);

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(baseActivity));

        adapter.addHeaderView(headerView);
        recyclerView.setLoadMoreEnabled(false);
    }

    private void initView() {
        // Inflated with a null parent, so the header gets no layout params from a container.
        headerView = LayoutInflater.from(baseActivity).inflate(R.layout.h_s_hk_stock_top_fragment, null);
        topLayout = headerView.findViewById(R.id.top_rlayout);
        headerTitleTv = headerView.findViewById(R.id.top_txt_text);
        showMoreImg = headerView.findViewById(R.id.show_more_img);
        leftInfoLayout = headerView.findViewById(R.id.left_top_info);
        centerInfoLayout = headerView.findViewById(R.id.center_top_info);
        rightInfoLayout = headerView.findViewById(R.id.right_top_info);
        leftFlowTimeTv = headerView.findViewById(R.id.left_flow_into_time_tv);
        leftFlowValueTv = headerView.findViewById(R.id.left_flow_into_value_tv);
        centerFlowTimeTv = headerView.findViewById(R.id.center_flow_into_time_tv);
        centerFlowValueTv = headerView.findViewById(R.id.center_flow_into_value_tv);
        rightFlowTimeTv = headerView.findViewById(R.id.right_flow_into_time_tv);
        rightFlowValueTv = headerView.findViewById(R.id.right_flow_into_value_tv);
        upOrDownTv = headerView.findViewById(R.id.up_or_down_tv);
        // These views are looked up in the fragment's own layout (contentView), not in the header,
        // so contentView must be set before this runs.
        bestTopLayout = contentView.findViewById(R.id.best_top_llayout);
        bestTopRLayout = contentView.findViewById(R.id.best_top_rlayout);
        bestTopShowMoreImg = contentView.findViewById(R.id.best_top_show_more_img);
        bestTopTitleTv = contentView.findViewById(R.id.top_top_txt_text);
        showMoreLayout = contentView.findViewById(R.id.show_more_llayout);
        showMoreView = contentView.findViewById(R.id.show_more_llayout_view);
        descTextView = contentView.findViewById(R.id.show_more_llayout_tv);

        topLayout.setOnClickListener(clickListener);
        upOrDownTv.setOnClickListener(clickListener);
        bestTopLayout.setOnClickListener(clickListener);
        bestTopRLayout.setOnClickListener(clickListener);
        showMoreView.setOnClickListener(clickListener);
        descTextView.setOnClickListener(clickListener);


    }

    /**
     * Colors a flow box by the sign prefix of its value: "+12.3" gives red, "-4.5" gives green,
     * and anything else such as "0" gives gray. An empty value or a null layout leaves the
     * background unchanged.
     */
    private void setInfoBackground(String upDownValue, RelativeLayout relativeLayout) {
        if (!CommonUtils.isEmpty(upDownValue) && relativeLayout != null) {
            if (upDownValue.startsWith("+")) {
                relativeLayout.setBackgroundResource(R.drawable.market_inflow_bg_red);
            } else if (upDownValue.startsWith("-")) {
                relativeLayout.setBackgroundResource(R.drawable.market_inflow_bg_green);
            } else {
                relativeLayout.setBackgroundResource(R.drawable.market_inflow_bg_gray);
            }
        }
    }

    //显示说明列表，每条的键名标为黑色
    private void showDescList(List<HSHKAHStockData.ListsBeanX.DesclistBean> descList) {

        // start and length have three slots, and the loop writes slot i for each entry, so the
        // list is expected to hold at most three entries; unused slots stay 0 and yield empty
        // spans at offset 0.
        StringBuffer sb = new StringBuffer();
        int[] start = new int[3];
        int[] length = new int[3];

        for (int i = 0; i < descList.size(); i++) {
            //最后一条数据后面不加换行
            if (i == descList.size() - 1) {
                sb.append(descList.get(i).getKey() + ":  " + descList.get(i).getValue());
            } else {
                sb.append(descList.get(i).getKey() + ":  " + descList.get(i).getValue() + "\n\n");
            }

            // Example: keys "A" and "B" with values "x" and "y" build "A:  x\n\nB:  y", giving
            // start 0 and 7 and length 2 each, so the spans cover "A:" and "B:". indexOf returns
            // the first match, so a repeated key reuses the earlier position.
            start[i] = sb.indexOf(descList.get(i).getKey() + ":  ");
            length[i] = (descList.get(i).getKey() + ":").length();
        }

        SpannableStringBuilder builder = new SpannableStringBuilder(sb);
        // Only the key and colon ranges are colored black; the values keep the TextView's own
        // color.
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_standard_black)), start[0], start[0] + length[0], Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_standard_black)), start[1], start[1] + length[1], Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_standard_black)), start[2], start[2] + length[2], Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        descTextView.setText(builder);
    }

    /**
     * Entries 0, 1 and 2 fill the left, center and right boxes. A missing entry leaves that box
     * with its earlier text and background, and entries past the third are ignored.
     */
    private void showFlowList(List<HSHKAHStockData.ListsBeanX.FlowlistBean> flowList) {

        if (flowList.size() > 0) {
            leftFlowTimeTv.setText(flowList.get(0).getTitle());
            leftFlowValueTv.setText(flowList.get(0).getValue());
            setInfoBackground(flowList.get(0).getValue(), leftInfoLayout);

        }
        if (flowList.size() > 1) {
            centerFlowTimeTv.setText(flowList.get(1).getTitle());
            centerFlowValueTv.setText(flowList.get(1).getValue());
            setInfoBackground(flowList.get(1).getValue(), centerInfoLayout);
        }
        if (flowList.size() > 2) {
            rightFlowTimeTv.setText(flowList.get(2).getTitle());
            rightFlowValueTv.setText(flowList.get(2).getValue());
            setInfoBackground(flowList.get(2).getValue(), rightInfoLayout);
        }

    }


    /**
     * @param list
     * @param index 当前点击的哪一个条目 通过这个index获得对应的股票属性
     */
    private void openStock(List<HSHKAHStockData.ListsBeanX.ListsBean> list, int index) {
        // index is the adapter position passed from itemClick. The market string is used both to
        // resolve the market id and as its own argument, and innercode is turned into a string by
        // concatenation.
        HSHKAHStockData.ListsBeanX.ListsBean stockItem = list.get(index);
        RequestManager2.openFundOrStockWithSel(MarketTypeUtil.getMarketId(stockItem.getMarket()),
                "" + stockItem.getInnercode(), stockItem.getStockcode(), stockItem.getStockname(), stockItem.getMarket(), stockItem.getSeltype(), stockItem.getSelid());


    }

    @Override
    protected void itemClick(int positon) {
        openStock(adapter26.getmDataList(), positon);
    }

    /**
     * Resetting pageIndex makes the reply replace the list rather than append to it. Direction 0
     * shows the down arrow and 1 the up arrow. Bounds must be set because setCompoundDrawables
     * draws with the drawable's own bounds, and the arrow goes in the right-hand slot despite the
     * variable name.
     */
    protected void toggleSortDirection(TextView up_down_tv) {
        pageIndex = 0;
        sortDirection = sortDirection == 0 ? 1 : 0;
        Drawable leftDrawable = sortDirection == 0 ?
                getResources().getDrawable(R.drawable.market_arrow_down_blue) :
                getResources().getDrawable(R.drawable.market_arrow_up_blue);
        leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
        up_down_tv.setCompoundDrawables(null, null, leftDrawable, null);
        refreshData();
    }

    /**
     * The panel flips between shown and gone; onFragmentPause also hides it, so it is closed
     * whenever the fragment comes back.
     */
    protected void toggleBestTop() {
        if (bestTopLayout.getVisibility() == View.VISIBLE) {
            bestTopLayout.setVisibility(View.GONE);
        } else {//显示bestTopLayout
            bestTopLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        // listType is read before refreshData, so the first request already carries the right
        // subtype and tag.
        Bundle bundle = getArguments();
        if (bundle != null) {
            listType = bundle.getInt(statusFlagKey);
        }
        // contentView must point at rootView before initView looks up the panel widgets, and
        // initView must come before initData, which attaches headerView.
        contentView = rootView;
        initView();
        initData();
        refreshData();
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        // bestTopLayout is only assigned in initView during onFirstVisible, so it can still be
        // null if the fragment pauses before it first becomes visible.
        if (bestTopLayout != null) {
            bestTopLayout.setVisibility(View.GONE);
        }

    }


    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    protected void pullDownRefresh() {
        // Page 0 makes the reply replace the rows; setStart is called before the request goes out.
        pageIndex = 0;
        setStart();
        refreshData();
    }

    @Override
    protected void pullUpRefresh() {
        // A higher page makes the reply append to the rows already shown.
        pageIndex++;
        refreshData();
    }


    /**
     * Example: listType 2 adds subtype "3", while listType 0 or any unmatched value sends no
     * subtype. type is fixed at 1 and dir carries sortDirection. Request id 850 and the listType
     * tag let updateViewData pick out its own replies.
     */
    protected void refreshData() {
        List<KeyValueData> params = new ArrayList<>();
        switch (listType) {
            case 0:
                break;
            case 1:
                params.add(new KeyValueData("subtype", "0"));
                break;
            case 2:
                params.add(new KeyValueData("subtype", "3"));
                break;
            case 3:
                params.add(new KeyValueData("subtype", "1"));
                break;
        }
        params.add(new KeyValueData("type", "" + 1));
        params.add(new KeyValueData("dir", "" + sortDirection));
        params.add(new KeyValueData("page", pageIndex + ""));
        params.add(new KeyValueData("pagesize", pageSize + ""));
        params.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        params.add(new KeyValueData("deviceid", AppEnvironment.imei));
        ActivityRequestContext rc = new ActivityRequestContext();
        rc.setRequestID(850);
        rc.setKeyValueDatas(params);
        rc.setTag(String.valueOf(listType));
        baseActivity.addRequestToRequestCache(rc);
    }

    @Override
    public void updateViewData(int requestID, String result, String tag) {
        // Only replies to request 850 whose tag, parsed as an int, equals this fragment's listType
        // are handled, so instances with other list types ignore each other's replies.
        if (requestID == 850 && tag != null && listType == Integer.parseInt(tag)) {
            setList();

            // Only the first outer entry is read; the titles, descriptions, flows and rows all
            // come from it.
            HSHKAHStockData stockData = CommonResolver.fromJson4(result, HSHKAHStockData.class);

            if (stockData != null && stockData.getLists() != null && stockData.getLists().size() > 0) {
                headerTitleTv.setText(stockData.getLists().get(0).getTitle());
                bestTopTitleTv.setText(stockData.getLists().get(0).getTitle());
                //更新数据
                if (stockData.getLists().get(0).getDesclist() != null && stockData.getLists().get(0).getDesclist().size() > 0) {
                    showDescList(stockData.getLists().get(0).getDesclist());
                }

                //更新流入资金
                if (stockData.getLists().get(0).getFlowlist() != null && stockData.getLists().get(0).getFlowlist().size() > 0) {
                    showFlowList(stockData.getLists().get(0).getFlowlist());

                }
                if (stockData.getLists().get(0).getLists() != null && stockData.getLists().get(0).getLists().size() > 0) {
                    //更新列表数据
                    if (pageIndex > 0) {
                        // Later pages append to the rows already shown.
                        adapter26.addAll(stockData.getLists().get(0).getLists());
                    } else {
                        // Page 0 replaces the rows and scrolls back to the first one; list types 3
                        // and 4 call setList a second time before setStart.
                        if (3 == listType || 4 == listType) {
                            setList();
                        }
                        setStart();
                        adapter26.setDataList(stockData.getLists().get(0).getLists());
                        recyclerView.smoothScrollToPosition(0);
                    }
                }

                // For list type 3, a delayed feed (isDelay 1) calls setEnd even when rows arrived.
                if (3 == listType && 1 == stockData.getIsDelay()) {
                    //延迟 禁止加载更多
                    setEnd();
                }
            } else {
                //加载更多 都没数据了，
                if (pageIndex > 0) {
                    // An empty reply on a later page ends paging; on page 0 nothing else changes,
                    // so the earlier rows stay.
                    setEnd();
                }
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.h_s_hk_stock_hshk_fragment;
    }


    /**
     * Binds ListsBean rows; the bind position indexes mDataList directly.
     */
    private class HshkStockAdapter extends RecyclerListBaseAdapter<HSHKAHStockData.ListsBeanX.ListsBean> {
        private LayoutInflater inflater;

        public HshkStockAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            this.mContext = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new HshkStockViewHolder(LayoutInflater.from(mContext).inflate(R.layout.shhkah_stock_shhk_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

            HSHKAHStockData.ListsBeanX.ListsBean item = mDataList.get(position);
            HshkStockViewHolder hshkStockViewHolder = (HshkStockViewHolder) holder;
            // The delay marker is shown only when isDelay is exactly 1.
            hshkStockViewHolder.delayTv.setVisibility(item.getIsDelay() == 1 ? View.VISIBLE : View.GONE);
            hshkStockViewHolder.nameCodeTv.setText(item.getStockname());
            // The text size in sp is chosen by StockFormatter from the stock name.
            hshkStockViewHolder.nameCodeTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, com.teldavan.library.utils.StockFormatter.getNameTextSize(item.getStockname()));
            hshkStockViewHolder.priceTv.setText(ImageUtil.getValue(item.getNowv()));
            hshkStockViewHolder.upDownValueTv.setText(item.getUpdownrate());
            hshkStockViewHolder.codeValueTv.setText(item.getStockcode());
            // The price color comes from the price string itself, while the rate color comes from
            // the rate string; both go through ImageUtil.getChangeColor.
            hshkStockViewHolder.priceTv.setTextColor(ImageUtil.getChangeColor(item.getNowv()));
            hshkStockViewHolder.upDownValueTv.setTextColor(ImageUtil.getChangeColor(item.getUpdownrate()));
        }
    }

    /**
     * Looks up the five row TextViews from shhkah_stock_shhk_item once per holder, so binding
     * reuses them.
     */
    class HshkStockViewHolder extends RecyclerView.ViewHolder {


        private final TextView nameCodeTv;
        private final TextView priceTv;
        private final TextView upDownValueTv;
        private final TextView codeValueTv;
        private final TextView delayTv;

        public HshkStockViewHolder(View itemView) {
            super(itemView);
            nameCodeTv = (TextView) itemView.findViewById(R.id.name_code_tv);
            priceTv = (TextView) itemView.findViewById(R.id.best_new_price_tv);
            upDownValueTv = (TextView) itemView.findViewById(R.id.up_down_value_tv);
            codeValueTv = (TextView) itemView.findViewById(R.id.code_value_tv);
            delayTv = (TextView) itemView.findViewById(R.id.isDelay);
        }
    }
}
