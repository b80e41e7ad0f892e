/*
 * RecyclerView adapter whose items, taken from the base class's mDataList, are
 * RobotReplayBlockData rows showing year, plan and date, with a smaller top gap on the first row.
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

public class AskStockDataFHAdapter extends RecyclerListBaseAdapter {


    Context context;

    public AskStockDataFHAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the row layout's root layout_ attributes are not applied.
        GuideViewHolder viewHolder = new GuideViewHolder(LayoutInflater.
                from(context).inflate(R.layout.ask_stock_chat_data_fenhong, null));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every item must be a RobotReplayBlockData; any other type fails the cast.
        final AskStockReplyData.RobotReplayBlockData data = (AskStockReplyData.RobotReplayBlockData) mDataList.get(position);

        GuideViewHolder guideViewHolder = (GuideViewHolder) holder;
        guideViewHolder.yearText.setText(data.getYear());
        guideViewHolder.detailText.setText(data.getPlan());
        guideViewHolder.dateText.setText(data.getDataTime());

        // Padding is set on every bind because holders are recycled: 15dp on the first row, 20dp
        // elsewhere, and the other sides zero.
        if (position == 0) {
            guideViewHolder.itemView.setPadding(0, AppEnvironment.dpToPx(15.0F, context), 0, 0);
        } else {
            guideViewHolder.itemView.setPadding(0, AppEnvironment.dpToPx(20.0F, context), 0, 0);
        }

    }


    /**
     * Caches the three text views so that binding does no view lookups.
     */
    class GuideViewHolder extends RecyclerView.ViewHolder {

        TextView yearText;
        TextView detailText;
        TextView dateText;

        public GuideViewHolder(View itemView) {
            super(itemView);
            yearText = itemView.findViewById(R.id.year_tv);
            detailText = itemView.findViewById(R.id.detail_tv);
            dateText = itemView.findViewById(R.id.date_tv);

        }
    }
}
