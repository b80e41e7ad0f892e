/*
 * Binds a dated investment row: the month and day text and, when the row carries an ad, that ad's
 * display text. Binding with an ad also calls openLink. openLink reports the ad url only when its
 * type parses to 0 or 1, so the report happens on every bind rather than on a tap. A tap passes
 * the row's ad to AdLinkHandler.
 */
package com.talrevel.stock.activity.main.fragment.find.top.provider;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.data.entity.ADLinkData;
import com.talrevel.stock.data.entity.FindDataResponse;
import com.talrevel.stock.data.entity.FindMultipleWrapperEntity;
import com.talrevel.stock.data.manager.AdLinkHandler;
import com.talrevel.vassonicwrapper.EventReporter;

public class InvestmentProvider extends BaseItemProvider<FindMultipleWrapperEntity,BaseViewHolder> {
    private SystemBasicActivity context;
    public InvestmentProvider(SystemBasicActivity context){
        this.context = context;
    }


    @Override
    public int viewType() {
        return 1;
    }

    @Override
    public int layout() {
        return R.layout.find_invest_item;
    }
    /**
     * This method does not navigate; it only reports. A null or non-numeric type throws inside
     * parseInt and is ignored, so nothing is reported.
     */
    private void openLink(String url,String type){

        try{
            int ty = Integer.parseInt(type);
            if(ty == 0 || ty == 1){
                EventReporter.report(url);
            }
        }catch(Exception e){
            // non-numeric type: nothing to do
        }

    }
    @Override
    public void convert(BaseViewHolder holder, FindMultipleWrapperEntity data, int position) {
        FindDataResponse.Investment investment = (FindDataResponse.Investment)data.getContent();
        holder.setText(R.id.monthText,investment.getMonth());
        holder.setText(R.id.dayText,investment.getDay());
        // The ad is optional. A null ad leaves the content text unset and skips the report.
        ADLinkData adLink = investment.getAd();
        if(adLink != null) {
            holder.setText(R.id.invest_content_text, adLink.getDisplayContent());
            openLink(adLink.getUrl(),adLink.getType());
        }
    }

    @Override
    public void onClick(BaseViewHolder helper, FindMultipleWrapperEntity data, int position) {
        super.onClick(helper, data, position);
        FindDataResponse.Investment investment = (FindDataResponse.Investment)data.getContent();
        AdLinkHandler.handleAdClick(investment.getAd(), context);
    }
}
