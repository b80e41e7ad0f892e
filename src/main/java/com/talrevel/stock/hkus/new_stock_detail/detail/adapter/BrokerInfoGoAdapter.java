/*
 * Renders broker rows in one of two layouts, chosen by each item's view type. A subscribed row
 * shows the user's subscription record, with modify and revoke controls. An unsubscribed row shows
 * the deadline, the financing text and a button that either opens an account or subscribes. Both
 * paths then fill the broker name and load a logo whose URL comes from the shared
 * accountH5ConfigData on MyApplication. MyApplication.isDayMode() decides between the day and
 * night variants of the colors, backgrounds and logos. Taps on modify and revoke go to the
 * adapter's item-child click listener, while the button on unsubscribed rows handles its own
 * click.
 */
package com.talrevel.stock.hkus.new_stock_detail.detail.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.AccountH5ConfigData;
import com.talrevel.stock.data.manager.ChannelEventReporter;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.hkus.new_stock_detail.detail.bean.IPODetailInfoBean;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.util.StockUtils;

import java.util.List;

import static android.content.Intent.FLAG_ACTIVITY_SINGLE_TOP;

/**
 * 券商认购信息适配器
 */
public class BrokerInfoGoAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * These are the item view types registered in the constructor: 2048 maps to the subscribed
     * layout and 2050 to the unsubscribed one. convert treats any type other than 2048 as the
     * unsubscribed case.
     */
    public static final int subscribedType=2048;
    public static final int unsubscribedType=2050;

    /**
     * The list goes to the base adapter. Both addItemType calls map a view type to its row layout,
     * so binding can find the layout for each item.
     */
    public BrokerInfoGoAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(subscribedType, R.layout.item_broker_subscribe_state);
        addItemType(unsubscribedType, R.layout.item_broker_unsubscribe_state);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        // Both views are assigned in whichever branch runs. The shared name and logo code after
        // the branches then uses the views from that row's own layout.
        ImageView logoView;
        TextView nameView;

        // Every item is cast to BrokerInfoListBean, so the list may hold only that type. Any other
        // type throws ClassCastException here, before any view is touched.
        final IPODetailInfoBean.DataBean.BrokerInfoListBean brokerInfo = (IPODetailInfoBean.DataBean.BrokerInfoListBean) item;
        if (item.getItemType() == subscribedType) {
            // These two buttons are registered as child clicks. Their taps reach the adapter's
            // OnItemChildClickListener and are not handled in this class.
            helper.addOnClickListener(R.id.tv_item_broker_subscribe_state_revoke);
            helper.addOnClickListener(R.id.tv_item_broker_subscribe_state_modify);
            logoView=helper.getView(R.id.iv_item_broker_subscribe_state_logo);
            nameView=helper.getView(R.id.tv_item_broker_subscribe_state_name);
            //是否展示免佣标签
            helper.setGone(R.id.tv_item_broker_subscribe_state_free, brokerInfo.getIsMianYong() == 1);

            //绑定认购记录
            IPODetailInfoBean.DataBean.BrokerInfoListBean.SubscribeRecordBean subscribeRecord=brokerInfo.getSubscribeRecord();
            // With no record, the lots, amount and tips views are not written, so they keep
            // whatever text they already held.
            if (subscribeRecord!=null){
                // Quantity and lots are joined with a bar. For example, quantity 1000 and lots 2
                // give "1000 | 2".
                helper.setText(R.id.tv_item_broker_subscribe_state_lots, String.format("%s | %s", subscribeRecord.getBuyQuantity(), subscribeRecord.getBuyLots()));
                helper.setText(R.id.tv_item_broker_subscribe_state_amount, subscribeRecord.getAmount());
                // An international-placing flag of 1 replaces the financing text with the fixed
                // label. Any other value shows getFinancingText().
                helper.setText(R.id.tv_item_broker_subscribe_state_type_tips,
                        subscribeRecord.getIsInternationalPlacing()==1?"国际配售":subscribeRecord.getFinancingText());
            }
            //设置提交或撤销
            if (brokerInfo.getIsEnd() == 1) {
                // A closed subscription hides both actions and shows the waiting-for-result label,
                // whatever the broker type.
                helper.setGone(R.id.tv_item_broker_subscribe_state_modify, false);
                helper.setGone(R.id.tv_item_broker_subscribe_state_revoke, false);
                helper.setGone(R.id.tv_item_broker_subscribe_state_wait_result, true);
            } else {
                // Type 1 can both modify and revoke, and type 2 can only revoke. Any other type
                // matches no case and leaves the visibility of all three views as it was.
                switch (brokerInfo.getBrokerType()) {
                    case 1:
                        helper.setGone(R.id.tv_item_broker_subscribe_state_modify, true);
                        helper.setGone(R.id.tv_item_broker_subscribe_state_revoke, true);
                        helper.setGone(R.id.tv_item_broker_subscribe_state_wait_result, false);
                        break;

                    case 2:
                        helper.setGone(R.id.tv_item_broker_subscribe_state_modify, false);
                        helper.setGone(R.id.tv_item_broker_subscribe_state_revoke, true);
                        helper.setGone(R.id.tv_item_broker_subscribe_state_wait_result, false);
                        break;
                }
            }
        } else {
            logoView=helper.getView(R.id.iv_item_broker_unsubscribe_state_logo);
            nameView=helper.getView(R.id.tv_item_broker_unsubscribe_state_name);
            TextView buyTypeView= helper.getView(R.id.tv_item_broker_unsubscribe_state_buy_type_value);
            //设置认购截止时间
            helper.setText(R.id.tv_item_broker_unsubscribe_state_end_date_value, brokerInfo.getEndTime());
            //设置认购方式
            if (!TextUtils.isEmpty(brokerInfo.getFinancingText())){
                // Text for which CommonUtils.extractNumber returns more than zero is drawn in
                // orange; zero or less uses the theme color. When the financing text is empty,
                // neither color nor text is set.
                if (CommonUtils.extractNumber(brokerInfo.getFinancingText())>0){
                    buyTypeView.setTextColor(Color.parseColor("#FF5D00"));
                }else{
                    buyTypeView.setTextColor(StockUtils.getColorCompat(MyApplication.isDayMode() ? R.color.C905 : R.color.C905_night));
                }
                buyTypeView.setText(brokerInfo.getFinancingText());
            }


            //是否展示免佣标签
            helper.setGone(R.id.tv_item_broker_unsubscribe_state_free, brokerInfo.getIsMianYong() == 1);

            //设置通道可否申购状态
            TextView canBuyView = helper.getView(R.id.tv_item_broker_unsubscribe_state_can_buy);
            // A closed row gets a muted, non-clickable label and its listener cleared. This
            // matters because the holder may still carry a listener set while binding an open row.
            if (brokerInfo.getIsEnd() == 1) {
                canBuyView.setText("已截止");
                canBuyView.setTextColor(StockUtils.getColorCompat(MyApplication.isDayMode() ? R.color.C906 : R.color.C906_night));
                canBuyView.setBackgroundResource(MyApplication.isDayMode() ?
                        R.drawable.shape_new_stock_broker_end_bg : R.drawable.shape_new_stock_broker_end_dark_bg);
                canBuyView.setClickable(false);
                canBuyView.setOnClickListener(null);
            } else {
                canBuyView.setTextColor(StockUtils.getColorCompat(R.color.white));
                canBuyView.setBackgroundResource(R.drawable.shape_new_stock_hightlight_bg);
                canBuyView.setClickable(true);
                // The label chosen here decides what a tap does. Type 1 checks whether the
                // app-wide open-account status equals "2"; other types check whether a fund
                // account id is present. If the check fails, the row shows the open-account text.
                if (brokerInfo.getBrokerType() == 1) {
                    if (!TextUtils.equals("2", MyApplication.getInstance().userOpenAccountStatusValue)) {
                        canBuyView.setText("立即开户");
                    } else {
                        canBuyView.setText("立即认购");
                    }
                } else {
                    //未绑定资金账户时，按钮文字展示为"立即开户"
                    if (TextUtils.isEmpty(StockUtils.getFundAccountId2())) {
                        canBuyView.setText("立即开户");
                    } else {
                        canBuyView.setText("立即认购");
                    }
                }
                // The handler reads the label back at tap time, so it follows whichever text was
                // set just above. Changing either "立即开户" literal without the other sends every tap
                // to the subscribe branch.
                canBuyView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextUtils.equals("立即开户",canBuyView.getText())){
                            // Users who are not logged in are sent to login first. Logged-in users
                            // get the securities page URL from the shared H5 config.
                            if(!UserSessionManager.isLogin()) {
                                RequestManager2.openLoginDefault();
                            }else{
                                RequestManager2.openWebWithLaunchMode(MyApplication.getInstance().accountH5ConfigData.getSecuritiesPageUrl(),"", FLAG_ACTIVITY_SINGLE_TOP);
                            }
                        }else{
                            // Opens this broker's own subscribe URL in single-top mode, then
                            // reports the tap event.
                            RequestManager2.openWebWithLaunchMode(brokerInfo.getSubscribeUrl(), "", FLAG_ACTIVITY_SINGLE_TOP);
                            //埋点统计
                            ChannelEventReporter.reportEventWithTag(mContext,"xingu.ipoinfo.subscribebtn","新股详情_认购按钮");
                        }
                    }
                });
            }
        }
        //设置通道名称
        nameView.setText(StockUtils.formatBrokerName(brokerInfo.getBrokerType(),brokerInfo.getBrokerName()));
        //设置券商logo
        try {
            // Any exception while reading the config or starting the load is caught and printed,
            // leaving the logo view as it was. A null accountH5ConfigData is one such case.
            AccountH5ConfigData accountH5ConfigData= MyApplication.getInstance().accountH5ConfigData;
            String logoUrl;
            // Type 1 uses the getLogoUrl pair and other types the getTaojinLogoUrl pair. Each pair
            // splits into a day URL and a night URL.
            if (brokerInfo.getBrokerType()==1){
                logoUrl=MyApplication.isDayMode()?accountH5ConfigData.getLogoUrl():accountH5ConfigData.getLogoUrlBlack();
            }else{
                logoUrl=MyApplication.isDayMode()?accountH5ConfigData.getTaojinLogoUrl():accountH5ConfigData.getTaojinLogoUrlBlack();
            }
            Glide.with(mContext).load(logoUrl).into(logoView);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
