/*
 * Shows sectors or concepts from a chat reply as rows with a name and a change rate, colours the
 * rate from its own value, and opens a related list when a row is tapped. Binding stores each
 * SectionData as the view tag, and the shared click listener reads it back to pick the screen.
 * Every item in mDataList must be a SectionData.
 */
package com.talrevel.stock.ui.component;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.AskStockReplyData;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.ui.component.lrecyclerview.RecyclerListBaseAdapter;

public class AskStockDataSectionAdapter extends RecyclerListBaseAdapter {

    Context context;

    public AskStockDataSectionAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AskStockReplyData.SectionData section = (AskStockReplyData.SectionData) this.mDataList.get(position);
        SectionViewHolder sectionViewHolder = (SectionViewHolder) holder;
        // The row is inflated with no parent, so full width is applied here on each bind.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        sectionViewHolder.itemView.setLayoutParams(layoutParams);
        // Tag and listener are reset on every bind, so a recycled row reports the section it now
        // shows.
        sectionViewHolder.itemView.setTag(section);
        sectionViewHolder.itemView.setOnClickListener(this.itemClickListener);

        sectionViewHolder.sectionNameView.setText(section.getSectionName());
        // Both colour and text come from the same rate string: colorForChangeVariant gets the raw
        // value, and the text shown is its stripPlusSign form.
        sectionViewHolder.rateView.setTextColor(StockDisplayUtils.colorForChangeVariant(section.getUpDownRate()));
        sectionViewHolder.rateView.setText(StockDisplayUtils.stripPlusSign(section.getUpDownRate()));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SectionViewHolder(LayoutInflater.from(context).inflate(R.layout.ask_stock_chat_data_section, null));
    }

    /**
     * Type "1" opens the concept's stock list and "2" a block ranking; both are keyed by conceptId
     * with the section name as title. A missing tag or any other type does nothing, and
     * "1".equals(type) handles a null type without throwing.
     */
    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AskStockReplyData.SectionData data = (AskStockReplyData.SectionData) v.getTag();
            if (data == null) {
                return;
            }
            String type = data.getType();
            if ("1".equals(type)) {
                RequestManager2.openConceptStocksById(data.getConceptId(), data.getSectionName());
            } else if ("2".equals(type)) {
                RequestManager2.openBlockRankingById(data.getConceptId(), data.getSectionName());
            }
        }
    };

    /**
     * Caches the name and rate views, found once when the row is created.
     */
    class SectionViewHolder extends RecyclerView.ViewHolder {
        TextView sectionNameView;  // 板块名称
        TextView rateView;  // 涨幅

        public SectionViewHolder(View itemView) {
            super(itemView);
            sectionNameView = (TextView) itemView.findViewById(R.id.section_name_tv);
            rateView = (TextView) itemView.findViewById(R.id.rate_tv);
        }
    }
}
