/*
 * Shows asset summary entries as fixed-width cells, three to a screen width. Each cell shows a
 * title and a value. When the entry has a memo, tapping the cell opens a dialog with that memo.
 * Otherwise the tap goes to the optional AssetClickListener.
 */
package com.talrevel.stock.fragment.trade.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.AssetBottomData;
import com.talrevel.stock.keybord.DisplayUtil;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.DensityUtils;
import com.talrevel.stock.ui.component.CustomDialog;
import com.talrevel.stock.ui.component.lrecyclerview.BaseViewHolder;

import java.util.List;

public class AssetAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * Stays null when the constructor receives null, and getItemCount then reports 0.
     * onBindViewHolder is never reached in that case.
     */
    List<AssetBottomData> assetList;
    Context context;
    AssetClickListener clickListener;

    /**
     * Null arguments are ignored and the fields stay null. A null context only disables the memo
     * dialog.
     */
    public AssetAdapter(List<AssetBottomData> assetList, Context context) {
        if (assetList != null) {
            this.assetList = assetList;
        }
        if (context != null) {
            this.context = context;
        }

    }

    @Override
    public int getItemCount() {
        return assetList == null ? 0 : assetList.size();
    }

    public void setAssetClickListener(AssetClickListener assetClickListener) {
        this.clickListener = assetClickListener;
    }

    /**
     * A null list keeps the current data, but a full notifyDataSetChanged still runs.
     */
    public void updateData(List<AssetBottomData> assetList) {
        if (assetList != null) {
            this.assetList = assetList;
        }
        notifyDataSetChanged();
    }
    @Override
    public void onBindViewHolder(BaseViewHolder viewHolder, int position) {
        // A null entry binds nothing, so a recycled cell keeps its previous title, value and
        // listener.
        if (this.assetList.get(position) != null) {
            final AssetBottomData assetData = this.assetList.get(position);
            viewHolder.setText(R.id.title,assetData.getTitle());
            viewHolder.setText(R.id.value, assetData.getValue());

            if (!CommonUtils.isEmpty(assetData.getMemo())) {
                viewHolder.setVisible(R.id.memoImg, true);
                viewHolder.setVisible(R.id.leftView, true);
                // The listener is replaced on every bind, so a recycled cell never keeps the other
                // branch's handler.
                viewHolder.setOnClickListener(R.id.asset_desc_layout, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Rechecks the memo at tap time. The dialog needs the adapter's context,
                        // which may be null.
                        if (context != null && !CommonUtils.isEmpty(assetData.getMemo())) {
                            new CustomDialog(context, null, false, "", assetData.getMemo(), "", "", "").show();
                        }
                    }
                });
            } else {
                viewHolder.setVisible(R.id.leftView, false);
                viewHolder.setVisible(R.id.memoImg, false);
                viewHolder.setOnClickListener(R.id.asset_desc_layout, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (AssetAdapter.this.clickListener != null) {
                            AssetAdapter.this.clickListener.onAssetClick();
                        }
                    }
                });
            }
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View assetLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_trade_position_detail_item, parent, false);

        try {
            // Width is (screen width − 27dp) / 3 in integer pixels. For example, 1080px minus 81px
            // at 3x density gives 999 / 3 = 333px. Any exception leaves the layout's own width.
            assetLayout.getLayoutParams().width = (DensityUtils.getScreenWidth(parent.getContext()) - DisplayUtil.dpToPxInt(27)) / 3;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new BaseViewHolder(assetLayout);
    }

    public interface AssetClickListener {
        void onAssetClick();
    }
}
