/*
 * Lists stock names in an AdapterView, taking items of two types, HorizontalStockListData.ListBean
 * and StockDataContext, through one generic list. setItems and setSelectedInnerCode supply the
 * state that getView reads. The item whose inner code matches the selected one is drawn in the
 * highlight colour, and the others get a skin-dependent colour. Tapping a name hands that item to
 * the listener set through setOnItemClickListener.
 */
package com.talrevel.stock.detail;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.HorizontalStockListData;
import com.talrevel.stock.data.resolver.impl.StockDataContext;

import java.util.ArrayList;
import java.util.List;

public class AcrossStockListAdapter<T> extends BaseAdapter{

    private Context context;
    private LayoutInflater inflater;
    private List<T> items = new ArrayList<>();
    /**
     * Reassigned on every getView call, either newly created or taken from the recycled view's
     * tag.
     */
    private AcrossStockListAdapter<T>.ViewHolder holder = null;
    public OnItemClickListener2 itemClickListener;

    /**
     * getView calls equals on this for every item, so it needs to be set before rows are drawn.
     */
    private String selectedInnerCode;

    public AcrossStockListAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * 设置当前数据
     *
     * @param list
     */
    public void setItems(List<T> list) {
        // Keeps the caller's list without refreshing, so the owner calls notifyDataSetChanged
        // afterwards; a null list counts as empty.
        this.items = list;
    }

    public void setSelectedInnerCode(String innerCode){
        this.selectedInnerCode = innerCode;
    }

    public class ViewHolder {
        TextView stockName;
    }

    public void setOnItemClickListener(OnItemClickListener2 itemClick) {
        this.itemClickListener = itemClick;
    }

    public interface OnItemClickListener2<T> {
        void onItemClick(T bean);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        try {
            if (view == null) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.quote_details_stock_list_item, null);
                holder.stockName = view.findViewById(R.id.stock_name);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // The two branches differ only in the getters of their type; an item of any other type
            // leaves the recycled row's text and colour unchanged.
            if(items.get(position) instanceof HorizontalStockListData.ListBean){
                final HorizontalStockListData.ListBean bean = (HorizontalStockListData.ListBean) items.get(position);
                // The selected item gets C13_skin; otherwise SKIN_MODE 1 gives white and any other
                // mode gives C1_skin.
                if (selectedInnerCode.equals(bean.getInnercode())){
                    holder.stockName.setTextColor(ContextCompat.getColor(context, R.color.C13_skin));
                }else {
                    if (MyApplication.SKIN_MODE==1) {
                        holder.stockName.setTextColor(ContextCompat.getColor(context, R.color.white));
                    }else {
                        holder.stockName.setTextColor(ContextCompat.getColor(context, R.color.C1_skin));
                    }
                }
                holder.stockName.setText(bean.getStockname());
                // Set on the name text and replaced on each bind, so a recycled view reports its
                // current item.
                holder.stockName.setOnClickListener(v -> onBeanClick(bean,v));
            }else if(items.get(position) instanceof StockDataContext){
                final StockDataContext bean = (StockDataContext) items.get(position);
                if (selectedInnerCode.equals(bean.getInnerCode())){
                    holder.stockName.setTextColor(ContextCompat.getColor(context, R.color.C13_skin));
                }else {
                    if (MyApplication.SKIN_MODE==1) {
                        holder.stockName.setTextColor(ContextCompat.getColor(context, R.color.white));
                    }else {
                        holder.stockName.setTextColor(ContextCompat.getColor(context, R.color.C1_skin));
                    }
                }
                holder.stockName.setText(bean.getStockName());
                holder.stockName.setOnClickListener(v -> onContextClick(bean,v));
            }
            return view;
        }catch (Exception e){
            e.printStackTrace();
            return view;
        }
    }

    /**
     * Does nothing when no listener is set.
     */
    private void onBeanClick(final HorizontalStockListData.ListBean bean, final View view) {
        if (this.itemClickListener != null) {
            itemClickListener.onItemClick(bean);
        }
    }

    private void onContextClick(final StockDataContext bean, final View view) {
        if (this.itemClickListener != null) {
            itemClickListener.onItemClick(bean);
        }
    }

}
