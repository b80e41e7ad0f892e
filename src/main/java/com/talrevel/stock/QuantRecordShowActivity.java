/*
 * Shows a paged list of quant stock records, requesting 20 rows per page with request 544 and the
 * token from UserSessionManager.getUserTokenOrDevice. Pages are numbered from 1: refreshData
 * resets the number, pullUpRefresh increments it, and updateViewData replaces items on page 1 and
 * appends to them on later pages. When a later page fails to parse, the page number is stepped
 * back. Each response writes its update time into a second line of the title. Rows show the
 * percentage change, the stock name and the first buy date, and a tap passes the row's stock to
 * RequestManager2.openFundOrStock.
 */
package com.talrevel.stock;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicListActivity;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.QuantRecordShowResponse;
import com.talrevel.stock.data.entity.QuantStockMixItem;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.image.basic.ImageUtil;
import com.talrevel.stock.tool.ToastTool;

import java.util.ArrayList;
import java.util.List;

public class QuantRecordShowActivity extends SystemBasicListActivity implements View.OnClickListener{

    // 战绩列表适配器
    private RecordAdapter adapter;

    // 战绩数据列表
    private List<QuantStockMixItem> items;

    private View titleBackBtn, titleShareBtn;
    private TextView titleName;
    private View titleLayout;
    private ImageView leftIcon;
    /**
     * Page number starting at 1; updateViewData steps it back by one when a later page fails to
     * parse or a response with another request id arrives.
     */
    private int pageIndex = 1;
    private LayoutInflater inflater;

    private TextView noFoundText;

    private View tabContainer;
    private View noFoundContainer;

    /**
     * Must run after initView; it hides the share button and the tab container, which this screen
     * does not use.
     */
    private void initData() {

        titleLayout.setBackgroundColor(getResColor(R.color.C17));
        titleName.setTextColor(getResColor(R.color.C9));
        titleName.setTextSize(17);
        leftIcon.setImageResource(R.drawable.b_back_white_n);
        titleName.setText("战绩展示");
        titleShareBtn.setVisibility(View.GONE);
        tabContainer.setVisibility(View.GONE);

        noFoundText.setText("暂时没有数据记录");

        // Starts empty so the adapter reports zero rows before the first response.
        items = new ArrayList<>();

        listView.setDivider(null);
        adapter = new RecordAdapter();
        pullRefreshList.setPullRefreshEnabled(true);
        listView.setAdapter(adapter);

    }
    private void initView() {

        titleBackBtn = findViewById(R.id.fund_titleBackBtn);
        titleShareBtn = findViewById(R.id.fund_titleShareBtn);
        titleName = (TextView) findViewById(R.id.tv_titleName);
        titleLayout = findViewById(R.id.fund_title_layout);
        leftIcon = (ImageView) findViewById(R.id.iv_left);
        noFoundText = (TextView) findViewById(R.id.tv_no_found);
        inflater = LayoutInflater.from(this);

        tabContainer = findViewById(R.id.tab_container);
        noFoundContainer = findViewById(R.id.no_found_container);

        titleBackBtn.setOnClickListener(this);
        titleShareBtn.setOnClickListener(this);

        setEnd();

    }
    private void requestData() {


        List<KeyValueData> params = new ArrayList<>();
        // index carries the 1-based page number and size is fixed at 20 rows.
        params.add(new KeyValueData("index", pageIndex));
        params.add(new KeyValueData("size", 20));
        params.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        ActivityRequestContext requestContext = new ActivityRequestContext();
        // 544 is the case that updateViewData handles.
        requestContext.setRequestID(544);
        requestContext.setKeyValueDatas(params);
        addRequestToRequestCache(requestContext);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fund_titleBackBtn:
                finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        refreshData();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void pullDownRefresh() {
        refreshData();
    }

    @Override
    protected void pullUpRefresh() {
        pageIndex++;
        requestData();
    }

    @Override
    protected void refreshData() {
        pageIndex = 1;
        requestData();
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.fund_trade_record);
    }


    private String updateTime;

    /**
     * Hands the list to the base class with setList, then redraws the adapter.
     */
    private void applyPage(int pageIndex) {
        setList();
        adapter.notifyDataSetChanged();
    }
    @Override
    protected void updateViewData(int requestID, String result) {
        switch (requestID) {
            case 544:

                QuantRecordShowResponse  response = CommonResolver.fromJson4(result, QuantRecordShowResponse.class);

                // For a later page the number is stepped back, so the next pull-up asks for the
                // same page again; on page 1 the empty-state view is shown.
                if (response == null) {
                    if (pageIndex > 1) {
                        // 回退页码
                        pageIndex = pageIndex - 1;
                        return;
                    }
                    pullRefreshList.setVisibility(View.GONE);
                    noFoundContainer.setVisibility(View.VISIBLE);
                    return;
                }
                // 更新时间
                updateTime = "更新时间：" + response.getUpdatedatetime();
                // The title becomes two lines, and only the update-time part is passed to
                // colorizeFirstMatch with colour C9.
                titleName.setText(StockDisplayUtils.colorizeFirstMatch("战绩展示\n" + updateTime, updateTime, R.color.C9, 10));
                List<QuantStockMixItem> items = response.getList();
                if (items != null &&  items.size() > 0 ) {
                    if (pageIndex == 1) {
                        pullRefreshList.setVisibility(View.VISIBLE);
                        noFoundContainer.setVisibility(View.GONE);
                        // Page 1 takes the response list itself as items, dropping the rows shown
                        // before.
                        this.items = items;
                        setStart();
                    } else {
                        this.items.addAll(items);
                    }
                    applyPage(pageIndex);
                } else {
                    // An empty page 1 clears the list and shows the empty-state view; an empty
                    // later page only shows a toast. setEnd is called in both cases.
                    if (pageIndex == 1) {
                        this.items.clear();
                        // 第一页没有数据，显示无数据提示
                        pullRefreshList.setVisibility(View.GONE);
                        noFoundContainer.setVisibility(View.VISIBLE);
                    } else {
                        ToastTool.showToast("已到最后一页");
                    }
                    setEnd();
                }

                adapter.notifyDataSetChanged();

                break;
            // Any other request id also steps a later page back by one.
            default:
                // 回退页码
                if (pageIndex > 1) {
                    pageIndex = pageIndex - 1;

                }
        }
    }


    @Override
    protected void itemClick(int position) {

    }


    /**
     * Caches one row's child views, so getView looks them up only once per inflated view.
     */
    class RecordViewHolder {

        View anchorLine;
        TextView left1;
        TextView left2;
        TextView right1;
        TextView right2;
        TextView right3;
    }

    /**
     *  战绩列表适配器
     */
    class RecordAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView and the holder tagged on it when one is given; otherwise it inflates
         * item_quant_record_show and tags a new holder.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v;
            RecordViewHolder holder;

            if (convertView == null) {
                holder = new RecordViewHolder();
                v = inflater.inflate(R.layout.item_quant_record_show, null);
                holder.anchorLine = v.findViewById(R.id.anchor_line);
                holder.left1 = (TextView) v.findViewById(R.id.tv_left1);
                holder.left2 = (TextView) v.findViewById(R.id.tv_left2);
                holder.right1 = (TextView) v.findViewById(R.id.tv_right1);
                holder.right2 = (TextView) v.findViewById(R.id.tv_right2);
                holder.right3 = (TextView) v.findViewById(R.id.tv_right3);

                v.setTag(holder);
            } else  {
                v = convertView;
                holder = (RecordViewHolder) convertView.getTag();
            }


            final QuantStockMixItem item = items.get(position);

            // The first row has no line above it.
            if (position == 0) {
                holder.anchorLine.setVisibility(View.GONE);
            } else {
                holder.anchorLine.setVisibility(View.VISIBLE);
            }

            // The change from getChg is formatted by formatPercentString, and the "%" substring is
            // passed with 12 to applySizeSpanToSubstring; the same value picks the text colour.
            holder.left1.setText(StockDisplayUtils.applySizeSpanToSubstring(StockDisplayUtils.formatPercentString(item.getChg(), false), "%", 12));
            holder.left1.setTextColor(ImageUtil.getChangeColor(item.getChg()));
            holder.left2.setText("目前涨幅");
            holder.right1.setText(item.getStockname());
            holder.right2.setText("首次买点：" + item.getDate());



            // Set on every bind so the listener captures this row's item and not that of the row
            // the view last showed.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RequestManager2.openFundOrStock(MarketTypeUtil.getMarketId(item.getMarket()), item.getInnercode(), item.getStockcode(), item.getStockname(), item.getMarket());
                }
            });
            return v;
        }
    }

}
