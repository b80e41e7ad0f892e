/*
 * Binds each customer-service entry to one grid cell of the phone popup. Glide loads the entry's
 * logo URL into the cell image, and the entry's icon name becomes the cell label.
 */
package com.hz.hkus.account.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hz.hkus.R;
import com.hz.hkus.entity.TradeTabNeedOpenBean;

import java.util.List;

public class BrokerPhoneAdapter extends BaseQuickAdapter<TradeTabNeedOpenBean.DataBean.CustomerListBean, BaseViewHolder> {

    public BrokerPhoneAdapter(List<TradeTabNeedOpenBean.DataBean.CustomerListBean> data) {
        super(R.layout.help_phone_view_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TradeTabNeedOpenBean.DataBean.CustomerListBean item) {

        ImageView securityLogoImg = helper.getView(R.id.securityLogoImg);
        // Glide loads the image asynchronously, so the logo can appear after the cell's text is
        // already shown.
        Glide.with(mContext).load(item.getLogoUrl()).into(securityLogoImg);
        helper.setText(R.id.securityTxtTV,item.getIconName());
    }

}
