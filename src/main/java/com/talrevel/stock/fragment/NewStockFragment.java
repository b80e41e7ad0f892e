/*
 * Shows a new-stock calendar as sectioned rows in a RecyclerView. onFirstVisible sets up a
 * NewStockAdapter and shows a loading tip. onFragmentResume queues request 149 whenever
 * calendarList is empty. updateViewData parses the response into calendarList and hands it to the
 * adapter. convert picks column headers and cell contents by each item's type, starting a new
 * section at every item with a first title. Each row's click listener reads calendarList by
 * position and opens either a calendar detail screen or the stock's page, depending on the tag
 * convert set.
 */
package com.talrevel.stock.fragment;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrevel.stock.NewStockCalendarDetails;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.data.entity.NewStockCalendar;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.resolver.impl.StockJsonParser2;
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment;
import com.talrevel.stock.tool.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 新股
 */
public class NewStockFragment extends BaseLazyLoadFragment {


    /**
     * Bound by NewStockFragment_ViewBinding through this raw resource ID.
     */
    @BindView(2131303366)
    RecyclerView recyclerView;
    /**
     * Replaced wholesale on each response. convert and the click listener index it by adapter
     * position, so it must match the adapter's data.
     */
    List<NewStockCalendar> calendarList = new ArrayList<>();
    private NewStockAdapter stockAdapter;
    /**
     * Rows are indexed by item.getType() (0 to 4), and columns fill subTitle1 to subTitle4. For
     * example, type 0 shows a purchase-code header, and its switch case writes the purchase limit
     * under the fourth header. A type outside 0 to 4 throws ArrayIndexOutOfBoundsException when a
     * section header is drawn.
     */
    private String[][] columnTitles = {{"申购代码", "发行价", "发行市盈率", "可申购上限"}
            , {"股票代码", "发行价", "发行市盈率", "上市日期"}
            , {"股票代码", "发行价", "发行市盈率", "中签率"},
            {"股票代码", "发行价", "中签公布", "上市日期"},
            {"申购代码", "发行价", "发行市盈率", "申购日期"}};

    /**
     * Stores listType in the arguments under "type".
     */
    public static NewStockFragment newInstance(int listType) {
        NewStockFragment fragment = new NewStockFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", listType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        stockAdapter = new NewStockAdapter();
        stockAdapter.setEnableLoadMore(false);
        recyclerView.setAdapter(stockAdapter);
        // The loading tip is hidden in updateViewData only when a non-empty list arrives.
        setTipView(recyclerView);
        getTipsHelper().showLoading(true);
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // Fetches only while nothing is loaded, so returning to a filled list does not refetch. An
        // empty result refetches on every resume.
        if (CommonUtils.isEmptyList(calendarList)) {
            requestData();
        }
    }

    @Override
    public void requestData() {
        super.requestData();
        ActivityRequestContext context = new ActivityRequestContext();
        context.setRequestID(149);
        addRequestToRequestCache(context);
    }


    @Override
    public void updateViewData(int requestID, String resultStr, String tag) {
        if (requestID == 149) {
            calendarList = StockJsonParser2.parseNewStockCalendars(resultStr);
            // An empty or unparsable result leaves the adapter's previous rows in place.
            if (!CommonUtils.isEmptyList(calendarList)) {
                if (getTipsHelper() != null) {
                    getTipsHelper().hideLoading();
                }
                stockAdapter.replaceData(calendarList);
            }
            // The empty state appears only when the adapter holds no rows at all, not merely when
            // this response was empty.
            if (stockAdapter.getData().isEmpty()) {
                getTipsHelper().showEmpty();
            }
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.layout_recyclerview;
    }


    /**
     * Captures the row position at bind time. The listener is recreated on every bind, so the
     * value stays current.
     */
    private class StockCalendarClickListener implements View.OnClickListener {
        int position = 0;

        public StockCalendarClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // convert sets this tag to "1" for type 2 rows and "0" for all others.
            String tag = (String) view.getTag();
            NewStockCalendar calendar = calendarList.get(position);
            if (tag.equals("0")) {
                ActivityRequestContext context = new ActivityRequestContext();
                context.setMainTitleName(calendar.getSecuabbr());
                if (!CommonUtils.isEmptyText(calendar.getStockcode())) {
                    context.setInnerCode(calendar.getStockcode());
                }
                // Set after the stock code, so when both codes are non-empty the purchase code
                // wins. For example, stock code A and purchase code B opens the details with B.
                if (!CommonUtils.isEmptyText(calendar.getPurchasecode())) {
                    context.setInnerCode(calendar.getPurchasecode());
                }
                baseActivity.moveNextActivity(NewStockCalendarDetails.class, context);
            } else if (tag.equals("1")) {
                // Type 2 rows open the stock page, with the market ID derived from detailmarket.
                RequestManager2.openFundOrStock(MarketTypeUtil.getMarketId(calendar.getDetailmarket()), calendar.getInnercode(), calendar.getStockcode(),
                        calendar.getSecuabbr(), calendar.getDetailmarket());
            }
        }
    }

    /**
     * 新股日历
     */
    private class NewStockAdapter extends BaseQuickAdapter<NewStockCalendar, BaseViewHolder> {

        public NewStockAdapter() {
            super(R.layout.item_new_stock);
        }

        @Override
        protected void convert(BaseViewHolder helper, NewStockCalendar item) {
            helper.setText(R.id.stockName, item.getSecuabbr());
            helper.setText(R.id.tv_stock_code, item.getStockcode());

            TextView textView = helper.getView(R.id.tv_market_img);
            int colors;
            // "0" selects C13. "1" and any other value, including null, select C12.
            if ("1".equals(item.getHtmarket())) {
                colors = R.color.C12;
            } else if ("0".equals(item.getHtmarket())) {
                colors = R.color.C13;
            } else {
                colors = R.color.C12;
            }
            textView.setTextColor(baseActivity.getResColor(colors));
            ((GradientDrawable) textView.getBackground()).setStroke(1, baseActivity.getResColor(colors));
            ((GradientDrawable) textView.getBackground()).setColor(baseActivity.getResColor(R.color.transparent));
            ((GradientDrawable) textView.getBackground()).setCornerRadius(1);
            textView.setText(item.getMarket());
            // The market label is hidden when the market text is empty.
            if (CommonUtils.isEmptyText(item.getMarket())) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setVisibility(View.VISIBLE);
            }

            int type = item.getType();
            int position = helper.getLayoutPosition();
            // The last row shows no bottom divider.
            if (position == calendarList.size() - 1) {
                helper.setGone(R.id.divider3, false);
            } else {
                helper.setVisible(R.id.divider3, true);
            }

            // A non-empty first title marks the start of a section, so this row also draws the
            // section title, divider lines and four column headers chosen by type.
            if (!CommonUtils.isEmptyText(item.getFirstTitle())) {
                helper.setVisible(R.id.itemTitle, true);
                helper.setVisible(R.id.divider1, true);
                helper.setVisible(R.id.divider2, true);
                helper.setText(R.id.itemTitle, item.getFirstTitle());
                helper.setVisible(R.id.subTitle1, true);
                helper.setVisible(R.id.subTitle2, true);
                helper.setVisible(R.id.subTitle3, true);
                helper.setVisible(R.id.subTitle4, true);
                helper.setVisible(R.id.divider4, true);
                helper.setText(R.id.subTitle1, columnTitles[type][0]);
                helper.setText(R.id.subTitle2, columnTitles[type][1]);
                helper.setText(R.id.subTitle3, columnTitles[type][2]);
                helper.setText(R.id.subTitle4, columnTitles[type][3]);
                // hide the bottom divider when the next item starts a new section
                if (calendarList.size() > position + 1 && !CommonUtils.isEmptyText(calendarList.get(position + 1).getFirstTitle())) {
                    helper.setGone(R.id.divider3, false);
                }
            } else {
                // Rows inside a section hide the header views, because recycled rows may still
                // show them from an earlier bind.
                helper.setGone(R.id.itemTitle, false);
                helper.setGone(R.id.divider1, false);
                helper.setGone(R.id.divider2, false);
                helper.setGone(R.id.subTitle1, false);
                helper.setGone(R.id.subTitle2, false);
                helper.setGone(R.id.subTitle3, false);
                helper.setGone(R.id.subTitle4, false);
                helper.setGone(R.id.divider4, false);
                // hide the bottom divider when the next item starts a new section
                if (calendarList.size() > position + 1 && !CommonUtils.isEmptyText(calendarList.get(position + 1).getFirstTitle())) {
                    helper.setGone(R.id.divider3, false);
                }
            }
            // The price and P/E defaults are written when non-empty and cleared otherwise. Types 3
            // and 4 overwrite these columns below.
            if (!CommonUtils.isEmptyText(item.getIssuingpe())) {
                helper.setText(R.id.subItemText2, item.getIssuingpe());
            } else {
                helper.setText(R.id.subItemText2, "");
            }
            if (!CommonUtils.isEmptyText(item.getIssuingpx())) {
                helper.setText(R.id.subItemText1, item.getIssuingpx());
            } else {
                helper.setText(R.id.subItemText1, "");
            }
            // Defaults the tag to "0" (open details). Only type 2 switches it to "1".
            helper.itemView.setTag("0");
            // Each type fills the third cell differently. Type 0 also shows the purchase code in
            // place of the stock code. Type 3 puts the lot publication date in the P/E cell. Type
            // 4 rewrites the first three cells with space padding and shows the purchase code.
            switch (type) {
                case 0:
                    helper.setText(R.id.tv_stock_code, item.getPurchasecode());
                    helper.setText(R.id.subItemText3, item.getPurchaselimit());
                    break;
                case 1:
                    helper.setText(R.id.subItemText3, item.getListingdate());
                    break;
                case 2:
                    helper.itemView.setTag("1");
                    helper.setText(R.id.subItemText3, item.getLotrate());
                    break;
                case 3:
                    helper.setText(R.id.subItemText2, item.getLotpubdate());
                    helper.setText(R.id.subItemText3, item.getListingdate());
                    break;
                case 4:
                    helper.setText(R.id.subItemText1, "  " + item.getIssuingpx());
                    helper.setText(R.id.subItemText2, "  " + item.getIssuingpe() + "  ");
                    helper.setText(R.id.subItemText3, "  " + item.getPurchasedate());
                    helper.setText(R.id.tv_stock_code, item.getPurchasecode());
                    break;
                default:
                    break;
            }
            // A new listener per bind, so the captured position matches the row's current place.
            helper.itemView.setOnClickListener(new StockCalendarClickListener(position));
        }
    }
}
