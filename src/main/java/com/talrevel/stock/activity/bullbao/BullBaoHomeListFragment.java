/*
 * Shows the bull-bao home screen: a header with account name, score, ad banner and a two-tab
 * switch, above one list that shows either task rows or gift-category rows depending on listType
 * (0 or 1). refreshData fires two requests; the header response fills the header and the floating
 * bottom ad, and the list response is cached per tab and copied into taskItems, which TaskAdapter
 * renders. Setup runs in onFirstVisible in a fixed order: setupList creates taskAdapter,
 * setupHeader attaches the header to it, then refresh, RxBus events and the scroll listener are
 * wired. Scroll events this fragment posts to RxBus come back through its own subscriptions and
 * drive the slide and shake animations of the bottom ad.
 */
package com.talrevel.stock.activity.bullbao;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.main.fragment.find.top.MineBannerViewHolder;
import com.talrevel.stock.chatroom.model.LiveManager;
import com.talrevel.stock.data.entity.ADLinkData;
import com.talrevel.stock.data.entity.BullBaoItemData;
import com.talrevel.stock.data.entity.BullBaoListResponse;
import com.talrevel.stock.data.entity.BullBaoResponse;
import com.talrevel.stock.data.entity.BullBaoTaskData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.manager.QuantNavigator;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.AdLinkHandler;
import com.talrevel.stock.data.manager.StatisticsManager;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.find.TeachersActivity;
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment;
import com.talrevel.stock.fragment.daytrade.MarketDayTradeActivity;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.network.RxHttpRequest;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.BullBaoMainDialog;
import com.talrevel.stock.ui.component.BullBaoTipsDialog;
import com.talrevel.stock.ui.component.NoTransViewPager;
import com.talrevel.stock.ui.component.tabIndicator.TabSegment;
import com.talrevel.stock.util.StatusBarUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhxh.xcomponentlib.ximageview.RatioImageView;
import com.zhxh.xlibkit.parser.GsonParser;
import com.zhxh.xlibkit.rxbus.RxBus;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class BullBaoHomeListFragment extends BaseLazyLoadFragment implements OnRefreshListener {

    /**
     * Tab value for tasks; it is also the first tab index and the view type that selects the task
     * row layout.
     */
    public static final int typeTask = 0; //任务

    /**
     * Tab value for gifts; it matches tab index 1 and view type 1, the gift-category layout.
     */
    public static final int typeGift = 1; //礼品兑换

    @BindView(R.id.mainTitleLayout)
    View mainTitleLayout;

    /**
     * Bound in setupHeader, so it stays null until onFirstVisible has run.
     */
    HeaderViewHolder headerHolder;

    private TaskAdapter taskAdapter;

    List<BullBaoTaskData.Product> products = new ArrayList<>();

    /**
     * Per-tab caches, filled only by non-empty list responses, so that a tab switch can redraw
     * from them without a new request.
     */
    List<BullBaoItemData> taskList = new ArrayList<>();

    List<BullBaoItemData> giftList = new ArrayList<>();

    /**
     * Currently shown tab; set from the arguments, then by tab selection. List responses are
     * checked against it before they are applied.
     */
    private int listType;

    /**
     * Indexed by tab position; it needs as many entries as fragments for getPageTitle to stay in
     * range.
     */
    public static final String[] tabTitles = {"赚牛宝", "兑好礼"};

    @BindView(R.id.titleBackBtn)
    View titleBackBtn;

    @BindView(R.id.titleName)
    TextView titleName;

    @BindView(com.hz.hkus.R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.titleShareBtn)
    View titleShareBtn;

    @BindView(R.id.titleShareImg)
    ImageView titleShareImg;

    @BindView(R.id.bottomAdLayout)
    FrameLayout bottomAdLayout;

    @BindView(R.id.bottomAdImage)
    ImageView bottomAdImage;

    @BindView(R.id.closeBottomAdImage)
    ImageView closeBottomAdImage;

    @BindView(R.id.ad_tips_close)
    ImageView ad_tips_close;

    /**
     * The same list instance is handed to the banner in setupBanner, so it is refilled in place
     * rather than replaced.
     */
    private List<ADLinkData> adLinks = new ArrayList<>();

    /**
     * The running shake animation, kept so that a close click can cancel it.
     */
    Animation slideAnimation;

    @BindView(R.id.tv_ad_tips)
    TextView tv_ad_tips;

    @BindView(R.id.ad_tips_layout)
    View tv_ad_layout;

    /**
     * Set once the user closes the bottom ad; showBottomAd then keeps the ad hidden on every later
     * refresh.
     */
    boolean adClosed = false;

    /**
     * True while the ad is pushed aside by slideInAd, so repeated start events do nothing until
     * slideOutAd resets it.
     */
    boolean adSliding;

    /**
     * Two placeholder pages that only give the tab strip a ViewPager to follow.
     */
    private List<Fragment> fragments = new ArrayList<>(2);

    /**
     * Backing list of taskAdapter; showGifts and showTasks rewrite it in place because the adapter
     * holds this same instance.
     */
    private List<BullBaoItemData> taskItems = new ArrayList<>();

    /**
     * Gift-tab banner data; only its first entry is shown and clicked.
     */
    List<ADLinkData> bannerList = new ArrayList<>();

    /**
     * Records whether the current scroll gesture has already posted its start event.
     */
    boolean scrolling;

    /**
     * Finishes the host activity; requireNonNull throws if the fragment is no longer attached.
     */
    private void closePage(View view) {
        Objects.requireNonNull(getActivity()).finish();
    }

    /**
     * Does nothing when the ad is already hidden. Otherwise it stops the endless shake before
     * hiding the layout, and sets adClosed so later header responses keep the ad hidden.
     */
    private void onCloseAdClick(View view) {
        if (bottomAdLayout.getVisibility() == View.GONE) return;
        if (slideAnimation != null) {
            slideAnimation.cancel();
            bottomAdLayout.clearAnimation();
        }
        adClosed = true;
        bottomAdLayout.setVisibility(View.GONE);
    }

    /**
     * Handles the header response. The refresh indicator is finished first, even for null data, so
     * an empty response does not leave the spinner running.
     */
    private void showHeaderData(final BullBaoTaskData data) {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh(true);
        }
        if (data != null && data.getData() != null) {
            headerHolder.userAccountName.setText(String.format("%s的账户：", data.getData().getNiubao().getUsername()));
            headerHolder.score.setText(data.getData().getNiubao().getTotalscore());
            products = data.getData().getProducts();

            // Cleared and refilled instead of reassigned, because the banner keeps a reference to
            // this list.
            adLinks.clear();
            adLinks.addAll(data.getData().getActivitynewbanner());
            headerHolder.cbBanner.notifyDataSetChanged();
            // startTurning is called only when the banner is idle, so repeated refreshes do not
            // restart its timer.
            if (!headerHolder.cbBanner.isTurning()) {
                headerHolder.cbBanner.startTurning();
            }
            showBottomAd(data.getData());
        }
    }


    /**
     * Handles the list response. The parse class follows listType: the gift tab carries gifts plus
     * a banner, the task tab a plain list of groups. An empty list only ends loading and keeps the
     * previous rows and cache. A non-empty list replaces the cache of the current tab and is
     * rendered. loadMoreEnd(true) runs in every case, which marks the list as having no further
     * pages.
     */
    private void handleGiftResponse(String result) {
        List<BullBaoItemData> tempList;
        if (listType == typeGift) {
            BullBaoResponse giftResponse = GsonParser.fromJson(result, BullBaoResponse.class);
            tempList = giftResponse.getData().getGifts();
            bannerList = giftResponse.getData().getBanner();
        } else {
            BullBaoListResponse data = GsonParser.fromJson(result, BullBaoListResponse.class);
            tempList = data.getData();
        }
        if (tempList == null || tempList.size() == 0) {
            taskAdapter.loadMoreComplete();
        } else {
            if (listType == typeTask) {
                taskList.clear();
                taskList.addAll(tempList);
            } else {
                giftList.clear();
                giftList.addAll(tempList);
            }
            // When no rows are shown yet, the pull-to-refresh indicator is also finished; both
            // branches end the load-more state.
            if (CommonUtils.isListEmpty(taskItems)) {
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh(true);
                }
                taskAdapter.loadMoreComplete();
            } else {
                taskAdapter.loadMoreComplete();
            }
            if (listType == typeGift) {//礼品兑换无分组  多type显示
                showGifts(tempList);
            } else {
                showTasks(tempList);
            }
        }
        taskAdapter.loadMoreEnd(true);
    }

    /**
     * Handles a reward claim. Code 200 shows the update dialog with the earned score and reports a
     * statistic chosen by the assignment id; ids not listed report nothing. Any other code shows
     * the server message. Both paths refresh, so the row status and the header score reload.
     */
    private void handleTaskResponse(BullBaoItemData itemData, BullBaoResponse response) {
        if (response.getCode() == 200) {
            BullBaoMainDialog dialog = BullBaoMainDialog.Companion.newInstanceWithResponse(BullBaoMainDialog.Companion.getUpdateType(),itemData.getScore(),response);
            dialog.show(baseActivity.getSupportFragmentManager(), "dialog");

            if ("25".equals(itemData.getAssignmentid())) {
                StatisticsManager.reportTypeWithData(81, "", "");
            } else if ("27".equals(itemData.getAssignmentid())) {
                StatisticsManager.reportTypeWithData(84, "", "");
            } else if ("36".equals(itemData.getAssignmentid())) {
                StatisticsManager.reportTypeWithData(85, "", "");
            } else if ("45".equals(itemData.getAssignmentid())) {
                StatisticsManager.reportTypeWithData(78, "", "");
            } else if ("46".equals(itemData.getAssignmentid())) {
                StatisticsManager.reportTypeWithData(79, "", "");
            } else if ("47".equals(itemData.getAssignmentid())) {
                StatisticsManager.reportTypeWithData(80, "", "");
            } else if ("48".equals(itemData.getAssignmentid())) {
                StatisticsManager.reportTypeWithData(82, "", "");
            } else if ("26".equals(itemData.getAssignmentid())) {
                StatisticsManager.reportTypeWithData(83, "", "");
            }

            refreshData();
        } else {
            ToastTool.showToast(response.getMessage());
            refreshData();
        }
    }

    /**
     * The listType argument is read back in initView; pass typeTask or typeGift.
     */
    public static BullBaoHomeListFragment newInstance(int listType) {
        Bundle args = new Bundle();
        args.putInt("listType", listType);
        BullBaoHomeListFragment fragment = new BullBaoHomeListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Views of the list header; the generated binding fills them by id when the holder is
     * constructed.
     */
    protected class HeaderViewHolder {
        @BindView(R.id.headerLayout)
        ConstraintLayout headerLayout;
        @BindView(R.id.userAccountName)
        TextView userAccountName;

        @BindView(R.id.score)
        TextView score;

        @BindView(R.id.cbBanner)
        ConvenientBanner<ADLinkData> cbBanner;

        @BindView(R.id.tabSegment)
        TabSegment tabSegment;

        @BindView(R.id.bottomPager)
        NoTransViewPager bottomPager;

        public HeaderViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Header request; the response goes to showHeaderData, and the subscription is kept in
     * mDisposables.
     */
    private void requestTaskData() {
        List list = new ArrayList<>();
        list.add(new KeyValueData("userToken", UserSessionManager.getUserTokenOrDevice()));
        mDisposables.add(RxHttpRequest.requestTyped(752, list, BullBaoTaskData.class, this::showHeaderData));
    }

    private void requestGiftList() {
        List list = new ArrayList<>();
        list.add(new KeyValueData("userToken", UserSessionManager.getUserTokenOrDevice()));
        list.add(new KeyValueData("type", listType));
        // listType is captured at send time. A response that arrives after the user has switched
        // tabs is dropped, because handleGiftResponse would parse it with the other tab's response
        // class.
        final int requestType = listType;
        mDisposables.add(RxHttpRequest.requestString(787, list, result -> {
            if (requestType == listType) {
                handleGiftResponse(result);
            }
        }));
    }

    /**
     * Claims the reward for one task row, identified by its group id and assignment id; the result
     * goes to handleTaskResponse.
     */
    private void submitTask(BullBaoItemData itemData) {
        List list = new ArrayList<>();
        list.add(new KeyValueData("userToken", UserSessionManager.getUserTokenOrDevice()));
        list.add(new KeyValueData("groupId", itemData.getGroupid()));
        list.add(new KeyValueData("assignId", itemData.getAssignmentid()));
        mDisposables.add(RxHttpRequest.requestTyped(788, list, BullBaoResponse.class, response -> handleTaskResponse(itemData, response)));
    }

    /**
     * Horizontal adapter for the cards of one gift category; every bind of a gift row builds a new
     * one over that category's task list.
     */
    private class CardAdapter extends RecyclerView.Adapter {

        private List<BullBaoItemData> items;

        CardAdapter(List<BullBaoItemData> dataList) {
            this.items = dataList;
        }

        /**
         * Cards of type 6 do nothing on click. Other cards open the tips dialog for the item and
         * report a statistic chosen by keywords in the title. For the DK title, the worth value
         * picks between two codes; titles that match no keyword report nothing.
         */
        private void onCardClick(BullBaoItemData itemData, View view) {
            if ("6".equals(itemData.getCardtype())) {
                //兑换实物
                return;
            }
            BullBaoTipsDialog dialog = BullBaoTipsDialog.Companion.newInstanceWithMsg(BullBaoTipsDialog.Companion.getDefaultType(),itemData);
            dialog.show(baseActivity.getSupportFragmentManager(), "dialog");
            String title = itemData.getTitle();
            if (title.contains("涨停先知")) {
                StatisticsManager.reportTypeWithData(72, "", "");
            } else if (title.contains("DK趋势")) {
                if ("15天".equals(itemData.getWorth())) {
                    StatisticsManager.reportTypeWithData(74, "", "");
                } else if ("7天".equals(itemData.getWorth())) {
                    StatisticsManager.reportTypeWithData(76, "", "");
                }
            } else if (title.contains("实战宝典")) {
                StatisticsManager.reportTypeWithData(68, "", "");
            } else if (title.contains("电子版")) {
                StatisticsManager.reportTypeWithData(70, "", "");
            }
        }

        @Override
        public int getItemCount() {
            // A null or empty list yields zero cards.
            if (CommonUtils.isListEmpty(items)) {
                return 0;
            }
            return items.size();
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            // Chooses the value-text colour and the background image by card type. Types 5 and 6
            // hide the value text and load the item icon, with a local gift image as fallback. A
            // card type outside 0 to 7 sets neither image nor value text.
            final BullBaoItemData itemData = items.get(position);
            final CardViewHolder viewHolder = (CardViewHolder) holder;
            viewHolder.cardValue.setVisibility(View.VISIBLE);
            if ("4".equals(itemData.getCardtype())) {
                viewHolder.cardValue.setTextColor(StockDisplayUtils.resolveColor(R.color.C9));
                // The two-line text puts the worth on the first line, sized with 20 by the span
                // helper, and the card name on the second.
                viewHolder.cardValue.setText(StockDisplayUtils.applySizeSpanToSubstring(itemData.getWorth() + "\n" + itemData.getCardname(), itemData.getWorth(), 20));
                viewHolder.bannerImage.setImageResource(R.drawable.niubao_youhuiquan_bg);
            } else if ("2".equals(itemData.getCardtype())) {
                viewHolder.cardValue.setTextColor(StockDisplayUtils.resolveColor(R.color.C9));
                viewHolder.cardValue.setText(StockDisplayUtils.applySizeSpanToSubstring(itemData.getWorth() + "\n" + itemData.getCardname(), itemData.getWorth(), 20));
                viewHolder.bannerImage.setImageResource(R.drawable.niubao_youhuiquan_bg);
            } else if ("1".equals(itemData.getCardtype())) {
                viewHolder.cardValue.setTextColor(StockDisplayUtils.resolveColor(R.color.C9));
                viewHolder.cardValue.setText(StockDisplayUtils.applySizeSpanToSubstring(itemData.getWorth() + "\n" + itemData.getCardname(), itemData.getWorth(), 20));
                viewHolder.bannerImage.setImageResource(R.drawable.niubao_hangqingka_bg);
            } else if ("3".equals(itemData.getCardtype())) {
                viewHolder.cardValue.setTextColor(Color.parseColor("#f8e3a0"));
                viewHolder.cardValue.setText(StockDisplayUtils.applySizeSpanToSubstring(itemData.getWorth() + "\n" + itemData.getCardname(), itemData.getWorth(), 20));
                viewHolder.bannerImage.setImageResource(R.drawable.niubao_mianyongka_bg);
            } else if ("0".equals(itemData.getCardtype())) {
                viewHolder.cardValue.setTextColor(Color.parseColor("#f8e3a0"));
                viewHolder.cardValue.setText(StockDisplayUtils.applySizeSpanToSubstring(itemData.getWorth() + "\n" + itemData.getCardname(), itemData.getWorth(), 20));
                viewHolder.bannerImage.setImageResource(R.drawable.niubao_mianyongka_bg);
            } else if ("5".equals(itemData.getCardtype())) {
                viewHolder.cardValue.setVisibility(View.GONE);
                CommonUtils.loadImage(itemData.getIconurl(), viewHolder.bannerImage, R.drawable.niubao_gift_1);
            } else if ("6".equals(itemData.getCardtype())) {//实物标记
                viewHolder.cardValue.setVisibility(View.GONE);
                CommonUtils.loadImage(itemData.getIconurl(), viewHolder.bannerImage, R.drawable.niubao_gift_2);
            }else if ("7".equals(itemData.getCardtype())) {//书籍
                viewHolder.cardValue.setTextColor(StockDisplayUtils.resolveColor(R.color.C9));
                viewHolder.cardValue.setText(StockDisplayUtils.applySizeSpanToSubstring(itemData.getWorth() + "\n" + itemData.getCardname(), itemData.getWorth(), 20));
                viewHolder.bannerImage.setImageResource(R.drawable.niubao_book_bg);
            }
            viewHolder.titleText.setText(itemData.getTitle());
            viewHolder.contentText.setText(itemData.getCost());
            // Each card is half of the screen width minus 20 dp. For example, a 1080 px screen at
            // density 3 gives (1080 - 60) / 2 = 510 px per card.
            viewHolder.itemLayout.setLayoutParams(new ViewGroup.LayoutParams((int) ((AppEnvironment.screenWidth - (AppEnvironment.density * 20)) / 2), ViewGroup.LayoutParams.WRAP_CONTENT));
            viewHolder.itemView.setOnClickListener(v -> onCardClick(itemData, v));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with parent but not attached to it, as RecyclerView requires.
            return new CardViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_bull_bao_home_inner_card, parent, false));
        }

        /**
         * Looks up the card views once for each inflated item.
         */
        class CardViewHolder extends RecyclerView.ViewHolder {

            final View itemView;

            ConstraintLayout itemLayout;

            RatioImageView bannerImage;

            TextView cardValue;

            TextView titleText;

            TextView contentText;

            public CardViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                this.itemLayout = itemView.findViewById(R.id.item_layout);
                this.bannerImage = itemView.findViewById(R.id.iv_banner);
                this.cardValue = itemView.findViewById(R.id.tv_card);
                this.titleText = itemView.findViewById(R.id.tv_title);
                this.contentText = itemView.findViewById(R.id.tv_content);
            }
        }
    }

    /**
     * Gift rows are shown as they arrive: each entry is one category row with its own card list.
     */
    private void showGifts(List<BullBaoItemData> treeList) {
        taskItems.clear();
        taskItems.addAll(treeList);
        taskAdapter.notifyDataSetChanged();
    }

    /**
     * Flattens task groups into one row per template. Each template takes over the group's status
     * and its group id (stored as groupTaskid). Only the first template of a group gets the group
     * name as its tree title, so the heading appears once. For example, group A with 2 templates
     * and group B with 1 give the rows [A title, blank, B title].
     */
    private void showTasks(List<BullBaoItemData> treeList) {
        List<BullBaoItemData> treeItems;
        taskItems.clear();
        for (int i = 0; i < treeList.size(); i++) {
            BullBaoItemData itemData = treeList.get(i);
            treeItems = new ArrayList<>();
            for (int j = 0; j < itemData.getTemplates().size(); j++) {
                BullBaoItemData data = itemData.getTemplates().get(j);
                data.setStatus(itemData.getStatus());
                data.setGroupTaskid(itemData.getGroupid());
                if (j == 0) {
                    data.setTreeTitle(itemData.getTaskname());
                } else {
                    data.setTreeTitle("");
                }
                treeItems.add(data);
            }
            taskItems.addAll(treeItems);
        }
        taskAdapter.notifyDataSetChanged();
    }


    /**
     * Renders taskItems with the task layout (type 0) or the gift-category layout (type 1); the
     * header view takes adapter position 0.
     */
    private class TaskAdapter extends BaseMultiItemQuickAdapter<BullBaoItemData, BaseViewHolder> {

        public TaskAdapter() {
            // Shares taskItems with the fragment, so rows are updated by changing that list and
            // calling notifyDataSetChanged.
            super(taskItems);
            addItemType(0, R.layout.item_bull_bao_home_task);
            addItemType(1, R.layout.item_bull_bao_home_gift);
        }

        /**
         * Dispatches a task button click. Group 9 is checked first: status 2 claims the reward,
         * otherwise the assignment id picks the page, falling back on the item type. For the other
         * listed assignment ids, status 0 opens the page where the task is done and status 2
         * claims the reward; for 41 only status 0 reacts. Status 3 and unlisted ids do nothing.
         */
        private void onTaskClick(BullBaoItemData itemData, View view) {

            if ("9".equals(itemData.getGroupTaskid())) {
                if ("2".equals(itemData.getUserrecordstatus())) {
                    submitTask(itemData);
                } else {
                    if ("22".equals(itemData.getAssignmentid())) {
                        QuantNavigator.openMainActivityFromBullBao(itemData.getAssignmentid());
                    } else if ("23".equals(itemData.getAssignmentid())) {
                        QuantNavigator.openMainActivityFromBullBao(itemData.getAssignmentid());
                    } else if ("24".equals(itemData.getAssignmentid())) {
                        QuantNavigator.openWebPage(itemData.getUrl());
                    } else if ("37".equals(itemData.getAssignmentid())) {
                        RequestManager2.openUserSettings(67, UserSessionManager.getUserId(), true);
                    } else if ("38".equals(itemData.getAssignmentid())) {
                        Intent it = new Intent(getBaseActivity(), MarketDayTradeActivity.class);
                        startActivity(it);
                    } else {
                        if (-1 == itemData.getType()) {//m程序内打开
                            QuantNavigator.openWebPage(itemData.getUrl());
                        } else {//跳转到客户端其他页面
                            QuantNavigator.openMainActivityFromBullBao(itemData.getAssignmentid());
                        }
                    }
                }
            } else if ("25".equals(itemData.getAssignmentid())) {
                if ("0".equals(itemData.getUserrecordstatus())) {
                    QuantNavigator.openMainActivityFromBullBao(itemData.getAssignmentid());
                } else if ("2".equals(itemData.getUserrecordstatus())) {
                    submitTask(itemData);
                } else if ("3".equals(itemData.getUserrecordstatus())) {
                }
            } else if ("26".equals(itemData.getAssignmentid())) {
                if ("0".equals(itemData.getUserrecordstatus())) {
                    RequestManager2.openTradeVirtualWithUser(itemData.getAccountID(), UserSessionManager.getUserId());
                } else if ("2".equals(itemData.getUserrecordstatus())) {
                    submitTask(itemData);
                } else if ("3".equals(itemData.getUserrecordstatus())) {
                }
            } else if ("27".equals(itemData.getAssignmentid())) {
                if ("0".equals(itemData.getUserrecordstatus())) {
                    QuantNavigator.openWebPage(itemData.getUrl());
                } else if ("2".equals(itemData.getUserrecordstatus())) {
                    submitTask(itemData);
                } else if ("3".equals(itemData.getUserrecordstatus())) {
                }
            } else if ("28".equals(itemData.getAssignmentid())) {
                if ("0".equals(itemData.getUserrecordstatus())) {
                    QuantNavigator.openMainActivityFromBullBao(itemData.getAssignmentid());
                } else if ("2".equals(itemData.getUserrecordstatus())) {
                    submitTask(itemData);
                } else if ("3".equals(itemData.getUserrecordstatus())) {
                }
            } else if ("36".equals(itemData.getAssignmentid())) {
                if ("0".equals(itemData.getUserrecordstatus())) {
                    QuantNavigator.openWebPage(itemData.getUrl());
                } else if ("2".equals(itemData.getUserrecordstatus())) {
                    submitTask(itemData);
                } else if ("3".equals(itemData.getUserrecordstatus())) {
                }
            } else if ("41".equals(itemData.getAssignmentid())) {//签到
                if ("0".equals(itemData.getUserrecordstatus())) {
                    QuantNavigator.showBullBaoSignDialog(getActivity(),BullBaoMainDialog.Companion.getCheckInType());
                }
            } else if ("42".equals(itemData.getAssignmentid()) || "43".equals(itemData.getAssignmentid()) || "44".equals(itemData.getAssignmentid())) {
                if ("0".equals(itemData.getUserrecordstatus())) {
                    LiveManager.moveToTextLive(baseActivity, itemData.getExtension().getUserid(), "");
                } else if ("2".equals(itemData.getUserrecordstatus())) {
                    submitTask(itemData);
                }
            } else if ("45".equals(itemData.getAssignmentid()) || "46".equals(itemData.getAssignmentid()) || "47".equals(itemData.getAssignmentid())) {
                if ("0".equals(itemData.getUserrecordstatus())) {
                    QuantNavigator.openMainActivityFromBullBao(itemData.getAssignmentid());
                } else if ("2".equals(itemData.getUserrecordstatus())) {
                    submitTask(itemData);
                }
            }  else if ("48".equals(itemData.getAssignmentid())) {
                if ("0".equals(itemData.getUserrecordstatus())) {
                    baseActivity.moveNextActivity(TeachersActivity.class, null);
                } else if ("2".equals(itemData.getUserrecordstatus())) {
                    submitTask(itemData);
                }
            }
        }

        /**
         * The listener is set only when bannerList was non-empty at bind time, so index 0 exists
         * then.
         */
        private void onGiftBannerClick(View view) {
            QuantNavigator.openWebPage(bannerList.get(0).getUrl());
        }


        /**
         * Every row takes the current tab as its view type, so a tab switch changes the layout of
         * all rows at once.
         */
        @Override
        protected int getDefItemViewType(int position) {
            return listType;
        }

        /**
         * Binds one row by view type. Layout positions count the header as 0, so the first data
         * row is at position 1 and the last is at getData().size(). For example, with 3 rows these
         * are positions 1 and 3.
         */
        @Override
        protected void convert(BaseViewHolder helper, BullBaoItemData itemData) {
            if (itemData == null) return;
            int position = helper.getLayoutPosition();
            if (helper.getItemViewType() == 0) {
                View topBanner = helper.getView(R.id.top_banner);
                View bottomBanner = helper.getView(R.id.bottom_banner);

                TextView tvTreeTitle = helper.getView(R.id.tv_list_title);
                TextView tvScore = helper.getView(R.id.tv_gold_num);
                TextView tvTitle = helper.getView(R.id.tv_list_task_title);
                TextView tvContent = helper.getView(R.id.tv_content);
                TextView tvButton = helper.getView(R.id.xbtnRight);

                // The top decoration shows only above the first data row.
                if (position == 1) {
                    topBanner.setVisibility(View.VISIBLE);
                } else {
                    topBanner.setVisibility(View.GONE);
                }
                // The bottom decoration shows only under the last data row.
                if (position == getData().size()) {
                    bottomBanner.setVisibility(View.VISIBLE);
                } else {
                    bottomBanner.setVisibility(View.GONE);
                }

                if (CommonUtils.isStringEmpty(itemData.getTreeTitle())) {
                    tvTreeTitle.setVisibility(View.GONE);
                } else {
                    tvTreeTitle.setVisibility(View.VISIBLE);
                    tvTreeTitle.setText(itemData.getTreeTitle());
                }
                tvTitle.setText(itemData.getTemplatename());
                tvContent.setText(itemData.getTemplatedescription());
                if (CommonUtils.isStringEmpty(itemData.getButton())) {
                    tvButton.setVisibility(View.GONE);
                } else {
                    tvButton.setVisibility(View.VISIBLE);
                    tvButton.setText(itemData.getButton());
                }
                // Shows the score as "+N" with the coin icon; setCompoundDrawables needs bounds,
                // which are set here from the drawable's minimum size.
                tvScore.setText(MessageFormat.format("+{0}", itemData.getScore()));
                Drawable drawable = getResources().getDrawable(R.drawable.cattle_coin);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvScore.setCompoundDrawables(drawable, null, null, null);//只放左边
                tvScore.setTextColor(baseActivity.getResColor(R.color.C15));
                // Three button states. Group 10 with status 3 is disabled, with a gray score and
                // coin. Status 2 gets the blue enabled style, and anything else gets the default
                // enabled style. The colour and icon are set again on every bind because views are
                // recycled.
                if ("10".equals(itemData.getGroupTaskid()) && "3".equals(itemData.getUserrecordstatus())) {
                    tvButton.setBackgroundResource(R.drawable.getbtn_n);
                    tvButton.setEnabled(false);
                    tvScore.setTextColor(baseActivity.getResColor(R.color.C2));
                    Drawable disableColor = getResources().getDrawable(R.drawable.cattle_coin_gray);
                    disableColor.setBounds(0, 0, disableColor.getMinimumWidth(), disableColor.getMinimumHeight());
                    tvScore.setCompoundDrawables(disableColor, null, null, null);//只放左边
                } else if ("2".equals(itemData.getUserrecordstatus())) {
                    tvButton.setBackgroundResource(R.drawable.getbtn_blue);
                    tvButton.setEnabled(true);
                } else {
                    tvButton.setBackgroundResource(R.drawable.getbtn);
                    tvButton.setEnabled(true);
                }
                tvButton.setOnClickListener(v -> onTaskClick(itemData, v));
            } else if (1 == helper.getItemViewType()) {
                TextView tvTreeTitle = helper.getView(R.id.tv_list_title);
                RecyclerView taskRecyclerView = helper.getView(R.id.cy_recyclerview);
                View line_bottom = helper.getView(R.id.line_bottom);
                LinearLayout btn_bottom = helper.getView(R.id.btn_bottom);

                ImageView iv_banner = helper.getView(R.id.iv_banner);

                // The gift banner image appears only in the first category row, and only when the
                // response carried a banner.
                if (!CommonUtils.isListEmpty(bannerList) && position==1) {
                    iv_banner.setVisibility(View.VISIBLE);
                    CommonUtils.loadImage(bannerList.get(0).getDisplayContent(), iv_banner, R.drawable.default_logo);
                    iv_banner.setOnClickListener(v -> onGiftBannerClick(v));
                } else {
                    iv_banner.setVisibility(View.GONE);
                }

                // The last category row swaps its divider for the bottom button, which opens the
                // records page.
                if (position == getData().size()) {
                    line_bottom.setVisibility(View.GONE);
                    btn_bottom.setVisibility(View.VISIBLE);
                } else {
                    line_bottom.setVisibility(View.VISIBLE);
                    btn_bottom.setVisibility(View.GONE);
                }
                tvTreeTitle.setText(itemData.getTypedesc());
                // A new adapter and a horizontal layout manager are attached on every bind of the
                // row.
                CardAdapter cardAdapter = new CardAdapter(itemData.getTasklist());
                LinearLayoutManager manager = new LinearLayoutManager(getActivity());
                manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                taskRecyclerView.setLayoutManager(manager);
                taskRecyclerView.setNestedScrollingEnabled(true);
                taskRecyclerView.setAdapter(cardAdapter);
                ((SimpleItemAnimator) taskRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
                btn_bottom.setOnClickListener(v -> QuantNavigator.openBullBaoRecord(2));
            }
        }

    }


    private void onPullRefresh(RefreshLayout refreshLayout) {
        refreshData();
    }

    /**
     * Subscriptions are tied to this fragment as the subscriber. The two refresh events reload
     * both requests; the sign-in event refreshes only when its payload is the check-in type. The
     * three scroll and gold events are sticky, so each handler removes its sticky value first;
     * otherwise the same event would be delivered again to a later subscription.
     */
    private void registerEvents() {

        RxBus.getDefault().subscribe(this, "BULL_BAO_SIGN_SUCCESS", new RxBus.RxEventCallback<String>() {
            @Override
            public void onEvent(String str) {
                if (String.valueOf(BullBaoMainDialog.Companion.getCheckInType()).equals(str)) {
                    refreshData();
                }
            }
        });

        RxBus.getDefault().subscribe(this, "BULL_BAO_HOME_RECEIVE", new RxBus.RxEventCallback<String>() {
            @Override
            public void onEvent(String str) {
                refreshData();
            }
        });


        RxBus.getDefault().subscribeSticky(this, "LIVE_SCOLL_START", new RxBus.RxEventCallback<String>() {
            @Override
            public void onEvent(String s) {
                RxBus.getDefault().removeSticky("LIVE_SCOLL_START", String.class);
                slideInAd();
            }
        });

        RxBus.getDefault().subscribeSticky(this, "LIVE_SCOLL_END", new RxBus.RxEventCallback<String>() {
            @Override
            public void onEvent(String s) {
                RxBus.getDefault().removeSticky("LIVE_SCOLL_END", String.class);
                slideOutAd();
            }
        });

        RxBus.getDefault().subscribeSticky(this, "LIVE_GETGOLD_FINISH", new RxBus.RxEventCallback<String>() {
            @Override
            public void onEvent(String s) {
                RxBus.getDefault().removeSticky("LIVE_GETGOLD_FINISH", String.class);
                // Clears any slide or shake before hiding the ad. Unlike a close click, this does
                // not set adClosed, so a later header response can show the ad again.
                bottomAdLayout.clearAnimation();
                bottomAdLayout.setVisibility(View.GONE);
            }
        });

    }


    /**
     * Must run after taskAdapter exists, because the header is added to it; the banner and tabs
     * then use the bound holder.
     */
    private void setupHeader() {
        View headerView = this.getLayoutInflater().inflate(R.layout.header_bull_bao_home, null);
        taskAdapter.addHeaderView(headerView);
        headerHolder = new HeaderViewHolder(headerView);

        LinearLayoutManager new_lay = new LinearLayoutManager(getActivity());
        new_lay.setOrientation(LinearLayoutManager.HORIZONTAL);

        setupBanner();
        setupTabs();
    }

    private void setupBanner() {
        // The banner reads from adLinks, which showHeaderData refills in place.
        headerHolder.cbBanner.setPages(
                new CBViewHolderCreator() {
                    @Override
                    public Holder createHolder(View itemView) {
                        return new MineBannerViewHolder(itemView, BullBaoHomeListFragment.this);
                    }

                    @Override
                    public int getLayoutId() {
                        return R.layout.layout_banner_img_mine;
                    }
                },adLinks)
                .setPageIndicator(new int[]{R.drawable.shape_rect_mine_unselect, R.drawable.shape_rect_mine_select})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);

        headerHolder.cbBanner.setOnItemClickListener(i -> onBannerClick(i));
    }

    /**
     * 点击banner
     *
     * @param position
     */
    private void onBannerClick(int position) {
        // Ignores clicks while the banner list is empty. Otherwise it hands the link to
        // AdLinkHandler and reports statistic 3 with the banner id.
        if (adLinks.isEmpty())
            return;
        ADLinkData bannerData = adLinks.get(position);
        AdLinkHandler.handleAdClick(bannerData, baseActivity);
        StatisticsManager.reportTypeWithData(3, bannerData.getBannerID(), "");
    }

    /**
     * Creates taskAdapter before anything that uses it. The load-more listener is empty because
     * every list response ends loading with loadMoreEnd.
     */
    private void setupList() {
        taskAdapter = new TaskAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(baseActivity));
        recyclerView.setAdapter(taskAdapter);
        taskAdapter.setOnLoadMoreListener(() -> {
        }, recyclerView);
        setupHeader();
    }

    private void setupRefresh() {
        refreshLayout.setOnRefreshListener(this::onPullRefresh);
    }

    /**
     * Serves the placeholder fragments and the titles from tabTitles; both are indexed by the same
     * tab position.
     */
    private class HeaderPagerAdapter extends FragmentPagerAdapter {

        public HeaderPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }


    }

    /**
     * Builds two empty pages so TabSegment can follow a ViewPager; swiping is off, so only taps
     * change tabs. The initial tab is selected before the listener is added. On later selections
     * listType changes first, then the new tab's cached list is shown, or both requests run when
     * that cache is empty.
     */
    private void setupTabs() {
        fragments.add(new Fragment());
        fragments.add(new Fragment());
        headerHolder.bottomPager.setNoScroll(true);
        headerHolder.bottomPager.setAdapter(new HeaderPagerAdapter(getChildFragmentManager()));
        headerHolder.bottomPager.setOffscreenPageLimit(2);
        headerHolder.tabSegment.setDefaultNormalColor(Color.parseColor("#878790"));
        headerHolder.tabSegment.setDefaultSelectedColor(StockDisplayUtils.resolveColor(R.color.C1));
        headerHolder.tabSegment.setMode(1);
        headerHolder.tabSegment.setTypefaceProvider(new TabSegment.TypefaceProvider() {
            @Override
            public boolean isBold() {
                return false;
            }

            @Override
            public boolean isSelectedBold() {
                return true;
            }
        });
        headerHolder.tabSegment.setTabColors(ContextCompat.getColor(headerHolder.tabSegment.getContext(), R.color.C9), ContextCompat.getColor(headerHolder.tabSegment.getContext(), R.color.divider));
        headerHolder.tabSegment.setupWithViewPager(headerHolder.bottomPager, true, false);
        headerHolder.tabSegment.selectTab(listType);

        headerHolder.tabSegment.addOnTabSelectedListener(new TabSegment.SimpleTabSelectedListener() {
            @Override
            public void onTabSelected(int index) {
                listType = index;
                if (listType == typeGift) {
                    if (CommonUtils.isListEmpty(giftList)) {
                        refreshData();
                    } else {
                        showGifts(giftList);
                    }
                } else {
                    if (CommonUtils.isListEmpty(taskList)) {
                        refreshData();
                    } else {
                        showTasks(taskList);
                    }
                }

            }
        });
    }

    /**
     * Slides the ad from its pushed-aside offset back into place, then starts the endless shake.
     * It is skipped when the ad is hidden.
     */
    public void slideOutAd() {//滑出
        if (bottomAdLayout.getVisibility() == View.GONE) return;
        adSliding = false;
        // Moves from x = width - 20 back to 0; for example, a 200 px wide ad moves from 180 px to
        // 0.
        TranslateAnimation mHiddenAction = new TranslateAnimation(bottomAdLayout.getWidth() - 20, 0, 0, 0);
        mHiddenAction.setDuration(1000);
        mHiddenAction.setFillAfter(true);//设置为true动画将在结束时保持其最后的状态

        bottomAdLayout.setAnimation(mHiddenAction);
        bottomAdLayout.startAnimation(mHiddenAction);

        mHiddenAction.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // clearAnimation drops the fill-after translation before the shake starts on the
                // same layout.
                bottomAdLayout.clearAnimation();
                playShakeAnimation(bottomAdLayout);

            }
        });
    }

    /**
     * Pushes the ad right so that 20 px stay on screen (180 px for a 200 px wide ad), and
     * fillAfter keeps it there. adSliding blocks repeated starts until slideOutAd resets it.
     */
    public void slideInAd() {//划入
        if (adSliding) return;
        if (bottomAdLayout.getVisibility() == View.GONE) return;
        adSliding = true;

        TranslateAnimation mHiddenAction = new TranslateAnimation(0, bottomAdLayout.getWidth() - 20, 0, 0);
        mHiddenAction.setDuration(1000);
        mHiddenAction.setFillAfter(true);
        bottomAdLayout.setAnimation(mHiddenAction);
        bottomAdLayout.startAnimation(mHiddenAction);
    }


    /**
     * Loads the horizontal shake and runs two back-and-forth cycles every 2000 ms, repeating
     * without end (-1 is Animation.INFINITE). It is kept in slideAnimation so a close click can
     * cancel it.
     */
    private void playShakeAnimation(View topLayout) {
        slideAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.shake_horizontal);
        CycleInterpolator cycleInterpolator = new CycleInterpolator(2);
        slideAnimation.setInterpolator(cycleInterpolator);
        slideAnimation.setDuration(2000);
        slideAnimation.setRepeatCount(-1);
        topLayout.startAnimation(slideAnimation);
    }


    /**
     * Hides the ad when there is no data, no image, or the user has closed it. Otherwise it loads
     * the image, starts the shake and opens the linked page on tap.
     */
    private void showBottomAd(final BullBaoTaskData.Data data) {
        if (data == null || CommonUtils.isStringEmpty(data.getTurntableimage()) || adClosed) {
            bottomAdLayout.setVisibility(View.GONE);
        } else {//显示广告
            bottomAdLayout.setVisibility(View.VISIBLE);
            CommonUtils.loadImage(data.getTurntableimage(), bottomAdImage, R.drawable.default_logo);
            playShakeAnimation(bottomAdLayout);
            bottomAdImage.setOnClickListener(v -> RequestManager2.openWebUrl(data.getTurntableurl()));
        }
    }

    /**
     * Reads the tab passed to newInstance; without arguments, listType stays 0 (tasks).
     */
    @Override
    protected void initView(View view) {
        super.initView(view);
        if (getArguments() != null) {
            listType = getArguments().getInt("listType");
        }
    }

    /**
     * headerHolder is null if the fragment was never made visible; the catch covers that case, and
     * otherwise the banner's turning stops.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            headerHolder.cbBanner.stopTurning();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on first visibility. It sets up the title bar and the status bar style for the skin
     * mode, then the list, refresh, events and listeners, in that order.
     */
    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        titleName.setText("赚牛宝赢豪礼");
        titleShareBtn.setVisibility(View.VISIBLE);
        titleBackBtn.setOnClickListener(this::closePage);
        titleShareBtn.setOnClickListener(v -> {
            QuantNavigator.openBullBaoRecord(1);
        });

        StatusBarUtil.setTranslucentStatus(getActivity());
        // Skin mode 1 uses the dark status bar style and the white history icon; any other mode
        // uses the light style and the black icon.
        if (MyApplication.SKIN_MODE == 1) {
            StatusBarUtil.setStatusBarDarkMode(getActivity());
            titleShareImg.setImageResource(R.drawable.titlebar_white_history);
        } else {
            StatusBarUtil.setStatusBarLightMode(getActivity());
            titleShareImg.setImageResource(R.drawable.titlebar_black_history);
        }
        StatusBarUtil.fitStatusBarInsert(rootView.findViewById(R.id.statusBarInsert), getContext());

        setupList();
        setupRefresh();
        registerEvents();
        this.closeBottomAdImage.setOnClickListener(this::onCloseAdClick);
        // Posts one start event at the beginning of a scroll and an end event when scrolling goes
        // idle. This fragment's own sticky subscriptions turn them into slideInAd and slideOutAd.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    scrolling = false;
                    RxBus.getDefault().post("LIVE_SCOLL_END", "");
                } else {
                    if (!scrolling) {
                        RxBus.getDefault().post("LIVE_SCOLL_START", "");
                        scrolling = true;
                    }
                }
            }
        });
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // Reloads the header and the list every time the fragment returns to the foreground.
        refreshData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        refreshData();
    }

    /**
     * Sends the header and list requests independently; neither waits for the other, and their
     * responses may arrive in either order.
     */
    public void refreshData() {
        requestTaskData();
        requestGiftList();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.bullbao_list_fragment;
    }
}
