/*
 * Binds broker rows in an IPO subscription dialog, picking one of two layouts by item type. Type
 * 2048 uses the subscribe layout, which shows the subscription record and the modify, revoke or
 * tjz revoke actions; every other type uses the unsubscribe layout, which shows the deadline, the
 * financing text and an open-account or subscribe button. Every item is cast to
 * BrokerInfoListBean, so the list must hold only those. Subscribe-layout buttons are registered as
 * child clicks for the RecyclerView's owner to handle, while the unsubscribe-layout button handles
 * its own click by starting login or opening a web page. Broker name and logo are set last for
 * both layouts, with the logo URL taken from the application's AccountH5ConfigData by broker type
 * and day/night mode.
 */
package com.talrevel.stock.hkus.view.brokerinfo.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.Nullable;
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
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.hkus.new_stock_detail.detail.bean.IPODetailInfoBean;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.util.StockUtils;

import java.util.List;

public class BrokerSubscribeInfoAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    private InfoCallback callback;

    public BrokerSubscribeInfoAdapter(@Nullable List<MultiItemEntity> data) {
        super(data);
        // Item type 2048 maps to the subscribe layout and 2050 to the unsubscribe one; each
        // entity's getItemType() selects the layout.
        addItemType(2048, R.layout.item_broker_dialog_subscribe);
        addItemType(2050, R.layout.item_broker_dialog_unsubscribe);
    }

    private void updateButtonVisibility(BaseViewHolder helper, boolean isBuyOrHold, boolean isInTrust, boolean isBuyLow) {
        helper.setGone(R.id.tv_item_broker_subscribe_info_revoke, isBuyOrHold);
        helper.setGone(R.id.tv_item_broker_subscribe_info_modify, isBuyOrHold);
        helper.setGone(R.id.tv_item_broker_subscribe_info_tjz_revoke, isInTrust);
        helper.setGone(R.id.tv_item_broker_subscribe_info_wait_result, isBuyLow);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        ImageView ivLogo;
        TextView tvBroker;
        // There is no type check here, so any MultiItemEntity that is not a BrokerInfoListBean
        // throws ClassCastException.
        IPODetailInfoBean.DataBean.BrokerInfoListBean info = (IPODetailInfoBean.DataBean.BrokerInfoListBean) item;
        if (item.getItemType() == 2048) {
            // These are registered as child clicks, so the adapter's OnItemChildClickListener
            // receives them with the row position instead of handling them here.
            helper.addOnClickListener(R.id.tv_item_broker_dialog_subscribe_modify);
            helper.addOnClickListener(R.id.tv_item_broker_dialog_subscribe_revoke);
            helper.addOnClickListener(R.id.tv_item_broker_dialog_subscribe_tjz_revoke);
            ivLogo = helper.getView(R.id.iv_item_broker_dialog_subscribe_logo);
            tvBroker = helper.getView(R.id.tv_item_broker_dialog_subscribe_name);
            // setGone shows the view when the flag is true. Broker type 1 gets the operation
            // group, and any other type gets the separate tjz revoke button instead.
            helper.setGone(R.id.group_item_broker_dialog_subscribe_yl_op, info.getBrokerType() == 1);
            helper.setGone(R.id.tv_item_broker_dialog_subscribe_tjz_revoke, info.getBrokerType() != 1);
            IPODetailInfoBean.DataBean.BrokerInfoListBean.SubscribeRecordBean record = info.getSubscribeRecord();
            // Record texts are written only when a record exists; for example, quantity 1000 and
            // lots 2 display as "1000 | 2".
            if (record != null) {
                helper.setText(R.id.tv_item_broker_dialog_subscribe_number, String.format("%s | %s", record.getBuyQuantity(), record.getBuyLots()));
                helper.setText(R.id.tv_item_broker_dialog_subscribe_money, record.getAmount());
                // An international placing flag of 1 replaces the financing text as the buy-type
                // label.
                String buyType = record.getIsInternationalPlacing() == 1 ? "国际配售" : record.getFinancingText();
                helper.setText(R.id.tv_item_broker_dialog_subscribe_buy_type_value, buyType);
            }
            //已截止时隐藏修改和撤回按钮并显示等待结果，否则按券商类型显示操作按钮
            if (info.getIsEnd() == 1) {
                helper.setGone(R.id.tv_item_broker_dialog_subscribe_modify, false);
                helper.setGone(R.id.tv_item_broker_dialog_subscribe_revoke, false);
                helper.setGone(R.id.tv_item_broker_dialog_subscribe_wait_result, true);
            } else {
                // While subscription is open, type 1 shows both modify and revoke and type 2 shows
                // only revoke; both hide the wait-result text.
                switch (info.getBrokerType()) {
                    case 1:
                        helper.setGone(R.id.tv_item_broker_dialog_subscribe_modify, true);
                        helper.setGone(R.id.tv_item_broker_dialog_subscribe_revoke, true);
                        helper.setGone(R.id.tv_item_broker_dialog_subscribe_wait_result, false);
                        break;
                    case 2:
                        helper.setGone(R.id.tv_item_broker_dialog_subscribe_modify, false);
                        helper.setGone(R.id.tv_item_broker_dialog_subscribe_revoke, true);
                        helper.setGone(R.id.tv_item_broker_dialog_subscribe_wait_result, false);
                        break;
                }
            }

        } else {
            // Every type other than 2048 lands here and uses the unsubscribe layout's views.
            ivLogo = helper.getView(R.id.iv_item_broker_dialog_unsubscribe_logo);
            tvBroker = helper.getView(R.id.tv_item_broker_dialog_unsubscribe_name);
            TextView tvBuyType = helper.getView(R.id.tv_item_broker_dialog_unsubscribe_buy_type_value);
            helper.setText(R.id.tv_item_broker_dialog_unsubscribe_end_date_value, info.getEndTime());
            // A financing value that parses above zero is drawn in orange, and zero or less uses
            // C905 for the current day/night mode. When the text is empty, the view's colour and
            // text are not touched.
            if (!TextUtils.isEmpty(info.getFinancingText())) {
                if (CommonUtils.parseNumber(info.getFinancingText()) > 0) {
                    tvBuyType.setTextColor(Color.parseColor("#FF5D00"));
                } else {
                    tvBuyType.setTextColor(StockUtils.getColor(
                            MyApplication.isDayMode() ? R.color.C905 : R.color.C905_night));
                }
                tvBuyType.setText(info.getFinancingText());
            }
            TextView tvCurrentState = helper.getView(R.id.tv_item_broker_dialog_unsubscribe_can_buy);
            // Ended rows get a grey, non-clickable label, and their click listener is removed so a
            // recycled holder cannot fire an action left from an earlier row.
            if (info.getIsEnd() == 1) {
                tvCurrentState.setText("已截止");
                tvCurrentState.setTextColor(StockUtils.getColor(
                        MyApplication.isDayMode() ? R.color.C906 : R.color.C906_night));
                tvCurrentState.setBackgroundResource(
                        MyApplication.isDayMode() ? R.drawable.shape_new_stock_broker_end_bg : R.drawable.shape_new_stock_broker_end_dark_bg);
                tvCurrentState.setClickable(false);
                tvCurrentState.setOnClickListener(null);
            } else {
                tvCurrentState.setTextColor(StockUtils.getColor(R.color.white));
                tvCurrentState.setBackgroundResource(R.drawable.shape_new_stock_hightlight_bg);
                tvCurrentState.setClickable(true);
                // Type 1 counts as opened only when userOpenAccountStatusValue equals "2"; other
                // types count as opened when StockUtils.getBrokerAccount() is non-empty. The label
                // chosen here is what onClick later compares against.
                if (info.getBrokerType() == 1) {
                    if (!TextUtils.equals("2", MyApplication.getInstance().userOpenAccountStatusValue)) {
                        tvCurrentState.setText("立即开户");
                    } else {
                        tvCurrentState.setText("立即认购");
                    }
                } else {
                    if (TextUtils.isEmpty(StockUtils.getBrokerAccount())) {
                        tvCurrentState.setText("立即开户");
                    } else {
                        tvCurrentState.setText("立即认购");
                    }
                }
                tvCurrentState.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The action is chosen from the displayed label, so this string must match
                        // the one set above. Opening an account requires login first, while
                        // subscribing opens the row's subscribe URL; both pages open with
                        // FLAG_ACTIVITY_SINGLE_TOP.
                        if (TextUtils.equals("立即开户", tvCurrentState.getText())) {
                            if (!UserSessionManager.isLogin()) {
                                RequestManager2.startLoginFlow(false);
                            } else {
                                RequestManager2.openWebWithLaunchMode(MyApplication.getInstance().accountH5ConfigData.getSecuritiesPageUrl(),"",Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            }
                        } else {
                            RequestManager2.openWebWithLaunchMode(info.getSubscribeUrl(), "", Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        }
                    }
                });
            }
        }
        // Runs for both layouts and uses whichever logo and name views the branch above picked.
        tvBroker.setText(StockUtils.formatBrokerName(info.getBrokerType(), info.getBrokerName()));
        // Any exception while reading the config or starting the Glide load is printed and the
        // logo is left unset, so binding of the row still completes.
        try {
            String logoUrl;
            AccountH5ConfigData config = MyApplication.getInstance().accountH5ConfigData;
            // Type 1 uses the config's logo URLs and every other type uses its Taojin URLs, each
            // with a day variant and a black variant.
            if (info.getBrokerType() == 1) {
                logoUrl = MyApplication.isDayMode() ? config.getLogoUrl() : config.getLogoUrlBlack();
            } else {
                logoUrl = MyApplication.isDayMode() ? config.getTaojinLogoUrl() : config.getTaojinLogoUrlBlack();
            }
            Glide.with(mContext).load(logoUrl).into(ivLogo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setInfoCallback(InfoCallback callback) {
        this.callback = callback;
    }

    public interface InfoCallback {
        void closeDialog();
    }

}
