/*
 * Shows key/value pairs as single-choice chips in a RecyclerView, drawing each value in a valueTv
 * cell. The adapter tracks one selected key as a string, and a row is highlighted when its key
 * equals that string, so the highlight follows the key rather than a position. A row click,
 * setSelectedKey and clearSelection each change the key and then redraw every row with
 * notifyDataSetChanged. A click also reports the key and position to the registered
 * DateClickListener. The starting key comes from the constructor, and getSelectedKey returns the
 * current one.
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

public class AllDateListATJZdapter extends RecyclerView.Adapter<BaseViewHolder> {


    /**
     * Empty means no row is highlighted unless an item's key is itself empty; onBindViewHolder
     * calls equals on this value, so it must not be null.
     */
    private String selectedKey = "";

    private Context context;

    /**
     * A null or empty list keeps the adapter's own empty list. Otherwise the adapter holds the
     * caller's list object itself, so setItems later clears and refills that same list. An empty
     * selectKey leaves no selection.
     */
    public AllDateListATJZdapter(Context context,List<KeyValueString> tradeDirectionList, String selectKey) {
        this.context = context;
        if (!CommonUtils.isListEmpty(tradeDirectionList))
            keyValues = tradeDirectionList;
        if (!CommonUtils.isTextEmpty(selectKey)) {
            selectedKey = selectKey;
        }
    }

    List<KeyValueString> keyValues=new ArrayList<>();


    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.entrust_all_date_list_item, parent, false));
    }

    /**
     * Stores the key before notifying the listener, so a listener that calls getSelectedKey
     * already sees the new key; the full refresh afterwards moves the highlight from the old row
     * to the new one.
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

    public void clearSelection() {
        this.selectedKey = "";
        notifyDataSetChanged();
    }

    public String getSelectedKey() {
        return selectedKey;
    }

    /**
     * A null or empty list is ignored and the current rows stay, but the views are still
     * refreshed. The selected key is not reset, so if it matches none of the new keys every row is
     * drawn plain.
     */
    public void setItems(final List<KeyValueString> items) {
        if (!CommonUtils.isListEmpty(items)) {
            keyValues.clear();
            keyValues.addAll(items);
        }
        notifyDataSetChanged();
    }

    DateClickListener clickListener;

    public void setOnItemClickListener(DateClickListener listClick) {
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

            holder.setBackgroundRes(R.id.valueTv, R.drawable.shape_order_list_item_gray_bg);
            holder.setTextColor(R.id.valueTv, context.getResources().getColor(MyApplication.isDayMode() ? R.color.C906 : R.color.C906_night));

            // Both branches set the background and colour because holders are recycled and a row
            // that was highlighted before must be reset. Example: with keys "1","2","3" and
            // selectedKey "2", only the second row gets the highlight drawable and C901 text.
            if (selectedKey.equals(key)) {
                holder.setBackgroundRes(R.id.valueTv, R.drawable.shape_button_day_item_quick_bg_n);
                holder.setTextColor(R.id.valueTv, context.getResources().getColor(R.color.C901));
            } else {
                holder.setBackgroundRes(R.id.valueTv, R.drawable.shape_order_list_item_gray_bg);
                holder.setTextColor(R.id.valueTv, context.getResources().getColor(MyApplication.isDayMode() ? R.color.C906 : R.color.C906_night));
            }

            // Key and position are captured at bind time; every selection change rebinds all rows,
            // so the captured position is refreshed each time.
            holder.setOnClickListener(R.id.valueTv, (view) ->
            {
                onItemClick(key, position, view);
            });

        } catch (Exception e) {
            // A failure while binding a row is printed and swallowed, leaving that row partly
            // drawn instead of stopping the list.
            e.printStackTrace();
        }
    }

    public interface DateClickListener {
         void onItemClick(String key,int position);
    }
}
