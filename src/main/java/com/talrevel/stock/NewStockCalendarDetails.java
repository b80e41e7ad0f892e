/*
 * Shows the details of one new stock issue. onCreate sets the title, inflates the details layout
 * into the scroll view, looks up its text views and then sends request 151 for initRequest's inner
 * code. updateViewData parses the 151 response into a NewStockCalendar, and setData copies its
 * fields into the views and makes the stock name open that stock's page. initView must run after
 * initData, because the views it finds live in the layout initData adds. Pull-down repeats the
 * same request.
 */
package com.talrevel.stock;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicScrollActivity;
import com.talrevel.stock.data.entity.NewStockCalendar;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.resolver.impl.StockJsonParser2;

public class NewStockCalendarDetails extends SystemBasicScrollActivity {

    private TextView stockNameView;
    private TextView stockCodeView;
    private TextView purchaseCodeView;
    private TextView purchaseDateView;
    private TextView lotPubDateView;
    private TextView lotRateView;
    private TextView lotNumView;
    private TextView listingDateView;
    private TextView issuingPriceView;
    private TextView issuingPeView;
    private TextView issuingAmountView;
    private TextView onlineIssuingAmountView;
    private TextView purchaseLimitView;
    private TextView valueLimitView;
    private TextView mainBusinessView;
    private LinearLayout detailsLayout;

    private NewStockCalendar calendar;

    private void initData() {
        titleNameView.setText(initRequest.getMainTitleName());
        // Sizes the refresh container from AppEnvironment.getRemainingHeight(44, this) before the
        // details layout is added.
        refreshScrollView.getLayoutParams().height = AppEnvironment.getRemainingHeight(44,this);
        detailsLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.stockcalendar_details, null);
        scrollView.addView(detailsLayout);
    }

    private void initView() {
        stockNameView = findViewById(R.id.stockName);
        stockCodeView = findViewById(R.id.stockCode);
        purchaseCodeView = findViewById(R.id.purchasecode);
        purchaseDateView = findViewById(R.id.purchasedate);
        lotPubDateView = findViewById(R.id.lotPubDate);
        lotRateView = findViewById(R.id.lotRate);
        lotNumView = findViewById(R.id.lotNum);
        listingDateView = findViewById(R.id.listingdate);
        issuingPriceView = findViewById(R.id.issuingprice);
        issuingPeView = findViewById(R.id.issuingpe);
        issuingAmountView = findViewById(R.id.issuingamount);
        onlineIssuingAmountView = findViewById(R.id.onlineissuingamount);
        purchaseLimitView = findViewById(R.id.purchaselimit);
        valueLimitView = findViewById(R.id.valuelimit);
        mainBusinessView = findViewById(R.id.mainbusiness);
    }

    private void setData() {
        // If the parser gives null, the views keep their previous text and no click listener is
        // set.
        if(calendar == null) return;
        stockNameView.setText(calendar.getSecuabbr());
        stockCodeView.setText(calendar.getTradingcode());
        purchaseCodeView.setText(calendar.getPurchasecode());
        purchaseDateView.setText(calendar.getPurchasedate());
        lotPubDateView.setText(calendar.getLotpubdate());
        lotRateView.setText(calendar.getLotrate());
        lotNumView.setText(calendar.getLotnum());
        listingDateView.setText(calendar.getListingdate());
        issuingPriceView.setText(calendar.getIssuingprice());
        issuingPeView.setText(calendar.getIssuingpe());
        issuingAmountView.setText(calendar.getIssuingamount());
        onlineIssuingAmountView.setText(calendar.getOnlineissuingamount());
        purchaseLimitView.setText(calendar.getPurchaselimit());
        valueLimitView.setText(calendar.getValuelimit());
        mainBusinessView.setText(calendar.getMainbusiness());

        // Set again after each parsed response; it reads calendar at tap time, so it opens the
        // entry loaded last.
        stockNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    RequestManager2.openFundOrStock(5, calendar.getInnercode(),calendar.getTradingcode(),calendar.getSecuabbr(),calendar.getDetailmarket());
            }
        });
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initView();
        refreshData();
    }

    @Override
    protected void pullDownRefresh() {
        refreshData();
    }

    @Override
    protected void refreshData() {
        // Builds a fresh context carrying only the inner code and ID 151, so initRequest's other
        // fields are not resent.
        ActivityRequestContext context = new ActivityRequestContext();
        context.setInnerCode(initRequest.getInnerCode());
        context.setRequestID(151);
        addRequestToRequestCache(context);
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.newstockcalendar_details);
    }

    @Override
    protected void updateViewData(int requestID, String result) {
        super.updateViewData(requestID, result);
        // Runs for every response before the ID check, so the pull indicator stops whatever the
        // request ID.
        super.refreshComplete();
        if(requestID == 151) {
            calendar = StockJsonParser2.parseNewStockCalendar(result);
            setData();
        }
    }
}
