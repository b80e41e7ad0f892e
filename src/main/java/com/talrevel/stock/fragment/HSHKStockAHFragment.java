/*
 * Shows a paged list of stock rows, each with a name, two prices, two change rates and a premium,
 * plus a header title and a collapsible description panel. onFirstVisible reads statusFlag, binds
 * the header views and installs StockAhAdapter. refreshData queues request 850 with the current
 * page and sort direction, and updateViewData parses responses with that id into the header, the
 * panel and the list. Pull-down and sort toggles reset pageIndex to 0 so the list is replaced.
 * Pull-up increments pageIndex so the next response is appended.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.data.entity.HSHKStockAHData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.TradeForeignData;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.fragment.basic.BaseLazyLoadRecyclerListFragment;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.ui.component.lrecyclerview.RecyclerListBaseAdapter;
import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class HSHKStockAHFragment extends BaseLazyLoadRecyclerListFragment {
    /**
     * Bundle key that newInstance writes and onFirstVisible reads, so both must use this same
     * field.
     */
    private static String statusFlagKey = "statusFlag";
    /**
     * Stays 0 unless the argument is present; updateViewData ignores every response unless this is
     * 4.
     */
    private int statusFlag = 0;
    // 上下拉操作
    int pageIndex = 0;

    /**
     * Sent as the pagesize parameter on every request.
     */
    int pageSize = 20;

    /**
     * These header views are null until onFirstVisible runs initView, which is why onFragmentPause
     * checks showMoreLlayout for null.
     */
    RelativeLayout topRlayout;
    TextView topTxtText;
    ImageView showMoreImg;
    TextView premiumTv;
    FrameLayout showMoreLlayout;
    View showMoreLlayoutView;
    TextView showMoreLlayoutTv;
    TextView hBestNewPriceTv;
    View placeholderView;

    /**
     * 请求的排序方向，作为 dir 参数上传
     */
    int sortDirection;

    private List<TradeForeignData.ListBean> pendingList = new ArrayList<>();

    /**
     * Holds the row data; initData wraps it in the inherited LRecyclerViewAdapter, and itemClick
     * reads positions from it.
     */
    private HSHKStockAHFragment.StockAhAdapter adapter25;

    /**
     * The flag travels in the arguments Bundle, so onFirstVisible can still read it after the
     * fragment is recreated.
     */
    public static HSHKStockAHFragment newInstance(int statusFlag) {
        HSHKStockAHFragment fragement = new HSHKStockAHFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(statusFlagKey, statusFlag);
        fragement.setArguments(bundle);
        return fragement;
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        // statusFlag is read before any request is queued, so updateViewData's filter is already
        // set when the first response is handled.
        Bundle bundle = getArguments();
        if (bundle != null)
            statusFlag = bundle.getInt(statusFlagKey);
        initView();
        initData();
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        // Pausing collapses the description panel.
        if (showMoreLlayout != null)
            showMoreLlayout.setVisibility(View.GONE);
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // Each resume re-requests with the current pageIndex and sortDirection; the first resume
        // after creation fetches page 0.
        refreshData();
    }

    private void initData() {
        recyclerView.setFocusableInTouchMode(false);
        adapter25 = new StockAhAdapter(baseActivity);
        adapter = new LRecyclerViewAdapter(adapter25);
        bindItemClick(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(baseActivity));
        // Load-more is switched off on the recycler, so pageIndex grows only through
        // pullUpRefresh.
        recyclerView.setLoadMoreEnabled(false);
    }

    private void initView() {
        topRlayout = (RelativeLayout) rootView.findViewById(R.id.top_rlayout);
        topTxtText = (TextView) rootView.findViewById(R.id.top_txt_text);
        showMoreImg = (ImageView) rootView.findViewById(R.id.show_more_img);
        premiumTv = (TextView) rootView.findViewById(R.id.premium_tv);
        showMoreLlayout = (FrameLayout) rootView.findViewById(R.id.show_more_llayout);
        showMoreLlayoutView = rootView.findViewById(R.id.show_more_llayout_view);
        showMoreLlayoutTv = (TextView) rootView.findViewById(R.id.show_more_llayout_tv);
        hBestNewPriceTv = (TextView) rootView.findViewById(R.id.h_best_new_price_tv);
        premiumTv.setOnClickListener(clickListener);
        topRlayout.setOnClickListener(clickListener);
        showMoreLlayoutView.setOnClickListener(clickListener);
        showMoreLlayoutTv.setOnClickListener(clickListener);
        // setOnClickListener keeps only the last listener, so this replaces clickListener on
        // premiumTv; both paths call toggleSortOrder(premiumTv).
        premiumTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSortOrder(premiumTv);
            }
        });
    }

    /**
     * Builds the "key:  value" text shown in the expandable panel and colours each "key:" part.
     * Offsets live in arrays of at least three slots, one per entry. Unused
     * slots stay 0 and give empty spans.
     */
    private void bindDescription(List<HSHKStockAHData.ListsBeanX.DesclistBean> descList) {
        StringBuffer desc = new StringBuffer();
        int[] fromIndexs = new int[Math.max(3, descList.size())];
        int[] lengths = new int[Math.max(3, descList.size())];
        // Example: entries (A, x) and (B, y) give "A:  x\n\nB:  y", fromIndexs {0, 7, 0} and
        // lengths {2, 2, 0}, so "A:" and "B:" get coloured.
        for (int i = 0; i < descList.size(); i++) {
            if (i == descList.size() - 1) {
                desc.append(descList.get(i).getKey() + ":  " + descList.get(i).getValue());
            } else {
                desc.append(descList.get(i).getKey() + ":  " + descList.get(i).getValue() + "\n\n");
            }
            // indexOf returns the first match, so a repeated key points at its first occurrence.
            fromIndexs[i] = desc.indexOf(descList.get(i).getKey() + ":  ");
            lengths[i] = (descList.get(i).getKey() + ":").length();
        }
        SpannableStringBuilder style = new SpannableStringBuilder(desc);
        // The three fixed spans are always in range because both arrays hold at least three slots.
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_standard_black)),
                fromIndexs[0], fromIndexs[0] + lengths[0], Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_standard_black)),
                fromIndexs[1], fromIndexs[1] + lengths[1], Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_standard_black)),
                fromIndexs[2], fromIndexs[2] + lengths[2], Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // Entries past the third reuse the same colour and flag.
        for (int i = 3; i < descList.size(); i++) {
            style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_standard_black)),
                    fromIndexs[i], fromIndexs[i] + lengths[i], Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        showMoreLlayoutTv.setText(style);
    }

    /**
     * Binds each row from mDataList; rows come from updateViewData through setDataList or addAll.
     */
    private class StockAhAdapter extends RecyclerListBaseAdapter<HSHKStockAHData.ListsBeanX.ListsBean> {

        private LayoutInflater inflater;

        public StockAhAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            mContext = context;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // position indexes mDataList directly, so the list must not change between notify and
            // bind.
            HSHKStockAHData.ListsBeanX.ListsBean listBean = mDataList.get(position);

            StockAhViewHolder viewHolder = (StockAhViewHolder) holder;
            viewHolder.nameCodeTv.setText(listBean.getStockname());
            // The text size comes from StockDisplayUtils.textWidthLevel, based on the stock name.
            viewHolder.nameCodeTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, StockDisplayUtils.textWidthLevel(listBean.getStockname()));
            viewHolder.hBestNewPriceLabelTv.setText(StockDisplayUtils.stripSignSafe(listBean.getHnowv()));
            viewHolder.aBestNewPriceTv.setText(StockDisplayUtils.stripSignSafe(listBean.getAnowv()));
            viewHolder.premiumLabelTv.setText(listBean.getPremiumpx()); // 溢价
            viewHolder.codeTv.setText(listBean.getStockcode());
            viewHolder.hCodeTv.setText(listBean.getHupdownrate());
            viewHolder.aCodeTv.setText(listBean.getAupdownrate());
            // 设置最新价的颜色
            viewHolder.hBestNewPriceLabelTv.setTextColor(StockDisplayUtils.colorForChangeVariant(listBean.getHnowv()));
            // The A-side price gets the same colour rule as the H-side price above.
            viewHolder.aBestNewPriceTv.setTextColor(StockDisplayUtils.colorForChangeVariant(listBean.getAnowv()));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates with parent and attachToRoot false, so RecyclerView attaches the row
            // itself.
            return new StockAhViewHolder(LayoutInflater.from(mContext).inflate(R.layout.shhkah_stock_ah_item, parent, false));
        }
    }


    @Override
    protected void itemClick(int position) {
        // Opens the row the user tapped, looked up by position in adapter25's current list.
        openStockDetail(adapter25.getmDataList(), position);
    }

    /**
     * Caches the seven row TextViews so each bind avoids findViewById.
     */
    class StockAhViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameCodeTv;
        private final TextView hBestNewPriceLabelTv;
        private final TextView aBestNewPriceTv;
        private final TextView premiumLabelTv;
        private final TextView codeTv;
        private final TextView hCodeTv;
        private final TextView aCodeTv;

        public StockAhViewHolder(View itemView) {
            super(itemView);
            nameCodeTv = (TextView) itemView.findViewById(R.id.name_code_tv);
            hBestNewPriceLabelTv = (TextView) itemView.findViewById(R.id.h_best_new_price_tv);
            aBestNewPriceTv = (TextView) itemView.findViewById(R.id.a_best_new_price_tv);
            premiumLabelTv = (TextView) itemView.findViewById(R.id.premium_tv);
            codeTv = (TextView) itemView.findViewById(R.id.code_tv);
            hCodeTv = (TextView) itemView.findViewById(R.id.h_code_tv);
            aCodeTv = (TextView) itemView.findViewById(R.id.a_code_tv);
        }
    }

    private void openStockDetail(List<HSHKStockAHData.ListsBeanX.ListsBean> list, int position) {
        HSHKStockAHData.ListsBeanX.ListsBean listBean = list.get(position);
        // The market id is derived from the row's market, and innercode is turned into a string by
        // concatenation.
        RequestManager2.openFundOrStockWithSel(MarketTypeUtil.getMarketId(listBean.getMarket()),
                listBean.getInnercode() + "",
                listBean.getStockcode(), listBean.getStockname(),
                listBean.getMarket(), listBean.getSeltype(),
                listBean.getSelid()
        );
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only premium_tv, show_more_llayout_view and top_rlayout have cases; any other id
            // falls through with no action.
            switch (v.getId()) {
                case R.id.premium_tv:
                    toggleSortOrder(premiumTv);
                    break;
                case R.id.show_more_llayout_view:
                case R.id.top_rlayout:
                    // 点击更多图标
                    toggleMoreLayout();
                    break;
            }
        }
    };

    /**
     * 切换排序方式
     */
    protected void toggleSortOrder(TextView up_down_tv) {
        // Resetting to page 0 makes the reordered response replace the list rather than append to
        // it.
        pageIndex = 0;
        // Toggles between 0 and 1: 0 shows the down arrow, 1 shows the up arrow, and the value is
        // sent as dir.
        sortDirection = (sortDirection == 0) ? 1 : 0;
        Drawable drawable = sortDirection == 0 ? getResources().getDrawable(R.drawable.market_arrow_down_blue) : getResources().getDrawable(R.drawable.market_arrow_up_blue);
        // setCompoundDrawables uses the drawable's existing bounds, so they are set here or the
        // arrow would not be drawn.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        up_down_tv.setCompoundDrawables(null, null, drawable, null);
        // The arrow changes at once, and the list follows when the response arrives.
        refreshData();
    }

    /**
     * Flips the panel between VISIBLE and GONE and swaps the arrow icon to match; INVISIBLE counts
     * as hidden, so it becomes VISIBLE.
     */
    protected void toggleMoreLayout() {
        // 收起或展开底部信息
        if (showMoreLlayout.getVisibility() == View.VISIBLE) {
            showMoreLlayout.setVisibility(View.GONE);
            showMoreImg.setImageResource(R.drawable.market_arrow_open);
        } else {
            showMoreLlayout.setVisibility(View.VISIBLE);
            showMoreImg.setImageResource(R.drawable.market_arrow_close);
        }
    }

    @Override
    protected void pullDownRefresh() {
        // Pull-down always restarts from page 0.
        pageIndex = 0;
        setStart();
        refreshData();
    }

    @Override
    protected void pullUpRefresh() {
        // Example: from page 0 this asks for page 1, and a non-empty response is appended by
        // updateViewData.
        pageIndex++;
        refreshData();
    }



    /**
     * Builds the query pairs and queues request 850 on the host activity; the result comes back
     * through updateViewData.
     */
    protected void refreshData() {
        List<KeyValueData> dataList = new ArrayList<KeyValueData>();
        dataList.add(new KeyValueData("subtype", "2"));
        dataList.add(new KeyValueData("type", "1"));
        dataList.add(new KeyValueData("dir", "" + sortDirection));
        dataList.add(new KeyValueData("page", "" + pageIndex));
        dataList.add(new KeyValueData("pagesize", "" + pageSize));

        // Each request carries the session token or device value and the device id.
        dataList.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        dataList.add(new KeyValueData("deviceid", AppEnvironment.imei));
        ActivityRequestContext requestContext = new ActivityRequestContext();
        // updateViewData only handles responses with this id.
        requestContext.setRequestID(850);
        requestContext.setKeyValueDatas(dataList);
        baseActivity.addRequestToRequestCache(requestContext);
    }

    @Override
    public void updateViewData(int requestCode, String responseString, String keyStr) {
        // setList runs on every response, even those dropped by the statusFlag check below.
        setList();
        if (4 != statusFlag) return;
        if (requestCode == 850) {
            // A null result or an empty outer list skips the whole update below.
            HSHKStockAHData ahData = CommonResolver.fromJson4(responseString, HSHKStockAHData.class);
            if (ahData != null && ahData.getLists() != null && ahData.getLists().size() > 0) {
                // 更新H股最新价列标题
                hBestNewPriceTv.setText(String.format("H股%s", ahData.getIsDelay() == 1 ? "(延)" : ""));
                // The header title, the description and the rows all come from the first outer
                // entry; later entries are ignored.
                topTxtText.setText(ahData.getLists().get(0).getTitle());
                if (ahData.getLists().get(0).getDesclist() != null && ahData.getLists().get(0).getDesclist().size() > 0) {
                    bindDescription(ahData.getLists().get(0).getDesclist());
                }
                if (ahData.getLists().get(0).getLists() != null && ahData.getLists().get(0).getLists().size() > 0) {
                    // A page above 0 appends, and page 0 replaces the list and scrolls to the top.
                    if (pageIndex > 0) {
                        setList();
                        adapter25.addAll(ahData.getLists().get(0).getLists());
                    } else {
                        // An empty inner list leaves the rows as they are on any page.
                        setStart();
                        adapter25.setDataList(ahData.getLists().get(0).getLists());
                        recyclerView.smoothScrollToPosition(0);
                    }
                }
            } else if (pageIndex > 0) {
                // An empty response while paging marks the end of the list; on page 0 nothing
                // changes.
                setEnd();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        // Supplies the layout whose ids initView looks up.
        return R.layout.h_s_hk_stock_ah_fragment;
    }
}
