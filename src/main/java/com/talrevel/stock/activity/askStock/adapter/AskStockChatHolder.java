/*
 * Binds one robot reply in the ask-stock chat that quotes stocks: an optional timestamp, a stock
 * block list, then either a card for a related viewpoint or an add-to-watchlist button, and an
 * optional suggested follow-up. Unlike the sibling holders, it extends BaseHolder directly and
 * inflates ask_stock_chat_stock_quotation itself. bindViews looks up every child view and must run
 * before bindData. bindData sets the visibility of each section on every call. Clickable views
 * receive their data through setTag and all share the inherited listener.
 */
package com.talrevel.stock.activity.askStock.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.AskStockReplyBaseData;
import com.talrevel.stock.data.entity.AskStockReplyData;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.NoScrollRecyclerView;
import com.talrevel.stock.ui.component.RoundImageView;
import com.talrevel.stock.ui.component.StockAdapter;
import com.talrevel.stock.ui.component.lrecyclerview.RecyclerListBaseAdapter;

public class AskStockChatHolder extends BaseHolder<AskStockReplyData> {

    TextView timeText;

    NoScrollRecyclerView stockBlockList;

    LinearLayout messageLayoutLeft;


    RelativeLayout replayLayoutLeft;
    RoundImageView geniusImgLeft;
    TextView replayTipText;
    TextView replayShortText;

    LinearLayout recommendLayout;
    TextView recommendText;

    LinearLayout addStockLayout;
    TextView addStockBtn;

    public AskStockChatHolder(Context context, ViewGroup viewGroup) {
        super(LayoutInflater.from(context).inflate(R.layout.ask_stock_chat_stock_quotation, viewGroup, false));
    }

    @Override
    public void bindViews() {
        timeText = itemView.findViewById(R.id.time_tv);
        stockBlockList = itemView.findViewById(R.id.stock_block_listview);
        messageLayoutLeft = itemView.findViewById(R.id.message_layout_left);
        replayLayoutLeft = itemView.findViewById(R.id.replay_layout_left);
        recommendLayout = itemView.findViewById(R.id.recommend_layout);
        recommendText = itemView.findViewById(R.id.recommend_tv);
        geniusImgLeft = itemView.findViewById(R.id.genius_img_left);
        replayTipText = itemView.findViewById(R.id.replay_tip_tv);
        replayShortText = itemView.findViewById(R.id.replay_short_tv);
        addStockLayout =itemView.findViewById(R.id.add_stock_layout);
        addStockBtn =itemView.findViewById(R.id.add_stock_btn);
    }

    @Override
    public void bindData(AskStockReplyData replayBaseData) {

        // Layout params and the 15 dp bottom padding are reapplied on every bind, so the row
        // always fills the width and wraps its content, whatever params the item view had before.
        RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        itemView.setLayoutParams(mLayoutParams);
        int bottomPadding = AppEnvironment.dpToPx(15f, itemView.getContext());
        itemView.setPadding(0, 0, 0, bottomPadding);

        // The time label appears only when getIsShowTime is exactly "1"; any other value,
        // including null, hides it.
        if ("1".equals(replayBaseData.getIsShowTime())) {
            timeText.setText(replayBaseData.getAddTime());
            timeText.setVisibility(View.VISIBLE);
        } else {
            timeText.setVisibility(View.GONE);
        }
        messageLayoutLeft.setVisibility(View.VISIBLE);
        stockBlockList.setVisibility(replayBaseData.getRobotReplyBlock() != null ? View.VISIBLE : View.GONE);
        // The add-stock row is hidden up front, and only the no-viewpoint branch below may show it
        // again.
        addStockLayout.setVisibility(View.GONE);
        if (replayBaseData.getRobotReplyBlock() != null) {
            // The reply-level chart data is attached to the first block so it travels with the
            // list handed to the adapter; an empty list skips this.
            if (replayBaseData.getRobotReplyBlock().size() > 0) {
                replayBaseData.getRobotReplyBlock().get(0).setChartData(replayBaseData.getChartData());
            }
            // Falls back to an empty flag when the reply has no stock title.
            String stockMyflag = "";
            if (replayBaseData.getStockTitle() != null) {
                stockMyflag = replayBaseData.getStockTitle().getIsOptional();
            }
            // The StockAdapter is built once per holder. Later binds update the watchlist flag and
            // the data on the existing instance instead of creating a new adapter.
            if (stockBlockList.getAdapter() == null) {
                RecyclerListBaseAdapter adapterView = new StockAdapter(itemView.getContext(), stockMyflag);
                stockBlockList.setAdapter(adapterView);
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(itemView.getContext());
                stockBlockList.setLayoutManager(mLayoutManager);

                adapterView.setDataList(replayBaseData.getRobotReplyBlock());
            } else {
                ((StockAdapter) stockBlockList.getAdapter()).setMyStockFlag(stockMyflag);
                ((StockAdapter) stockBlockList.getAdapter()).setDataList(replayBaseData.getRobotReplyBlock());
            }
        }
        AskStockReplyBaseData.AskStockReplySrcData src = replayBaseData.getReplaySrcData();
        // A source with a non-empty assign id takes precedence over the add-stock button. The
        // viewpoint card is shown, tagged with the source, and filled with the sender's avatar
        // (user_male as fallback), the sender's name and the content.
        if (src != null && !CommonUtils.isEmpty(src.getAssignId())) {
            addStockLayout.setVisibility(View.GONE);
            replayLayoutLeft.setVisibility(View.VISIBLE);

            replayLayoutLeft.setTag(src);
            replayLayoutLeft.setOnClickListener(listener);

            CommonUtils.loadImage(src.getUserLogoUrl(), geniusImgLeft, R.drawable.user_male);
            replayTipText.setText(src.getSendName() + "发表了最新观点");
            replayShortText.setText(src.getContent());
        } else {
            replayLayoutLeft.setVisibility(View.GONE);
            // With no viewpoint, the add-stock button appears only when the stock title reports
            // getIsOptional equal to "0". The title object becomes its tag for the click handler.
            if (replayBaseData.getStockTitle() != null && "0".equals(replayBaseData.getStockTitle().getIsOptional())) {
                addStockLayout.setVisibility(View.VISIBLE);
                addStockBtn.setTag(replayBaseData.getStockTitle());
                addStockBtn.setOnClickListener(listener);
            } else{
                addStockLayout.setVisibility(View.GONE);
            }
        }


        // A suggestion appears when getAutoAnswer is non-empty. The label displays
        // getAutoAunserShow while the tag carries getAutoAnswer, so the shown text and the value
        // the listener reads come from separate fields.
        if (!CommonUtils.isEmpty(replayBaseData.getAutoAnswer())) {
            recommendLayout.setVisibility(View.VISIBLE);
            recommendText.setText(replayBaseData.getAutoAunserShow());
            recommendText.setTag(replayBaseData.getAutoAnswer());
            recommendText.setOnClickListener(listener);
        } else {
            recommendLayout.setVisibility(View.GONE);
        }

    }
}
