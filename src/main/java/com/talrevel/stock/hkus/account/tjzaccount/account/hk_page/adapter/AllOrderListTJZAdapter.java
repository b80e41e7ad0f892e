/*
 * Shows key/value pairs as single-choice chips and highlights the row whose key equals the
 * selected key. Unlike a plain selection list, it picks a default: while the selected key is
 * empty, the first row to bind claims it, and the click listener is not told. Clicks and
 * setSelectedKey change the key and redraw all rows, and a click reports the key and position to
 * the OrderClickListener.
 */
package com.talrevel.stock.hkus.account.tjzaccount.account.hk_page.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.KeyValueString;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.lrecyclerview.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class AllOrderListTJZAdapter extends RecyclerView.Adapter<BaseViewHolder> {


    private String selectedKey = "";

    private Context context;

    /**
     * A non-empty list is held as the caller's own object, and setItems later clears and refills
     * it. There is no starting key, so the first bound row becomes the default.
     */
    public AllOrderListTJZAdapter(Context context,List<KeyValueString> tradeDirectionList) {
        this.context = context;
        if (!CommonUtils.isListEmpty(tradeDirectionList))
            keyValues = tradeDirectionList;
    }

    List<KeyValueString> keyValues=new ArrayList<>();


    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.entrust_all_order_list_item, parent, false));
    }

    /**
     * The key is set before the listener runs, and the full refresh then moves the highlight to
     * the clicked row.
     */
    private void onItemClick(String key, final int position, View view) {
        selectedKey = key;

        if (clickListener != null) {
            clickListener.onItemClick(key, position);
        }
        notifyDataSetChanged();

    }

    @Override
    public int getItemCount() {
        return keyValues.size();
    }

    /**
     * Uses "-1" instead of empty, so the default pick in onBindViewHolder does not run again; no
     * row is highlighted unless an item's key is "-1". Calling setSelectedKey with an empty string
     * turns the default pick back on.
     */
    public void clearSelection() {
        this.selectedKey = "-1";
        notifyDataSetChanged();
    }

    /**
     * An empty or null list keeps the old rows. The selected key is kept as well, so new items do
     * not get a fresh default unless the key is emptied first.
     */
    public void setItems(final List<KeyValueString> items) {
        if (!CommonUtils.isListEmpty(items)) {
            keyValues.clear();
            keyValues.addAll(items);
        }
        notifyDataSetChanged();
    }

    OrderClickListener clickListener;

    public void setOnItemClickListener(OrderClickListener listClick) {
        clickListener = listClick;
    }

    public void setSelectedKey(String selectKey) {
        selectedKey = selectKey;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {

        try {
            String value = keyValues.get(position).getValue();
            String key = keyValues.get(position).getKey();
            holder.setText(R.id.valueTv,value);

            // With no selection yet, the first bound item becomes selected
            if (CommonUtils.isTextEmpty(selectedKey)) {
                // The row that binds first wins, which depends on the order in which RecyclerView
                // binds views.
                selectedKey = key;
            }

            holder.setBackgroundRes(R.id.valueTv, R.drawable.shape_order_list_item_gray_bg);
            holder.setTextColor(R.id.valueTv, context.getResources().getColor(MyApplication.isDayMode() ? R.color.C906 : R.color.C906_night));

            // Example: with keys "A","B" and an empty key, binding "A" sets the key to "A", so "A"
            // is highlighted and "B", bound next, is drawn plain.
            if (selectedKey.equals(key)) {
                holder.setBackgroundRes(R.id.valueTv, R.drawable.shape_button_day_item_quick_bg_n);
                holder.setTextColor(R.id.valueTv, context.getResources().getColor(R.color.C901));

            } else {

                holder.setBackgroundRes(R.id.valueTv, R.drawable.shape_order_list_item_gray_bg);
                holder.setTextColor(R.id.valueTv, context.getResources().getColor(MyApplication.isDayMode() ? R.color.C906 : R.color.C906_night));

            }
            // Key and position are captured at bind time and refreshed by the full rebind after
            // each selection change.
            holder.setOnClickListener(R.id.valueTv, (view) ->
            {
                onItemClick(key, position, view);
            });

        } catch (Exception e) {
            // A binding failure is printed and swallowed, so one bad row does not stop the rest.
            e.printStackTrace();
        }
    }

    public interface OrderClickListener {
         void onItemClick(String key,int position);
    }
}
