/*
 * Binds an ad-link feed card from an ADLinkData payload in one of two modes. With an empty title
 * it shows only a banner image. Otherwise it fills a topic-style card with a title, an optional
 * image, an avatar, a name, a label, a time and a read count. The layout is also used by
 * TopicProvider, and recycled holders keep their earlier state, so each mode sets the visibility
 * of the views it relies on in both directions. In both modes the payload ends up as the item
 * view's tag.
 */
package com.talrevel.stock.activity.main.fragment.find.genius.provider;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.ADLinkData;
import com.talrevel.stock.data.entity.FindDataNewResponse;
import com.talrevel.stock.tool.CommonUtils;

public class AdLinkProvider extends BaseItemProvider<FindDataNewResponse.FindDataType, BaseViewHolder> {

    @Override
    public void convert(BaseViewHolder helper, FindDataNewResponse.FindDataType f, int position) {
        // The filter is applied before the null check, so an item without data still gets it.
        MyApplication.setGrayFilter(helper.getView(R.id.topicLayout));
        // For this view type the payload must be an ADLinkData; any other type fails the cast.
        ADLinkData data = (ADLinkData) f.getData();

        // With no data, the holder keeps whatever it last showed.
        if (data == null) {
            return;
        }

        if (CommonUtils.isEmpty(data.getTitle())) {
            // 当标题为空 页面显示为海报
            helper.setGone(R.id.topicTypeGroup, false);
            // setVisible(false) makes the avatar INVISIBLE, so it keeps its space, while
            // setGone(false) removes the type row from the layout entirely.
            helper.setVisible(R.id.userImg, false);
            helper.setVisible(R.id.banner, true);
            CommonUtils.loadImage(data.getDisplayContentAndroid(), (ImageView) helper.getView(R.id.banner), R.drawable.banner_default);
            helper.itemView.setTag(data);
        } else {
            helper.setVisible(R.id.topicTypeGroup, true);
            helper.setVisible(R.id.userImg, true);
            helper.setGone(R.id.banner, false);
            //标题
            TextView contentTV = helper.getView(R.id.topicTitle);
            contentTV.setMaxLines(3);
            helper.setText(R.id.topicTitle, data.getTitle());

            //内容
            helper.setGone(R.id.topicContent, false);
            if (!CommonUtils.isEmpty(data.getDisplayContentAndroid())) {
                helper.setVisible(R.id.topicImg, true);
                CommonUtils.loadImage(data.getDisplayContentAndroid(), (ImageView) helper.getView(R.id.topicImg), R.drawable.default_logo_small);
            } else {
                helper.setGone(R.id.topicImg, false);
            }

            //头像
            CommonUtils.loadImage(data.getUserLogoUrl(), (ImageView) helper.getView(R.id.userImg), R.drawable.user_male);

            //机构名
            helper.setText(R.id.topicType, data.getUserName());
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse; only
            // null is screened out here.
            if (data.getColor() != null) helper.setTextColor(R.id.topicType, Color.parseColor(data.getColor()));

            //标签
            helper.setText(R.id.topicTag, data.getLabel());

            TextView topicTag = helper.getView(R.id.topicTag);
            if (data.getColor() != null ) {
                // mutate() gives this view its own copy of the background, so changing the stroke
                // does not recolor other views whose drawables share state; the width of 1 is in
                // pixels.
                GradientDrawable gd = (GradientDrawable) topicTag.getBackground().mutate();
                gd.setStroke(1, Color.parseColor(data.getColor()));
                topicTag.setTextColor(Color.parseColor(data.getColor()));
            }

            //时间
            helper.setText(R.id.topicTime, data.getAddTime());

            //阅读
            if (!CommonUtils.isEmpty(data.getPageView())) {
                helper.setVisible(R.id.readNum, true);
                // A page view of "1200" is shown as "1200阅"; an empty value removes the counter
                // with GONE.
                helper.setText(R.id.readNum, data.getPageView() + "阅");
            } else {
                helper.setGone(R.id.readNum, false);
            }

            // The data is stored as the item tag in card mode, as it is in poster mode.
            helper.itemView.setTag(data);
        }
    }

    @Override
    public int viewType() {
        // The multi-type adapter routes items of type 3 to this provider.
        return 3;
    }

    @Override
    public int layout() {
        return R.layout.item_find_recommand_bbs;
    }
}
