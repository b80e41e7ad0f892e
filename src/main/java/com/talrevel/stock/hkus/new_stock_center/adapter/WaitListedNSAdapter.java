/*
 * Renders list rows for stocks that are not yet listed in a multi-type RecyclerView, each with
 * stock fields and one subsection per broker marked as subscribed. convert binds the row fields,
 * then rebuilds the broker container from the bean's broker list. For each shown broker it loads a
 * logo through loadBrokerLogo and wires the view-results button to dispatchBrokerClick, which
 * passes the broker type to the listener stored by setBrokerClickListener. The share and detail
 * buttons are registered as child clicks, so the host handles them through the base adapter's
 * child-click callback. Clicks made before a listener is set do nothing.
 */
package com.talrevel.stock.hkus.new_stock_center.adapter;

import android.annotation.SuppressLint;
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
import com.talrevel.stock.hkus.new_stock_center.bean.SubscriptionData;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.tool.CommonUtils;
import com.bramevan.library.utils.DensityUtils;

import java.util.List;

public class WaitListedNSAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * Recreated from mContext on each bind that has brokers, then reused for every broker subview
     * inflated during that bind.
     */
    private LayoutInflater inflater;
    /**
     * Package-private and null until setBrokerClickListener runs; dispatchBrokerClick checks it on
     * every click.
     */
    OnBrokerClickListener brokerClickListener;

    public WaitListedNSAdapter(List<MultiItemEntity> data) {
        super(data);
        // Only type 1000 gets a layout here, so every item in the data list must report
        // UNLISTED_ITEM_TYPE and be a SubscriptionData.DataBean.UnlistedListBean, because convert
        // casts to that class.
        addItemType(UNLISTED_ITEM_TYPE, R.layout.wait_listed_oepn_n_s_item);
    }

    /**
     * Serves as the key for addItemType and for the type check in convert.
     */
    public static final int UNLISTED_ITEM_TYPE = 1000;

    /**
     * Reads the broker type when the click happens, not at bind time, and passes on only that int;
     * the clicked view is not forwarded. With no listener set, the method returns at once.
     */
    private void dispatchBrokerClick(SubscriptionData.DataBean.UnlistedListBean.BrokerInfoListBeanX brokerBean, View view) {
        if (brokerClickListener == null){
            return;
        }
        int brokerType = brokerBean.getBrokerType();
        brokerClickListener.onBrokerSelected(brokerType);
    }

    /**
     * brokerType 1 selects the getLogoUrl pair from the app-wide H5 config, and every other value
     * selects the Taojin pair. Within a pair, day mode picks the first URL and night mode the
     * Black one. Example: type 2 at night loads getTaojinLogoUrlBlack(). Any exception, such as
     * from a null config, is printed, and the image keeps what it showed before.
     */
    private void loadBrokerLogo(ImageView ivBrokerLogo, int brokerType) {
        try {
            AccountH5ConfigData accountH5ConfigData = MyApplication.getInstance().accountH5ConfigData;
            String brokerLogoUrl;
            if (brokerType == 1) {
                brokerLogoUrl = (MyApplication.isDayMode() ?
                        accountH5ConfigData.getLogoUrl()
                        : accountH5ConfigData.getLogoUrlBlack());
            } else {
                brokerLogoUrl = (MyApplication.isDayMode() ?
                        accountH5ConfigData.getTaojinLogoUrl()
                        : accountH5ConfigData.getTaojinLogoUrlBlack());

            }

            // Glide ties the request to mContext and loads the image asynchronously into the given
            // view.
            Glide.with(mContext)
                    .load(brokerLogoUrl)
                    .into(ivBrokerLogo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        int itemType = item.getItemType();
        // Items of any other type fall through with no binding at all.
        if (itemType == UNLISTED_ITEM_TYPE) {
            SubscriptionData.DataBean.UnlistedListBean unlisted = (SubscriptionData.DataBean.UnlistedListBean) item;
            //名称，空则转横线
            helper.setText(R.id.stockName, StockDisplayUtils.emptyToDash(unlisted.getStockName()));
            //交易所标签
            TextView textView = helper.getView(R.id.marketType);
            StockDisplayUtils.setMarketLabel(unlisted.getMarket(), textView);
            //股票代号
            helper.setText(R.id.stockCode, StockDisplayUtils.emptyToDash(unlisted.getStockCode()));
            //今日暗盘
            helper.setGone(R.id.todayActualQuotation, 1 == unlisted.getIsAnPanDate());
            //延迟
            helper.setGone(R.id.isDelayTV, 1 == unlisted.getIsDelay());
            //暗盘日期
            String anPanDate = unlisted.getAnPanDate();
            helper.setText(R.id.beforeTradingDateValue, StockDisplayUtils.emptyToDash(anPanDate));
            //上市日期
            String listingDate = unlisted.getListingDate();
            helper.setText(R.id.ipoDateValue, StockDisplayUtils.emptyToDash(listingDate));
            //认购倍数------------------------------------------------------------------------------
            helper.setText(R.id.subMultiplierValueTV, StockDisplayUtils.emptyToDash(unlisted.getSubMultiplier()));
            // setGone shows a view when its flag is true, so an empty multiplier hides both label
            // and value, and the dash from emptyToDash is never seen for this pair.
            helper.setGone(R.id.subMultiplierTV, !CommonUtils.isEmpty(unlisted.getSubMultiplier()));
            helper.setGone(R.id.subMultiplierValueTV, !CommonUtils.isEmpty(unlisted.getSubMultiplier()));
            //中签率数-----------------------------------------------------------------------------
            helper.setText(R.id.oneHandRateValueTV, StockDisplayUtils.emptyToDash(unlisted.getOneHandRate()));
            // The one-hand rate follows the same rule: an empty value hides both the label and the
            // value.
            helper.setGone(R.id.oneHandRateTV, !CommonUtils.isEmpty(unlisted.getOneHandRate()));
            helper.setGone(R.id.oneHandRateValueTV, !CommonUtils.isEmpty(unlisted.getOneHandRate()));

            // An empty broker list hides the heading and the container. Old broker subviews stay
            // inside the hidden container until a later bind with brokers clears them.
            if (CommonUtils.isListEmpty(unlisted.getBrokerInfoList())) {
                helper.setGone(R.id.brokerInfoTv, false);
                helper.setGone(R.id.brokerInfoLlayout, false);
            } else {
                helper.setGone(R.id.brokerInfoTv, true);
                helper.setGone(R.id.brokerInfoLlayout, true);
                inflater = LayoutInflater.from(mContext);

                LinearLayout brokerInfoLlayout = helper.getView(R.id.brokerInfoLlayout);
                // Rows are recycled, so subviews added for an earlier item must be removed before
                // this item's brokers are appended.
                brokerInfoLlayout.removeAllViews();
                // Example: brokers with isSubscribed 1, 0, 1 produce row, divider, row. The
                // unsubscribed broker adds nothing, and a divider is added only once a row is
                // already in the container.
                for (int i = 0; i < unlisted.getBrokerInfoList().size(); i++) {
                    SubscriptionData.DataBean.UnlistedListBean.BrokerInfoListBeanX brokerInfoListBeanX = unlisted.getBrokerInfoList().get(i);

                    //判断状态,只显示isSubscribed=1的
                    if (1 == brokerInfoListBeanX.getIsSubscribed()) {
                        //创建view
                        @SuppressLint("InflateParams") View childView = inflater.inflate(R.layout.item_broker_wait_listed_state_center, null);
                        final ImageView ivItemBrokerSubscribeStateLogo = childView.findViewById(R.id.iv_item_broker_subscribe_state_logo);
                        final TextView tvItemBrokerSubscribeStateName = childView.findViewById(R.id.tv_item_broker_subscribe_state_name);
                        final TextView tvItemBrokerSubscribeStateTypeTips = childView.findViewById(R.id.tv_item_broker_subscribe_state_type_tips);
                        final TextView tvItemBrokerSubscribeStateAmount = childView.findViewById(R.id.tv_item_broker_subscribe_state_amount);
                        final TextView tvItemBrokerSubscribeStateLots = childView.findViewById(R.id.tv_item_broker_subscribe_state_lots);
                        final ImageView luckyLeftBgImg = childView.findViewById(R.id.lucky_left_bg_img);
                        final ImageView luckyRightBgImg = childView.findViewById(R.id.lucky_right_bg_img);
                        final ImageView subscribeResultFailureIMG = childView.findViewById(R.id.subscribeResultFailureIMG);
                        final TextView tvItemBrokerSubscribeStateWaitResult = childView.findViewById(R.id.tv_item_broker_subscribe_state_wait_result);
                        final TextView viewResultsTV = childView.findViewById(R.id.viewResultsTV);
                        final TextView successTV = childView.findViewById(R.id.successTV);
                        final TextView failureTV = childView.findViewById(R.id.failureTV);
                        //设置LOGO
                        loadBrokerLogo(ivItemBrokerSubscribeStateLogo, brokerInfoListBeanX.getBrokerType());
                        //设置经纪名称
                        tvItemBrokerSubscribeStateName.setText(brokerInfoListBeanX.getBrokerName());
                        // Reads the same broker again by index, so this is the subscribe record of
                        // brokerInfoListBeanX.
                        SubscriptionData.DataBean.UnlistedListBean.BrokerInfoListBeanX.SubscribeRecordBean subscribeRecord = unlisted.getBrokerInfoList().get(i).getSubscribeRecord();
                        //中签结果
                        successTV.setText(subscribeRecord.getIpoQuantity());
                        //认购类型
                        tvItemBrokerSubscribeStateTypeTips.setText(subscribeRecord.getFinancingText());
                        //认股金额
                        tvItemBrokerSubscribeStateAmount.setText(subscribeRecord.getAmount());
                        //认购手数
                        tvItemBrokerSubscribeStateLots.setText(String.format("%s | %s", subscribeRecord.getBuyQuantity(), subscribeRecord.getBuyLots()));

                        //ipoStatus 类型 0 等待结果 -1 未中签 1 中签
                        tvItemBrokerSubscribeStateWaitResult.setOnClickListener(v -> {
                        });
                        // Status 0 shows only the waiting text, -1 shows the failure image and
                        // failure text, and 1 shows both lucky backgrounds and the winning
                        // quantity. viewResultsTV is hidden in all three branches. Any other
                        // status runs none of these branches, so the freshly inflated views keep
                        // their layout defaults.
                        if (subscribeRecord.getIpoStatus() == 0) {
                            luckyLeftBgImg.setVisibility(View.GONE);
                            luckyRightBgImg.setVisibility(View.GONE);
                            subscribeResultFailureIMG.setVisibility(View.GONE);
                            tvItemBrokerSubscribeStateWaitResult.setVisibility(View.VISIBLE);
                            viewResultsTV.setVisibility(View.GONE);
                            successTV.setVisibility(View.GONE);
                            failureTV.setVisibility(View.GONE);
                        } else if (subscribeRecord.getIpoStatus() == -1) {
                            luckyLeftBgImg.setVisibility(View.GONE);
                            luckyRightBgImg.setVisibility(View.GONE);
                            subscribeResultFailureIMG.setVisibility(View.VISIBLE);
                            tvItemBrokerSubscribeStateWaitResult.setVisibility(View.GONE);
                            viewResultsTV.setVisibility(View.GONE);
                            successTV.setVisibility(View.GONE);
                            failureTV.setVisibility(View.VISIBLE);
                        } else if (subscribeRecord.getIpoStatus() == 1) {
                            luckyLeftBgImg.setVisibility(View.VISIBLE);
                            luckyRightBgImg.setVisibility(View.VISIBLE);
                            subscribeResultFailureIMG.setVisibility(View.GONE);
                            tvItemBrokerSubscribeStateWaitResult.setVisibility(View.GONE);
                            viewResultsTV.setVisibility(View.GONE);
                            successTV.setVisibility(View.VISIBLE);
                            failureTV.setVisibility(View.GONE);
                        }
                        //查看结果
                        viewResultsTV.setOnClickListener(v-> dispatchBrokerClick(brokerInfoListBeanX, v));

                        //添加分割线
                        View childSplitView = new View(mContext);
                        // The divider colour follows day or night mode at bind time. The line is
                        // full width and 1 pixel tall, because the raw 1 is not converted from dp.
                        childSplitView.setBackgroundColor(mContext.getResources().getColor(MyApplication.isDayMode() ? R.color.C910 : R.color.C910_night));
                        LinearLayout.LayoutParams childSplitViewParams = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                1
                        );
                        // Sets only the left inset, 16 dp converted to pixels for the screen
                        // density, so the divider starts indented and runs to the right edge.
                        childSplitViewParams.setMargins(DensityUtils.dp2px(mContext, 16.0F), 0, 0, 0);
                        childSplitView.setLayoutParams(childSplitViewParams);
                        // The container was cleared above, so its child count tells whether a
                        // broker row was already added.
                        if (brokerInfoLlayout.getChildCount() > 0) {
                            //添加分割线
                            brokerInfoLlayout.addView(childSplitView);
                        }

                        //添加经纪
                        brokerInfoLlayout.addView(childView);
                    }
                }
            }
            //分享功能
            helper.addOnClickListener(R.id.shareImg);
            //查看详情
            helper.addOnClickListener(R.id.detailTxt);
        }
    }

    /**
     * Receives the broker type of the row whose view-results button was tapped.
     */
    public interface OnBrokerClickListener {
        void onBrokerSelected(int brokerType);
    }

    /**
     * Replaces any earlier listener; passing null turns broker clicks off again.
     */
    public void setBrokerClickListener(OnBrokerClickListener onClick) {
        this.brokerClickListener = onClick;
    }
}
