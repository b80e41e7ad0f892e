/*
 * Binds one pending order into a row of the combined trade list. Views are looked up once in
 * initViews, and bindData shows the section header only on the first order. bindData fills in the
 * name, code, side, price, amount, total, time and a reported-state marker. The row and its cancel
 * button carry the EntrustStock as their tag, so the shared eventListener, attached only when
 * non-null, knows which order was tapped. The header count comes from a separate setTitleCount
 * call.
 */
package com.talrevel.stock.fragment.trade.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.EntrustStock;
import com.talrevel.stock.data.manager.TradeDisplayUtils;

public class DelegateHolder extends RcyViewHolder<EntrustStock> {

    View titleLayout;
    View labelLayout;
    TextView titleTv;
    View delegateContentLayout;
    TextView stockNameTv;
    TextView stockCodeTv;
    TextView buySaleTv;
    TextView value1Tv;
    TextView value2Tv;
    TextView value3Tv;
    TextView value4Tv;
    TextView value5Tv;
    View cancelBtn;
    View spaceLine;
    View bottomLine;
    View divider1;
    View divider2;

    public DelegateHolder(Context context, ViewGroup parent) {
        // Inflated against the parent for layout params but not attached. The RecyclerView
        // attaches the item view itself.
        super(LayoutInflater.from(context).inflate(R.layout.delegate_position_1, parent, false));
    }

    @Override
    protected void initViews() {
        titleLayout = itemView.findViewById(com.hz.hkus.R.id.title_layout);
        labelLayout = itemView.findViewById(R.id.label_layout);
        divider1 = itemView.findViewById(R.id.divider1);
        divider2 = itemView.findViewById(R.id.divider2);
        titleTv = itemView.findViewById(R.id.title_tv);
        delegateContentLayout = itemView.findViewById(R.id.delegate_content_layout);
        stockNameTv = itemView.findViewById(R.id.stock_name_tv);
        stockCodeTv = itemView.findViewById(R.id.stock_code_tv);
        buySaleTv = itemView.findViewById(R.id.buy_sale_tv);
        value1Tv = itemView.findViewById(R.id.value1_tv);
        value2Tv = itemView.findViewById(R.id.value2_tv);
        value3Tv = itemView.findViewById(R.id.value3_tv);
        value4Tv = itemView.findViewById(R.id.value4_tv);
        value5Tv = itemView.findViewById(R.id.value5_tv);
        cancelBtn = itemView.findViewById(R.id.cancel_btn);
        spaceLine = itemView.findViewById(R.id.space_line);
        bottomLine = itemView.findViewById(R.id.bottom_line);
    }

    @Override
    protected void bindData(EntrustStock entrustStock) {
        // A null order leaves the row showing whatever it was last bound with.
        if (entrustStock == null) {
            return;
        }
        // Only the first order shows the title, column labels and dividers, so a run of orders
        // shares one header.
        if (isFirstOfType()) {
            titleLayout.setVisibility(View.VISIBLE);
            labelLayout.setVisibility(View.VISIBLE);
            divider1.setVisibility(View.VISIBLE);
            divider2.setVisibility(View.VISIBLE);
        } else {
            titleLayout.setVisibility(View.GONE);
            labelLayout.setVisibility(View.GONE);
            divider1.setVisibility(View.GONE);
            divider2.setVisibility(View.GONE);
        }

        // The tag lets the shared listener recover the order. If eventListener is null, no click
        // listener is set on this bind.
        delegateContentLayout.setTag(entrustStock);
        if (eventListener != null) {
            delegateContentLayout.setOnClickListener(eventListener);
        }

        stockNameTv.setText(entrustStock.getStockName());
        stockCodeTv.setText("(" + entrustStock.getStockCode() + ")");
        buySaleTv.setText(TradeDisplayUtils.getOrderTypeText(entrustStock.getDelegateType()));
        // Delegate type "1" is coloured red. Any other value, including null, is coloured green.
        if ("1".equals(entrustStock.getDelegateType())) {
            buySaleTv.setTextColor(getColor3(R.color.color_standard_red));
        } else {
            buySaleTv.setTextColor(getColor3(R.color.color_standard_green));
        }
        value1Tv.setText(entrustStock.getDelegateUnitPrice());
        value2Tv.setText(entrustStock.getDelegateAmount());
        value3Tv.setText(entrustStock.getDelegateTotalPrice());
        value4Tv.setText(entrustStock.getDelegateTime());
        // Only state "0" shows "已报". INVISIBLE keeps the view's space in the layout, so the other
        // columns do not shift, and the text is cleared as well.
        if ("0".equals(entrustStock.getDelegateState())) {
            value5Tv.setVisibility(View.VISIBLE);
            value5Tv.setText("已报");
        } else {
            value5Tv.setVisibility(View.INVISIBLE);
            value5Tv.setText("");
        }

        cancelBtn.setTag(entrustStock);
        if (eventListener != null) {
            cancelBtn.setOnClickListener(eventListener);
        }

        // The last order swaps the space line for the bottom line, which closes the section.
        if (isLastOfType()) {
            spaceLine.setVisibility(View.GONE);
            bottomLine.setVisibility(View.VISIBLE);
        } else {
            spaceLine.setVisibility(View.VISIBLE);
            bottomLine.setVisibility(View.GONE);
        }
    }

    public void setTitleCount(int totalCount) {
        // Only the header row has a visible title. For example, 2 orders show "当前委托(2)".
        if (isFirstOfType()) {
            titleTv.setText("当前委托(" + totalCount + ")");
        }
    }
}
