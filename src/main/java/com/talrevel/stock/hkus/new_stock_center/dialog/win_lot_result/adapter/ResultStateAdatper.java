/*
 * Binds one row per broker result in the win-lot result dialog. Each row gets a fixed broker name
 * chosen by broker type, the result text, a text color picked from the IPO status and allotted
 * quantity, and a broker logo loaded with Glide from the app's account configuration. Day or night
 * mode decides both the neutral color and which logo URL is used.
 */
package com.talrevel.stock.hkus.new_stock_center.dialog.win_lot_result.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.hkus.new_stock_center.dialog.win_lot_result.bean.SubResultBean;
import com.talrevel.stock.util.StockUtils;

import java.util.List;

public class ResultStateAdatper extends BaseQuickAdapter<SubResultBean.DataBean.PublishListBean.ResultListBean, BaseViewHolder> {
    public ResultStateAdatper(@Nullable List<SubResultBean.DataBean.PublishListBean.ResultListBean> data) {
        super(R.layout.item_win_lot_state, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SubResultBean.DataBean.PublishListBean.ResultListBean item) {
        helper.setText(R.id.tv_item_win_lot_state_name, item.getBrokerType() == 1 ? "示例券商一" : "示例券商二");
        helper.setText(R.id.tv_item_win_lot_state_text, item.getResultText());

        // The neutral color is the default, and status -1 or any status other than 0 or 1 keeps
        // it. Status 1 switches to C902 only when the quantity is above zero, so status 1 with
        // quantity 0 stays neutral.
        int resultColor = StockUtils.getColorCompat(MyApplication.isDayMode() ? R.color.C906 : R.color.C906_night);
        switch (item.getIpoStatus()) {
            case -1:
                resultColor = StockUtils.getColorCompat(MyApplication.isDayMode() ? R.color.C906 : R.color.C906_night);
                break;
            case 0:
                resultColor = StockUtils.getColorCompat(R.color.C901);
                break;
            case 1:
                if (item.getIpoQuantity() > 0) {
                    resultColor = StockUtils.getColorCompat(R.color.C902);
                } else {
                    resultColor = StockUtils.getColorCompat(MyApplication.isDayMode() ? R.color.C906 : R.color.C906_night);
                }
                break;
        }
        helper.setTextColor(R.id.tv_item_win_lot_state_text, resultColor);

        ImageView ivIcon = helper.getView(R.id.iv_item_win_lot_state_icon);
        // One of four logo URLs is picked: broker type 1 or not, crossed with day or night mode.
        // Any failure while loading is swallowed, so the row keeps the text already set.
        try {
            Glide.with(mContext)
                    .load(MyApplication.isDayMode() ? (item.getBrokerType() == 1 ? MyApplication.getInstance().accountH5ConfigData.getLogoUrl() : MyApplication.getInstance().accountH5ConfigData.getTaojinLogoUrl()) :
                            (item.getBrokerType() == 1 ? MyApplication.getInstance().accountH5ConfigData.getLogoUrlBlack() : MyApplication.getInstance().accountH5ConfigData.getTaojinLogoUrlBlack()))
                    .into(ivIcon);
        } catch (Exception e) {

        }
    }
}
