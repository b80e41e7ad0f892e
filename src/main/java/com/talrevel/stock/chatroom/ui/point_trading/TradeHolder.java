/*
 * Binds one trade-feed row from a TradeChanceStock: avatar, time, user name, a topic text line, up
 * to four user icons and an optional action button. bindData fills the views and, when the record
 * has both a dynamic type and a type, calls bindActionButtons, which sets the button's visibility
 * and label from those two strings and may recolor the text through highlightKeyword. Clickable
 * views are tagged with the record and share one clickListener. That listener dispatches on view
 * id to TopicHelper or RequestManager2 handlers.
 */
package com.talrevel.stock.chatroom.ui.point_trading;

import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.data.entity.TopicContentData;
import com.talrevel.stock.data.entity.TopicData;
import com.talrevel.stock.data.entity.TradeChanceStock;
import com.talrevel.stock.data.manager.ChannelEventReporter;
import com.talrevel.stock.data.manager.TopicHelper;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.tool.CommonUtils;

import java.util.List;

public class TradeHolder extends RecyclerView.ViewHolder {
    ImageView userImgView;
    ImageView img1;
    ImageView img2;
    ImageView img3;
    ImageView img4;
    TextView timeText;
    TextView userNameText;
    ImageView identifyImgView;
    TextView buySellText;
    Button buyButton;
    View spaceItemView;
    LinearLayout tradeLayout;
    RelativeLayout personStockLayout;

    public TradeHolder(View view) {
        super(view);
        userImgView = (ImageView) view.findViewById(R.id.userImg);
        identifyImgView = (ImageView) view.findViewById(R.id.user_indentify);
        userNameText = (TextView) view.findViewById(R.id.userName);
        img1 = (ImageView) view.findViewById(R.id.img1);
        img2 = (ImageView) view.findViewById(R.id.img2);
        img3 = (ImageView) view.findViewById(R.id.img3);
        img4 = (ImageView) view.findViewById(R.id.img4);
        timeText = (TextView) view.findViewById(R.id.time);
        buySellText = (TextView) view.findViewById(R.id.buySell);
        buyButton = (Button) view.findViewById(R.id.buy);
        tradeLayout = (LinearLayout) view.findViewById(R.id.tradeLayout);
        personStockLayout = (RelativeLayout) view.findViewById(R.id.personStockLayout);
        spaceItemView = view.findViewById(R.id.tradespaceitem);
    }

    /**
     * Shared by every clickable view in the row, and the branch is chosen by the clicked view's
     * id. Handlers get the record from the view's tag, so the tag must be set before the listener
     * is attached. The personStockLayout, userImg and personLayout branches are empty, so clicks
     * there have no effect.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.tradeLayout) {
                // Uses the static RequestManager2.activity, not this row's context, so that field
                // must hold a live activity when the click happens.
                TopicHelper.onStockQuickTrade(RequestManager2.activity, v);
            } else if (id == R.id.personStockLayout) {

            } else if (id == R.id.buySell) {    //交易
                TopicHelper.onStockTagClick(RequestManager2.activity, v);

            } else if (id == R.id.buy) {    //买入
                TopicHelper.onStockViewClick(RequestManager2.activity, v);

            } else if (id == R.id.sourceUserName) {
                TopicData data = (TopicData) v.getTag();
                RequestManager2.openPersonPageOrLive(50, data.getSourceUserID(), data.getSourceUserName(), true);

            } else if (id == R.id.userImg) {

            } else if (id == R.id.personLayout) {

            } else if (id == R.id.replyBtn) {
                TopicData tradeChanceStock = (TopicData) v.getTag();
                // The row's context must be a SystemBasicSubActivity for this cast to succeed. The
                // event is reported after the page opens.
                TopicHelper.openTalkPage((SystemBasicSubActivity) itemView.getContext(), tradeChanceStock);
                ChannelEventReporter.reportEvent(itemView.getContext(), "statu_comment");
            }

        }
    };

    /**
     * Rows are recycled, so the spacer's visibility is set in both branches, and before the early
     * return. That way a reused row never keeps an old spacer state.
     */
    public void bindData(TradeHolder holder, Object object, final int position) {

        // Position 0, or any negative value, hides the spacer. Every later position shows it; for
        // example, position 3 gives VISIBLE.
        if (position<=0){
            holder.spaceItemView.setVisibility(View.GONE);
        }else{
            holder.spaceItemView.setVisibility(View.VISIBLE);
        }

        // Null or foreign objects stop here. No view other than the spacer is updated, so the row
        // keeps whatever an earlier bind left.
        if (object == null || !(object instanceof TradeChanceStock)) {
            return;
        }
        TradeChanceStock tradeChanceStock = (TradeChanceStock) object;

        CommonUtils.loadImage(tradeChanceStock.getUserLogoUrl(), holder.userImgView, R.drawable.bbs_img_default);

        // An empty time leaves the text view unchanged instead of clearing it.
        if(!CommonUtils.isEmpty(tradeChanceStock.getAddTime()))
        {
        	holder.timeText.setText(tradeChanceStock.getAddTime());
        }

        if (!CommonUtils.isEmpty(tradeChanceStock.getUserName())) {
            holder.userNameText.setText(tradeChanceStock.getUserName());
            holder.personStockLayout.setTag(tradeChanceStock);
            holder.personStockLayout.setOnClickListener(clickListener);
        }
        // Runs only when both type strings are non-empty and the content list has at least one
        // entry, and only the first entry is shown. bindTopicText runs before bindActionButtons
        // because highlightKeyword may overwrite the same text view.
        if (!CommonUtils.isEmpty(tradeChanceStock.getDynamicType()) && !CommonUtils.isEmpty(tradeChanceStock.getType())) {
            List<TopicContentData> topicContentDatas = tradeChanceStock.getContentList();
            if (topicContentDatas != null && topicContentDatas.size() > 0) {
                // The row's context must be a SystemBasicActivity for this cast to succeed.
                TopicHelper.bindTopicText((SystemBasicActivity) itemView.getContext(), holder.buySellText, topicContentDatas.get(0));
                bindActionButtons(tradeChanceStock, holder);
                holder.tradeLayout.setTag(tradeChanceStock);
                holder.tradeLayout.setOnClickListener(clickListener);
            }
        }

        TopicHelper.bindUserIconsPrimary(tradeChanceStock.getUserIcons(), holder.img1, holder.img2, holder.img3, holder.img4);

    }

    /**
     * The button is tagged and hidden first, so any type combination not matched below leaves it
     * hidden. Example: typeId "28" with typeName "1" is first labelled 买入, then the typeId check
     * replaces the label with 解锁. typeId "9" with typeName "3" gets 解锁 directly.
     */
    private void bindActionButtons(TradeChanceStock tradeChanceStock, TradeHolder holder) {
        holder.buySellText.setTag(tradeChanceStock);
        holder.buySellText.setOnClickListener(clickListener);

        final String typeId = tradeChanceStock.getDynamicType();
        String typeName = tradeChanceStock.getType();

        holder.buyButton.setTag(tradeChanceStock);
        holder.buyButton.setVisibility(View.GONE);

        if ("5".equals(typeId) || "8".equals(typeId) || "9".equals(typeId) || "10".equals(typeId) || "27".equals(typeId) || "28".equals(typeId)) {
            if ("1".equals(typeName) || "3".equals(typeName)) {
                holder.buyButton.setVisibility(View.VISIBLE);
                if ("3".equals(typeName)) {
                    holder.buyButton.setText("解锁");
                } else {
                    holder.buyButton.setText("买入");
                }
                if ("28".equals(typeId)) {
                    holder.buyButton.setText("解锁");
                }
                holder.buyButton.setOnClickListener(clickListener);
            } else {
                holder.buyButton.setVisibility(View.GONE);
            }
            holder.buySellText.setTag(tradeChanceStock);
            holder.buySellText.setOnClickListener(clickListener);

        } else if ("7".equals(typeId)) {
            if ("10".equals(typeName) || "11".equals(typeName)) {
                holder.buyButton.setVisibility(View.VISIBLE);
                highlightKeyword("买入", tradeChanceStock, holder);
                holder.buyButton.setText("买入");
                holder.buyButton.setOnClickListener(clickListener);

            } else if ("13".equals(typeName)) {
                holder.buyButton.setVisibility(View.GONE);

            } else {
                holder.buyButton.setVisibility(View.GONE);
                
                holder.buySellText.setTag(tradeChanceStock);
                holder.buySellText.setOnClickListener(clickListener);
            }

            holder.buySellText.setTag(tradeChanceStock);
            holder.buySellText.setOnClickListener(clickListener);
        }
    }

    /**
     * Replaces the text view's content with the message only when the keyword occurs in it;
     * otherwise the text from bindTopicText stays. The keyword span is two characters long, the
     * length of 买入. The stock span covers name length plus code length plus 2: a 4-character name
     * at index 6 with a 6-character code ends at 6+4+6+2 = 18.
     */
    private void highlightKeyword(String str, TradeChanceStock tradeChanceStock, TradeHolder holder) {
        if (!CommonUtils.isEmpty(tradeChanceStock.getMessage())) {
            String message = tradeChanceStock.getMessage();
            int keywordIndex = message.indexOf(str);
            // indexOf finds only the first occurrence, so a repeated stock name is colored once.
            int stockNameIndex = message.indexOf(tradeChanceStock.getStockName());
            int stockNameEndIndex = stockNameIndex + tradeChanceStock.getStockName().length() + tradeChanceStock.getStockCode().length() + 2;
            int sellColor = 0xff5bb800;
            if ("买入".equals(str)) {
                sellColor = 0xfff02828;
            }
            if (keywordIndex != -1) {
                SpannableStringBuilder spannableString = new SpannableStringBuilder(message);
                spannableString.setSpan(new ForegroundColorSpan(sellColor), keywordIndex, keywordIndex + 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                if(stockNameIndex!=-1) {
                    spannableString.setSpan(new ForegroundColorSpan(0xff37589f), stockNameIndex, stockNameEndIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                holder.buySellText.setText(spannableString);
            }
        }
    }

}
