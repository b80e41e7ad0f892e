/*
 * Shows a list of GivePositionListBean positions in a RecyclerView, one inflated row per bean,
 * filling in a market label, name, quantity, market value and expected give time. The list is held
 * by reference and replaced through setItems, which also redraws every row. Tapping a row opens
 * stock trading through RequestManager2 for that bean's stock.
 */
package com.talrevel.stock.fragment.trade.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.GivePositionListBean;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.lrecyclerview.BaseViewHolder;

import java.util.List;

public class GivePositionAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private Context context;
    /**
     * Stays null until a non-null list is passed in, and getItemCount then reports 0.
     */
    List<GivePositionListBean> items;

    public GivePositionAdapter(List<GivePositionListBean> data, Context mContext) {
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

    /**
     * A null argument keeps the current list, but every row is still redrawn.
     */
    public void setItems(List<GivePositionListBean> data) {
        if (data != null) {
            items = data;
        }
        this.notifyDataSetChanged();
    }

    @Override public void onBindViewHolder(BaseViewHolder holder, final int position) {
        try {
            // Null entries are skipped, and any exception while binding is printed and swallowed,
            // so that row keeps whatever its recycled views last showed.
            if (null != items.get(position)) {
                final GivePositionListBean bean = items.get(position);
                TextView marketTypeTv = (TextView) holder.getView(R.id.marketType);
                StockDisplayUtils.setMarketLabel(bean.getDetailedMarket(), marketTypeTv);
                holder.setText(R.id.stockNmae, bean.getStockName());
                holder.setText(R.id.stockNum, bean.getQuantity());
                holder.setText(R.id.marketValue, bean.getMarketValue());
                holder.setText(R.id.expectGiveTime, bean.getExpectGiveTime());
                holder.setOnClickListener(R.id.position_item, new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        // Trading opens only when both the inner code and the detailed market are
                        // non-empty; the market id passed first is derived from the detailed
                        // market.
                        if (!(CommonUtils.isEmpty(bean.getInnerCode()) || CommonUtils.isEmpty(bean.getDetailedMarket()))) {
                            RequestManager2.openStockTrade(MarketTypeUtil.getMarketId(bean.getDetailedMarket()), bean.getInnerCode(), bean.getSymbol(), bean.getStockName(),
                                    bean.getDetailedMarket(), bean.getBeforetradingstatus());
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment_give_position_item, viewGroup, false);
        BaseViewHolder holder = new BaseViewHolder(view);
        return holder;
    }
}
