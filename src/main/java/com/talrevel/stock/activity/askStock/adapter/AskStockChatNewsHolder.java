/*
 * Renders a reply whose blocks form a news list, reusing the ask_stock_captial layout and its
 * data_block_listview from the capital holder. bindContent calls bindStockInfo and then
 * bindNewsList, which itself calls bindStockInfo before rebuilding the list.
 */
package com.talrevel.stock.activity.askStock.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.ViewGroup;

import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.AskStockReplyData;
import com.talrevel.stock.ui.component.AskStockDataNewsAdapter;
import com.talrevel.stock.ui.component.NoScrollRecyclerView;
import com.talrevel.stock.ui.component.lrecyclerview.RecyclerListBaseAdapter;

public class AskStockChatNewsHolder extends AskStockBaseHolder {

    private NoScrollRecyclerView dataBlockList;

    public AskStockChatNewsHolder(Context context, ViewGroup viewGroup) {
        super(context,viewGroup);
    }

    /**
     * Padding is cleared to zero here, where the capital holder uses a 15 dp bottom padding. The
     * adapter is set to null first so a recycled holder shows no stale rows. A fresh
     * AskStockDataNewsAdapter and LinearLayoutManager are created only when blocks exist; a null
     * list leaves the view empty.
     */
    private void bindNewsList(AskStockReplyData replyBaseData) {
        dataBlockList.setPadding(0,0,0,0);
        bindStockInfo(replyBaseData);
        dataBlockList.setAdapter(null);
        if (replyBaseData.getRobotReplyBlock() != null) {
            RecyclerListBaseAdapter adapterView = new AskStockDataNewsAdapter(itemView.getContext());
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
        bindNewsList(replyBaseData);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ask_stock_captial;
    }
}
