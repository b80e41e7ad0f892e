/*
 * Shows a user-guide reply. Its fields are bound by ButterKnife in the constructor, so bindViews
 * is empty. bindGuide writes the guide's title and content and lists its quick-search entries in a
 * nested NoScrollRecyclerView.
 */
package com.talrevel.stock.activity.askStock.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.AskStockGeniusListResp;
import com.talrevel.stock.data.entity.AskStockReplyBaseData;
import com.talrevel.stock.ui.component.AskStockDataGuideAdapter;
import com.talrevel.stock.ui.component.NoScrollRecyclerView;
import com.talrevel.stock.ui.component.lrecyclerview.RecyclerListBaseAdapter;

public class AskStockGuideHolder extends BaseHolder<AskStockReplyBaseData> {
    @BindView(R.id.text1)
    TextView mText1;
    @BindView(R.id.text2)
    TextView mText2;
    @BindView(R.id.text3)
    TextView mText3;
    @BindView(R.id.recyclerView)
    NoScrollRecyclerView mRecyclerView;

    public AskStockGuideHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.ask_stock_chat_guide, parent, false));
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bindViews() {
    }

    @Override
    public void bindData(AskStockReplyBaseData data) {
        bindGuide(data);
    }

    public void bindGuide(AskStockReplyBaseData data) {
        AskStockGeniusListResp.UserGuide userGuide = data.getUserGuide();
        // With no guide or no quick-search list the method returns before touching any view, so a
        // recycled row keeps the previous guide's content; mText3 is never set here.
        if (userGuide == null || userGuide.getQuickSearchList() == null) {
            return;
        }
        mText1.setText(userGuide.getTitle());
        mText2.setText(userGuide.getContent());
        // A new adapter and layout manager are created on every bind. The adapter gets the
        // inherited listener for item clicks, and its data is set only after it is attached.
        RecyclerListBaseAdapter adapter = new AskStockDataGuideAdapter(itemView.getContext(), listener);
        mRecyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        adapter.setDataList(userGuide.getQuickSearchList());
    }
}
