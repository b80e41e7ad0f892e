/*
 * Binds a full-width banner image for ADLinkData items in a multi-type list and hands taps to
 * AdLinkHandler. Each bind resizes the image to the screen width with a height ratio of 0.24, then
 * loads getDisplayContent through Glide. A tap first goes to AdLinkHandler; the ad url is then
 * reported when the ad type parses to 0 or 1.
 */
package com.talrevel.stock.activity.main.fragment.find.top.provider;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.data.entity.ADLinkData;
import com.talrevel.stock.data.entity.FindMultipleWrapperEntity;
import com.talrevel.stock.data.manager.AdLinkHandler;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.vassonicwrapper.EventReporter;

public class HkAdItemProvider extends BaseItemProvider<FindMultipleWrapperEntity, BaseViewHolder> {
    private SystemBasicActivity context;
    public HkAdItemProvider(SystemBasicActivity context){
        super();
        this.context = context;
    }
    @Override
    public int viewType() {
        // The multi-type adapter matches this key to pick this provider, so no other provider may
        // return the same key.
        return 0;
    }

    @Override
    public int layout() {
        return R.layout.find_hk_ad_item;
    }

    /**
     * The image's parent must be a RelativeLayout, or the cast fails. Example: a screenWidth of
     * 1080 gives 1080 x 259, since 0.24 x 1080 = 259.2 is truncated.
     */
    private void scaleHeight(ImageView imageView){
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)imageView.getLayoutParams();
        int screenWidth = AppEnvironment.screenWidth;
        layoutParams.width = screenWidth;
        layoutParams.height = (int)(0.24f * screenWidth);
        imageView.setLayoutParams(layoutParams);
    }

    @Override
    public void convert(BaseViewHolder holder, FindMultipleWrapperEntity data, int position) {
        ImageView imageView = holder.getView(R.id.hk_ad_img);
        scaleHeight(imageView);
        ADLinkData adLinkData = (ADLinkData)data.getContent();
        Glide.with(context).load(adLinkData.getDisplayContent()).into(imageView);

    }

    @Override
    public void onClick(BaseViewHolder helper, FindMultipleWrapperEntity data, int position) {
        super.onClick(helper, data, position);
        ADLinkData adLinkData = (ADLinkData)data.getContent();
        AdLinkHandler.handleAdClick(adLinkData,context);
        // This runs after handleAdClick. A null or non-numeric type therefore skips only the
        // report and never the tap handling.
        try{
            int type = Integer.parseInt(adLinkData.getType());
            if(type == 0 || type == 1){
                EventReporter.report(adLinkData.getUrl());
            }
        }catch(Exception e){
            // non-numeric type: nothing to do
        }
    }
}
