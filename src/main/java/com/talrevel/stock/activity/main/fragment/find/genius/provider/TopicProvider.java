/*
 * Binds topic cards from FindDataNewResponse.HotData. Related-stock chips come first, then the
 * pinned badge. Only when live info exists does it go on to the cover style, title, avatar, name,
 * label, time, read count and share button. Sharing takes one of two paths. For a user of type 1,
 * the card is handed to the HotDataCallback. Otherwise the hosting SystemBasicShareActivity opens
 * its share sheet with an IndexListener that records the share for every channel except cancel.
 * The layout is shared with AdLinkProvider, so views are shown or hidden explicitly on each bind.
 */
package com.talrevel.stock.activity.main.fragment.find.genius.provider;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.google.android.flexbox.FlexboxLayout;
import com.hz.hkus.widget.supert.SuperButton;
import com.talrevel.base.util.SpanBuilder;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.SystemBasicShareActivity;
import com.talrevel.stock.activity.main.fragment.find.genius.HotDataCallback;
import com.talrevel.stock.data.entity.FindDataNewResponse;
import com.talrevel.stock.data.entity.RelationStockEntity;
import com.talrevel.stock.data.entity.ShareTypeEnum;
import com.talrevel.stock.data.manager.StatisticsManager;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.IndexListener;
import com.talrevel.stock.topic.NewTopicActivity;
import com.talrevel.stock.ui.component.RoundRectImageView;
import com.talrevel.stock.tool.DensityUtils;

public class TopicProvider extends BaseItemProvider<FindDataNewResponse.FindDataType, BaseViewHolder> {

    /**
     * May be null; in that case, sharing a type-1 user's card does nothing.
     */
    private HotDataCallback listener;
    /**
     * Base of the share link; handleShare appends the bbsid and share parameters.
     */
    private final String shareUrl = "https://h5.stocks.example/2019y/course/article-detail/index.html?showpreview=0&";

    public TopicProvider( HotDataCallback mOnShareTopicImageListener) {
        this.listener = mOnShareTopicImageListener;
    }

   @Override
    public void convert(BaseViewHolder helper, FindDataNewResponse.FindDataType f, int position) {
        MyApplication.setGrayFilter(helper.getView(R.id.topicLayout));
        FindDataNewResponse.HotData data = (FindDataNewResponse.HotData) f.getData();

        if (data == null) {
            return;
        }

        //相关标的
        FlexboxLayout stockLayout = helper.getView(R.id.rvStocks);
        // Chips are removed on each bind because the holder is recycled.
        stockLayout.removeAllViews();
        if (data.getLiveInfo() != null && !CommonUtils.isEmptyList(data.getLiveInfo().getRelationStocks())) {
            int count = data.getLiveInfo().getRelationStocks().size();
            for (RelationStockEntity rsEntity : data.getLiveInfo().getRelationStocks()) {
                // Each chip is built inside its own try block, so a color that Color.parseColor
                // rejects drops only that chip and the others still appear.
                try {
                    // The stock name is drawn in its font color, followed by two spaces and the
                    // change in its own color: name "A" and change "+1.2%" give "A  +1.2%".
                    SpannableStringBuilder builder = SpanBuilder.create(rsEntity.getStockName())
                            .setForegroundColor(Color.parseColor(rsEntity.getFontColor()))
                            .append("  " + rsEntity.getUpDown())
                            .setForegroundColor(Color.parseColor(rsEntity.getUpDownColor()))
                            .build();
                    SuperButton superButton = new SuperButton(mContext);

                    ViewGroup.MarginLayoutParams params = new FlexboxLayout.LayoutParams(ViewGroup.
                            LayoutParams.WRAP_CONTENT, DensityUtils.dp2px(mContext, 18));
                    // A lone chip gets no right margin; when there are several, each chip, the
                    // last included, gets an 8dp right margin.
                    params.rightMargin = count == 1 ? 0 : DensityUtils.dp2px(mContext, 8);

                    superButton.setLayoutParams(params);
                    superButton.setGravity(Gravity.CENTER);
                    superButton.setTextSize(10);
                    int padding = DensityUtils.dp2px(mContext, 6);
                    superButton.setPadding(padding, 0, padding, 0);
                    superButton.setText(builder);
                    superButton.setShapeCornerRadius(2).setShapeSolidColor(Color.parseColor(rsEntity.getBackgroundColor())).setUseShape();
                    stockLayout.addView(superButton);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


        //加个 置顶标签
        helper.setGone(R.id.tvTop, data.getSort() == 1);

        // From here on, liveInfo is non-null; getUserInfo() is checked before each use.
        FindDataNewResponse.LiveInfo liveInfo = data.getLiveInfo();
        // Without live info, the rest of the card keeps what the recycled holder last showed.
        if (liveInfo == null) {
            return;
        }
        // 标题
        TextView contentTV = helper.getView(R.id.topicTitle);


        // 图片圆角
        RoundRectImageView roundRectImageView = helper.getView(R.id.topicImg);
        // 7dp converted to pixels for the cover's corner radius.
        int raduis = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7,
                mContext.getResources().getDisplayMetrics());
        roundRectImageView.setCorner(raduis);

        //封面类型
        switch (liveInfo.getStyleType()) {
            // Style 1 hides both summary and image, 2 shows the summary text, and 3 shows the
            // cover image. Any other value falls back to the content text, then to the first
            // background image, and hides both if neither exists.
            case 1:
                helper.setGone(R.id.topicContent, false);
                helper.setGone(R.id.topicImg, false);
                break;
            case 2:
                helper.setGone(R.id.topicContent, true);
                helper.setText(R.id.topicContent, liveInfo.getSummary());
                helper.setGone(R.id.topicImg, false);
                break;
            case 3:
                helper.setGone(R.id.topicContent, false);
                helper.setGone(R.id.topicImg, true);
                CommonUtils.loadImage(liveInfo.getCoverImg(), (ImageView) helper.getView(R.id.topicImg), R.drawable.default_logo_small);
                break;
            default:
                if (!CommonUtils.isEmpty(liveInfo.getContent())) {
                    helper.setVisible(R.id.topicContent, true);
                    helper.setGone(R.id.topicImg, false);
                    helper.setText(R.id.topicContent, liveInfo.getContent());
                } else {
                    helper.setGone(R.id.topicContent, false);
                    // When there is no content and no background image, topicImg is hidden.
                    if (!(liveInfo.getBackGroundUrl() == null || liveInfo.getBackGroundUrl().length <= 0)) {
                        helper.setVisible(R.id.topicImg, true);
                        CommonUtils.loadImage(liveInfo.getBackGroundUrl()[0], (ImageView) helper.getView(R.id.topicImg), R.drawable.default_logo_small);
                    } else {
                        helper.setGone(R.id.topicImg, false);
                    }
                }
        }

        CommonUtils.setTitleWithIcon((TextView) helper.getView(R.id.topicTitle), liveInfo.getTitle(), liveInfo.getMinIcon());

        //头像
        if (!f.isIsshowprofile() || data.getUserInfo() == null) {
            // The avatar shows only when the feed item asks for profiles and user info exists;
            // when hidden it is GONE, so the row collapses.
            helper.setGone(R.id.userImg, false);
        } else {
            helper.setGone(R.id.userImg, true);
            CommonUtils.loadImage(data.getUserInfo().getUserLogoUrl(), (ImageView) helper.getView(R.id.userImg), R.drawable.user_male);
        }
        //机构名
        helper.setText(R.id.topicType, data.getUserInfo() != null ? data.getUserInfo().getUserName() : "");

        //标签
        if (data.getUserInfo() != null && data.getUserInfo().getIsShowLabel() == 1) {
            // The label appears only when the user's isShowLabel is 1.
            helper.setGone(R.id.topicTag, true);
            helper.setText(R.id.topicTag, data.getHotText());
            TextView topicTag = helper.getView(R.id.topicTag);
            GradientDrawable gd = (GradientDrawable) topicTag.getBackground();
            // Replacing "#" with "#1a" adds an alpha byte of 0x1a (26 of 255, about 10%) to a
            // six-digit color, so "#FF3B30" fills as "#1aFF3B30" while the text keeps the solid
            // color; the color must be in #RRGGBB form for the result to parse.
            gd.setColor(Color.parseColor(data.getColor().replace("#", "#1a")));
            gd.setStroke(0, Color.parseColor(data.getColor()));
            gd.setCornerRadius(DensityUtils.dp2px(mContext,2));
            topicTag.setTextColor(Color.parseColor(data.getColor()));
        } else {
            helper.setGone(R.id.topicTag, false);
        }

        //时间
        helper.setText(R.id.topicTime, data.getLiveInfo().getAddTime());

        //阅读
        if (TextUtils.isEmpty(liveInfo.getReadNumText())) {
            helper.setGone(R.id.readNum, false);
        } else {
            helper.setText(R.id.readNum, liveInfo.getReadNumText() + "阅");
            helper.setGone(R.id.readNum, true);
        }

        // The HotData is kept as the item view's tag. The share button's listener below is
        // replaced on every bind, so it always holds this item's data and id.
        helper.itemView.setTag(data);

        //获取分享链接的id
        String bbsId = data.getLiveInfo().getBbsId();


        // Captures this item's bbsId, so the access record and statistics refer to the card that
        // was shared.
        IndexListener indexListener = btnID -> {
            Log.e("share", "share");
            //如果是分享弹框 关闭按钮，就返回
            if (btnID == R.id.cancelShareBtn) {
                return;
            }

            //其他分享渠道， 就对分享次数 做 记录
            NewTopicActivity.Companion.recordTopicAccess(bbsId, 2);
            // For every other channel, the access record, the statistics report and the task
            // completion run in that order.
            StatisticsManager.reportTypeWithData(29, bbsId, "");
            //更至新分享任务
            NewTopicActivity.Companion.completeTask(47);

        };

        //设置点击事件
        helper.getView(R.id.shareBtn).setOnClickListener(v -> handleShare(data, bbsId, indexListener, v));

        // 如果是置顶或者显示头像则显示标题
        helper.setGone(R.id.llTitle,data.getSort() == 1 || f.isIsshowprofile() ? true : false );
    }

    /**
     * Routes a share: a user of type 1 goes to the callback, and anyone else goes to the
     * activity's share sheet. The else branch casts mContext, so the list must be hosted by a
     * SystemBasicShareActivity. getLiveInfo() is non-null here because convert wires the share
     * button only after its own null check.
     */
    private void handleShare(FindDataNewResponse.HotData data, String bbsId, IndexListener indexListener, View v) {
        //分享事件
        if (data.getUserInfo() != null && data.getUserInfo().getUserType() == 1) {
            if (listener != null) {
                listener.onHotDataClick(data);
            }
        } else {
            //普通用户分享
            ((SystemBasicShareActivity) mContext).openShare(
                    data.getLiveInfo().getShareTitle(),
                    data.getLiveInfo().getShareContent(),
                    shareUrl + "bbsid=" + bbsId + "&share=true&version=6.6.9",
                    ShareTypeEnum.TOPIC_10.getValue(),
                    data.getId(),
                    1
                    , indexListener);
        }
    }

    @Override
    public int viewType() {
        // Items of type 1 are routed here.
        return 1;
    }

    @Override
    public int layout() {
        return R.layout.item_find_recommand_bbs;
    }


}
