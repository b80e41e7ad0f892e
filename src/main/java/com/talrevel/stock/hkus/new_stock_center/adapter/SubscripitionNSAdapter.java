/*
 * Binds rows of IPOs open for subscription, each with the stock's basics and a panel of per-broker
 * rows built at bind time. For every broker, convert inflates either a subscribed layout, with
 * modify, revoke or waiting-result controls, or an unsubscribed layout, with an open-account or
 * subscribe button. It then adds the rows to brokerInfoLlayout with one-pixel separators between
 * them. Revoke taps go through the notify helpers to the OnSubscribeClickListener set by
 * setOnSubscribeClickListener. Other broker taps open pages through RequestManager2, and share and
 * detail taps are reported as adapter child clicks.
 */
package com.talrevel.stock.hkus.new_stock_center.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.AccountH5ConfigData;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.hkus.new_stock_center.bean.SubscriptionData;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.util.StockUtils;
import com.bramevan.library.utils.DensityUtils;

import java.util.List;

public class SubscripitionNSAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * Created again from mContext on every bind that builds broker rows; nothing else reads it.
     */
    private LayoutInflater inflater;
    /**
     * Receiver for revoke taps; it stays null until setOnSubscribeClickListener is called, and
     * while null the notify helpers do nothing.
     */
    OnSubscribeClickListener listener;
    /**
     * View type the items must report; the constructor maps it to the row layout, and convert
     * ignores any other type.
     */
    public static final int ITEM_TYPE = 1000;

    public SubscripitionNSAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(ITEM_TYPE, R.layout.subscripition_oepn_n_s_item);
    }


    /**
     * 撤单点击时通知监听器，附带融资比例
     */
    private void notifySubscribeWithFinancing(final SubscriptionData.DataBean.SubscribingListBean.BrokerInfoListBean.SubscribeRecordBean subscribeRecordBean, final SubscriptionData.DataBean.SubscribingListBean ipoListBean, final View view) {
        // Sends the record's buy quantity and financing scale together with the IPO's name, detail
        // market (converted with String.valueOf) and stock code. It is used for broker type 1.
        if (listener != null) {
            listener.onSubscribeWithFinancing(subscribeRecordBean.getBuyQuantity(), subscribeRecordBean.getFinancingScale(), ipoListBean.getStockName(), String.valueOf(ipoListBean.getDetailMarket()), ipoListBean.getStockCode());
        }
    }

    /**
     * 撤单点击时通知监听器
     */
    private void notifySubscribe(final SubscriptionData.DataBean.SubscribingListBean.BrokerInfoListBean.SubscribeRecordBean subscribeRecordBean, final SubscriptionData.DataBean.SubscribingListBean ipoListBean, final View view) {
        // Same as the financing variant but without the financing scale; it is used for broker
        // type 2.
        if (listener != null) {
            listener.onSubscribe(subscribeRecordBean.getBuyQuantity(), ipoListBean.getStockName(), String.valueOf(ipoListBean.getDetailMarket()), ipoListBean.getStockCode());
        }
    }

    /**
     * 加载券商logo
     *
     * @param logoImg    logo图片
     * @param brokerType 券商类型
     */
    private void loadBrokerLogo(ImageView logoImg, int brokerType) {
        // Any exception here, including a null config object, is only logged and leaves the image
        // unchanged.
        try {
            AccountH5ConfigData accountH5ConfigData = MyApplication.getInstance().accountH5ConfigData;
            String logoUrl;
            // Type 1 uses the logoUrl pair and every other type uses the taojin pair; day mode
            // picks the plain URL, otherwise the Black one.
            if (brokerType == 1) {
                logoUrl = MyApplication.isDayMode() ? accountH5ConfigData.getLogoUrl() : accountH5ConfigData.getLogoUrlBlack();
            } else {
                logoUrl = MyApplication.isDayMode() ? accountH5ConfigData.getTaojinLogoUrl() : accountH5ConfigData.getTaojinLogoUrlBlack();
            }
            Glide.with(mContext)
                    .load(logoUrl)
                    .into(logoImg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (item.getItemType()) {
            case ITEM_TYPE:
                // The cast assumes every ITEM_TYPE item is a SubscribingListBean; anything else
                // throws ClassCastException.
                SubscriptionData.DataBean.SubscribingListBean bean = (SubscriptionData.DataBean.SubscribingListBean) item;

                helper.setText(R.id.stockName, StockDisplayUtils.emptyToDash(bean.getStockName()));
                TextView marketTypeTxt = helper.getView(R.id.marketType);
                StockDisplayUtils.setMarketLabel(bean.getMarket(), marketTypeTxt);
                helper.setText(R.id.stockCode, StockDisplayUtils.emptyToDash(bean.getStockCode()));
                // Shows the admission value followed by the lot count in parentheses with a unit
                // character, for example admission 3030.24 and lots 500 give "3030.24(500" plus
                // the unit and a closing parenthesis.
                helper.setText(R.id.enterFeeValue, StockDisplayUtils.emptyToDash(String.format("%s(%d股)", bean.getAdmission(), bean.getLots())));
                helper.setText(R.id.issuePriceValue, StockDisplayUtils.emptyToDash(bean.getIpoPrice()));
                // The whole broker section and the end-time tip are hidden when there are no
                // brokers or the user has no HK/US account.
                if (CommonUtils.isEmptyList(bean.getBrokerInfoList()) || !MyApplication.getInstance().isHKUSOpenAccount()) {
                    helper.setGone(R.id.brokerInfoTv, false);
                    helper.setGone(R.id.brokerInfoLlayout, false);
                    helper.setGone(R.id.endTimeTipsTV, false);
                } else {
                    // setVisible(true) restores views that an earlier bind of this recycled holder
                    // may have set GONE.
                    helper.setVisible(R.id.brokerInfoTv, true);
                    helper.setVisible(R.id.brokerInfoLlayout, true);
                    helper.setText(R.id.endTimeTipsTV, bean.getEndTimeTips());
                    // setVisible(false) makes the tip INVISIBLE rather than GONE, so an empty tip
                    // still keeps its space.
                    helper.setVisible(R.id.endTimeTipsTV, !CommonUtils.isEmptyString(bean.getEndTimeTips()));
                    inflater = LayoutInflater.from(mContext);
                    LinearLayout brokerLayout = helper.getView(R.id.brokerInfoLlayout);
                    // Rows are rebuilt from scratch on every bind; without clearing, a recycled
                    // holder would keep appending brokers from earlier items.
                    brokerLayout.removeAllViews();
                    for (int i = 0; i < bean.getBrokerInfoList().size(); i++) {
                        SubscriptionData.DataBean.SubscribingListBean.BrokerInfoListBean infoListBean = bean.getBrokerInfoList().get(i);
                        View itemView;
                        // isSubscribed 1 selects the subscribed layout; any other value selects
                        // the unsubscribed one.
                        if (1 == infoListBean.getIsSubscribed()) {
                            //已打新
                            itemView = inflater.inflate(R.layout.item_broker_subscribe_state_center, null);
                            ImageView ivItemBrokerSubscribeStateLogo = itemView.findViewById(R.id.iv_item_broker_subscribe_state_logo);
                            TextView tvItemBrokerSubscribeStateName = itemView.findViewById(R.id.tv_item_broker_subscribe_state_name);
                            TextView tvItemBrokerSubscribeStateTypeTips = itemView.findViewById(R.id.tv_item_broker_subscribe_state_type_tips);
                            TextView tvItemBrokerSubscribeStateAmount = itemView.findViewById(R.id.tv_item_broker_subscribe_state_amount);
                            TextView tvItemBrokerSubscribeStateLots = itemView.findViewById(R.id.tv_item_broker_subscribe_state_lots);
                            TextView tvItemBrokerSubscribeStateModify = itemView.findViewById(R.id.tv_item_broker_subscribe_state_modify);
                            TextView tvItemBrokerSubscribeStateRevoke = itemView.findViewById(R.id.tv_item_broker_subscribe_state_revoke);
                            TextView tvItemBrokerSubscribeStateWaitResult = itemView.findViewById(R.id.tv_item_broker_subscribe_state_wait_result);

                            loadBrokerLogo(ivItemBrokerSubscribeStateLogo, infoListBean.getBrokerType());
                            tvItemBrokerSubscribeStateName.setText(infoListBean.getBrokerName());
                            // This is the same element as infoListBean, so the record belongs to
                            // this broker; the click lambdas below capture it.
                            SubscriptionData.DataBean.SubscribingListBean.BrokerInfoListBean.SubscribeRecordBean subscribeRecordBean = bean.getBrokerInfoList().get(i).getSubscribeRecord();
                            tvItemBrokerSubscribeStateTypeTips.setText(subscribeRecordBean.getFinancingText());
                            tvItemBrokerSubscribeStateAmount.setText(subscribeRecordBean.getAmount());
                            // Quantity and lots are joined with a bar, for example "1000" and "2"
                            // give "1000 | 2".
                            tvItemBrokerSubscribeStateLots.setText(String.format("%s | %s", subscribeRecordBean.getBuyQuantity(), subscribeRecordBean.getBuyLots()));
                            // For an ended subscription only the waiting-result text is shown.
                            // Otherwise type 1 gets modify and revoke and type 2 gets revoke only.
                            // Other types keep the visibility set in the freshly inflated layout.
                            if (infoListBean.getIsEnd() == 1) {
                                tvItemBrokerSubscribeStateModify.setVisibility(View.GONE);
                                tvItemBrokerSubscribeStateRevoke.setVisibility(View.GONE);
                                tvItemBrokerSubscribeStateWaitResult.setVisibility(View.VISIBLE);
                            } else {
                                switch (infoListBean.getBrokerType()) {
                                    case 1:
                                        tvItemBrokerSubscribeStateModify.setVisibility(View.VISIBLE);
                                        tvItemBrokerSubscribeStateRevoke.setVisibility(View.VISIBLE);
                                        tvItemBrokerSubscribeStateWaitResult.setVisibility(View.GONE);
                                        break;
                                    case 2:
                                        tvItemBrokerSubscribeStateModify.setVisibility(View.GONE);
                                        tvItemBrokerSubscribeStateRevoke.setVisibility(View.VISIBLE);
                                        tvItemBrokerSubscribeStateWaitResult.setVisibility(View.GONE);
                                        break;
                                }
                            }
                            //融资
                            if (1 == infoListBean.getBrokerType()) {
                                //修改
                                tvItemBrokerSubscribeStateModify.setOnClickListener(v -> {
                                    // Modify opens the broker's subscribe URL in a web page.
                                    RequestManager2.openWebUrl(infoListBean.getSubscribeUrl());
                                });
                                //撤单
                                tvItemBrokerSubscribeStateRevoke.setOnClickListener((v) -> {
                                    // Only types 1 and 2 get revoke listeners; for other types the
                                    // revoke view has no handler.
                                    notifySubscribeWithFinancing(subscribeRecordBean, bean, v);
                                });
                            } else if (2 == infoListBean.getBrokerType()) {
                                // Type 2 reports the revoke without a financing scale.
                                tvItemBrokerSubscribeStateRevoke.setOnClickListener((v) -> {
                                    notifySubscribe(subscribeRecordBean, bean, v);
                                });
                            }
                        } else {
                            // Row for a broker where the user has not yet subscribed; it shows
                            // logo, name, financing text, end time and an action button.
                            itemView = inflater.inflate(R.layout.item_broker_unsubscribe_state_center, null);
                            ImageView ivItemBrokerUnsubscribeStateLogo = itemView.findViewById(R.id.iv_item_broker_unsubscribe_state_logo);
                            TextView tvItemBrokerUnsubscribeStateName = itemView.findViewById(R.id.tv_item_broker_unsubscribe_state_name);
                            TextView feeWaiverTV = itemView.findViewById(R.id.feeWaiverTV);
                            TextView tvItemBrokerUnsubscribeStateBuyTypeValue = itemView.findViewById(R.id.tv_item_broker_unsubscribe_state_buy_type_value);
                            TextView tvItemBrokerUnsubscribeStateEndDateValue = itemView.findViewById(R.id.tv_item_broker_unsubscribe_state_end_date_value);

                            loadBrokerLogo(ivItemBrokerUnsubscribeStateLogo, infoListBean.getBrokerType());
                            tvItemBrokerUnsubscribeStateName.setText(infoListBean.getBrokerName());
                            tvItemBrokerUnsubscribeStateBuyTypeValue.setText(infoListBean.getFinancingText());
                            tvItemBrokerUnsubscribeStateEndDateValue.setText(infoListBean.getEndTime());
                            // The fee-waiver tag shows only when getIsMianYong is 1.
                            feeWaiverTV.setVisibility(1 == bean.getBrokerInfoList().get(i).getIsMianYong() ? View.VISIBLE : View.GONE);
                            // A positive max leverage paints the financing text in a fixed orange;
                            // zero or less uses the themed C905 colour.
                            if (infoListBean.getMaxLeverage() > 0) {
                                tvItemBrokerUnsubscribeStateBuyTypeValue.setTextColor(Color.parseColor("#FF5D00"));
                            } else {
                                tvItemBrokerUnsubscribeStateBuyTypeValue.setTextColor(StockUtils.getColorCompat(MyApplication.isDayMode() ? R.color.C905 : R.color.C905_night));

                            }
                            TextView tvItemBrokerUnsubscribeStateCanBuy = itemView.findViewById(R.id.tv_item_broker_unsubscribe_state_can_buy);
                            // An ended broker gets the fixed ended text, muted colour and end
                            // background, and is made not clickable with no click listener
                            // attached.
                            if (infoListBean.getIsEnd() == 1) {
                                tvItemBrokerUnsubscribeStateCanBuy.setText("已截止");
                                tvItemBrokerUnsubscribeStateCanBuy.setTextColor(StockUtils.getColorCompat(MyApplication.isDayMode() ? R.color.C906 : R.color.C906_night));
                                tvItemBrokerUnsubscribeStateCanBuy.setBackgroundResource(R.drawable.shape_new_stock_broker_end_bg);
                                tvItemBrokerUnsubscribeStateCanBuy.setClickable(false);
                            } else {
                                tvItemBrokerUnsubscribeStateCanBuy.setTextColor(StockUtils.getColorCompat(R.color.white));
                                if (infoListBean.getBrokerType() == 1) {
                                    // Type 1 offers subscription only when
                                    // userOpenAccountStatusValue is exactly "2"; any other value,
                                    // null included, shows the open-account text.
                                    if (!"2".equals(MyApplication.getInstance().userOpenAccountStatusValue)) {
                                        tvItemBrokerUnsubscribeStateCanBuy.setText("立即开户");
                                    } else {
                                        tvItemBrokerUnsubscribeStateCanBuy.setText("立即认购");
                                    }
                                } else if (infoListBean.getBrokerType() == 2) {
                                    // Type 2 decides by whether a second fund account id exists;
                                    // an empty id shows the open-account text.
                                    if (CommonUtils.isEmptyString(StockUtils.getFundAccountId2())) {
                                        tvItemBrokerUnsubscribeStateCanBuy.setText("立即开户");
                                    } else {
                                        tvItemBrokerUnsubscribeStateCanBuy.setText("立即认购");
                                    }
                                } else {
                                    tvItemBrokerUnsubscribeStateCanBuy.setText("立即认购");
                                }
                                // Type 1 routes the URL through the status-dependent open-account
                                // flow and type 2 through open-account-or-web; taps on other types
                                // do nothing even though they show the subscribe text.
                                tvItemBrokerUnsubscribeStateCanBuy.setOnClickListener((v) -> {
                                    if (infoListBean.getBrokerType() == 1) {
                                        //融资
                                        RequestManager2.openAccountByStatusValue(infoListBean.getSubscribeUrl());
                                    } else if (infoListBean.getBrokerType() == 2) {
                                        RequestManager2.openOpenAccountOrWeb(infoListBean.getSubscribeUrl());
                                    }
                                });

                                tvItemBrokerUnsubscribeStateCanBuy.setBackgroundResource(R.drawable.shape_new_stock_hightlight_bg);
                                tvItemBrokerUnsubscribeStateCanBuy.setClickable(true);
                            }
                        }
                        // A separator is created for every broker but added only before the second
                        // and later rows, so three brokers give row, line, row, line, row. Each
                        // separator is one pixel high, full width, inset 16dp on the left and
                        // themed.
                        View lineView = new View(mContext);
                        lineView.setBackgroundColor(mContext.getResources().getColor(MyApplication.isDayMode() ? R.color.C910 : R.color.C910_night));
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                        layoutParams.setMargins(DensityUtils.dp2px(mContext, 16), 0, 0, 0);
                        lineView.setLayoutParams(layoutParams);
                        if (i > 0) {
                            brokerLayout.addView(lineView);
                        }
                        brokerLayout.addView(itemView);
                    }
                }
                // These child views report taps to the adapter's item-child-click listener.
                helper.addOnClickListener(R.id.shareImg);
                helper.addOnClickListener(R.id.detailTxt);
                break;


            default:
                break;

        }
    }

    /**
     * Replaces any earlier listener; passing null silences the revoke callbacks.
     */
    public void setOnSubscribeClickListener(OnSubscribeClickListener onClick) {
        this.listener = onClick;
    }

    /**
     * Callbacks for revoke taps on subscribed broker rows; onSubscribeWithFinancing additionally
     * carries the record's financing scale.
     */
    public interface OnSubscribeClickListener {
        void onSubscribe(String buyQuantity, String stockName, String detailMarket, String stockCode);

        void onSubscribeWithFinancing(String buyQuantity, String financingScale, String stockName, String detailMarket, String stockCode);
    }
}
