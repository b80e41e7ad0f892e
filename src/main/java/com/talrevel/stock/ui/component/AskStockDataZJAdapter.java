/*
 * Lists fund-flow rows from a chat reply, each with a date, a main inflow amount and a main-share
 * ratio, and colours the amount by its sign. These rows have no click handling. Every item in
 * mDataList must be a RobotReplayBlockData.
 */
package com.talrevel.stock.ui.component;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.AskStockReplyData;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.ui.component.lrecyclerview.RecyclerListBaseAdapter;

public class AskStockDataZJAdapter extends RecyclerListBaseAdapter {

    Context context;

    public AskStockDataZJAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AskStockReplyData.RobotReplayBlockData data = (AskStockReplyData.RobotReplayBlockData) this.mDataList.get(position);
        FundFlowViewHolder fundFlowViewHolder = (FundFlowViewHolder) holder;
        fundFlowViewHolder.yearView.setText(data.getDateTime());
        fundFlowViewHolder.detailView.setText(data.getMainInflow());
        fundFlowViewHolder.percentView.setText(data.getMainProportion());

        // A null amount, or one that does not start with "-", takes the second colour: "-1.2"
        // takes the first, while "3.4" and "0" take the second. Both branches set a colour so a
        // recycled row never keeps the previous one.
        if (data.getMainInflow() != null && data.getMainInflow().startsWith("-")) {
            fundFlowViewHolder.detailView.setTextColor(0xFF00A93B);
        } else {
            fundFlowViewHolder.detailView.setTextColor(0xFFF23030);
        }

        // Only the top padding changes: 15dp above the first row and 20dp above each later one.
        // Both cases are set because holders are reused.
        if (position == 0) {
            fundFlowViewHolder.itemView.setPadding(0, AppEnvironment.dpToPx(15.0f, context), 0, 0);
        } else {
            fundFlowViewHolder.itemView.setPadding(0, AppEnvironment.dpToPx(20.0f, context), 0, 0);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FundFlowViewHolder(LayoutInflater.from(context).inflate(R.layout.ask_stock_chat_data_zijin, null));
    }

    /**
     * Caches the date, amount and ratio views, found once when the row is created.
     */
    class FundFlowViewHolder extends RecyclerView.ViewHolder {
        TextView yearView;  // 年份
        TextView detailView;  // 详情，金额
        TextView percentView;  // 主力净流入占比

        public FundFlowViewHolder(View itemView) {
            super(itemView);
            yearView = (TextView) itemView.findViewById(R.id.year_tv);
            detailView = (TextView) itemView.findViewById(R.id.detail_tv);
            percentView = (TextView) itemView.findViewById(R.id.percent_tv);
        }
    }
}
