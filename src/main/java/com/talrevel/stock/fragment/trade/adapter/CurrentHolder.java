/*
 * Binds one holding into a row of the combined trade list. Views are looked up once in initViews.
 * bindData fills the name, code, price, quantity and cost and shows the section header only on the
 * first holding. bindPosition then sets the title count, the enabled-dependent columns and the
 * bottom lines. Every clickable view gets the shared eventListener, and rows carry the
 * PositionStock as their tag, so the listener can tell which row was tapped.
 */
package com.talrevel.stock.fragment.trade.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.PositionStock;
import com.talrevel.stock.data.manager.ChannelManager;
import com.talrevel.stock.image.basic.StockDisplayUtils;

public class CurrentHolder extends RcyViewHolder<PositionStock> {

    /**
     * View references are set in initViews and are null before it runs.
     */
    View titleLayout;
    View labelLayout;
    TextView titleTv;
    View contentLayout;
    TextView stockNameTv;
    TextView stockCodeTv;
    TextView value1Tv;
    TextView value2Tv;
    TextView value3Tv;
    TextView value4Tv;
    TextView value5Tv;
    TextView value6Tv;
    TextView commentNumTv;
    TextView detailDownBtn;
    TextView sellBtn;
    TextView buyBtn;
    View moreLayout;
    View spaceLine;
    View bottomLine;
    TextView label3Tv;
    TextView label4Tv;
    View divider1;
    View divider2;

    public CurrentHolder(Context context, ViewGroup parent) {
        // Inflated against the parent for layout params but not attached. The RecyclerView
        // attaches the item view itself.
        super(LayoutInflater.from(context).inflate(R.layout.current_position_1, parent, false));
    }

    @Override
    protected void initViews() {
        // title_layout is resolved from com.hz.hkus.R, while the other ids come from this app's R.
        titleLayout = itemView.findViewById(com.hz.hkus.R.id.title_layout);
        titleTv = itemView.findViewById(R.id.title_tv);
        labelLayout = itemView.findViewById(R.id.label_layout);
        divider1 = itemView.findViewById(R.id.divider1);
        divider2 = itemView.findViewById(R.id.divider2);
        contentLayout = itemView.findViewById(R.id.current_content_layout);
        stockNameTv = itemView.findViewById(R.id.stock_name_tv);
        stockCodeTv = itemView.findViewById(R.id.stock_code_tv);
        value1Tv = itemView.findViewById(R.id.value1_tv);
        value2Tv = itemView.findViewById(R.id.value2_tv);
        value3Tv = itemView.findViewById(R.id.value3_tv);
        value4Tv = itemView.findViewById(R.id.value4_tv);
        value5Tv = itemView.findViewById(R.id.value5_tv);
        value6Tv = itemView.findViewById(R.id.value6_tv);
        commentNumTv = itemView.findViewById(R.id.comment_num);
        detailDownBtn = itemView.findViewById(R.id.trade_detail_down_btn);
        sellBtn = itemView.findViewById(R.id.sell_btn);
        buyBtn = itemView.findViewById(R.id.buy_btn);
        moreLayout = itemView.findViewById(R.id.more_layout);
        spaceLine = itemView.findViewById(R.id.space_line);
        bottomLine = itemView.findViewById(R.id.bottom_line);
        label3Tv = itemView.findViewById(R.id.label3);
        label4Tv = itemView.findViewById(R.id.label4);
    }

    /**
     * Must run after bindData. When item.isShow() is false, bindPositionState overwrites the name,
     * code, buy text and detail visibility that bindData set, and running bindData later would
     * undo that masking.
     */
    public void bindPosition(int totalCount, boolean isPositionEnable, boolean isDelegateEnable, boolean isLastTitleLayoutShown, PositionStock item) {
        setTitleCount(totalCount);
        bindPositionState(isPositionEnable, item);
        bindMoreLayout(isDelegateEnable, isLastTitleLayoutShown);
    }

    @Override
    protected void bindData(PositionStock positionStock) {
        // A null item leaves every view as it was last bound.
        if (positionStock == null) {
            return;
        }
        // Only the first holding shows the title, column labels and dividers, so a run of holdings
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

        // The tag is how the shared eventListener finds which holding was tapped. The same tag is
        // set on the comment, detail, buy and sell views.
        contentLayout.setTag(positionStock);
        contentLayout.setOnClickListener(eventListener);

        stockNameTv.setText(positionStock.getStockName());
        stockCodeTv.setText("(" + positionStock.getStockCode() + ")");

        // The colour is derived from the raw price string before stripSignSafe removes its sign
        // for display.
        value1Tv.setTextColor(StockDisplayUtils.colorForDoubleText(positionStock.getNewPrice()));
        value1Tv.setText(StockDisplayUtils.stripSignSafe(positionStock.getNewPrice()));
        value3Tv.setText(positionStock.getActionAmount());
        // Under channel type 1 the comment count is hidden and gets no listener. The text at the
        // end of this method is still set.
        if (ChannelManager.isChannelType1()) {
            commentNumTv.setVisibility(View.GONE);
        } else {
            commentNumTv.setVisibility(View.VISIBLE);
            commentNumTv.setTag(positionStock);
            commentNumTv.setOnClickListener(eventListener);
        }
        value4Tv.setText(positionStock.getPerStockCost());
        detailDownBtn.setVisibility(View.VISIBLE);
        detailDownBtn.setTag(positionStock);
        detailDownBtn.setOnClickListener(eventListener);

        buyBtn.setTag(positionStock);
        buyBtn.setOnClickListener(eventListener);

        commentNumTv.setText(positionStock.getComment());
    }

    public void setTitleCount(int totalCount) {
        // Only the header row has a visible title. For example, totalCount 4 shows "当前持仓(4)".
        if (isFirstOfType()) {
            titleTv.setText("当前持仓(" + totalCount + ")");
        }
    }

    public void bindPositionState(boolean isPositionEnable, PositionStock item) {
        // When enabled, the sell button is shown and the columns read quantity/sellable and
        // yield/position. When disabled, they read quantity/position and yield/profit.
        if (isPositionEnable) {
            sellBtn.setVisibility(View.VISIBLE);
            sellBtn.setTag(item);
            sellBtn.setOnClickListener(eventListener);
            label3Tv.setText("持仓/可交易");
            label4Tv.setText("收益/仓位");
            value6Tv.setText(item.getTodaySellAmount());
            value2Tv.setTextColor(StockDisplayUtils.colorForDoubleText(item.getFloatYield()));
            value2Tv.setText(item.getFloatYield() + "%");
            value5Tv.setText(item.getPosition());
        } else {
            label3Tv.setText("持仓/仓位");
            label4Tv.setText("收益/盈亏");
            value5Tv.setTextColor(StockDisplayUtils.colorForDoubleText(item.getFloatYield()));
            value2Tv.setTextColor(StockDisplayUtils.colorForDoubleText(item.getFloatYield()));
            value5Tv.setText(item.getFloatIncome());
            value6Tv.setText(item.getPosition());

            // Yield is shown with a percent sign, for example "3.25" becomes "3.25%".
            value2Tv.setText(item.getFloatYield() + "%");
            sellBtn.setVisibility(View.GONE);
            buyBtn.setText("买入");


            // A holding that is not shown masks its name and code, shows yield without "%", hides
            // the detail button and turns buy into "订购".
            if (!item.isShow()) {
                stockNameTv.setText("当前股票");
                stockCodeTv.setText("(订购即可查看)");
                value2Tv.setText(item.getFloatYield());
                detailDownBtn.setVisibility(View.GONE);
                buyBtn.setText("订购");
            }

        }
    }

    public void bindMoreLayout(boolean isDelegateEnable, boolean isLastTitleLayoutShown) {
        // The last holding shows the bottom line. Its space line is hidden only when the order
        // section is enabled. Every other holding shows the space line and hides the bottom line.
        if (isLastOfType()) {
            if (isDelegateEnable) {
                spaceLine.setVisibility(View.GONE);
            } else {
                spaceLine.setVisibility(View.VISIBLE);
            }
            bottomLine.setVisibility(View.VISIBLE);
        } else {
            spaceLine.setVisibility(View.VISIBLE);
            bottomLine.setVisibility(View.GONE);
        }

        // The more row appears only when orders are disabled and isLastTitleLayoutShown is true.
        // Its click carries no PositionStock tag.
        if (!isDelegateEnable && isLastTitleLayoutShown) {
            moreLayout.setVisibility(View.VISIBLE);
            moreLayout.setOnClickListener(eventListener);
        } else {
            moreLayout.setVisibility(View.GONE);
        }
    }

}
