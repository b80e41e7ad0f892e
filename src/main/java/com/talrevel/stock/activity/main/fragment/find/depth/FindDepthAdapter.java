/*
 * Binds each depth-article item to the item_dynamic_depth row layout. The title and publish date
 * are always shown; a cover image and a tag label are each shown only when the item supplies them.
 */
package com.talrevel.stock.activity.main.fragment.find.depth;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.DynamicDepthData;
import com.talrevel.stock.tool.CommonUtils;

import java.util.List;

public class FindDepthAdapter extends BaseQuickAdapter<DynamicDepthData.Items, BaseViewHolder> {

    public FindDepthAdapter(@Nullable List<DynamicDepthData.Items> data) {
        super(R.layout.item_dynamic_depth, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DynamicDepthData.Items newsData) {
        helper.setText(R.id.tv_news_title, newsData.getTitle());
        helper.setText(R.id.tv_news_time, newsData.getPubdate());
        // setGone(id, false) hides the view completely, so a row without an image collapses
        // instead of leaving a gap. Rows are recycled, which is why both branches set the
        // visibility explicitly.
        if (CommonUtils.isNullOrEmpty(newsData.getImage())) {
            helper.setGone(R.id.iv_news_img, false);
        } else {
            helper.setGone(R.id.iv_news_img, true);
            ImageView imageView = (ImageView) helper.getView(R.id.iv_news_img);
            // default_logo shows while the image loads, and the request is tied to the application
            // context rather than to the row's context.
            Glide.with(mContext.getApplicationContext()).load(newsData.getImage()).centerCrop().placeholder(R.drawable.default_logo).into(imageView);
        }

        if (!CommonUtils.isNullOrEmpty(newsData.getTags())) {
            helper.setGone(R.id.tv_item_tag, true);
            helper.setText(R.id.tv_item_tag, newsData.getTags());
        } else {
            helper.setGone(R.id.tv_item_tag, false);
        }
    }

}
