/*
 * Renders a chat reply whose data blocks appear as a vertical list below the stock header supplied
 * by the base holder. Each bind first fills that header through the inherited bindStockInfo. It
 * then rebuilds the block list in the ask_stock_captial layout with a fresh AskStockDataZJAdapter.
 */
package com.talrevel.stock.activity.askStock.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.ViewGroup;

import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.AskStockReplyData;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.ui.component.AskStockDataZJAdapter;
import com.talrevel.stock.ui.component.NoScrollRecyclerView;
import com.talrevel.stock.ui.component.lrecyclerview.RecyclerListBaseAdapter;

public class AskStockChatCapitalHolder extends AskStockBaseHolder {

    private NoScrollRecyclerView dataBlockList;

    public AskStockChatCapitalHolder(Context context, ViewGroup viewGroup) {
        super(context, viewGroup);
    }

    /**
     * The old adapter is detached before the null check, so a recycled holder never shows the
     * previous reply's rows. When the reply has no block list, the list stays empty. A new adapter
     * and LinearLayoutManager are created on every bind, and the 15 dp bottom padding is reapplied
     * each time.
     */
    private void bindBlockList(AskStockReplyData replyBaseData) {
        dataBlockList.setPadding(0, 0, 0, AppEnvironment.dpToPx(15f, itemView.getContext()));
        dataBlockList.setAdapter(null);
        if (replyBaseData.getRobotReplyBlock() != null) {
            RecyclerListBaseAdapter adapterView = new AskStockDataZJAdapter(itemView.getContext());
            dataBlockList.setAdapter(adapterView);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(itemView.getContext());
            dataBlockList.setLayoutManager(mLayoutManager);

            adapterView.setDataList(replyBaseData.getRobotReplyBlock());
        }
    }

    @Override
    protected void initViews() {
        dataBlockList = itemView.findViewById(R.id.data_block_listview);
    }

    @Override
    protected void bindContent(AskStockReplyData replyBaseData) {
        bindStockInfo(replyBaseData);
        bindBlockList(replyBaseData);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ask_stock_captial;
    }
}
