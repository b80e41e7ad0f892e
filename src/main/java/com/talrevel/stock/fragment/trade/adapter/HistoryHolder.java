/*
 * Binds one closed-out ClearStock row for RcyAdapter: stock name with its code, income, yield
 * coloured by sign, an optional comment count and optional plan info. A section header is shown
 * only on the first row of this holder's view type, and setTitleCount writes the count into it.
 * Clickable views carry the row's ClearStock as their tag and share the adapter's eventListener,
 * so one listener can tell which row and which control was tapped.
 */
package com.talrevel.stock.fragment.trade.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.ClearStock;
import com.talrevel.stock.data.manager.ChannelManager;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.tool.CommonUtils;

public class HistoryHolder extends RcyViewHolder<ClearStock> {
    View titleLayout;
    TextView titleText;
    View contentLayout;
    TextView stockNameText;
    TextView value1Text;
    TextView value2Text;
    TextView commentNumText;
    TextView detailButton;
    TextView planInfoText;

    public HistoryHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.history_position_1, parent, false));
    }

    @Override
    protected void initViews() {
        titleLayout = findView(com.hz.hkus.R.id.title_layout);
        titleText = findView(R.id.title_tv);
        contentLayout = findView(R.id.history_content_layout);
        stockNameText = findView(R.id.stock_name_tv);
        value1Text = findView(R.id.value1_tv);
        value2Text = findView(R.id.value2_tv);
        commentNumText = findView(R.id.history_comment_num);
        detailButton = findView(R.id.trade_detail_btn);
        planInfoText = findView(R.id.plan_info_tv);
    }

    @Override
    protected void bindData(ClearStock data) {
        if (data == null)
            return;
        // isFirstOfType compares this position's view type with the previous one, so the header
        // appears once at the top of each run of history rows.
        if (isFirstOfType()) {
            titleLayout.setVisibility(View.VISIBLE);
        } else {
            titleLayout.setVisibility(View.GONE);
        }

        // The data is tagged on each clickable view because the single shared eventListener has no
        // other way to know which row was tapped.
        contentLayout.setTag(data);
        contentLayout.setOnClickListener(eventListener);

        // For name "ABC" and code "001" the text becomes "ABC (001)", and only the " (001)" part
        // is passed to applySizeSpanToSubstring with 12.
        final String cName = " (" + data.getStockCode() + ")";
        stockNameText.setText(StockDisplayUtils.applySizeSpanToSubstring(data.getStockName() + cName, cName, 12));

        value1Text.setText(data.getIncome());
        // The colour is chosen from the yield text before the same value is formatted as a
        // percentage without a sign flag.
        value2Text.setTextColor(StockDisplayUtils.colorForDoubleText(data.getYield()));
        value2Text.setText(StockDisplayUtils.formatPercentString(data.getYield(), false));
        // In channel type 1 the comment count is hidden and gets no listener.
        if (ChannelManager.isChannelType1()) {
            commentNumText.setVisibility(View.GONE);
        } else {
            commentNumText.setVisibility(View.VISIBLE);
            commentNumText.setText(data.getComment());
            commentNumText.setTag(data);
            commentNumText.setOnClickListener(eventListener);

        }


        detailButton.setTag(data);
        detailButton.setOnClickListener(eventListener);
        // Plan info is shown only when non-empty, and otherwise hidden so a recycled row does not
        // keep old text.
        if (!CommonUtils.isEmpty(data.getPlanInfo())){
            planInfoText.setVisibility(View.VISIBLE);
            planInfoText.setText(data.getPlanInfo());
        }else {
            planInfoText.setVisibility(View.GONE);
        }

    }

    /**
     * Only the header row writes the title, e.g. a count of 3 gives "历史持仓(3)"; position must
     * already be set by a bind.
     */
    public void setTitleCount(int count) {
        if (isFirstOfType())
            titleText.setText("历史持仓(" + count + ")");
    }

}
