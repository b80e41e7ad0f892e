/*
 * Shows a quantification stock recommendation that replies to an earlier message. It has a quoted
 * "@name: content" header, the stock's name, code and price, a change line with colour and arrow,
 * and one key/value row per price-range entry. The divider colours depend on who sent the message
 * and on its message type. Tapping the stock code or name opens the stock page through
 * BrokerActionManager.
 */
package com.talrevel.stock.chatroom.viewholder.recycler;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.tordevik.trade.data.manager.BrokerActionManager;
import com.talrevel.stock.R;
import com.talrevel.stock.chatroom.ChatRoomHolder;
import com.talrevel.stock.chatroom.model.entity.ChatRoomCustomMessage;
import com.talrevel.stock.image.basic.StockDisplayUtils;

import java.util.List;

public class MsgRcyViewHolderStock extends ChatMsgRcyWrapViewHolderBase320 {

    private TextView contentText;
    private TextView bottomText;
    private TextView moreText;
    private TextView stockNameText;
    private TextView stockCodeText;
    private TextView stockPriceText;
    private TextView upDownText;
    private View divider1;
    private View divider2;
    private TableLayout itemLayout;
    private ImageView stockImage;

    public MsgRcyViewHolderStock(Context context) {
        super(context);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.chat_msg_stock_rmd_item;
    }

    @Override
    protected void initViews() {
        contentText = (TextView) findView(R.id.text1);
        bottomText = (TextView) findView(R.id.text2);
        moreText = (TextView) findView(R.id.moreTv);
        stockNameText = (TextView) findView(R.id.stockName);
        stockCodeText = (TextView) findView(R.id.stockCode);
        stockPriceText = (TextView) findView(R.id.stockPrice);
        upDownText = (TextView) findView(R.id.upDown);
        divider1 = findView(R.id.divider1);
        divider2 = findView(R.id.divider2);
        itemLayout = (TableLayout) findView(R.id.itemLayout);
        stockImage = (ImageView) findView(R.id.img1);
    }

    @Override
    protected boolean showBackground() {
        return true;
    }


    @Override
    protected boolean showAvatar() {
        return true;
    }

    @Override
    protected void bindContent() {

        ChatRoomCustomMessage.QuantificationEntity quantification = customMessage.getQuantification();

        // The header is "@", the source user name and ": ", followed by the quoted source content.
        SpannableStringBuilder spannable = new SpannableStringBuilder(("@" + customMessage.getSourceUserName() + ": "))
                .append(customMessage.getSourceContent());

        onRecycled();

        contentText.setText(spannable);

        stockImage.setImageResource(R.drawable.live_icon_quantization);
        // All rows are removed on every bind, so a reused holder does not pile up rows from an
        // earlier message.
        itemLayout.removeAllViews();

        // When quantification is null, the stock texts, colours and arrow are not reset and keep
        // values from any earlier bind.
        if (quantification != null) {
            bottomText.setText(quantification.getBottom());

            List<ChatRoomCustomMessage.QuantificationEntity.Entity> priceRange = quantification.getPriceRange();

            if (priceRange != null && !priceRange.isEmpty()) {
                for (ChatRoomCustomMessage.QuantificationEntity.Entity entity : priceRange) {

                    // Each row is inflated with attachToRoot false and then added, so rows follow
                    // the list order.
                    View childItem = LayoutInflater.from(itemView.getContext()).inflate(R.layout.chat_msg_stock_key_value, itemLayout, false);

                    ((TextView)childItem.findViewById(R.id.itemKey)).setText(entity.getKey());
                    ((TextView)childItem.findViewById(R.id.itemValue)).setText(entity.getValue());

                    itemLayout.addView(childItem);

                }
            }

            stockCodeText.setText(quantification.getStockCode());
            stockNameText.setText(quantification.getStockName());

            stockPriceText.setText(quantification.getNowprice());
            // The change line is newprice, two spaces, then the rate with "%", for example "0.35
            // 2.1%".
            upDownText.setText(quantification.getNewprice() + "  " + quantification.getUpdownRate() + "%");

            // The colour and the arrow are both taken from getNewprice, not from nowprice, which
            // is the text shown in the price view.
            int upDownColor = StockDisplayUtils.colorForDoubleText(quantification.getNewprice());
            stockPriceText.setTextColor(upDownColor);
            upDownText.setTextColor(upDownColor);
            try {
                // A positive value shows the red arrow and a negative one the green arrow. Zero,
                // an unparsable string or null, which the catch also covers, shows no arrow.
                double upDownNum = Double.parseDouble(quantification.getNewprice());
                if (upDownNum > 0) {
                    stockPriceText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.chat_askstock_red_uparrow, 0);
                } else if (upDownNum < 0) {
                    stockPriceText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.chat_askstock_green_uparrow, 0);
                } else {
                    stockPriceText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            } catch (Exception e) {
                stockPriceText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }

        }

        // Dividers are blue for the user's own messages. For others' messages they are red when
        // the handler reports message type 9, and white otherwise, which includes a missing
        // handler.
        if (isFromOthers()) {

            if (ChatRoomHolder.getMessageHandler() != null && ChatRoomHolder.getMessageHandler().getMessageType(customMessage) == 9) {

                divider1.setBackgroundColor(divider1.getResources().getColor(R.color.chat_at_message_red_divider));
                divider2.setBackgroundColor(divider2.getResources().getColor(R.color.chat_at_message_red_divider));

            } else {

                divider1.setBackgroundColor(divider1.getResources().getColor(R.color.chat_at_message_white_divider));
                divider2.setBackgroundColor(divider2.getResources().getColor(R.color.chat_at_message_white_divider));
            }

        } else {

            divider1.setBackgroundColor(divider1.getResources().getColor(R.color.chat_at_message_blue_divider));
            divider2.setBackgroundColor(divider2.getResources().getColor(R.color.chat_at_message_blue_divider));
        }

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captures this bind's quantification, so tapping a card that has no
                // data does nothing.
                if (quantification == null) {
                    return;
                }
                BrokerActionManager.realAction.moveToStock(quantification.getInnercode(), quantification.getStockCode(), quantification.getStockName(), quantification.getMarket());
            }
        };

        stockCodeText.setOnClickListener(onClickListener);
        stockNameText.setOnClickListener(onClickListener);

    }

    protected void onRecycled() {

    }

}
