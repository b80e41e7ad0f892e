/*
 * Shows two broker cards, each with a logo, a name, a capital-ID line, an action button and a
 * horizontally paged carousel with dot indicators, and routes the buttons to the host, web pages
 * or the trade flow. onFirstVisible binds the adapters and shows app-wide and cached data. Each
 * onFragmentResume asks the presenter for the broker intro list and the open-account status, and
 * the answers come back through showBrokerList, showOpenAccountData or showError4. A login event
 * clears both carousels and fetches the status again. Each carousel list is reduced by
 * keepOneItemPerType to at most one item of type 0 and one of type 1.
 */
package com.talrevel.stock.hkus.tjz.brokerselect.view;

import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.hz.hkus.util.Shadow;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.TradePwdSetResetActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.data.entity.MultiList;
import com.talrevel.stock.data.entity.OpenAccountBaseData;
import com.talrevel.stock.data.entity.OpenAccountData;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.TjzAccountPrefs;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment;
import com.talrevel.stock.fragment.trade.UserLoginEvent;
import com.talrevel.stock.hkus.account.tjzaccount.account.all_page.cancel.AccountActions;
import com.talrevel.stock.hkus.interfaces.OpenAccountCallback;
import com.talrevel.stock.hkus.interfaces.OpenAccountCallbackHelper;
import com.talrevel.stock.hkus.tjz.openaccount.contract.OpenAccountPresenter;
import com.talrevel.stock.hkus.tjz.openaccount.contract.OpenAccountView;
import com.talrevel.stock.hkus.tjz.openaccount.presenter.OpenAccountPresenterImpl;
import com.talrevel.stock.hkus.tjz.brokerselect.adapter.BrokerPagerAdapter;
import com.talrevel.stock.hkus.tjz.brokerselect.bean.BrokerContentBean;
import com.talrevel.stock.hkus.tjz.brokerselect.bean.BrokerDescBean;
import com.talrevel.stock.hkus.tjz.brokerselect.bean.BrokerIntroBean;
import com.talrevel.stock.hkus.ui.loading.LoadingBitmapView;
import com.talrevel.stock.hkus.view.TjzAccountDialog;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.util.StockUtils;
import com.talrevel.stock.util.StatusBarUtil;
import com.talrevel.stock.mask.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BrokerSelectFragment extends BaseLazyLoadFragment implements OpenAccountView {

    /**
     * Built with this fragment as its view, so its loadBrokerIntro and loadOpenAccount results
     * arrive through the OpenAccountView methods below.
     */
    private OpenAccountPresenter presenter = new OpenAccountPresenterImpl(this);
    @BindView(R.id.backImg)
    ImageView backImg;
    @BindView(R.id.NSView)
    NestedScrollView NSView;
    @BindView(R.id.iv_item_broker_select_broker_logo1)
    ImageView sivLogo1;
    @BindView(R.id.iv_item_broker_select_broker_logo2)
    ImageView sivLogo2;
    @BindView(R.id.tv_item_broker_select_go1)
    TextView tvGo1;
    @BindView(R.id.tv_item_broker_select_go2)
    TextView tvGo2;
    @BindView(R.id.rv_broker_select_content)
    RecyclerView rvOpenAccountContent;
    @BindView(R.id.rv_broker_select_tjz_content)
    RecyclerView rvOpenAccountTjzContent;
    @BindView(R.id.tv_item_broker_select_broker_name1)
    TextView tvBrokerName1;
    @BindView(R.id.tv_item_broker_select_broker_name2)
    TextView tvBrokerName2;
    @BindView(R.id.tv_item_broker_select_broker_capital_id1)
    TextView tvCapitalId1;
    @BindView(R.id.tv_item_broker_select_broker_capital_id2)
    TextView tvCapitalId2;
    @BindView(R.id.ll_broker_select_indicator)
    LinearLayout llIndicator;
    @BindView(R.id.ll_broker_select_tjz_indicator)
    LinearLayout llTjzIndicator;
    @BindView(R.id.loading_yl_content)
    LoadingBitmapView ylContentLoading;
    @BindView(R.id.loading_intro)
    LoadingBitmapView introLoading;
    @BindView(R.id.sd_broker_select_yl)
    Shadow ylShadow;
    @BindView(R.id.sd_broker_select_tjz)
    Shadow tjzShadow;
    @BindView(R.id.topView)
    View vTop;

    /**
     * The second of each pair drives the second broker card. The two carousels are set up the same
     * way but keep separate state.
     */
    private PagerSnapHelper snapHelper, tjzSnapHelper;
    private BrokerPagerAdapter pagerAdapter, tjzPagerAdapter;
    /**
     * The adapters wrap these list instances, so later changes reach the screen through
     * setNewData. Each list holds at most one type-0 and one type-1 item once keepOneItemPerType
     * has run.
     */
    private List<MultiItemEntity> pagerItems = new ArrayList<>(), tjzPagerItems = new ArrayList<>();
    /**
     * The scroll listeners and the rebuild methods use these to track the active dot. The last*
     * value is the dot that must be turned back to normal on the next page change.
     */
    private int indicatorPosition = 0, lastIndicatorPosition = 0, tjzIndicatorPosition = 0, lastTjzIndicatorPosition = 0;
    /**
     * Filled from the intro list, with securitiesType 1 for the first card and 2 for the second.
     * They stay empty until showBrokerList runs.
     */
    private String securitiesOpenUrl = "", tjzOpenUrl = "";
    private OpenAccountData openAccountData;
    /**
     * The same instances are reused: showBrokerList clears and refills them and then adds them to
     * the pager lists again.
     */
    private MultiList<BrokerDescBean> securitiesDescList = new MultiList<>(1), tjzDescList = new MultiList<>(1);
    /**
     * Set true by showBrokerList, showOpenAccountData or showError4, and reset to false at the
     * start of each resume before the presenter loads run again.
     */
    private boolean introLoaded = false, accountLoaded = false;
    private AccountClickListener accountClickListener;
    private TjzAccountDialog accountDialog;
    /**
     * Held as a field because updateCapitalId switches on it, not on the data it is passed. The
     * starting value -2 falls into that switch's default branch.
     */
    private int taojinKhAuditStatus = -2;
    /**
     * The starting value 1 selects the shorter list of blocked statuses in isTjzClickable until
     * data arrives.
     */
    private int taojinCaVersion = 1;

    /**
     * Does nothing when the view reference is null, so callers need no binding check for the text
     * itself.
     */
    private void setTextSafely(TextView tv, String text) {
        if (tv != null) {
            tv.setText(text);
        }
    }

    /**
     * Apply account data to all UI fields: capital IDs, button states, button texts.
     */
    private void applyAccountData(OpenAccountData data) {
        taojinKhAuditStatus = data.getTaojinKhAuditStatus();
        updateCapitalId(data);

        // The first button is grey and not clickable for statuses 1, 2, 4 and 9, and red and
        // clickable for any other status. For example, status 9 gives a grey button that ignores
        // taps.
        int amStatus = data.getKhAuditStatus();
        tvGo1.setBackgroundResource(getButtonBackground(amStatus));
        tvGo1.setClickable(isOpenAccountClickable(amStatus));
        tvGo1.setTextColor(StockUtils.getColorCompat(getButtonTextColor(amStatus)));
        setGoButtonText(data.getButtonText());

        // The status is stored before updateCapitalId at the top, which switches on
        // taojinKhAuditStatus. The version must be stored before any tjz getter below, because
        // isTjzClickable reads it.
        taojinKhAuditStatus = data.getTaojinKhAuditStatus();
        taojinCaVersion = data.getTaojinCaVersion();
        tvGo2.setBackgroundResource(getTjzButtonBackground(taojinKhAuditStatus));
        // A net status of 0 makes the second button clickable whatever the audit status, while its
        // colours still follow isTjzClickable. This matches onViewClick, which opens the main
        // trade screen for net status 0. It reads the field, which both callers set to data before
        // calling.
        if(openAccountData.getNetStatus() == 0){
            tvGo2.setClickable(true);
        }else{
            tvGo2.setClickable(isTjzClickable(taojinKhAuditStatus));
        }
        tvGo2.setTextColor(StockUtils.getColorCompat(getTjzButtonTextColor(taojinKhAuditStatus)));
        setTjzGoButtonText(data.getTaojinButtonText());
    }

    /**
     * Marks the dot at indicatorPosition as active and the dot at lastIndicatorPosition as normal.
     * If either child is missing, for example after the dots were cleared, nothing changes. With
     * equal positions the dot would end up normal, so the scroll listener returns early in that
     * case.
     */
    private void updateIndicator() {
        if (llIndicator != null) {
            View currentView = llIndicator.getChildAt(indicatorPosition);
            View lastView = llIndicator.getChildAt(lastIndicatorPosition);
            if (currentView != null && lastView != null) {
                currentView.setBackgroundResource(R.drawable.banner_dot_active);
                lastView.setBackgroundResource(R.drawable.banner_dot_normal);
            }
        }
    }

    /**
     * Same dot swap as updateIndicator, for the second carousel's positions.
     */
    private void updateTjzIndicator() {
        if (llTjzIndicator != null) {
            View currentView = llTjzIndicator.getChildAt(tjzIndicatorPosition);
            View lastView = llTjzIndicator.getChildAt(lastTjzIndicatorPosition);
            if (currentView != null && lastView != null) {
                currentView.setBackgroundResource(R.drawable.banner_dot_active);
                lastView.setBackgroundResource(R.drawable.banner_dot_normal);
            }
        }
    }

    /**
     * Reuses the dialog that onFirstVisible created with a broker listener, and only builds a new
     * dialog when none exists yet.
     */
    private void showAccountDialog() {
        if (accountDialog == null) {
            accountDialog = new TjzAccountDialog(baseActivity);
        }
        accountDialog.show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_broker_select;
    }

    @Override
    public void updateViewData(final int requestID, final String resultStr, String tag) {

    }

    /**
     * Initialises the status bar and pads the top view by its height, so the content starts below
     * it.
     */
    private void setupStatusBar() {
        StatusBarUtil.initStatusBar(baseActivity);
        StatusBarUtil.setTopPadding(vTop, baseActivity);
    }

    /**
     * getButtonBackground and getButtonTextColor test the same four statuses, so a change to this
     * set must be made in all three methods.
     */
    private boolean isOpenAccountClickable(int status) {
        return status != 1
                && status != 2
                && status != 4
                && status != 9;
    }

    /**
     * Version 1 blocks statuses 1, 2, 4, 8 and 99. Any other version also blocks 6 and 51. For
     * example, status 6 is clickable under version 1 and not under version 2. The result therefore
     * depends on taojinCaVersion having been stored first.
     */
    private boolean isTjzClickable(int status) {
        if (taojinCaVersion == 1) {
            return status != 1
                    && status != 2
                    && status != 4
                    && status != 8
                    && status != 99;
        }
        return status != 1
                && status != 2
                && status != 4
                && status != 6
                && status != 8
                && status != 51
                && status != 99;
    }

    /**
     * Disabled statuses get a blue-grey shape, picked for day or night mode. Any other status gets
     * the red shape.
     */
    private int getButtonBackground(int status) {
        if (status == 1
                || status == 2
                || status == 4
                || status == 9) {
            return MyApplication.isDayMode() ? R.drawable.shape_corner_2_solid_blue_gray : R.drawable.shape_corner_2_solid_blue_gray_black;
        }
        return R.drawable.shape_corner_2_solid_ff424a;
    }

    private int getButtonTextColor(int status) {
        if (status == 1
                || status == 2
                || status == 4
                || status == 9) {
            return MyApplication.isDayMode() ? R.color.C906 : R.color.C906_night;
        }
        return R.color.white;
    }

    /**
     * Derived from isTjzClickable, so the second button's background follows the same
     * version-dependent rule as its clickability.
     */
    private int getTjzButtonBackground(int status) {
        if (isTjzClickable(status)) {
            return R.drawable.shape_corner_2_solid_ff424a;
        }
        return MyApplication.isDayMode() ? R.drawable.shape_corner_2_solid_blue_gray : R.drawable.shape_corner_2_solid_blue_gray_black;
    }

    /**
     * Also derived from isTjzClickable, so text colour and background never disagree for the
     * second button.
     */
    private int getTjzButtonTextColor(int status) {
        if (isTjzClickable(status)) {
            return R.color.white;
        }
        return MyApplication.isDayMode() ? R.color.C906 : R.color.C906_night;
    }

    /**
     * Reads the app-wide open-account info and, when the audit messages are present, puts audit
     * content items into the pager lists. It runs after the adapters are built and before they are
     * attached, so these items show once the RecyclerViews get their adapters. Nothing happens
     * when the info is null.
     */
    private void initData() {
        openAccountData = MyApplication.getInstance().userOpenAccountInfo;

        if (openAccountData != null) {
            applyAccountData(openAccountData);

            if (!TextUtils.isEmpty(openAccountData.getAuditMessage())) {
                BrokerContentBean ylContentBean = new BrokerContentBean();
                ylContentBean.setStateText(openAccountData.getAuditTip());
                ylContentBean.setFailureText(openAccountData.getAuditMessage());
                pagerItems.add(ylContentBean);
            }

            if (!TextUtils.isEmpty(openAccountData.getTaojinAuditMessage())) {
                BrokerContentBean tjzContentBean = new BrokerContentBean();
                tjzContentBean.setStateText(openAccountData.getTaojinAuditTip());
                tjzContentBean.setFailureText(openAccountData.getTaojinAuditMessage());
                tjzPagerItems.add(tjzContentBean);
            }
        }
    }

    /**
     * 确保列表中类型 0 和类型 1 各只保留最后一条
     */
    private void keepOneItemPerType(List<MultiItemEntity> items) {
        // Lists of zero or one item are returned untouched, even if that item has some other type.
        int count = items.size();
        if (count <= 1) return;

        MultiItemEntity itemDesc = null;
        MultiItemEntity itemContent = null;

        // Later matches overwrite earlier ones, so the last item of each type wins. For example,
        // [A0, B1, C0] becomes [C0, B1]. Items of any other type are dropped, and type 0 always
        // comes first in the result.
        for (int i = 0; i < count; i++) {
            MultiItemEntity item = items.get(i);
            if (item.getItemType() == 0) {
                itemDesc = item;
            } else if (item.getItemType() == 1) {
                itemContent = item;
            }
        }
        items.clear();
        if (itemDesc != null) {
            items.add(itemDesc);
        }
        if (itemContent != null) {
            items.add(itemContent);
        }
    }

    /**
     * Rebuilds one 5×2 dp dot per pager item, each with a 5 dp start margin, marking
     * indicatorPosition as active. If indicatorPosition is past the end, no dot is active.
     */
    private void refreshIndicator() {
        if (llIndicator != null) {
            llIndicator.removeAllViews();
            int size = pagerItems.size();
            for (int i = 0; i < size; i++) {
                View view = new View(baseActivity);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DisplayUtil.dpToPx(5.0F), DisplayUtil.dpToPx(2.0F));
                lp.setMarginStart(DisplayUtil.dpToPx(5.0F));
                view.setLayoutParams(lp);
                if (i == indicatorPosition) {
                    view.setBackgroundResource(R.drawable.banner_dot_active);
                } else {
                    view.setBackgroundResource(R.drawable.banner_dot_normal);
                }
                llIndicator.addView(view);
            }
        }
    }

    /**
     * A horizontal LinearLayoutManager with a PagerSnapHelper makes each swipe settle on a single
     * page, and the listener moves the dot once scrolling stops.
     */
    private void initRecyclerView() {
        snapHelper = new PagerSnapHelper();

        rvOpenAccountContent.setLayoutManager(new LinearLayoutManager(baseActivity, LinearLayoutManager.HORIZONTAL, false));
        rvOpenAccountContent.setAdapter(pagerAdapter);
        snapHelper.attachToRecyclerView(rvOpenAccountContent);
        rvOpenAccountContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Nothing is done while no child is attached, for example when the list is empty.
                if (rvOpenAccountContent.getChildAt(0) == null) return;
                // The adapter position of the first attached child is taken as the page now shown
                // once the snap has settled.
                int position = ((RecyclerView.LayoutParams) rvOpenAccountContent.getChildAt(0).getLayoutParams()).getViewAdapterPosition();
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // Returning on an unchanged position keeps updateIndicator from turning
                        // the active dot back to normal, since it would receive equal current and
                        // last positions.
                        if (indicatorPosition == position) {
                            return;
                        }
                        indicatorPosition = position;
                        updateIndicator();
                        // Updated after the swap so the next page change knows which dot to turn
                        // off.
                        lastIndicatorPosition = indicatorPosition;
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Same rebuild as refreshIndicator, driven by the second carousel's items and position.
     */
    private void refreshTjzIndicator() {
        if (llTjzIndicator != null) {
            llTjzIndicator.removeAllViews();
            int size = tjzPagerItems.size();
            for (int i = 0; i < size; i++) {
                View view = new View(baseActivity);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DisplayUtil.dpToPx(5.0F), DisplayUtil.dpToPx(2.0F));
                lp.setMarginStart(DisplayUtil.dpToPx(5.0F));
                view.setLayoutParams(lp);
                if (i == tjzIndicatorPosition) {
                    view.setBackgroundResource(R.drawable.banner_dot_active);
                } else {
                    view.setBackgroundResource(R.drawable.banner_dot_normal);
                }
                llTjzIndicator.addView(view);
            }
        }
    }

    /**
     * Mirrors initRecyclerView for the second carousel, with its own snap helper, position fields
     * and dots.
     */
    private void initTjzRecyclerView() {
        tjzSnapHelper = new PagerSnapHelper();

        rvOpenAccountTjzContent.setLayoutManager(new LinearLayoutManager(baseActivity, LinearLayoutManager.HORIZONTAL, false));
        rvOpenAccountTjzContent.setAdapter(tjzPagerAdapter);
        tjzSnapHelper.attachToRecyclerView(rvOpenAccountTjzContent);
        rvOpenAccountTjzContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (rvOpenAccountTjzContent.getChildAt(0) == null) return;
                int position = ((RecyclerView.LayoutParams) rvOpenAccountTjzContent.getChildAt(0).getLayoutParams()).getViewAdapterPosition();
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        if (tjzIndicatorPosition == position) {
                            return;
                        }
                        tjzIndicatorPosition = position;
                        updateTjzIndicator();
                        lastTjzIndicatorPosition = tjzIndicatorPosition;
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                    default:
                        break;
                }
            }
        });
    }

    /**
     * The argument bundle is empty, and the fragment reads no arguments.
     */
    public static BrokerSelectFragment newInstance() {

        Bundle args = new Bundle();

        BrokerSelectFragment fragment = new BrokerSelectFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * After this, updateIndicator finds no children and changes nothing until the dots are
     * rebuilt.
     */
    private void clearIndicator() {
        if (llIndicator != null) {
            llIndicator.removeAllViews();
        }
    }

    private void clearTjzIndicator() {
        if (llTjzIndicator != null) {
            llTjzIndicator.removeAllViews();
        }
    }

    /**
     * The first capital-ID line is hidden when the fund account ID is empty or "0", or when
     * khAuditStatus is 9. The second line depends on the stored taojinKhAuditStatus field rather
     * than on data's own status.
     */
    private void updateCapitalId(OpenAccountData data) {
        setTextSafely(tvCapitalId1, String.format("资金ID: %s", data.getFundAccountID()));
        // TextUtils.isEmpty treats null as empty, so a missing ID hides the line that the format
        // above filled in.
        tvCapitalId1.setVisibility(
                TextUtils.isEmpty(data.getFundAccountID()) || "0".equals(data.getFundAccountID())
                        ? View.GONE : View.VISIBLE);
        if (data.getKhAuditStatus() == 9) {
            tvCapitalId1.setVisibility(View.GONE);
        }

        String fundAccountId = data.getTaojinFundAccountId();
        int tjzBankCardStatus = data.getTaojinBankCardStatus();

        // Status -1 shows the login link. Status 0 shows the login link only when the bank card
        // status is also 0, and otherwise hides the line. Status 9 shows the capital ID. Any other
        // status hides the line.
        switch (taojinKhAuditStatus) {
            case -1:
                showLoginLink();
                break;
            case 0:

                if(tjzBankCardStatus==0){
                    showLoginLink();
                    // This return skips the login and stored-account checks at the end of the
                    // method.
                    return;
                }else {
                    tvCapitalId2.setVisibility(View.GONE);
                }

                break;
            case 9:

                tvCapitalId2.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(fundAccountId)) {

                    String capitalId = fundAccountId;
                    // Only the part before the first hyphen is shown. For example, "12345-01" is
                    // shown as "12345".
                    if (capitalId.contains("-")) {
                        String[] capitalIdArray = fundAccountId.split("-");
                        capitalId = capitalIdArray[0];
                    }
                    setTextSafely(tvCapitalId2, String.format("资金ID: %s", capitalId));
                    // Clears any listener that showLoginLink set earlier, so the capital-ID text
                    // no longer opens the account dialog.
                    tvCapitalId2.setOnClickListener(null);
                } else {
                    tvCapitalId2.setVisibility(View.GONE);
                    tvCapitalId2.setOnClickListener(null);
                }
                break;
            default:
                tvCapitalId2.setVisibility(View.GONE);
                break;
        }
        // When logged out, the login link replaces whatever the switch chose for the second line.
        if (!UserSessionManager.isLogin()) {
            showLoginLink();
        }
        // A logged-in user without a second fund account ID has the stored account data reset to
        // null.
        if (TextUtils.isEmpty(fundAccountId) && UserSessionManager.isLogin()) {
            TjzAccountPrefs.setTjzAccountData(null);
        }
    }
    
    /**
     * Turns the second capital-ID line into a visible login link that opens the account dialog.
     * Each call replaces the listener.
     */
    private void showLoginLink() {
        tvCapitalId2.setVisibility(View.VISIBLE);
        setTextSafely(tvCapitalId2, "已有账户，直接登录 >");
        tvCapitalId2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAccountDialog();
            }
        });
    }
    
    /**
     * Empty or null text falls back to the default open-account label.
     */
    public void setTjzGoButtonText(String text) {
        if (TextUtils.isEmpty(text)) {
            setTextSafely(tvGo2, "立即开户");
        } else {
            setTextSafely(tvGo2, text);
        }
    }

    private BrokerActionCallback actionCallback;

    /**
     * The host receives back taps, the open-account tap for status 9 with a valid token, and the
     * first button's tap when the status value is not empty, "0" or "1".
     */
    public interface BrokerActionCallback {
        void onBackClick();
        void onOpenAccountClick();
        void onDepositClick();
    }

    public void setActionCallback(BrokerActionCallback callback) {
        this.actionCallback = callback;
    }

    /**
     * Stores the user's open-account data; refreshView shows it.
     */
    public void setOpenAccountInfo(OpenAccountData data) {
        // Only stores the data; call refreshView to draw it.
        this.openAccountData = data;
    }

    /**
     * Shows the stored open-account data. Before the views are bound (the page not yet shown)
     * nothing is drawn; onFirstVisible reads the data then.
     */
    public void refreshView() {
        // The adapters are checked because showOpenAccountData calls setNewData on both of them,
        // and they exist only after onFirstVisible.
        if (openAccountData == null || tvGo1 == null || pagerAdapter == null || tjzPagerAdapter == null) {
            return;
        }
        showOpenAccountData(openAccountData);
    }

    /**
     * Show default broker names and logos.
     */
    public void showDefaultBrokers() {
        // Fixed names, bundled day or night logos and the login link are used when no broker list
        // is available, as showError4 arranges.
        setTextSafely(tvBrokerName1, "示例券商甲");
        setTextSafely(tvBrokerName2, "示例券商乙");
        sivLogo1.setImageResource(MyApplication.isDayMode() ? R.drawable.security_yl_light : R.drawable.security_yl_dark);
        sivLogo2.setImageResource(MyApplication.isDayMode() ? R.drawable.security_tjz_light : R.drawable.security_tjz_dark);
        showLoginLink();
    }
    
    @Override
    public void showBrokerList(List<BrokerIntroBean.DataBean> list) {
        // The list must not be null, since size() is called on it directly. Entries with
        // securitiesType 1 fill the first card and 2 the second, and other types are ignored. The
        // adapters are refreshed and the loading views hidden even when the list is empty.
        introLoaded = true;
        int size = list.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                BrokerIntroBean.DataBean dataBean = list.get(i);
                switch (dataBean.getSecuritiesType()) {
                    case 1:
                        // The logo URL is chosen for the current day or night mode when the list
                        // is applied; it is not reloaded when the mode changes.
                        Glide.with(baseActivity).load(MyApplication.isDayMode() ? dataBean.getLogoUrl() : dataBean.getLogoUrlBlack()).into(sivLogo1);
                        setTextSafely(tvBrokerName1, dataBean.getSecuritiesName());
                        securitiesOpenUrl = dataBean.getOpenAccountUrl();
                        List<BrokerIntroBean.DataBean.TextsBean> ylTextsBean = dataBean.getTexts();
                        if (ylTextsBean != null) {
                            int ylDescSize = ylTextsBean.size();
                            if (ylDescSize > 0) {
                                // New texts replace the old description entries only when at least
                                // one text is present, so an empty texts list keeps the previous
                                // ones.
                                securitiesDescList.clear();
                                for (int j = 0; j < ylDescSize; j++) {
                                    BrokerIntroBean.DataBean.TextsBean descBeanTmp = ylTextsBean.get(j);
                                    BrokerDescBean itemData = new BrokerDescBean();
                                    itemData.setContent(descBeanTmp.getText());
                                    itemData.setIconUrl(descBeanTmp.getIcon());
                                    securitiesDescList.add(itemData);
                                }
                                // The reused description list is added again and
                                // keepOneItemPerType then collapses the repeats, because the last
                                // entry of each item type wins.
                                pagerItems.add(securitiesDescList);
                                keepOneItemPerType(pagerItems);
                                // Dots appear only when the carousel has two pages; a single page
                                // shows none.
                                if (pagerItems.size() > 1) {
                                    refreshIndicator();
                                } else {
                                    clearIndicator();
                                }
                            }
                        }
                        break;
                    case 2:
                        Glide.with(baseActivity).load(MyApplication.isDayMode() ? dataBean.getLogoUrl() : dataBean.getLogoUrlBlack()).into(sivLogo2);
                        setTextSafely(tvBrokerName2, dataBean.getSecuritiesName());
                        tjzOpenUrl = dataBean.getOpenAccountUrl();
                        List<BrokerIntroBean.DataBean.TextsBean> tjzTextsBean = dataBean.getTexts();
                        // CommonUtils.isListEmpty stands in for the first card's null check; the
                        // size test that follows repeats it.
                        if (!CommonUtils.isListEmpty(tjzTextsBean)) {
                            int tjzDescSize = tjzTextsBean.size();
                            if (tjzDescSize > 0) {
                                tjzDescList.clear();
                                for (int j = 0; j < tjzDescSize; j++) {
                                    BrokerIntroBean.DataBean.TextsBean descBeanTmp = tjzTextsBean.get(j);
                                    BrokerDescBean itemData = new BrokerDescBean();
                                    itemData.setContent(descBeanTmp.getText());
                                    itemData.setIconUrl(descBeanTmp.getIcon());
                                    tjzDescList.add(itemData);
                                }
                                tjzPagerItems.add(tjzDescList);
                                keepOneItemPerType(tjzPagerItems);
                                if (tjzPagerItems.size() > 1) {
                                    refreshTjzIndicator();
                                } else {
                                    clearTjzIndicator();
                                }
                            }
                        }
                        break;
                }
            }
        }
        pagerAdapter.setNewData(pagerItems);
        tjzPagerAdapter.setNewData(tjzPagerItems);
        introLoading.setVisibility(View.GONE);
        ylContentLoading.setVisibility(View.GONE);
    }
    
    @Override
    public void showOpenAccountData(OpenAccountData data) {
        // The flag is set before the null check, so an empty reply still counts as loaded.
        accountLoaded = true;
        if (data == null) return;
        this.openAccountData = data;
        applyAccountData(openAccountData);
        // A non-empty audit message adds a fresh content item, and keepOneItemPerType then
        // replaces any older item of the same type.
        if (!TextUtils.isEmpty(openAccountData.getAuditMessage())) {
            BrokerContentBean ylContentBean = new BrokerContentBean();
            ylContentBean.setStateText(openAccountData.getAuditTip());
            ylContentBean.setFailureText(openAccountData.getAuditMessage());
            pagerItems.add(ylContentBean);
            keepOneItemPerType(pagerItems);
            if (pagerItems.size() > 1) {
                refreshIndicator();
            } else {
                clearIndicator();
            }
            pagerAdapter.setNewData(pagerItems);
        } else {
            // 保证每种类型只保留一个
            keepOneItemPerType(pagerItems);
            // With no audit message, two remaining items lose the first one, which after
            // keepOneItemPerType is the type-0 item. For example, [X0, Y1] becomes [Y1] and the
            // dots are cleared. The adapter is refreshed only in this case.
            if(pagerItems.size()>1){
                pagerItems.remove(0);
                pagerAdapter.setNewData(pagerItems);
                if (pagerItems.size() > 1) {
                    refreshIndicator();
                } else {
                    clearIndicator();
                }
            } else {
                clearIndicator();
            }
        }

        // The second carousel follows the same rules, using the second broker's audit tip and
        // message.
        if (!TextUtils.isEmpty(openAccountData.getTaojinAuditMessage())) {
            BrokerContentBean tjzContentBean = new BrokerContentBean();
            tjzContentBean.setStateText(openAccountData.getTaojinAuditTip());
            tjzContentBean.setFailureText(openAccountData.getTaojinAuditMessage());
            tjzPagerItems.add(tjzContentBean);
            keepOneItemPerType(tjzPagerItems);
            if (tjzPagerItems.size() > 1) {
                refreshTjzIndicator();
            } else {
                clearTjzIndicator();
            }
            tjzPagerAdapter.setNewData(tjzPagerItems);
        } else {
            keepOneItemPerType(tjzPagerItems);
            if(tjzPagerItems.size()>1){
                tjzPagerItems.remove(0);
                tjzPagerAdapter.setNewData(tjzPagerItems);
                if (tjzPagerItems.size() > 1) {
                    refreshTjzIndicator();
                } else {
                    clearTjzIndicator();
                }
            } else {
                clearTjzIndicator();
            }
        }
    }
    
    @Override
    public void showError4(int tag) {
        // Guarded because an error may arrive while the loading views are not bound.
        if (introLoading != null && ylContentLoading != null) {
            introLoading.setVisibility(View.GONE);
            ylContentLoading.setVisibility(View.GONE);
        }
        // No cached broker list, show default names
        if (TjzAccountPrefs.getBrokerIntroList() == null) {
            showDefaultBrokers();
        }
        // Tags 0 and 1 mark the intro list as loaded, 2 and 3 the account data, and any other tag
        // marks neither.
        if (tag == 0 || tag == 1) introLoaded = true;
        else if (tag == 2 || tag == 3) accountLoaded = true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Pairs with the registration in onFirstVisible.
        EventBus.getDefault().unregister(this);
    }



    @Override
    public void onFirstVisible() {
        // The order matters. The adapters must exist before initData and the RecyclerView setup,
        // because both use them and refreshView checks them. Cached user info and broker list are
        // shown last, after the carousels are wired.
        super.onFirstVisible();
        setupStatusBar();
        StatusBarUtil.initDarkText(baseActivity);
        // Because onUserLogIn is a sticky subscriber, an already posted UserLoginEvent is
        // delivered as part of this registration.
        EventBus.getDefault().register(this);
        // This dialog forwards the chosen broker index to accountClickListener; showAccountDialog
        // reuses it.
        accountDialog = new TjzAccountDialog(baseActivity);
        accountDialog.setOnBrokerClickListener(new TjzAccountDialog.BrokerClickListener() {
            @Override
            public void onBrokerSelected(int index) {
                if (accountClickListener != null) {
                    accountClickListener.onAccountClick(index);
                }
            }
        });
        pagerAdapter = new BrokerPagerAdapter(pagerItems);
        tjzPagerAdapter = new BrokerPagerAdapter(tjzPagerItems);
        initData();
        initRecyclerView();
        initTjzRecyclerView();
        if (TjzAccountPrefs.getBrokerUserInfo() != null) {
            showOpenAccountData(TjzAccountPrefs.getBrokerUserInfo());
        }
        if (TjzAccountPrefs.getBrokerIntroList() != null) {
            showBrokerList(TjzAccountPrefs.getBrokerIntroList());
        }
    }

    @Override
    public void onFragmentResume(boolean isFirstResume) {
        super.onFragmentResume(isFirstResume);
        introLoaded = false;
        accountLoaded = false;
        presenter.loadBrokerIntro();
        presenter.loadOpenAccount();
        if (openAccountData != null) {
            updateCapitalId(openAccountData);
        }
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUserLogIn(UserLoginEvent ent) {

        TjzAccountPrefs.setTjzAccountData(null);
        TjzAccountPrefs.setTjzLogin(false);
        showLoading();
        RequestManager2.loadOpenStatus(new OpenAccountCallback() {
            @Override
            public void onStart() {
                hideLoading();
            }

            @Override
            public void onDataLoaded(OpenAccountBaseData openAccountBaseData) {
                hideLoading();
                if (openAccountBaseData != null && openAccountBaseData.getData() != null) {
                    // The third argument is passed as an empty string; the other fields come
                    // straight from the returned data.
                    AccountActions.saveTjzAccount(openAccountBaseData.getData().getTaojinFundAccountId(), openAccountBaseData.getData().getTaojinFundAccountType(), "", openAccountBaseData.getData().getTaojinFullFundAccountId());
                    showOpenAccountData(openAccountBaseData.getData());
                }
            }

            @Override
            public void onFinish() {
                hideLoading();
            
            }

            @Override
            public void onFailed() {
                OpenAccountCallbackHelper.notifyFinish(this);
            }
        }, false);

        // The lists and dots are cleared right after the request starts, so stale audit pages
        // disappear before the reply refills them through showOpenAccountData.
        pagerItems.clear();
        tjzPagerItems.clear();
        clearIndicator();
        clearTjzIndicator();
    }

    @OnClick({R.id.tv_item_broker_select_go1, R.id.tv_item_broker_select_go2, R.id.backImg})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.backImg:
                if (actionCallback != null) {
                    actionCallback.onBackClick();
                }
                break;
            case R.id.tv_item_broker_select_go1:
                if (UserSessionManager.toLoginAfterPrivacy(baseActivity)) return;
                if (TextUtils.isEmpty(MyApplication.getInstance().userOpenAccountStatusValue)) {
                    RequestManager2.openWebUrl(securitiesOpenUrl);
                } else if ("0".equals(MyApplication.getInstance().userOpenAccountStatusValue)) {
                    ActivityRequestContext mRequestContext = new ActivityRequestContext(-1);
                    mRequestContext.setIndex(1);
                    mRequestContext.setBoo(true);
                    baseActivity.moveNextActivity(TradePwdSetResetActivity.class, mRequestContext);
                } else if ("1".equals(MyApplication.getInstance().userOpenAccountStatusValue)) {
                    //入金
                if (MyApplication.getInstance().accountH5ConfigData != null && !CommonUtils.isStringEmpty(MyApplication.getInstance().accountH5ConfigData.getDepositUrl())) {
                    RequestManager2.openWebUrl(MyApplication.getInstance().accountH5ConfigData.getDepositUrl());
                }
            } else {
                    if (actionCallback != null) actionCallback.onDepositClick();
                }
                break;
            case R.id.tv_item_broker_select_go2:
                if (UserSessionManager.toLoginAfterPrivacy(baseActivity)) return;
                // The checks below run in order on the stored data: net status 0 opens the main
                // trade screen, then audit status 51 opens the securities page, 6 opens the
                // certificate URL and 9 is handled below. Any other status opens the second
                // broker's open-account URL.
                if (openAccountData == null) return;
                if (openAccountData.getNetStatus() == 0) {
                    AccountActions.openMainTrade(baseActivity,2);
                    return;
                }
                if (openAccountData.getTaojinKhAuditStatus() == 51) {
                    RequestManager2.openSecuritiesPage();
                    return;
                }
                if (openAccountData.getTaojinKhAuditStatus() == 6) {
                    if (MyApplication.getInstance().accountH5ConfigData != null) {
                        RequestManager2.openWebUrl(MyApplication.getInstance().accountH5ConfigData.getTaojinApplyCertUrl());
                    }
                    return;
                }
                if (openAccountData.getTaojinKhAuditStatus() == 9) {
                    // An expired token asks the host to pick an account, passing index 0 for
                    // account type "2001" and 1 for any other type. A valid token goes to the
                    // host's open-account callback instead.
                    if (StockUtils.isTokenExpired()) {
                        if (accountClickListener != null) {
                            if (TextUtils.equals(StockUtils.getCurrentAccountType(), "2001")) {
                                accountClickListener.onAccountClick(0);
                            } else {
                                accountClickListener.onAccountClick(1);
                            }
                        }
                    } else {
                        if (actionCallback != null) actionCallback.onOpenAccountClick();
                    }
                } else {
                    RequestManager2.openWebUrl(tjzOpenUrl);
                }
                break;
        }
    }

    /**
     * Receives the broker index from the account dialog and from the expired-token path in
     * onViewClick.
     */
    public void setOnAccountClickListener(AccountClickListener listener) {
        accountClickListener = listener;
    }

    /**
     * The result returns through showBrokerList or showError4 like any other intro load.
     */
    public void reloadBrokers() {
        // Reload broker intro list
        presenter.loadBrokerIntro();
    }

    /**
     * Empty or null text falls back to the default open-account label, as setTjzGoButtonText does
     * for the second button.
     */
    public void setGoButtonText(String text) {
        if (TextUtils.isEmpty(text)) {
            setTextSafely(tvGo1, "立即开户");
        } else {
            setTextSafely(tvGo1, text);
        }
    }

    public interface AccountClickListener {
        void onAccountClick(int index);
    }

    private boolean isStateFive(int khAuditStatus) {
        switch (khAuditStatus) {
            case 5:
                return true;
        }
        return false;
    }
}
