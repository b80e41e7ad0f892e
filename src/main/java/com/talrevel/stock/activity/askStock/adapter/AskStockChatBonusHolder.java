/*
 * Reply row for the holder type this adapter uses for replyType "2". It fills the shared container
 * with a non-scrolling list from layout ask_stock_captial. Each bind draws the stock header, then
 * rebuilds that list from the reply's robot block using a new AskStockDataFHAdapter and
 * LinearLayoutManager.
 */
package com.talrevel.stock.activity.askStock.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.ViewGroup;

import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.AskStockReplyData;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.ui.component.AskStockDataFHAdapter;
import com.talrevel.stock.ui.component.NoScrollRecyclerView;
import com.talrevel.stock.ui.component.lrecyclerview.RecyclerListBaseAdapter;

public class AskStockChatBonusHolder extends AskStockBaseHolder {


    private NoScrollRecyclerView dataBlockList;

    public AskStockChatBonusHolder(Context context, ViewGroup parent) {
        super(context, parent);
    }

    private void bindDataBlock(AskStockReplyData newData) {
        // The bottom padding is set on every bind. A null block list leaves the list empty.
        dataBlockList.setPadding(0, 0, 0, AppEnvironment.dpToPx(15.0F, itemView.getContext()));
        // Clearing the adapter first means a recycled row whose new data has no block shows an
        // empty list instead of the previous reply's rows.
        dataBlockList.setAdapter(null);

        if (newData.getRobotReplyBlock() != null) {
            RecyclerListBaseAdapter adapters = new AskStockDataFHAdapter(itemView.getContext());
            dataBlockList.setAdapter(adapters);
            LinearLayoutManager layoutManagers = new LinearLayoutManager(itemView.getContext());
            dataBlockList.setLayoutManager(layoutManagers);
            adapters.setDataList(newData.getRobotReplyBlock());
        }
    }

    @Override
    protected void initViews() {
        // This view lives in the subclass layout, which the base bindViews has already inflated
        // into dataContainer before calling this method.
        dataBlockList = itemView.findViewById(R.id.data_block_listview);
    }

    @Override
    protected void bindContent(AskStockReplyData newData) {
        bindStockInfo(newData);
        bindDataBlock(newData);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.ask_stock_captial;
    }
}
