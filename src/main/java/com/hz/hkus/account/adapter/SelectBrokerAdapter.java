/*
 * Binds each broker entry to one grid cell of the broker-selection popup. Only the entry's broker
 * type is passed to the UI service, which fills both the logo image and the label text of the
 * cell.
 */
package com.hz.hkus.account.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hz.hkus.R;
import com.hz.hkus.entity.BrokerIMListInfo;
import com.hz.hkus.locator.ServiceLocator;

import java.util.List;

public class SelectBrokerAdapter extends BaseQuickAdapter<BrokerIMListInfo, BaseViewHolder> {

    public SelectBrokerAdapter(List<BrokerIMListInfo> data) {
        super(R.layout.help_select_view_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BrokerIMListInfo item) {

        ImageView securityLogoImg = helper.getView(R.id.securityLogoImg);
        TextView securityTxtTV= helper.getView(R.id.securityTxtTV);
        // The entry's IM URL is not used here; it is read only when the popup handles a click on
        // this cell.
        ServiceLocator.getInstance().getUiService().showBrokerLogo(item.getBrokerType(),securityLogoImg,securityTxtTV);

    }

}
