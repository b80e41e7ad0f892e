/*
 * RecyclerView adapter that lists menu entries, each with a title and an image that is visible
 * only when the icon type is 1. Taps on a row's layout go to an OnItemsClickListener together with
 * the position. The adapter owns its list: replaceMenus copies the given items into it and
 * refreshes the whole list.
 */
package com.talrevel.stock.ui.component;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.EntranceData;
import com.talrevel.stock.ui.component.lrecyclerview.BaseViewHolder;
import com.talrevel.stock.ui.component.lrecyclerview.interfaces.OnItemsClickListener;

import java.util.ArrayList;
import java.util.List;

public class HSQuantMenuAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private List<EntranceData.Menu> menus = new ArrayList<>();
    private OnItemsClickListener mOnItemsClickListener;

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.quant_menu_layout, parent, false);
        return new BaseViewHolder(v);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        // position is captured when the row is bound and is the value later reported on click.
        final EntranceData.Menu menu = menus.get(position);

        holder.setText(R.id.meun_title,menu.getMenuname());
        final View menuLayout = holder.getView(R.id.menu_layout);
        TextView textView = (TextView) holder.getView(R.id.meun_title);
        if (menu.getIcontype()==1){
            holder.setVisible(R.id.menu_image,true);

        }else{
            holder.setVisible(R.id.menu_image,false);
        }
        menuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnItemsClickListener != null){
                    // Reports the row layout view together with the position from the last bind.
                    mOnItemsClickListener.onItemClick(menuLayout, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return menus.size();
    }

    /**
     * Returns null for positions at or past the end; a negative position still throws from
     * List.get.
     */
    public EntranceData.Menu getMenu(int position){
        if (position<menus.size()){
            return menus.get(position);
        }else{
            return null;
        }
    }

    /**
     * Items are copied into the adapter's own list, so later changes to the caller's list do not
     * affect it; a null argument throws at addAll.
     */
    public void replaceMenus(List<EntranceData.Menu> menus) {
        this.menus.clear();
        this.menus.addAll(menus);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemsClickListener onItemClickListener) {
        this.mOnItemsClickListener = onItemClickListener;
    }
}
