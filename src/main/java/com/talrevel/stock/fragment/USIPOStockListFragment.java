/*
 * Shows a sortable two-way scrolling table of US IPO stocks. Clicking a header moves that column's
 * sort order through a fixed cycle, updates the header icon and requests the list again with the
 * column's sort key. Refresh, load-more and the first request all go through `requestStockList`,
 * which sends request 581 tagged with `TAG`. `updateViewData` replaces the whole table with each
 * response. `sortType` and `lastColumnIndex` are the shared state that tie the header clicks to
 * later requests.
 */
package com.talrevel.stock.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.UsStockIPOData;
import com.talrevel.stock.data.entity.UsStockIPOData.StockInfoBean;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.HVScrollView.HVScrollAdapter;
import com.talrevel.stock.ui.component.HVScrollView.PanelListView;
import com.talrevel.stock.ui.component.HVScrollView.PanelViewHolder;
import com.talrevel.stock.util.GsonHelper;

import java.util.ArrayList;
import java.util.List;

public class USIPOStockListFragment extends BaseLazyLoadFragment {
    private PanelListView panelListView;
    private StockIPOAdapter adapter;
    /**
     * This list object is handed to the adapter, so it is cleared and refilled in place and never
     * reassigned after `onFirstVisible`.
     */
    private ArrayList<UsStockIPOData.StockInfoBean> stockList;
    private static final String TAG = USIPOStockListFragment.class.getSimpleName();
    /**
     * `COLUMN_TITLES` and `SORT_KEYS` line up by index; for example, header 1 ("发行价") sorts by
     * "price".
     */
    private static final String[] COLUMN_TITLES = {"上市日期", "发行价", "最新价", "涨跌幅", "累计涨幅", "连涨天数", "市盈率", "总市值"};
    private static final String DATE_KEY = "date";
    private static final String[] SORT_KEYS = {DATE_KEY, "price", "nowv",
            "upDownRate", "cumulativeIncrease", "consecutiveDays", "pe", "totalstockvalue"};
    public static final int SORT_ASC = 0;
    public static final int SORT_DESC = 1;
    public static final int SORT_NONE = 2;
    /**
     * The current order, sent with every request. It starts unsorted.
     */
    private int sortType = SORT_NONE;
    /**
     * Index of the column clicked last. It starts at 0, whose key is "date".
     */
    private int lastColumnIndex = 0;
    private View emptyView;

    /**
     * @description USIPOStockListFragment.java（美股IPO的表格）
     */
    public USIPOStockListFragment() {
    }


    /**
     * @param columnIndex 表头的索引
     * @param sortType    排序的方式
     * @return 下一次排序的方式
     */
    private int getNextSortType(int columnIndex, int sortType) {
        // Switching to another column discards the old order, so the first click on a new column
        // always gives descending.
        if (columnIndex != lastColumnIndex) {
            sortType = SORT_NONE;
        }
        lastColumnIndex = columnIndex;
        // For one column the cycle is none → descending → ascending → none, for example 2 → 1 → 0
        // → 2.
        if (sortType == SORT_NONE) {
            return SORT_DESC;
        } else if (sortType == SORT_DESC) {
            return SORT_ASC;
        }
        return SORT_NONE;
    }

    /**
     * @param columnIndex 指定字段名称对应的SORT_KEYS中的索引
     * @return java.lang.String 排序的字段名
     */
    private String getSortKey(int columnIndex) {
        // An index outside 0..7 falls back to sorting by date.
        if (columnIndex < SORT_KEYS.length && columnIndex > -1) {
            return SORT_KEYS[columnIndex];
        }
        return DATE_KEY;
    }


    /**
     * @param parent
     * @param view
     * @param position
     * @param id
     * @return void
     * @description:对listview中选中的进行处理
     */
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position is shifted down by one to get the adapter index; for example, position
        // 1 opens item 0.
        openStockDetail(adapter.getItem(position - 1));
    }

    /**
     * 点击表头切换排序
     *
     * @param columnIndex
     * @return void
     */
    private void onHeaderClick(int columnIndex, ImageView sortIv) {
        // The order is computed before the icon and the request, because both read the new
        // `sortType`.
        sortType = getNextSortType(columnIndex, sortType);
        lastColumnIndex = columnIndex;
        updateSortIcon(columnIndex, sortIv);
        requestSortedByColumn(columnIndex);
    }


    /**
     * 刷新股票IPO表格的数据
     *
     * @return void
     */
    private void refreshList() {
        // Refresh keeps the last column's key and sends the current `sortType` unchanged.
        String sortKey = getSortKey(lastColumnIndex);
        requestStockList(sortKey);
    }

    /**
     * @return com.talrevel.stock.fragment.USIPOStockListFragment
     */
    public static USIPOStockListFragment newInstance() {
        final Bundle args = new Bundle();
        USIPOStockListFragment fragment = new USIPOStockListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * @description:按列获取美股IPO表格(发起请求)
     */
    private void requestSortedByColumn(int columnIndex) {
        // An unsorted state asks for date order, whichever column was clicked.
        if (sortType == SORT_NONE) {
            requestStockList(DATE_KEY);
        } else {
            requestStockList(getSortKey(columnIndex));
        }
    }

    /**
     * 获取美股IPO表格(发起请求)
     *
     * @param sortName
     * @return void
     */
    private void requestStockList(String sortName) {
        final ActivityRequestContext item = new ActivityRequestContext();
        List<KeyValueData> keyValueDatas = new ArrayList<KeyValueData>();
        keyValueDatas.add(new KeyValueData("type", 1));
        // `sortType` is sent as the number 0, 1 or 2 from the constants above.
        keyValueDatas.add(new KeyValueData("sortType", sortType));
        keyValueDatas.add(new KeyValueData("sortName", sortName));
        item.setRequestID(581);
        item.setKeyValueDatas(keyValueDatas);
        // The tag lets `updateViewData` ignore 581 responses that belong to other screens.
        item.setTag(TAG);
        addRequestToRequestCache(item);
    }

    /**
     * @param columnIndex
     * @return void
     * @description: 右侧表头更新排序图标
     */
    private void updateSortIcon(int columnIndex, ImageView sortIv) {
        sortIv.setImageResource(getSortIconRes(sortType));
        // The column is highlighted only while it has an ascending or descending order.
        if (sortType != SORT_NONE) {
            panelListView.setColumnSelected(columnIndex, true);
        } else {
            panelListView.setColumnSelected(columnIndex, false);
        }
    }

    /**
     * @return void
     * @description: 打开某只股票的详情
     */
    public void openStockDetail(StockInfoBean stock) {
        // Any exception while reading the row or opening the page is printed and swallowed, so a
        // bad row does not crash the list.
        try {
            String stockName = stock.getName();
            String stockCode = stock.getSymbol();
            String innerCode = stock.getInnerCode();
            String stockMarket = stock.getMarket();
            // A row with no inner code cannot be opened and is skipped.
            if (CommonUtils.isTextEmpty(innerCode)) {
                return;
            }
            int marketId = MarketTypeUtil.getMarketId(stockMarket);
            RequestManager2.openFundOrStock(marketId, innerCode, stockCode, stockName, stockMarket);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_us_ipo_list_fragment;
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        // All views are looked up here rather than in `getLayoutId`, so every other method assumes
        // `onFirstVisible` has already run.
        panelListView = (PanelListView) rootView.findViewById(R.id.hv_scrollview);

        emptyView = rootView.findViewById(R.id.emptyLayout);
        emptyView.setVisibility(View.GONE);

        //设置展示的数据
        stockList = new ArrayList<UsStockIPOData.StockInfoBean>();

        panelListView.setColumnTitleName("名称代码");
        /*******************设置Header的列的数据************************/
        panelListView.setHeaderListData(COLUMN_TITLES);
        adapter = new StockIPOAdapter(getContext(), stockList,
                R.layout.item_layout);
        panelListView.setAdapter(adapter);
        panelListView
                .setOnItemClick((parent, view, position, id) -> onItemClick(parent, view, position, id));
        panelListView.setOnHeaderImageChangeClickListener((columnIndex, sortIv) -> onHeaderClick(columnIndex, sortIv));
        panelListView.setOnRefreshListener(() -> refreshList());
        panelListView.setOnLoadMoreListener(new PanelListView.LoadMoreCallback() {
            @Override
            public void onLoadMore() {
                // Load-more waits 100 ms and then re-requests with the current column and order;
                // no page number is sent, and the response replaces the rows.
                panelListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        requestSortedByColumn(lastColumnIndex);
                    }
                }, 100);

            }
        });
        requestData();

    }

    @Override
    public void requestData() {
        super.requestData();
        String sortKey = getSortKey(lastColumnIndex);
        requestStockList(sortKey);
    }

    @Override
    public void updateViewData(int caseId, String result, String tag) {
        // Both the request id and the tag must match before the table is touched.
        if (caseId == 581 && TAG.equals(tag)) {
            panelListView.finishRefresh();
            UsStockIPOData data = CommonResolver.fromJson4(result, UsStockIPOData.class);

            if (data != null) {
                List<UsStockIPOData.StockInfoBean> list = data.getStockInfo();
                // A missing list keeps the rows already shown instead of clearing them.
                if (list != null) {
                    stockList.clear();
                    stockList.addAll(list);
                    adapter.notifyDataSetChanged();
                }
            }
            // The empty view follows the adapter's row count, so it also appears when a failed
            // parse leaves the table empty.
            emptyView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * @param sortType
     * @return int 排序方式对应的图标
     */
    private int getSortIconRes(int sortType) {
        // Ascending shows the rise icon, descending the fall icon, and any other value the neutral
        // triangle.
        if (sortType == SORT_ASC) { //asc
            return R.drawable.rise_img;
        } else if (sortType == SORT_DESC) {//desc
            return R.drawable.fall_img;
        } else { //none
            return R.drawable.market_triangle_c4;
        }
    }

    public class StockIPOAdapter extends HVScrollAdapter<StockInfoBean> {

        StockIPOAdapter(Context mContext, List<StockInfoBean> mDatas,
            int layoutId) {
            super(mContext, mDatas, layoutId);
        }

        @Override
        public void drawView(PanelViewHolder holder, StockInfoBean stockDataInfo,
                                 int position, ArrayList<View> theme_Label) {
            holder.setVisible(R.id.tv_marketimg, true);//港美标识
            // The name's text size is picked from its length with 16 as the reference value, so
            // long names are drawn smaller.
            holder.setTextSize(R.id.text1, StockDisplayUtils.textLengthLevel(stockDataInfo.getName(), 16));
            holder.setText(R.id.text1, stockDataInfo.getName());
            holder.setText(R.id.text11, stockDataInfo.getSymbol());
            holder.setText(R.id.text2, stockDataInfo.getDate());
            holder.setText(R.id.text3, stockDataInfo.getPrice());
            // Price, latest value, change rate and cumulative increase take their colour from the
            // sign of their own text.
            holder.setTextColor(R.id.text3, StockDisplayUtils.colorForChangeVariant(stockDataInfo.getPrice()));
            // The latest value is shown without its sign, while its colour still comes from the
            // signed text.
            holder.setText(R.id.text4, StockDisplayUtils.stripSignSafe(stockDataInfo.getNowv()));
            holder.setTextColor(R.id.text4, StockDisplayUtils.colorForChangeVariant(stockDataInfo.getNowv()));
            holder.setText(R.id.text5, stockDataInfo.getUpDownRate());
            holder.setTextColor(R.id.text5, StockDisplayUtils.colorForChangeVariant(stockDataInfo.getUpDownRate()));
            holder.setText(R.id.text6, stockDataInfo.getCumulativeIncrease());
            holder.setTextColor(R.id.text6, StockDisplayUtils.colorForChangeVariant(stockDataInfo.getCumulativeIncrease()));
            holder.setText(R.id.text7, stockDataInfo.getConsecutiveDays());
            holder.setText(R.id.text8, stockDataInfo.getPe());
            holder.setText(R.id.text9, stockDataInfo.getTotalstockvalue());

            // The delay icon is shown only when `isDelay` is exactly 1.
            GsonHelper.INSTANCE.setViewVisible(holder.getView(R.id.tvDelayIcon), stockDataInfo.getIsDelay() == 1);
        }
    }

}
