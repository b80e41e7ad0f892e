/*
 * Binds a promoted article row with its title, content, time and first background image, and opens
 * the article's news URL in WebActivity when the row is clicked. Clicks arrive through
 * BaseItemProvider.onClick, which passes the data to openNews. openNews builds an
 * ActivityRequestContext, and openWebPage starts the activity with it.
 */
package com.talrevel.stock.activity.main.fragment.find.genius.provider;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.WebActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.data.entity.DynamicHotData;

/**
 * @ Description: 推广高新文章
 */
public class PopularizeItemProvider extends BaseItemProvider<DynamicHotData.HotData, BaseLiveViewHolder> {
    @Override
    public int viewType() {
        // The multi-type adapter routes items with this key to this provider, so it must differ
        // from the other providers' keys.
        return 11;
    }

    @Override
    public int layout() {
        return R.layout.find_item_dynamic_popularize;
    }

    @Override
    public void convert(BaseLiveViewHolder helper, DynamicHotData.HotData item, int position) {
        // With a null item or LiveInfo nothing is rebound, so the recycled row keeps its earlier
        // content.
        if (item != null && item.getLiveInfo() != null) {
            DynamicHotData.LiveInfo liveInfo = item.getLiveInfo();
            helper.setText(R.id.titleTv, liveInfo.getTitle());
            helper.setText(R.id.contentTv, liveInfo.getContent());
            helper.setText(R.id.timeTv, liveInfo.getAddTime());

            ImageView imageView = helper.getView(R.id.img);
            // Only the first background image is shown. Without one, the view is cleared.
            if ((liveInfo.getBackGroundUrl() != null && liveInfo.getBackGroundUrl().length > 0)) {
                // Glide is bound to the application instance, so this load is not tied to the
                // lifecycle of the screen showing the row.
                Glide.with(MyApplication.getInstance()).load(liveInfo.getBackGroundUrl()[0]).into(imageView);
            } else {
                imageView.setImageDrawable(null);
            }
        }
    }

    @Override
    public void onClick(BaseLiveViewHolder helper, DynamicHotData.HotData data, int position) {
        super.onClick(helper, data, position);
        // The context is taken from the row's view rather than from mContext.
        openNews(helper.itemView.getContext(), data);

    }

    /**
     * The request context travels as a Serializable extra under the key initRequest.
     * FLAG_ACTIVITY_NEW_TASK lets startActivity succeed even when the given context is not an
     * Activity.
     */
    private void openWebPage(Context mContext,ActivityRequestContext requestContext) {
        Intent transIntent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("initRequest", requestContext);
        transIntent.putExtras(bundle);
        transIntent.setClass(mContext, WebActivity.class);
        transIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(transIntent);
    }

    private void openNews(Context mContext,DynamicHotData.HotData item) {
        if(item!=null&&item.getLiveInfo()!=null){
            DynamicHotData.LiveInfo liveInfo = item.getLiveInfo();
            // Only a null URL is skipped; an empty string still opens WebActivity.
            if(liveInfo.getNewsUrl()!=null){
                ActivityRequestContext reqContext = new ActivityRequestContext();
                reqContext.setRequestID(-1);
                reqContext.setUrl(item.getLiveInfo().getNewsUrl());
                openWebPage(mContext,reqContext);
            }
        }
    }
}
