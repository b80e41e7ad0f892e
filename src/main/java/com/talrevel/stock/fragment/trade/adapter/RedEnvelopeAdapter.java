/*
 * Shows the stocks in a red envelope list, one inflated row per RedEnvelopeData.DataBean with its
 * name and quantity in shares. The list is held by reference and replaced through setItems, which
 * redraws every row.
 */
package com.talrevel.stock.fragment.trade.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.RedEnvelopeData;
import com.talrevel.stock.ui.component.lrecyclerview.BaseViewHolder;

import java.util.List;

public class RedEnvelopeAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private Context context;
    List<RedEnvelopeData.DataBean> items;

    public RedEnvelopeAdapter(List<RedEnvelopeData.DataBean> data, Context mContext) {
        super();
        // A null list or context is ignored, so the field keeps its earlier value.
        if (data != null) {
            items = data;
        }
        if (mContext != null) {
            context = mContext;
        }
    }

    @Override public int getItemCount() {
        return this.items == null ? 0 : this.items.size();
    }

    public void setItems(List<RedEnvelopeData.DataBean> data) {
        // A null argument keeps the current list, but the rows are still redrawn.
        if (data != null) {
            items = data;
        }
        this.notifyDataSetChanged();
    }

    @Override public void onBindViewHolder(BaseViewHolder holder, final int position) {
        try {
            // Null entries are skipped, and any exception while binding is printed and swallowed.
            if (null != items.get(position)) {
                final RedEnvelopeData.DataBean bean = items.get(position);
                holder.setText(R.id.stockNmae, bean.getStockName());
                // The quantity gets the share unit appended, e.g. 100 shows as "100股".
                holder.setText(R.id.stockNum, bean.getQuantity() + "股");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.red_envelope_item, viewGroup, false);
        BaseViewHolder holder = new BaseViewHolder(view);
        return holder;
    }
}
