/*
 * Lists the warrants for one stock with paging, filtering and sorting. initRequest supplies the
 * stock code, title and warrant type. The type and time popups post message codes to handler, and
 * tapping the third column header cycles its sort. These change index, days, sortType and
 * rankingIndex, and handler and the third-column cycle reset curPage to 1. Each change calls
 * requestList, which queues request 153 with the current state. The result comes back in
 * updateViewData, which replaces dataList on page 1 and appends to it on later pages.
 * WarrantsAdapter renders dataList, and itemClick opens the tapped stock.
 */
package com.talrevel.stock;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicListActivity;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.resolver.impl.StockDataContext;
import com.talrevel.stock.data.resolver.impl.StockJsonParser3;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.ui.component.WarrantsPopup;

import java.util.ArrayList;
import java.util.List;

public class WarrantsListActivity extends SystemBasicListActivity {

    private LayoutInflater inflater;
    private WarrantsAdapter adapter;
    private Button typeButton;
    private Button timeButton;
    private LinearLayout listLayout;
    private LinearLayout listViewLayout;

    private LinearLayout selectLayout;

    private ImageView title3RiseImage;
    private ImageView title3SignImage;
    private RelativeLayout title3Layout;
    private RelativeLayout title4Layout;
    /**
     * Warrant type read from initRequest; refreshData reads it again.
     */
    private int type = 1;
    /**
     * Warrant kind filter set by handler: 0 all, 1 call, 2 put, 3 bull, 4 bear.
     */
    private int index = 0;
    /**
     * Expiry filter set by handler: 0 all, 1 within three months, 2 after three months.
     */
    private int days = 0;

    private String stockCode;


    /**
     * Sort field sent with request 153; onSortItemClick sets it to 15 or 6. Starts at 0 until a
     * header is tapped.
     */
    private int sortType = 0;
    /**
     * Sort direction sent with request 153; onSortItemClick sets it to 1 on the first tap of a
     * column and to 0 otherwise.
     */
    private int rankingIndex = 0;
    /**
     * Page number, starting at 1. updateViewData treats page 1 as a replace and any page above 1
     * as an append, so every new filter or sort must reset it to 1.
     */
    private int curPage = 1;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initView();
        translatedStatusBar();
        setStatusBarPaddingAndHeight(mainTitleLayout);

    }


    private void initData() {
        // requestID, stockCode and type come from initRequest, so this must run before anything
        // calls requestList.
        requestID = initRequest.getRequestID();
        stockCode = initRequest.getStockCode();
        titleNameView.setText(initRequest.getTitle());
        type = initRequest.getType();

        inflater = LayoutInflater.from(this);
        View warrantsView = inflater.inflate(R.layout.warrants_layout, null);
        // The header is added before setAdapter because older ListView versions reject
        // addHeaderView after an adapter is set. The header takes list position 0, so itemClick
        // subtracts 1 from the position.
        listView.addHeaderView(warrantsView);
        adapter = new WarrantsAdapter();
        listView.setAdapter(adapter);
    }

    private void initView() {
        typeButton = (Button) this.findViewById(R.id.warrantsTypeBtn);
        timeButton = (Button) this.findViewById(R.id.warrantsTimeBtn);
        listLayout = (LinearLayout) this.findViewById(R.id.warrantsListLayout);
        listViewLayout = (LinearLayout) this.findViewById(R.id.warrantsListViewLayout);

        selectLayout = (LinearLayout) this.findViewById(R.id.warrantsSelectLayout);
        selectLayout.setVisibility(View.VISIBLE);

        title3SignImage = (ImageView) this.findViewById(R.id.title3Sign);
        title3RiseImage = (ImageView) this.findViewById(R.id.title3RiseImg);
        title3Layout = (RelativeLayout) this.findViewById(R.id.itemTitle3Layout);
        title4Layout = (RelativeLayout) this.findViewById(R.id.itemTitle4Layout);

        title3Layout.setOnClickListener(clickListener);
        typeButton.setOnClickListener(clickListener);
        timeButton.setOnClickListener(clickListener);
    }

    /**
     * Receives the choices made in WarrantsPopup. Codes 4 to 8 set index and codes 9 to 11 set
     * days. Each one resets curPage to 1 so the new result replaces the list. Example: while on
     * page 3, picking put (what 6) sets index 2 and curPage 1, and the returned page replaces
     * dataList instead of being appended to it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 4:
                    typeButton.setText("全部");
                    index = 0;
                    curPage = 1;
                    requestList();
                    break;
                case 5:
                    typeButton.setText("认购");
                    index = 1;
                    curPage = 1;
                    requestList();
                    break;
                case 6:
                    index = 2;
                    curPage = 1;
                    requestList();
                    typeButton.setText("认沽");
                    break;
                case 7:
                    index = 3;
                    curPage = 1;
                    requestList();
                    typeButton.setText("牛证");
                    break;
                case 8:
                    index = 4;
                    curPage = 1;
                    requestList();
                    typeButton.setText("熊证");
                    break;
                case 9:
                    days = 0;
                    curPage = 1;
                    requestList();
                    timeButton.setText("全部");
                    break;
                case 10:
                    days = 1;
                    curPage = 1;
                    requestList();
                    timeButton.setText("三个月内");
                    break;
                case 11:
                    days = 2;
                    curPage = 1;
                    requestList();
                    timeButton.setText("三个月后");
                    break;
            }
        }
    };

    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.warrantsTypeBtn) {
                // Popup mode 0 offers the warrant kinds and mode 1 offers the expiry windows. The
                // chosen item comes back as a message to handler.
                new WarrantsPopup(WarrantsListActivity.this, typeButton, handler, 0).show();
            } else if (id == R.id.warrantsTimeBtn) {
                new WarrantsPopup(WarrantsListActivity.this, timeButton, handler, 1).show();
            } else if (id == R.id.itemTitle3Layout || id == R.id.itemTitle4Layout) {
                onSortItemClick(v);
            }
        }
    };

    /**
     * The third column cycles through the view tag. With tag null it sets sortType 15 and
     * rankingIndex 1 with the rise icon, then sets the tag to "0". With "0" it sets 15 and 0 with
     * the fall icon, then sets "1". With "1" it returns to sortType 6 and rankingIndex 0, restores
     * the sign icon and clears the tag. The == checks work because each tag is the same interned
     * string literal that the comparison uses.
     */
    private void onSortItemClick(View v) {
        int id = v.getId();
        if (id == R.id.itemTitle3Layout) {
            curPage = 1;

            // If the fourth column has a sort state, this column's cycle restarts at its first
            // step. The fourth column's state is then cleared, so switching back to it also starts
            // fresh.
            if (title4Layout.getTag() != null) {
                v.setTag(null);
            }
            title4Layout.setTag(null);
            if (v.getTag() == null) {
                title3RiseImage.setVisibility(View.VISIBLE);
                title3RiseImage.setImageResource(R.drawable.rise_img);
                title3SignImage.setVisibility(View.INVISIBLE);

                sortType = 15;
                rankingIndex = 1;
                requestList();
                v.setTag("0");
            } else if (v.getTag() == "0") {
                title3RiseImage.setVisibility(View.VISIBLE);
                title3RiseImage.setImageResource(R.drawable.fall_img);
                title3SignImage.setVisibility(View.INVISIBLE);
                sortType = 15;
                rankingIndex = 0;
                requestList();
                v.setTag("1");
            } else if (v.getTag() == "1") {
                title3RiseImage.setVisibility(View.GONE);
                title3SignImage.setVisibility(View.VISIBLE);
                sortType = 6;
                rankingIndex = 0;
                requestList();
                v.setTag(null);
            }
        } else if (id == R.id.itemTitle4Layout) {
            // The fourth column always sorts with sortType 6, so the third column's icons are
            // reset and its tag is cleared. Its three tag steps send rankingIndex 1, then 0, then
            // 0.
            title3RiseImage.setVisibility(View.GONE);
            title3SignImage.setVisibility(View.VISIBLE);

            if (title3Layout.getTag() != null) {
                title3Layout.setTag(null);
            }
            title3Layout.setTag(null);
            if (v.getTag() == null) {
                sortType = 6;
                rankingIndex = 1;
                requestList();
                v.setTag("0");
            } else if (v.getTag() == "0") {
                sortType = 6;
                rankingIndex = 0;
                requestList();
                v.setTag("1");
            } else if (v.getTag() == "1") {
                sortType = 6;
                rankingIndex = 0;
                requestList();
                v.setTag(null);
            }
        }
    }

    /**
     * Read directly by WarrantsAdapter and itemClick. updateViewData may replace it with the
     * parser's list rather than clearing it.
     */
    private List<StockDataContext> dataList = new ArrayList<>();

    /**
     * Copies all current filter, sort and page fields into a new request context. ID 153 is the
     * only result that updateViewData handles.
     */
    private void requestList() {
        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        activityRequestContext.setRequestID(153);
        activityRequestContext.setStockCode(stockCode);
        activityRequestContext.setType(type);
        activityRequestContext.setIndex(index);
        activityRequestContext.setDays(days);
        activityRequestContext.setCurPage(curPage);
        activityRequestContext.setSort(sortType);
        activityRequestContext.setRankingIndex(rankingIndex);
        addRequestToRequestCache(activityRequestContext);
    }

    @Override
    protected void pullDownRefresh() {
        // Resets to page 1 so the reply replaces the list, then goes through refreshData.
        curPage = 1;
        refreshData();
    }

    @Override
    protected void pullUpRefresh() {
        // The page is advanced before the request is sent. If that page comes back empty,
        // updateViewData steps it back. Example: curPage goes from 2 to 3, page 3 is empty,
        // curPage returns to 2, and the next pull-up asks for page 3 again.
        curPage++;
        requestList();
    }

    @Override
    protected void refreshData() {
        // Reads type from initRequest again but keeps the current index, days, sort and page.
        type = initRequest.getType();
        requestList();

    }

    @Override
    protected void itemClick(int index) {
        // Position 0 is the header view. Example: position 1 maps to dataList.get(0).
        if (index < 1) {
            return;
        }
        StockDataContext context = dataList.get(index - 1);
        // The market id is derived from the row's market string and passed along with the row's
        // codes and name to open the detail screen.
        RequestManager2.openFundOrStock(MarketTypeUtil.getMarketId(context.getStockMarket()), context.getInnerCode(), context.getStockCode(), context.getStockName(), context.getStockMarket());
    }

    @Override
    protected void setLayout() {
        this.setContentView(R.layout.warrants_list);
    }

    /**
     * Caches one row's views in the row's tag, so recycled rows skip findViewById.
     */
    public final class ItemViewHolder {
        LinearLayout layout;
        TextView titleView;
        TextView codeView;
        TextView priceView;
        TextView changeView;
        TextView volumeView;
        RelativeLayout moreButton;
        ImageView delayImage;
    }

    private class WarrantsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // updateViewData keeps dataList non-null, substituting an empty list when the parser
            // returns null for the first page.
            if (dataList != null) {
                return dataList.size();
            } else {
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            // Returns null while the list is empty.
            if (dataList != null && dataList.size() > 0) {
                return dataList.get(position);
            } else {
                return null;
            }
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated and its holder is stored in the row's tag. A recycled
            // convertView gets its holder back from that tag.
            ItemViewHolder itemViewHolder = null;
            if (convertView == null) {
                itemViewHolder = new ItemViewHolder();
                convertView = inflater.inflate(R.layout.item_warrants, null);
                itemViewHolder.layout = (LinearLayout) convertView.findViewById(R.id.warrantsLayout);
                itemViewHolder.titleView = (TextView) convertView.findViewById(R.id.warrantsTitle);
                itemViewHolder.codeView = (TextView) convertView.findViewById(R.id.warrantsCode);
                itemViewHolder.priceView = (TextView) convertView.findViewById(R.id.warrantsPrice);
                itemViewHolder.changeView = (TextView) convertView.findViewById(R.id.warrantsUpdown);
                itemViewHolder.volumeView = (TextView) convertView.findViewById(R.id.warrantsVolume);
                itemViewHolder.moreButton = (RelativeLayout) convertView.findViewById(R.id.moreBtn);
                itemViewHolder.delayImage = (ImageView) convertView.findViewById(R.id.delayImg);
                convertView.setTag(itemViewHolder);
            } else {
                itemViewHolder = (ItemViewHolder) convertView.getTag();
            }
            // ListView wraps this adapter to handle the header, so adapter position 0 is already
            // the first data row.
            StockDataContext context = dataList.get(position);
            if (context != null) {
                itemViewHolder.titleView.setText(context.getStockName());
                itemViewHolder.codeView.setText(context.getStockCode());
                itemViewHolder.priceView.setText(context.getNewPrice());
                itemViewHolder.changeView.setText(context.getChangeRate());
                itemViewHolder.volumeView.setText(context.getLiTotalValueTrade());
                // The change text color is derived from the change rate string.
                itemViewHolder.changeView.setTextColor(StockDisplayUtils.colorForSignOrGrey(context.getChangeRate()));
                // The delay icon shows only when getDelay equals "1". Calling equals on the
                // literal also handles a null delay.
                itemViewHolder.delayImage.setVisibility("1".equals(context.getDelay()) ? View.VISIBLE : View.GONE);
            }
            return convertView;
        }
    }

    /**
     * Only request 153 is handled. A non-empty page 1 replaces dataList, while later pages append.
     * An empty or null later page rolls curPage back so the next pull-up asks for the same page.
     * An empty page 1 replaces the list with that result, or with an empty list if it is null.
     * setEnd runs in both empty cases.
     */
    @Override
    protected void updateViewData(int requestID, String resultStr) {
        // The base class handles the result first; this screen then acts only on its own request
        // ID.
        super.updateViewData(requestID, resultStr);
        if (requestID != 153) {
            return;
        }
        List<StockDataContext> localDataList = StockJsonParser3.parseStockDataList(requestID, resultStr);
        if (localDataList != null && localDataList.size() > 0) {
            if (curPage > 1) {
                dataList.addAll(localDataList);
            } else {
                dataList = localDataList;
                // setStart runs only when a fresh first page replaces the list.
                setStart();
            }
            listLayout.setVisibility(View.VISIBLE);
            setList();
        } else {
            if (curPage > 1) {
                curPage--;
            } else {
                dataList = localDataList != null ? localDataList : new ArrayList<StockDataContext>();
            }
            setEnd();
        }


        // Runs after every branch, including the empty ones, so a replaced or emptied list is
        // redrawn.
        adapter.notifyDataSetChanged();
    }
}
