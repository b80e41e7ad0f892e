/*
 * Shows the user's coupons: a header holds the usable coupons as hand-built cards, and a paged
 * RecyclerView below it lists the regular ones. Each refresh resets the page to 1 and sends a
 * state 0 request. Its handler stores the open URL and the usable coupons, draws the header, and
 * only then asks for state 1, page 1, so the two lists always load in that order. Reaching the end
 * of the list asks for the next state 1 page, which is appended. Tapping a header card's action
 * does what the coupon's type calls for, and a confirmed use refreshes the screen when it
 * succeeds.
 */
package com.talrevel.stock.activity.bullbao;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hz.hkus.R;
import com.talrevel.stock.ServiceMenuActivity;
import com.talrevel.stock.activity.basic.SystemBasicShareActivity;
import com.talrevel.stock.chatroom.ui.dialog.WechatCopyDialog;
import com.talrevel.stock.data.entity.BullBaoResponse;
import com.talrevel.stock.data.entity.CouponItemData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.data.manager.QuantNavigator;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.network.RxHttpRequest;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.ui.component.QuantCommonConfirmDialog;
import com.talrevel.stock.util.StatusBarUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhxh.xcomponentlib.SingleFitTextView;

import java.util.ArrayList;
import java.util.List;

public class BullBaoCouponActivity extends SystemBasicShareActivity {

    /**
     * Bound by ButterKnife.bind in onCreate; handleCouponList hides it when both coupon lists come
     * back empty.
     */
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.dataListView)
    RecyclerView dataListView;

    /**
     * Created in initData before initHeaderView runs, because the header view is added to this
     * adapter.
     */
    ListAdapter listAdapter;
    HeaderViewHolder headerViewHolder;

    /**
     * Activity-level empty view, shown only when both the usable and the regular lists are empty;
     * it is separate from the adapter's own empty layout.
     */
    View emptyView;
    /**
     * Replaced by each state 0 response and opened when a type 2 card is tapped, unless that
     * card's state is "3".
     */
    String openUrl;

    List<CouponItemData> validCoupons = new ArrayList<>();//有效优惠券
    List<CouponItemData> couponList = new ArrayList<>();//普通优惠券
    /**
     * Holds a single blank item, added in initData, that stands in for an empty regular list when
     * usable coupons exist.
     */
    List<CouponItemData> placeholderList = new ArrayList<>();//占位优惠券
    List<CouponItemData> allCoupons = new ArrayList<>();//所有优惠券
    /**
     * 1-based page sent with state 1 requests; refreshData sets it back to 1 and loadNextPage
     * raises it before each request. Page 1 replaces the adapter's data, and any higher page is
     * appended.
     */
    int pageIndex = 1;//已有页
    int pageSize = 10;//每页展示数据


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.makeTransparent(this);
        StatusBarUtil.setDarkStatusIcons(this);
        StatusBarUtil.adjustTitleMargin(mainTitleLayout, this);

        // Must run before initData, which uses dataListView.
        ButterKnife.bind(this);

        initData();
        // Comes after initData because the response handlers use listAdapter, headerViewHolder and
        // emptyView.
        refreshData();
        // Pull to refresh repeats the whole two-step load from page 1.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshData();
            }
        });
    }

    @Override
    protected void setLayout() {
        // The layout must contain refreshLayout, dataListView and emptyView, since they are looked
        // up from the activity's window.
        setContentView(R.layout.common_activities);
    }


    private void initData() {
        titleNameView.setText("我的优惠券");
        // Added once here; when it is used as the regular list, convert hides this row because its
        // name, description and cost are all empty.
        placeholderList.add(new CouponItemData());
        emptyView = findViewById(R.id.emptyView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        dataListView.setLayoutManager(layoutManager);
        listAdapter = new ListAdapter(this, dataListView);
        initHeaderView();
        // Reaching the end calls loadNextPage. Load more is switched off after page 1 if that page
        // does not fill the list, and ended once a page returns fewer than pageSize items.
        listAdapter.setEnableLoadMore(true);
        listAdapter.setOnLoadMoreListener(this::loadNextPage, dataListView);
        listAdapter.setEmptyView(R.layout.bull_bao_coupon_empty, dataListView);
        // Keeps the header shown while the adapter shows its empty layout.
        listAdapter.setHeaderAndEmpty(true);
        dataListView.setAdapter(listAdapter);
    }

    /**
     * Fills one row of the regular coupon list from a CouponItemData.
     */
    public class ListAdapter extends BaseQuickAdapter<CouponItemData, BaseViewHolder> {
        Context context;
        RecyclerView recyclerView;

        public ListAdapter(Context context, RecyclerView recyclerView) {
            super(R.layout.item_bull_bao_coupon);
            this.context = context;
            this.recyclerView = recyclerView;
        }

        @Override
        protected void convert(BaseViewHolder holder, CouponItemData data) {
            holder.getLayoutPosition();
            View rootItemView = holder.getView(R.id.rootItemView);
            // A row with no name, description or cost, such as the placeholder, is hidden so that
            // no blank card is drawn.
            if (CommonUtils.isStringEmpty(data.getCouponName()) && CommonUtils.isStringEmpty(data.getLargeDes()) && CommonUtils.isStringEmpty(data.getCost())) {
                rootItemView.setVisibility(View.GONE);
            } else {
                rootItemView.setVisibility(View.VISIBLE);
            }

            ImageView iv_coupon_bg_middle1 = holder.getView(R.id.iv_coupon_bg_middle1);
            TextView tv_get_immediately = holder.getView(R.id.tv_get_immediately);
            SingleFitTextView tv_redpacket_num = holder.getView(R.id.tv_redpacket_num);

            holder.setText(R.id.tv_valiad_date, "本券有效期至：" + data.getValidityTime());
            holder.setText(R.id.tv_coupon_name, data.getCouponName());
            holder.setText(R.id.tv_coupon_tag1, data.getLargeDes());
            holder.setVisible(R.id.tv_coupon_tag2, false);
            tv_get_immediately.setText(data.getStateName());
            tv_redpacket_num.setText(data.getCost());
            // Regular rows always colour cost, unit and state with C4, whereas header cards pick
            // their colour by state.
            tv_redpacket_num.setTextColor(getResColor(R.color.C4));
            // A cost of five or more characters, such as "12345", gets size 33 so that it fits; a
            // shorter cost keeps the layout's size.
            if (!CommonUtils.isStringEmpty(data.getCost()) && data.getCost().length() >= 5) {
                tv_redpacket_num.setTextSize(33);
            }
            holder.setText(R.id.tv_redpacket_tag, data.getUnitName());
            tv_get_immediately.setTextColor(getResColor(R.color.C4));
            holder.setTextColor(R.id.tv_redpacket_tag, getResColor(R.color.C4));
            // A description containing a line break gets the taller middle background; any other
            // gets the short one.
            if (!CommonUtils.isStringEmpty(data.getLargeDes()) && data.getLargeDes().contains("\n")) {
                iv_coupon_bg_middle1.setBackgroundResource(R.drawable.coupon_middle1_bg);
            } else {
                iv_coupon_bg_middle1.setBackgroundResource(R.drawable.coupon_middle1_short_bg);
            }
        }

    }

    private void loadNextPage() {
        // The page is raised before the request, so the handler sees pageIndex above 1 and appends
        // instead of replacing.
        pageIndex += 1;
        requestCoupons(1);
    }

    private void initHeaderView() {
        // Inflated without a parent and added as the adapter's header; the holder then binds its
        // three views.
        View headerView = getLayoutInflater().inflate(R.layout.header_bull_bao_coupon, null);
        listAdapter.addHeaderView(headerView);
        headerViewHolder = new HeaderViewHolder(headerView);
    }

    @Override
    protected void refreshData() {
        // Resetting to page 1 makes the later state 1 response replace the list instead of
        // appending to it.
        pageIndex = 1;
        requestCoupons(0);
    }

    /**
     * 获取优惠券
     */
    private void requestCoupons(int state) {
        List<KeyValueData> params = new ArrayList<>();
        params.add(new KeyValueData("userToken", UserSessionManager.getUserTokenOrDevice()));
        // State 0 asks for the usable coupons and the open URL without paging; state 1 asks for
        // one page of regular coupons, so only state 1 carries pageIndex and pageSize.
        params.add(new KeyValueData("state", state));
        if (1 == state) {
            params.add(new KeyValueData("pageIndex", pageIndex));
            params.add(new KeyValueData("pageSize", pageSize));
        }
        // The subscription is kept in mDisposables, and the handler gets the same state back so
        // that it knows which list arrived.
        mDisposables.add(RxHttpRequest.requestTyped(754, params, BullBaoResponse.class, response -> {
            handleCouponList(state, response);
        }));
    }

    /**
     * 请求优惠券详情
     */
    private void fetchCouponDetail(String userCashID) {
        // Looks up one coupon by userCashID, then builds the confirm dialog from the response's
        // course name and validity date.
        List<KeyValueData> params = new ArrayList<>();
        params.add(new KeyValueData("userToken", UserSessionManager.getUserTokenOrDevice()));
        params.add(new KeyValueData("userCashID", userCashID));
        RxHttpRequest.requestTyped(756, params, BullBaoResponse.class, response -> {
            showConfirmDialog(userCashID, response);
        });
    }

    /**
     * 使用优惠券确认弹窗
     */
    private void showConfirmDialog(final String userCashID, BullBaoResponse data) {
        String description = "体验产品：" + data.getCourseName() + "\n有效期至：" + data.getValidityTime();
        // Confirming uses the coupon, and both cancel callbacks do nothing, so dismissing the
        // dialog leaves the coupon unused.
        QuantCommonConfirmDialog dialog = new QuantCommonConfirmDialog(this, "优惠券使用确认", description, new QuantCommonConfirmDialog.QuantConfirmListener() {
            @Override
            public void onConfirm(int position) {
                useCoupon(userCashID);
            }

            @Override
            public void onCancel() {

            }
        }, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
        dialog.show();
    }


    /**
     * 使用优惠券
     */
    final void useCoupon(String userCashID) {
        // Package-private and final so that CouponClickListener's ConfirmListener can call it
        // through its activity reference; the result goes to handleUseResult.
        List<KeyValueData> params = new ArrayList<>();
        params.add(new KeyValueData("userToken", UserSessionManager.getUserTokenOrDevice()));
        params.add(new KeyValueData("userCashID", userCashID));
        mDisposables.add(RxHttpRequest.requestTyped(755, params, BullBaoResponse.class, response -> {
            handleUseResult(response);
        }));
    }

    private void handleCouponList(final int state, BullBaoResponse data) {
        if(state == 0) {//得到有效券和链接
            openUrl = data.getOpenUrl();
            validCoupons = data.getCouponlist();
            renderValidCoupons(validCoupons);

            // The regular list is asked for only after validCoupons is stored, because the state 1
            // branch compares against it.
            requestCoupons(1);
        } else if(1 == state) {//得到普通优惠券
            if(pageIndex == 1) {//刷新
                refreshLayout.finishRefresh(true);
                couponList = data.getCouponlist();

                headerViewHolder.see_more_layout.setVisibility(View.VISIBLE);
                // There are four cases. When both lists are empty, the list is hidden and
                // emptyView is shown. When only the regular list is empty, the placeholder is
                // swapped in. In every other case the list is shown. For example, 0 regular and 2
                // usable coupons make couponList the placeholder list, which gives one hidden row
                // under the header.
                if(CommonUtils.isListEmpty(couponList) && CommonUtils.isListEmpty(validCoupons)) {
                    headerViewHolder.see_more_layout.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                } else if(CommonUtils.isListEmpty(couponList) && !CommonUtils.isListEmpty(validCoupons)) {
                    headerViewHolder.see_more_layout.setVisibility(View.GONE);
                    // One blank item keeps the adapter from showing its empty layout, and convert
                    // hides that row.
                    couponList = placeholderList;
                    refreshLayout.setVisibility(View.VISIBLE);
                } else if(!CommonUtils.isListEmpty(couponList) && CommonUtils.isListEmpty(validCoupons)) {
                    headerViewHolder.see_more_layout.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                } else {
                    headerViewHolder.see_more_layout.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                }

                // Reached only when both lists were empty, because the placeholder fills the other
                // empty case; the adapter then gets a fresh empty list.
                if(CommonUtils.isListEmpty(couponList)) {//无优惠券
                    headerViewHolder.see_more_layout.setVisibility(View.GONE);
                    listAdapter.setNewData(new ArrayList<CouponItemData>());
                } else {
                    listAdapter.setNewData(couponList);
                }
                // Stops load more when page 1 does not fill the list.
                listAdapter.disableLoadMoreIfNotFullPage();
            } else {
                if(!CommonUtils.isListEmpty(data.getCouponlist())) {
                    listAdapter.addData(data.getCouponlist());
                    listAdapter.loadMoreComplete();
                    // A short page, for example 7 items against a pageSize of 10, is the last one,
                    // so load more ends.
                    if (data.getCouponlist().size() < pageSize) {
                        listAdapter.loadMoreEnd(true);
                    }
                } else {//没有更多
                    // An empty page also ends load more.
                    listAdapter.loadMoreEnd(true);
                }
            }

            // Rebuilt after every state 1 response, with the usable coupons first and then
            // couponList.
            allCoupons.clear();
            allCoupons.addAll(validCoupons);
            allCoupons.addAll(couponList);
        }
    }

    private void handleUseResult(BullBaoResponse data) {
        // Code 0 reloads both lists and then opens the payout URL from the response; any other
        // code shows the response message.
        if (data.getCode() == 0) {
            refreshData();
            QuantNavigator.openWebPage(data.getPayOutUrl());
        } else {
            ToastTool.showToast(data.getMessage());
        }
    }


    /**
     * Builds one card per usable coupon inside the header layout.
     */
    private void renderValidCoupons(List<CouponItemData> validCoupons) {
        if(!CommonUtils.isListEmpty(validCoupons)) {
            headerViewHolder.rootHeaderView.setVisibility(View.VISIBLE);
            // Old cards are removed first so that a refresh does not stack new cards on top of
            // them.
            headerViewHolder.ll_validcoupon_layout.removeAllViews();
            for (int i = 0; i < validCoupons.size(); i++) {
                CouponItemData data = validCoupons.get(i);
                // Each card reuses the list row layout but is filled here by hand.
                View item_view = LayoutInflater.from(this).inflate(R.layout.item_bull_bao_coupon, null, false);

                ImageView iv_coupon_bg_middle1 = item_view.findViewById(R.id.iv_coupon_bg_middle1);
                TextView tv_get_immediately = item_view.findViewById(R.id.tv_get_immediately);
                TextView tv_coupon_name = item_view.findViewById(R.id.tv_coupon_name);
                TextView tv_valiad_date = item_view.findViewById(R.id.tv_valiad_date);
                TextView tv_coupon_tag1 = item_view.findViewById(R.id.tv_coupon_tag1);
                TextView tv_coupon_tag2 = item_view.findViewById(R.id.tv_coupon_tag2);
                SingleFitTextView tv_redpacket_num = item_view.findViewById(R.id.tv_redpacket_num);
                TextView tv_redpacket_tag = item_view.findViewById(R.id.tv_redpacket_tag);

                tv_valiad_date.setText("本券有效期至：" + data.getValidityTime());
                tv_coupon_name.setText(data.getCouponName());
                tv_coupon_tag1.setText(data.getLargeDes());
                tv_coupon_tag2.setVisibility(View.GONE);
                tv_get_immediately.setText(data.getStateName());
                tv_redpacket_num.setText(data.getCost());
                // Cost size steps down as the text grows: "12345" gets 26, "1000" gets 31, and
                // "100" keeps the layout's size.
                if (!CommonUtils.isStringEmpty(data.getCost()) && data.getCost().length() >= 5) {
                    tv_redpacket_num.setTextSize(26);
                } else if (!CommonUtils.isStringEmpty(data.getCost()) && data.getCost().length() >= 4) {
                    tv_redpacket_num.setTextSize(31);
                }
                tv_redpacket_tag.setText(data.getUnitName());
                if (!CommonUtils.isStringEmpty(data.getLargeDes()) && data.getLargeDes().contains("\n")) {
                    iv_coupon_bg_middle1.setBackgroundResource(R.drawable.coupon_middle1_bg);
                } else {
                    iv_coupon_bg_middle1.setBackgroundResource(R.drawable.coupon_middle1_short_bg);
                }
                // Only the state text is clickable; each card's listener keeps its own coupon.
                tv_get_immediately.setOnClickListener(new CouponClickListener(BullBaoCouponActivity.this, data));
                // State "2" draws the card's state, cost and unit in C4; any other state uses C12.
                if ("2".equals(data.getState())) {
                    tv_get_immediately.setTextColor(getResColor(R.color.C4));
                    tv_redpacket_num.setTextColor(getResColor(R.color.C4));
                    tv_redpacket_tag.setTextColor(getResColor(R.color.C4));
                } else {
                    tv_get_immediately.setTextColor(getResColor(R.color.C12));
                    tv_redpacket_num.setTextColor(getResColor(R.color.C12));
                    tv_redpacket_tag.setTextColor(getResColor(R.color.C12));
                }
                // A 15dp-tall spacer goes above the first card only.
                if (i == 0) {
                    TextView spaceView = new TextView(this);
                    spaceView.setHeight(AppEnvironment.dpToPx(15, this));
                    spaceView.setWidth(AppEnvironment.dpToPx(1, this));
                    headerViewHolder.ll_validcoupon_layout.addView(spaceView);
                }
                headerViewHolder.ll_validcoupon_layout.addView(item_view);
            }
        } else {
            // With nothing to show, the old cards are removed and the visibility of rootHeaderView
            // is left as it was.
            headerViewHolder.ll_validcoupon_layout.removeAllViews();
        }
    }

    /**
     * Holds the header's root view, the layout that receives the usable coupon cards, and the
     * see-more row whose visibility handleCouponList sets.
     */
    protected class HeaderViewHolder {

        @BindView(R.id.rootHeaderView)
        View rootHeaderView;
        @BindView(R.id.ll_validcoupon_layout)
        LinearLayout ll_validcoupon_layout;
        @BindView(R.id.see_more_layout)
        View see_more_layout;

        public HeaderViewHolder(View headerView) {
            ButterKnife.bind(this, headerView);
        }

    }

    /**
     * Carries the activity and the coupon it was created for; onClick branches on the coupon's
     * type, and a type outside 0 to 3 does nothing.
     */
    class CouponClickListener implements View.OnClickListener {
        CouponItemData item;

        BullBaoCouponActivity activity;

        public CouponClickListener(BullBaoCouponActivity activity, CouponItemData item) {
            this.activity = activity;
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            if (item.getType() == 0) {
                activity.startActivity(new Intent(activity, ServiceMenuActivity.class));
            } else if (1 == item.getType()) {
                // The dialog shows the course name, followed by the cost joined to its unit name
                // as the trial length.
                String description = "体验产品：" + item.getCourseName() + "\n体验天数：" + item.getCost() + item.getUnitName();
                QuantCommonConfirmDialog dialog = new QuantCommonConfirmDialog(activity, "优惠券使用确认", description, new ConfirmListener(), new CancelListener());
                dialog.show();
            } else if(2 == item.getType()) {
                // A type 2 coupon in state "3" ignores the tap; in any other state it opens the
                // URL from the last state 0 response.
                if (!"3".equals(item.getState())) {
                    QuantNavigator.openWebPage(activity.openUrl);
                }
            } else if(3 == item.getType()) {
                new WechatCopyDialog(activity, item.getWeChatCode()).show();
            }
        }


        /**
         * Confirming uses this listener's coupon through its userCashID; cancelling does nothing.
         */
        class ConfirmListener implements QuantCommonConfirmDialog.QuantConfirmListener {
            @Override
            public void onConfirm(int position) {
                activity.useCoupon(item.getUserCashID());
            }

            @Override
            public void onCancel() {
            }
        }
        /**
         * Dismissing the dialog does nothing.
         */
        class CancelListener implements DialogInterface.OnCancelListener {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        }
    }
}
