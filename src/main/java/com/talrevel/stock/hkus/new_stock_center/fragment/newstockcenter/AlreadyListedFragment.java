/*
 * Shows the already-listed IPO stocks as a wide table with a fixed name column and thirteen data
 * columns, fetched by request 972 with the current sort field, sort order and user token. Loading
 * starts only on first visibility: sort states are set up, the list view and adapter built, then
 * the request sent. The response replaces listData, which the inner adapter reads directly. Header
 * clicks on mapped columns change sortField and sortOrder, cycle that column's sort state and
 * request again, while row, price and rate clicks open the stock detail page.
 */
package com.talrevel.stock.hkus.new_stock_center.fragment.newstockcenter;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.carbs.android.expandabletextview.library.ExpandableTextView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment;
import com.talrevel.stock.hkus.component.PanelListView.NewStockTwoListView;
import com.talrevel.stock.hkus.component.PanelListView.BaseListAdapter;
import com.talrevel.stock.hkus.component.PanelListView.ListItemHolder;
import com.talrevel.stock.hkus.new_stock_center.activity.NewStockCenterActivity;
import com.talrevel.stock.hkus.new_stock_center.bean.AlreadyListedData;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.util.StockUtils;
import com.talrevel.stock.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 已上市
 */
public class AlreadyListedFragment extends BaseLazyLoadFragment implements NewStockCenterActivity.RefreshableFragment {

    /**
     * Attached to each request and compared in updateViewData, so only this fragment's responses
     * are handled.
     */
    protected final String tag = getClass().getSimpleName();
    private View rootView;
    private FrameLayout loadLayout;
    private NewStockTwoListView listView;
    /**
     * Shared with the inner adapter, whose bindItem and getCount read this field rather than their
     * own list, so reassigning it in updateViewData takes effect without a new adapter.
     */
    private List<AlreadyListedData.DataBean> listData = new ArrayList<>();
    private AlreadyListedAdapter adapter;
    private AlreadyListedData data;
    private View emptyView;


    private final static String[] COLUMN_TITLES = new String[]{"现价", "累计涨跌幅", "上市日", "暗盘涨跌幅", "首日涨跌幅", "认购倍数", "行业", "保荐人", "发行定价", "总市值", "一手中签率", "绿鞋机制", "基石投资者"};
    /**
     * Passed as they stand to the list view's sort setup; each of these indexes falls into
     * mapColumnToSortField's default branch.
     */
    private final static int[] SORTABLE_COLUMNS = new int[]{6, 7, 11, 12};

    private int sortColumn = 0;
    /**
     * Server sort field and order sent by requestData. The field starts at 3, which is the mapping
     * of column 2 (上市日), and the order starts at 0.
     */
    private int sortField = 3;
    private int sortOrder = 0;
    private int defaultSort = 2;

    /**
     * Per-column sort state keyed by column index. A state of 2 is the default, with the corner
     * image shown; 0 or 1 means the column shows its direction icon.
     */
    private SparseIntArray sortStates = new SparseIntArray();

    public static AlreadyListedFragment newInstance() {
        AlreadyListedFragment fragment = new AlreadyListedFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A column with no entry reads as 0, the SparseIntArray default.
     */
    private int getSortState(int column) {
        return sortStates.get(column);
    }

    /**
     * 循环切换当前列的排序状态，其余列恢复默认
     */
    private void cycleSortState(int column) {
        // Moves this column through 0, 1, 2 and back to 0, and sets every other index below
        // sortStates.size() to 2. Because indexes are walked from 0, it needs initSortStates to
        // have filled keys 0 to 12 first; on an empty array it changes nothing. Example: column 2
        // at state 2 becomes 0, and column 1 drops from 0 to 2.
        int state = getSortState(column) + 1;
        for (int i = 0; i < sortStates.size(); i++) {
            if (i == column) {
                sortStates.put(column, state % 3);
            } else {
                sortStates.put(i, 2);
            }
        }
    }

    private void setEmptyVisible(boolean isShow) {
        if (null != emptyView) {
            emptyView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 转换排序字段
     */
    private int mapColumnToSortField(int cIndex) {
        // Sets sortField as a side effect and returns 0. Columns 0 to 5 map to fields 1 to 6, and
        // columns 8 to 10 map to 7 to 9; for example, column 8 (发行定价) gives 7. Any other column
        // returns -1 and leaves sortField unchanged.
        switch (cIndex) {
            case 0:
                sortField = 1;
                break;
            case 1:
                sortField = 2;
                break;
            case 2:
                sortField = 3;
                break;
            case 3:
                sortField = 4;
                break;
            case 4:
                sortField = 5;
                break;
            case 5:

                sortField = 6;
                break;
            case 8:
                sortField = 7;
                break;
            case 9:
                sortField = 8;
                break;
            case 10:
                sortField = 9;
                break;
            default:
                return -1;

        }
        return 0;
    }

    /**
     * 依固定规则切换排序图标
     */
    private void updateSortIcon(int cIndex, ImageView rightImage) {
        rightImage.setImageResource(getSortIcon(sortOrder));
    }

    /**
     * 依固定规则获取排序图标，并翻转排序方向
     */
    private int getSortIcon(int sortOrder) {
        // Reads the parameter, then flips the field. Order 0 gives the rise icon and sets the
        // field to 1; order 1 gives the fall icon and sets it to 0. So the order sent by the next
        // requestData is the flipped value. Any other order returns 0 and leaves the field as it
        // is.
        if (sortOrder == 0) {
            this.sortOrder = 1;
            return R.drawable.rise_img;
        } else if (1 == sortOrder) {
            this.sortOrder = 0;
            return R.drawable.fall_img;
        }
        return 0;

    }

    /**
     * 初始化排序信息
     */
    private void initSortStates() {
        // Column 1 starts at 0 and every other column at 2. The keys are added in ascending order,
        // which append expects.
        for (int i = 0; i < COLUMN_TITLES.length; i++) {
            if (i == 1) {
                sortStates.append(i, 0);
            } else {
                sortStates.append(i, 2);
            }
        }
    }

    private void initListView() {
        listView.setColumnTitleName("名称/代码");
        listView.setHeaderLayout(R.layout.layout_new_stock_list_listed_header, false);
        listView.setNameColumnWidth(127);
        listView.setHeaderListData(COLUMN_TITLES);
        adapter = new AlreadyListedAdapter(baseActivity, listData, R.layout.already_horizontal_item_layout);
        listView.setAdapter(adapter);
        listView.setSortColumns(2, true, SORTABLE_COLUMNS);

        // Runs after initSortStates: column 2 moves from 2 to 0 and column 1 is reset to 2,
        // matching the initial sortField of 3 for column 2.
        cycleSortState(2);
        listView.setOnItemClick((parent, view, position, id) -> onItemClick(parent, view, position, id));
        listView.setOnHeaderImageChangeClickListener((cIndex, rightImage, cornerImage) -> onHeaderImageClick(cIndex, rightImage, cornerImage));
        listView.setBackgroundColor(StockUtils.getColorCompat(MyApplication.isDaySkin() ?
                R.color.C911 :
                R.color.C911_night));
        listView.setLoadingRefreshEnable(false);
    }

    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List position 1 opens listData index 0. The adapter's own click handlers pass their
        // position unchanged instead.
        openStockDetail(listData, position - 1);
    }

    private void onHeaderImageClick(int cIndex, ImageView rightImage, ImageView cornerImage) {
        sortColumn = cIndex;
        if (-1 == mapColumnToSortField(cIndex)) {
            return;
        }
        cycleSortState(cIndex);
        if (getSortState(cIndex) == 2) {  //当为恢复默认排序时，触发更新的状态
            cornerImage.setVisibility(View.VISIBLE);
            rightImage.setVisibility(View.GONE);
            // In the default state sortColumn returns to 0, but sortField keeps the value just
            // mapped and sortOrder is untouched, so the request still carries them.
            sortColumn = 0;
            requestData();
        } else {
            cornerImage.setVisibility(View.GONE);
            rightImage.setVisibility(View.VISIBLE);
            // updateSortIcon flips sortOrder before requestData reads it, so this click's request
            // sends the new order.
            updateSortIcon(cIndex, rightImage);
            requestData();
        }

    }

    /**
     * 打开个股详情
     */
    private void openStockDetail(List<AlreadyListedData.DataBean> info, int position) {
        // position must be a valid index into info, or get throws.
        AlreadyListedData.DataBean data = info.get(position);
        // Both the market id and the market string passed on come from detailMarket, and the inner
        // code is passed as a string.
        RequestManager2.openFundOrStock(MarketTypeUtil.getMarketId(String.valueOf(data.getDetailMarket())), String.valueOf(data.getInnerCode()), data.getStockCode(), data.getStockName(), String.valueOf(data.getDetailMarket()));
    }


    private void onEmptyRetryClick(View v) {
        requestData();
    }

    @Override
    protected void initView(View view) {
        rootView = view;
        loadLayout = view.findViewById(R.id.loadFlayout);
        listView = view.findViewById(R.id.already_scrollview);
        emptyView = view.findViewById(R.id.emptyNSView);
    }

    public void bindHistoryData(List<MultiItemEntity> lists, MultiItemEntity hisMultiItemData) {

    }

    @Override
    public void reloadData() {
        // adapter exists only once onFirstVisible has run initListView, so a reload before first
        // visibility sends nothing.
        if (adapter != null) {
            requestData();
        }
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        // Order matters here. initSortStates fills sortStates before initListView's cycleSortState
        // walks it, and loadLayout is handed to setTipView before the loading tip is shown.
        initSortStates();
        initListView();
        setTipView(loadLayout);
        requestData();
        getTipsHelper().showLoading(true, true);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void requestData() {
        // Each call builds request 972 with the current sortField and sortOrder plus the user
        // token or device value. It then tags the request with this fragment's tag and queues it
        // through addRequestToRequestCache.
        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        activityRequestContext.setRequestID(972);
        List<KeyValueData> list = new ArrayList<>();
        list.add(new KeyValueData("sort", sortField));
        list.add(new KeyValueData("order", sortOrder));
        list.add(new KeyValueData("userToken", UserSessionManager.getUserTokenOrDevice()));
        activityRequestContext.setKeyValueDatas(list);
        activityRequestContext.setTag(tag);
        addRequestToRequestCache(activityRequestContext);
    }

    @Override
    public void responseErrorCallBack(int requestId, Exception e) {
        super.responseErrorCallBack(requestId, e);
        // The error view with retry appears only when no response has parsed yet. If earlier data
        // exists, only the toast shows and the old rows stay.
        if (972 == requestId) {
            ToastTool.showToast("已上市加载失败，请刷新页面");
            if (getTipsHelper() != null) {
                getTipsHelper().hideTips();
                if (data == null) {
                    getTipsHelper().showError("", view -> onEmptyRetryClick(view));
                }
            }
        }
    }

    @Override
    public void updateViewData(int requestID, String result, String tag) {
        LogUtil.logTag(this, "tag " + tag);
        // A response with another tag is ignored before any tip or refresh state is touched.
        if (!this.tag.equals(tag)) return;
        if (getTipsHelper() != null) getTipsHelper().hideTips();
        if (null != listView) {
            listView.stopRefresh();
        }

        if (requestID == 972) {
            // data keeps the latest parse result, including null, which responseErrorCallBack
            // checks.
            data = com.talrevel.stock.data.resolver.impl.CommonResolver.fromJson4(result, AlreadyListedData.class);
            if (null != data) {
                // An empty result shows the empty view and clears the rows. An unparsable result
                // shows the empty view but leaves listData and the rows unchanged.
                if (CommonUtils.isEmptyList(data.getData())) {
                    setEmptyVisible(true);
                    listData.clear();
                    adapter.notifyDataSetChanged();
                } else {
                    setEmptyVisible(false);
                    listData = data.getData();
                    adapter.notifyDataSetChanged();
                }
            } else {
                setEmptyVisible(true);
            }

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.new_stock_already_listed;
    }


    /**
     * bindItem and getCount read the fragment's listData field, not the list handed to the
     * constructor.
     */
    public class AlreadyListedAdapter extends BaseListAdapter<AlreadyListedData.DataBean> {
        public AlreadyListedAdapter(Context mContext, List<AlreadyListedData.DataBean> mDatas, int layoutId) {
            super(mContext, mDatas, layoutId);
        }

        @Override
        public void bindItem(ListItemHolder holder, AlreadyListedData.DataBean listsBean, int position, ArrayList<View> movableViewList) {
            try {
                // The row comes from listData at position, not from listsBean. Any exception while
                // binding is printed, and the row is left partly bound.
                AlreadyListedData.DataBean dataBean = listData.get(position);

                holder.setTextSize(R.id.text1, StockDisplayUtils.textLengthLevel(dataBean.getStockName(), 16));
                holder.setText(R.id.text1, dataBean.getStockName());
                holder.setText(R.id.text00, String.valueOf(dataBean.getStockCode()));
                TextView marketText = (TextView) holder.getView(R.id.text0);
                StockDisplayUtils.setMarketLabel(String.valueOf(dataBean.getDetailMarket()), marketText);


                ((TextView) holder.getView(R.id.text000)).setVisibility(1 == dataBean.getIsListingDay() ? View.VISIBLE : View.GONE);
                ((TextView) holder.getView(R.id.isDelay)).setVisibility(1 != dataBean.getIsDelay() ? View.GONE : View.VISIBLE);

                // The price text goes through stripSign, while its color below uses the raw price
                // string.
                holder.setText(R.id.text2, StockDisplayUtils.stripSign(dataBean.getLastPrice()));
                holder.setText(R.id.text3, dataBean.getTotalUpDownRate());
                holder.setText(R.id.text4, dataBean.getListingDate());
                holder.setText(R.id.text5, dataBean.getAnPanUpDownRate());
                holder.setText(R.id.text6, dataBean.getFirstUpDownRate());
                holder.setText(R.id.text7, dataBean.getSubMultiplier());
                holder.setText(R.id.text8, dataBean.getIndustry());
                ((TextView) holder.getView(R.id.text8)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                ExpandableTextView textView = (ExpandableTextView) holder.getView(R.id.text9);
                textView.setText(dataBean.getSponsor());
                ((TextView) holder.getView(R.id.text9)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                holder.setText(R.id.text10, dataBean.getListingPrice());
                holder.setText(R.id.text11, dataBean.getMarketValue());
                holder.setText(R.id.text12, dataBean.getOneHandRate());
                holder.setText(R.id.text13, 1 == dataBean.getGreenShoeOption() ? "有" : "无");
                holder.setText(R.id.text14, 1 != dataBean.getCornerstoneInvestor() ? "无" : "有");
                ((TextView) holder.getView(R.id.text13)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                ((TextView) holder.getView(R.id.text14)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);



                holder.setTextColor(R.id.text2, StockDisplayUtils.colorForChangeText(dataBean.getLastPrice()));
                holder.setTextColor(R.id.text3, StockDisplayUtils.colorForChangeText(dataBean.getTotalUpDownRate()));
                holder.setTextColor(R.id.text5, StockDisplayUtils.colorForChangeText(dataBean.getAnPanUpDownRate()));
                holder.setTextColor(R.id.text6, StockDisplayUtils.colorForChangeText(dataBean.getFirstUpDownRate()));
                textView.setTextColor(MyApplication.isDayMode() ? StockUtils.getColorCompat(R.color.C905)
                        : StockUtils.getColorCompat(R.color.C905_night));

                ((LinearLayout) holder.getView(R.id.oneLlayout)).setOnClickListener(v -> openStockFromLayout(position, v));
                // Layout, price and rate clicks all open the detail for the position as given,
                // without the minus-one step that onItemClick applies.
                holder.getView(R.id.text2).setOnClickListener(v -> openStockFromPrice(position, v));
                holder.getView(R.id.text3).setOnClickListener(v -> openStockFromRate(position, v));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        private void openStockFromLayout(final int position, View v) {
            openStockDetail(listData, position);
        }

        private void openStockFromRate(final int position, View v) {
            openStockDetail(listData, position);
        }


        private void openStockFromPrice(final int position, View v) {
            openStockDetail(listData, position);
        }

        @Override
        public int getCount() {
            // Returns listData's size, so an empty list gives no rows.
            return listData.size() > 0 ? listData.size() : 0;
        }
    }
}
