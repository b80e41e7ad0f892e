/*
 * Binds a robot recommendation card shown as a chat message. bindViews looks up the left-side
 * sender views and the card views. bindData sets the row's layout parameters, the optional
 * timestamp, the avatar and the name, then fills the card from the reply's first robot block. Any
 * exception during binding is logged and followed by clearCard, so a failed bind leaves an empty
 * card rather than content from an earlier reply.
 */
package com.talrevel.stock.activity.askStock.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.AskStockReplyData;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.RoundImageView;

public class AskStockGeniusHolder extends BaseHolder<AskStockReplyData> {

    RoundImageView userImage;//用户头像
    TextView usernameText,  timeText;
    TextView titleText, descText, linkText;
    ImageView geniusPic;
    LinearLayout messageLayout;//信息布局


    public AskStockGeniusHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.ask_stock_chat_genius_commend, parent, false));
    }

    @Override
    public void bindViews() {
        timeText = (TextView) itemView.findViewById(R.id.time_tv);

        /*left*/
        usernameText = (TextView) itemView.findViewById(R.id.username_tv_left);
        userImage = (RoundImageView) itemView.findViewById(R.id.user_img_left);

        messageLayout = (LinearLayout) itemView.findViewById(R.id.message_layout_left);
        titleText = (TextView) itemView.findViewById(R.id.title_tv);
        descText = (TextView) itemView.findViewById(R.id.desc_tv);
        linkText = (TextView) itemView.findViewById(R.id.link_tv);
        geniusPic = (ImageView) itemView.findViewById(R.id.genius_pic);
    }

    @Override
    public void bindData(AskStockReplyData data) {
        try {
            // The row always gets new RelativeLayout parameters with full width and wrapped
            // height, replacing whatever parameters the inflated item had.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT     , LinearLayout.LayoutParams.WRAP_CONTENT);
            itemView.setLayoutParams(params);
            // Only the string "1" shows the time; null or any other value hides it.
            if ("1".equals(data.getIsShowTime())) {
                timeText.setText(data.getAddTime());
                timeText.setVisibility(View.VISIBLE);
            } else {
                timeText.setVisibility(View.GONE);
            }

            CommonUtils.loadImage(data.getUserLogoUrl(), userImage, R.drawable.user_male);
            // The avatar carries the reply as its tag, and further down the card layout carries
            // the block, for click handling outside this class.
            userImage.setTag(data);
            usernameText.setText(data.getSendName());
            // Only the first block is used. With no block, the card is cleared.
            if (data.getRobotReplyBlock() != null && data.getRobotReplyBlock().size() > 0) {
                AskStockReplyData.RobotReplayBlockData robotReplayBlockData = (AskStockReplyData.RobotReplayBlockData) data.getRobotReplyBlock().get(0);
                titleText.setText(robotReplayBlockData.getTitle());
                descText.setText(robotReplayBlockData.getDesc());
                linkText.setText(robotReplayBlockData.getJumpText());
                // A resource id of 0 is passed as the placeholder, unlike the avatar's user_male
                // default.
                CommonUtils.loadImage(robotReplayBlockData.getUrl(), geniusPic, 0);
                messageLayout.setTag(robotReplayBlockData);
            } else {
                clearCard();
            }
        } catch (Exception ex) {
            Log.e("AskStockGeniusHolder", "bindData failed", ex);
            clearCard();
        }

    }

    /**
     * Resets only the card's texts, image and tag; the time, avatar and name keep whatever
     * bindData set before it stopped. The null checks let it run even when bindViews has not
     * assigned the fields.
     */
    private void clearCard() {
        for (TextView view : new TextView[]{titleText, descText, linkText}) {
            if (view != null) view.setText("");
        }
        if (geniusPic != null) geniusPic.setImageDrawable(null);
        if (messageLayout != null) messageLayout.setTag(null);
    }
}
