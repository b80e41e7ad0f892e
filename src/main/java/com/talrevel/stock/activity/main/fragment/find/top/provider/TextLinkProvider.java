/*
 * Binds a text-link ad row, made of an optional tag label and the ad's display text, and hands
 * taps to AdLinkHandler.
 */
package com.talrevel.stock.activity.main.fragment.find.top.provider;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.data.entity.ADLinkData;
import com.talrevel.stock.data.entity.FindMultipleWrapperEntity;
import com.talrevel.stock.data.manager.AdLinkHandler;
import com.talrevel.stock.tool.CommonUtils;

public class TextLinkProvider extends BaseItemProvider<FindMultipleWrapperEntity, BaseViewHolder> {
    private SystemBasicActivity context;
    public TextLinkProvider(SystemBasicActivity context){
        super();
        this.context = context;
    }
    @Override
    public int viewType() {
        // The multi-type adapter matches this key to route text-link items to this provider.
        return 2;
    }

    @Override
    public int layout() {
        return R.layout.find_txt_link_item;
    }

    @Override
    public void convert(BaseViewHolder holder, FindMultipleWrapperEntity data, int position) {
        ADLinkData adLinkData = (ADLinkData) data.getContent();
        // setGone hides the tag view when the title has no text and shows it otherwise. A recycled
        // holder therefore never shows a previous row's tag for an untitled ad.
        holder.setGone(R.id.tag_tv, CommonUtils.hasText(adLinkData.getTitle()));
        if (CommonUtils.hasText(adLinkData.getTitle())) {
            holder.setText(R.id.tag_tv, adLinkData.getTitle());
        }
        holder.setText(R.id.content_tv, adLinkData.getDisplayContent());

    }

    @Override
    public void onClick(BaseViewHolder helper, FindMultipleWrapperEntity data, int position) {
        super.onClick(helper, data, position);
        // The content must be ADLinkData, as in convert, and AdLinkHandler decides what the tap
        // opens.
        ADLinkData adLinkData = (ADLinkData) data.getContent();
        AdLinkHandler.handleAdClick(adLinkData, context);
    }
}
