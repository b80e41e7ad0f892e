/*
 * Shows a trading tab screen whose header, broker shortcut icons, new-stock figures and list of
 * featured stocks and ETFs are filled from one server call and adjusted to the user's login and
 * trade-account state. Views are looked up and wired once on first visibility. The order is views,
 * refresh settings, list adapter, then click listeners, since each later step uses fields the
 * earlier ones set. Each resume and each pull-to-refresh calls requestData, and a successful
 * response is stored in dataBean and rebound through bindData. Click handlers read dataBean and
 * the tags stored on the icon text views, then open screens through ServiceLocator or hand account
 * actions to the host's OpenAccountCallback.
 */
package com.hz.hkus.account;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.constraint.Placeholder;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.hz.hkus.R;
import com.hz.hkus.account.adapter.TradeTabOpenListAdapter;
import com.hz.hkus.account.ui.BrokerPhonePopup;
import com.hz.hkus.account.ui.SelectBrokerPopup;
import com.hz.hkus.base.BaseLazyLoadFragment;
import com.hz.hkus.locator.ServiceLocator;
import com.hz.hkus.network.ApiClient;
import com.hz.hkus.network.RxTransformers;
import com.hz.hkus.entity.ADLinkHKUSData;
import com.hz.hkus.entity.TradeTabMultiTitle;
import com.hz.hkus.entity.TradeTabNeedOpenBean;
import com.hz.hkus.util.CarouselHKUSView;
import com.hz.hkus.util.Shadow;
import com.teldavan.library.network.callback.ApiObserver;
import com.teldavan.library.network.exception.ApiException;
import com.teldavan.library.utils.StockFormatter;
import com.teldavan.library.utils.StringUtils2;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class TradeTabNeedOpenFragment extends BaseLazyLoadFragment implements OnRefreshListener {

    private ImageView topBgImage;
    private ImageView topOpenImage;
    private CarouselHKUSView bannerView;
    private View functionModuleView;
    private ImageView guideOpeningAccountImage;
    private ImageView guideGoldenImage;
    private ImageView onlineServiceImage;
    private ImageView newStockCenterImage;
    private TextView guideOpeningAccountText;
    private TextView guideGoldenText;
    private TextView onlineServiceText;
    private TextView newStockCenterText;
    private ImageView appLogoImage;
    private Placeholder placeholderOne;
    private View ipoModuleView;
    private TextView hkIpoText;
    private View firstLine;
    private TextView annualizedReturnText;
    private TextView annualizedReturnValueText;
    private TextView avgWinRateText;
    private TextView avgWinRateValueText;
    private TextView freeCommissionText;
    private TextView subscribingTotalText;
    private TextView waitListTotalText;
    private TextView anPanTotalText;
    private TextView newStockToolText;
    private TextView subscribingTotalNumText;
    private TextView subscribingTotalTagText;
    private TextView waitListTotalNumText;
    private TextView anPanTotalNumText;
    private ImageView newStockToolImage;
    private ImageView newStockToolTagImage;
    private TextView hotInfoText;
    private Placeholder placeholderTwo;
    private RecyclerView recyclerView;
    private SmartRefreshLayout smartRefreshLayout;
    private ImageView topBgOpenSuccessImage;
    private Shadow accountInfoLayout;
    private TextView changeBrokerText;
    private ImageView titleImage;
    private TextView nameText;
    private TextView userNameText;
    private TextView inToAccountPageText;
    private TradeTabOpenListAdapter listAdapter;
    private List<MultiItemEntity> items = new ArrayList<>();
    /**
     * These lambdas forward adapter and view events to the private handlers below, so one listener
     * instance of each kind serves every view it is attached to.
     */
    BaseQuickAdapter.OnItemChildClickListener childClickListener = (adapter, view, i) -> onItemChildClick(adapter, view, i);
    BaseQuickAdapter.OnItemClickListener itemClickListener = (adapter, view, i) -> onItemClick(adapter, view, i);
    View.OnClickListener clickListener = (v) -> onClick(v);
    /**
     * Hooks supplied by the host for account actions. Every call site copies the field to a local
     * and skips the call when no callback has been set through setCallback.
     */
    public interface OpenAccountCallback {
        void onOpenAccount();
        void onChangeBroker();
        void onEnterAccountTypeZero();
        void onEnterAccountTypeOne();
    }
    /**
     * Data part of the last successful response, and null until the first one arrives. The click
     * handlers, the icon handler and the banner binding all read it.
     */
    private TradeTabNeedOpenBean.DataBean dataBean;
    private TradeTabMultiTitle stockTitle;
    private TradeTabMultiTitle etfTitle;
    private OpenAccountCallback callback;
    /**
     * Login state is read from the shared logic service on each call rather than cached, so
     * visibility and icon choices follow the current session.
     */
    private boolean isLoggedIn(){
        return ServiceLocator.getInstance().getLogicService().isLogin();
    }
    /**
     * A trade account counts as present whenever the trade token is anything but the empty string.
     * Because "".equals(null) is false, a null token also counts as present.
     */
    private boolean hasTradeAccount(){
        return !"".equals(ServiceLocator.getInstance().getLogicService().getTradeToken());
    }

    /**
     * Null-guarded so it can be called whether or not initView has run. Both the success and error
     * paths call it to stop the pull-to-refresh spinner.
     */
    private void finishRefresh(){
        if(smartRefreshLayout != null){
            smartRefreshLayout.finishRefresh();
        }
    }

    /**
     * Must run after initView. It registers this fragment as the refresh handler, turns off
     * load-more, and applies the header layout for the current login state before any data
     * arrives.
     */
    private void initData() {
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setEnableLoadMore(false);
        updateViewVisibility();
    }

    /**
     * Looks up every view from rootView. The other methods assume these fields are non-null, which
     * is why this runs first in onFirstVisible.
     */
    private void initView() {
        topBgImage = rootView.findViewById(R.id.topBgImg);
        topOpenImage = rootView.findViewById(R.id.topOpenImg);
        bannerView = rootView.findViewById(R.id.banner);
        functionModuleView = rootView.findViewById(R.id.functionModuleView);
        guideOpeningAccountImage=rootView.findViewById(R.id.guideOpeningAccountImg);
        guideGoldenImage =rootView.findViewById(R.id.guideGoldenImg);
        onlineServiceImage=rootView.findViewById(R.id.onlineCustomerServiceImg);
        newStockCenterImage=rootView.findViewById(R.id.newStockCenterImg);
        guideOpeningAccountText=rootView.findViewById(R.id.guideOpeningAccountTV);
        guideGoldenText=rootView.findViewById(R.id.guideGoldenTV);
        onlineServiceText=rootView.findViewById(R.id.onlineCustomerServiceTV);
        newStockCenterText=rootView.findViewById(R.id.newStockCenterTV);
        appLogoImage = rootView.findViewById(R.id.guPiaoNiuAPPImg);
        placeholderOne = rootView.findViewById(R.id.placeholder1);
        ipoModuleView = rootView.findViewById(R.id.ipoModuleView);
        hkIpoText =rootView.findViewById(R.id.hkIPOTV);
        firstLine = rootView.findViewById(R.id.line1);
        annualizedReturnText=rootView.findViewById(R.id.annualizedReturnTV);
        annualizedReturnValueText = rootView.findViewById(R.id.annualizedReturnValueTV);
        avgWinRateText =rootView.findViewById(R.id.avgOneHandWinRateTV);
        avgWinRateValueText=rootView.findViewById(R.id.avgOneHandWinRateValueTV);
        freeCommissionText=rootView.findViewById(R.id.freeCommissionTV);
        subscribingTotalText=rootView.findViewById(R.id.subscribingTotalTv);
        waitListTotalText=rootView.findViewById(R.id.waitListTotalTv);
        anPanTotalText=rootView.findViewById(R.id.anPanTotalTv);
        newStockToolText=rootView.findViewById(R.id.newStockToolTv);
        subscribingTotalNumText=rootView.findViewById(R.id.subscribingTotalNumTv);
        subscribingTotalTagText=rootView.findViewById(R.id.subscribingTotalNumTagTv);
        waitListTotalNumText=rootView.findViewById(R.id.waitListTotalNumTv);
        anPanTotalNumText=rootView.findViewById(R.id.anPanTotalNumTv);
        newStockToolImage=rootView.findViewById(R.id.newStockToolImg);
        newStockToolTagImage=rootView.findViewById(R.id.newStockToolTagTagImg);
        hotInfoText=rootView.findViewById(R.id.hotInfoTv);
        placeholderTwo = rootView.findViewById(R.id.placeholder2);
        recyclerView  =rootView.findViewById(R.id.recyclerView);
        smartRefreshLayout=rootView.findViewById(R.id.smartRefresh);

        /*账户信息*/
        topBgOpenSuccessImage = rootView.findViewById(R.id.topBgOpenucceessImg);
        accountInfoLayout = rootView.findViewById(R.id.accountInfoSLayout);
        changeBrokerText = rootView.findViewById(R.id.changeBrokerTv);
        titleImage = rootView.findViewById(R.id.ivTitle);
        nameText = rootView.findViewById(R.id.tvName);
        userNameText = rootView.findViewById(R.id.tvUserName);
        inToAccountPageText = rootView.findViewById(R.id.inToAccountPageTv);
    }

    /**
     * Account type from the logic service. This class acts only on the values 0 and 1, which
     * choose the broker header, the account id shown and the callback used.
     */
    private int getAccountType(){
        return ServiceLocator.getInstance().getLogicService().getTradeType();
    }

    /**
     * Every view here shares clickListener, which dispatches on view id in onClick, so a view
     * added here also needs a matching branch there.
     */
    private void initListeners() {
        // 开户
        topOpenImage.setOnClickListener(clickListener);
        // 开户指引
        guideOpeningAccountImage.setOnClickListener(clickListener);
        // Second icon slot. Its tag is set by bindIconItem and read back in onClick.
        guideGoldenImage.setOnClickListener(clickListener);
        // 在线客服
        onlineServiceImage.setOnClickListener(clickListener);
        // 新股申购
        newStockCenterImage.setOnClickListener(clickListener);
        // Logo image. onClick opens the logo jump url only when a logo image url is present.
        appLogoImage.setOnClickListener(clickListener);
        // 免佣
        freeCommissionText.setOnClickListener(clickListener);
        // 待申购
        subscribingTotalText.setOnClickListener(clickListener);
        // 待中签
        waitListTotalText.setOnClickListener(clickListener);
        // 暗盘
        anPanTotalText.setOnClickListener(clickListener);
        // 新股工具
        newStockToolText.setOnClickListener(clickListener);
        // 查看详情
        hotInfoText.setOnClickListener(clickListener);
        // 新股计算器
        newStockToolImage.setOnClickListener(clickListener);

        // 进入账户主页
        inToAccountPageText.setOnClickListener(clickListener);
        // 切换券商
        changeBrokerText.setOnClickListener(clickListener);

    }

    /**
     * Builds the adapter that shows the title rows and stock or ETF rows held in items. Load-more
     * and up-fetch are off because the whole list comes from one response.
     */
    private void initRecyclerView(){
        listAdapter = new TradeTabOpenListAdapter();
        listAdapter.setOnItemChildClickListener(childClickListener);
        listAdapter.setOnItemClickListener(itemClickListener);
        listAdapter.setEnableLoadMore(false);
        listAdapter.setUpFetchEnable(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false));
        recyclerView.setVerticalFadingEdgeEnabled(false);
        recyclerView.setAdapter(listAdapter);
    }

    /**
     * Handles only the one-lot purchase button inside a row. Each row item is type-checked, so
     * title rows and other entries are ignored. Stock and ETF rows both open the trade screen with
     * market and inner code converted to strings.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if(view.getId() == R.id.oneSharePurchaseTv){
            if (listAdapter.getItem(position) instanceof TradeTabNeedOpenBean.DataBean.TendencyListBean){
                //查看详情、一手申购
                TradeTabNeedOpenBean.DataBean.TendencyListBean item = (TradeTabNeedOpenBean.DataBean.TendencyListBean) listAdapter.getItem(position);
                ServiceLocator.getInstance().getUiService().openTrade(String.valueOf(item.getDetailmarket()),String.valueOf(item.getInnerCode()),item.getStockCode(),item.getStockName());
            }else if(listAdapter.getItem(position) instanceof TradeTabNeedOpenBean.DataBean.EtfTendencyListBean){
                TradeTabNeedOpenBean.DataBean.EtfTendencyListBean item  = (TradeTabNeedOpenBean.DataBean.EtfTendencyListBean) listAdapter.getItem(position);
                ServiceLocator.getInstance().getUiService().openTrade(String.valueOf(item.getDetailmarket()),String.valueOf(item.getInnerCode()),item.getStockCode(),item.getStockName());
            }
        }
    }

    /**
     * Dispatches every header click by view id. Icon slots pass the IconListBean stored as the
     * text view's tag, plus the slot index from 0 to 3. Any exception thrown inside a branch is
     * printed and the click is dropped instead of propagating.
     */
    private void onClick(View v) {
        try {
            if(v.getId() == R.id.topOpenImg){
                // 开户
                    OpenAccountCallback callback = TradeTabNeedOpenFragment.this.callback;
                    if (callback!=null){
                        callback.onOpenAccount();
                    }
            }else if(v.getId() == R.id.guideOpeningAccountImg){
                // 开户指引
                onIconClick((TradeTabNeedOpenBean.DataBean.BrokerIconListBean.IconListBean) guideOpeningAccountText.getTag(),0);
            }else if(v.getId() == R.id.guideGoldenImg){
                // Slot index 1. Each index must match the slot position used in bindBrokerIcons,
                // because onIconClick uses it to pick the same icon position from each broker's
                // list.
                onIconClick((TradeTabNeedOpenBean.DataBean.BrokerIconListBean.IconListBean) guideGoldenText.getTag(),1);
            }else if(v.getId() == R.id.onlineCustomerServiceImg){
                // 在线客服
                onIconClick((TradeTabNeedOpenBean.DataBean.BrokerIconListBean.IconListBean) onlineServiceText.getTag(),2);
            }else if(v.getId() == R.id.newStockCenterImg){
                // 新股申购
                onIconClick((TradeTabNeedOpenBean.DataBean.BrokerIconListBean.IconListBean) newStockCenterText.getTag(),3);
            }else if(v.getId() == R.id.freeCommissionTV){
                // 免佣
                ServiceLocator.getInstance().selectTab(0);
            }else if(v.getId() == R.id.guPiaoNiuAPPImg){
                // A logo is treated as present only when its image url is non-empty; the jump url
                // itself is not checked.
                if(dataBean.getLogoInfo() != null && !StringUtils2.isEmpty(dataBean.getLogoInfo().getLogoImgUrl())){
                    ServiceLocator.getInstance().openUrl(dataBean.getLogoInfo().getJumpUrl());
                }
            }else if(v.getId() == R.id.subscribingTotalTv){
                // 待申购
                ServiceLocator.getInstance().getUiService().openNewStockCenter(1);
            }else if(v.getId() == R.id.waitListTotalTv){
                // 待中签
                ServiceLocator.getInstance().getUiService().openNewStockCenter(2);
            }else if(v.getId() == R.id.anPanTotalTv){
                // 暗盘
                ServiceLocator.getInstance().getUiService().openNewStockCenter(2);
            }else if(v.getId() == R.id.hotInfoTv){
                // 查看详情
                ServiceLocator.getInstance().getUiService().openNewStockCenter(0);
            }else if(v.getId() == R.id.newStockToolImg || v.getId() == R.id.newStockToolTv){
                // 新股计算器
                if(dataBean != null && !StringUtils2.isEmpty(dataBean.getNewStockToolsUrl())){
                    // Opens the tool url only when the last response carries a non-empty one.
                    ServiceLocator.getInstance().openUrl(dataBean.getNewStockToolsUrl());
                }
            }else if(v.getId() == R.id.inToAccountPageTv){
                // 进入账户主页
                if (1==getAccountType()){
                    // Account type 1 enters through onEnterAccountTypeOne and type 0 through
                    // onEnterAccountTypeZero. Any other type does nothing.
                    OpenAccountCallback callback = TradeTabNeedOpenFragment.this.callback;
                    if (callback!=null){
                        callback.onEnterAccountTypeOne();
                    }
                }else if (0==getAccountType()){
                    OpenAccountCallback callback = TradeTabNeedOpenFragment.this.callback;
                    if (callback!=null){
                        callback.onEnterAccountTypeZero();
                    }
                }
            }else if(v.getId() == R.id.changeBrokerTv){
                // 切换券商
                OpenAccountCallback callback = TradeTabNeedOpenFragment.this.callback;
                if (callback!=null){
                    callback.onChangeBroker();
                }
            }
        } catch (Exception e){
                e.printStackTrace();
        }
    }

    /**
     * Row clicks open stock detail only for items of type 1; other types are ignored. The
     * instanceof checks tell a stock row from an ETF row. Note that openStockDetail takes code,
     * market, name and inner code, while openTrade takes the same values in a different order.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        MultiItemEntity item = listAdapter.getItem(position);
        if(item != null && item.getItemType() == 1){
            if (listAdapter.getItem(position) instanceof TradeTabNeedOpenBean.DataBean.TendencyListBean){
                TradeTabNeedOpenBean.DataBean.TendencyListBean listBean = (TradeTabNeedOpenBean.DataBean.TendencyListBean) item;
                ServiceLocator.getInstance().openStockDetail(listBean.getStockCode(),String.valueOf(listBean.getDetailmarket()),listBean.getStockName(),String.valueOf(listBean.getInnerCode()));
            }else if(listAdapter.getItem(position) instanceof TradeTabNeedOpenBean.DataBean.EtfTendencyListBean){
                TradeTabNeedOpenBean.DataBean.EtfTendencyListBean  eft= (TradeTabNeedOpenBean.DataBean.EtfTendencyListBean) item;
                ServiceLocator.getInstance().openStockDetail(eft.getStockCode(),String.valueOf(eft.getDetailmarket()),eft.getStockName(),String.valueOf(eft.getInnerCode()));
            }
        }
    }

    /**
     * Factory that attaches an empty argument bundle; nothing else reads arguments here.
     */
    public static TradeTabNeedOpenFragment newInstance() {
        Bundle args = new Bundle();
        TradeTabNeedOpenFragment fragment = new TradeTabNeedOpenFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Applies one response to the screen. A null response or null data leaves both the screen and
     * dataBean unchanged. Layout visibility is refreshed first, since login state may have changed
     * since the last bind. The banner is replaced only when the new list is non-empty, so an empty
     * list keeps the previous banner.
     */
    private void bindData(TradeTabNeedOpenBean value) {
        if(value == null || value.getData() == null ){
            return;
        }
        // 更新布局
        updateViewVisibility();
        dataBean = value.getData();
        if (!StringUtils2.isEmpty(dataBean.getBannerList())) {
            bannerList = value.getData().getBannerList();
            bannerView.setBannerData(bannerList, bannerListener);
        }
        // 券商图标
        bindBrokerIcons();
        // 待申购tag
        subscribingTotalTagText.setText(dataBean.getSubscribeTips());
        // The tip label is hidden when the tip text is empty, so a blank tip leaves no empty tag
        // behind.
        subscribingTotalTagText.setVisibility(StringUtils2.isEmpty(dataBean.getSubscribeTips())?View.GONE:View.VISIBLE);
        // The yield and win-rate strings are shown as received. Below, they are also colored by
        // StockFormatter.getChangeColor from the same strings.
        annualizedReturnValueText.setText(dataBean.getAnnualYield());
        avgWinRateValueText.setText(dataBean.getAvgOneHandWinRate());
        // 年化收益、
        annualizedReturnValueText.setTextColor(StockFormatter.getChangeColor(value.getData().getAnnualYield()));
        //平均胜率
        avgWinRateValueText.setTextColor(StockFormatter.getChangeColor(value.getData().getAvgOneHandWinRate()));
        // Counts are shown as plain text without any formatting.
        subscribingTotalNumText.setText(String.valueOf(dataBean.getSubscribingTotal()));
        waitListTotalNumText.setText(String.valueOf(dataBean.getWaitListTotal()));
        anPanTotalNumText.setText(String.valueOf(dataBean.getAnPanTotal()));
        // items is reused: it is cleared, then filled group by group with a heading row followed
        // by that group's rows. A group whose list is empty gets no heading. For example, three
        // stocks and no ETFs give four entries.
        items.clear();
        if(!StringUtils2.isEmpty(dataBean.getTendencyList())){
            items.add(new TradeTabMultiTitle(0, "港美明星股", "全球优质资产，投资机会不容错过"));
            items.addAll(dataBean.getTendencyList());
        }
        if(!StringUtils2.isEmpty(dataBean.getEtfTendencyList())){
            items.add(new TradeTabMultiTitle(0,"港美ETF","众多港美ETF，看多看空任君选择"));
            items.addAll(dataBean.getEtfTendencyList());
        }
        // Skipped while the adapter is null; items still holds the new rows.
        if(listAdapter !=null) listAdapter.setNewData(items);
        // An empty tip becomes an empty string so the format below and the span ranges stay valid.
        String newStockTips = StringUtils2.isEmpty(dataBean.getNewStockTips())?"":dataBean.getNewStockTips();
        SpannableStringBuilder spannableStringBuilderTH=new SpannableStringBuilder();
        spannableStringBuilderTH.append(String.format("%s 火热认购中",newStockTips));
        // The first pair of spans colors and bolds exactly the tip text, from 0 to its length.
        // With an empty tip, both spans are zero-length.
        spannableStringBuilderTH.setSpan(new ForegroundColorSpan(Color.parseColor("#A65F13")), 0, newStockTips.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableStringBuilderTH.setSpan(new StyleSpan(Typeface.BOLD), 0, newStockTips.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // The format's suffix is a space plus five characters, so length-1-5 starts the second
        // color at that space. For example, a 4-character tip gives a 10-character string, and
        // this span covers indices 4 to 10.
        spannableStringBuilderTH.setSpan(new ForegroundColorSpan(Color.parseColor("#BE8C73")), spannableStringBuilderTH.length()-1-5, spannableStringBuilderTH.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        hotInfoText.setText(spannableStringBuilderTH);
        // The whole line is hidden when there is no tip, even though its suffix text was still
        // set.
        hotInfoText.setVisibility(StringUtils2.isEmpty(dataBean.getNewStockTips())?View.GONE:View.VISIBLE);
    }

    /**
     * Acts on the icon's jump type. Type 1 calls onEnterAccountTypeOne, 2 selects tab 0, 3 opens
     * the new-stock center with -1, 4 opens a url or a broker chooser, and 5 shows broker phone
     * numbers. Other types do nothing. po is the slot index the click came from.
     */
    private void onIconClick(TradeTabNeedOpenBean.DataBean.BrokerIconListBean.IconListBean iconListBean,int po){
        if (1 == iconListBean.getJumpType()){
            OpenAccountCallback callback = TradeTabNeedOpenFragment.this.callback;
            if (callback!=null){
                callback.onEnterAccountTypeOne();
            }
        }else if (2 == iconListBean.getJumpType()){
            ServiceLocator.getInstance().selectTab(0);
        }else if (3 == iconListBean.getJumpType()){
            ServiceLocator.getInstance().getUiService().openNewStockCenter(-1);
        }else if (4 == iconListBean.getJumpType()){

            // With neither login nor trade account, the icon's own url is not used. Instead, the
            // url at the same slot position is taken from each broker entry not yet opened
            // (isOpenAccount 0): type 2 fills hkUrl and type 1 fills usUrl. A later matching entry
            // overwrites an earlier one, and a broker with fewer than po+1 icons leaves its url
            // empty.
            if (!isLoggedIn() && !hasTradeAccount()){
                String hkUrl = "";
                String usUrl = "";
                if (!StringUtils2.isEmpty(dataBean.getBrokerIconList()) ){

                    for (int i = 0; i < dataBean.getBrokerIconList().size(); i++) {
                        // 券商1
                        TradeTabNeedOpenBean.DataBean.BrokerIconListBean brokerIconListBean = dataBean.getBrokerIconList().get(i);
                        if (2 == brokerIconListBean.getBrokerType() && brokerIconListBean.getIsOpenAccount() == 0){
                            // Scanning for j equal to po gives the same result as reading index po
                            // when it is in range.
                            for (int j = 0; j < brokerIconListBean.getIconList().size(); j++) {
                                if (po==j){
                                    hkUrl = brokerIconListBean.getIconList().get(j).getJumpUrl();
                                }
                            }

                        }else if (1 == brokerIconListBean.getBrokerType() && brokerIconListBean.getIsOpenAccount() == 0){
                            // 券商2
                            for (int j = 0; j < brokerIconListBean.getIconList().size(); j++) {
                                if (po==j){
                                    usUrl = brokerIconListBean.getIconList().get(j).getJumpUrl();
                                }
                            }
                        }
                    }
                }
                // The chooser popup is anchored to the refresh layout and receives the us url
                // before the hk url.
                SelectBrokerPopup selectBrokerPopup = new SelectBrokerPopup(getActivity(),usUrl,hkUrl);
                selectBrokerPopup.showPopup(smartRefreshLayout);
            }else {
                // In every other login state, the clicked icon's own jump url is opened.
                ServiceLocator.getInstance().openUrl(iconListBean.getJumpUrl());
            }
        }else if (5 == iconListBean.getJumpType()){
            // The phone popup is shown only when the last response has a customer list.
            if (dataBean != null && dataBean.getCustomerList()!=null){
                BrokerPhonePopup brokerPhonePopup = new BrokerPhonePopup(getActivity(),dataBean.getCustomerList());
                brokerPhonePopup.showPopup(smartRefreshLayout);
            }
        }
    }

    /**
     * Fills the four icon slots from the broker list. Each entry is tested against three cases:
     * type 2 not opened while there is neither login nor trade account; type 1 opened with account
     * type 0; type 2 opened with account type 1. A matching entry binds its icons 0 to 3 to the
     * slots in order, and icons past index 3 are ignored. Slots without an icon keep their
     * previous content, and a later matching entry overwrites an earlier one.
     */
    private void bindBrokerIcons() {
        // 券商信息
        if(StringUtils2.isEmpty(dataBean.getBrokerIconList())){
            return;
        }
        for(int i = 0 ; i < dataBean.getBrokerIconList().size() ; i++){
            // 券商
            TradeTabNeedOpenBean.DataBean.BrokerIconListBean brokerIconListBean = dataBean.getBrokerIconList().get(i);
            // 券商1
        if (2 == brokerIconListBean.getBrokerType() && brokerIconListBean.getIsOpenAccount() == 0 && !isLoggedIn() && !hasTradeAccount()){
            for (int j = 0; j < brokerIconListBean.getIconList().size(); j++) {
                // 【开户指引】 0
                if (j==0){
                    bindIconItem(brokerIconListBean.getIconList().get(j),brokerIconListBean.getIconList().get(j).getIconUrl(),guideOpeningAccountImage,guideOpeningAccountText);
                }else if (1 == j){
                    bindIconItem(brokerIconListBean.getIconList().get(j),brokerIconListBean.getIconList().get(j).getIconUrl(),guideGoldenImage,guideGoldenText);
                }else if (2 == j){
                    // 在线客服 2
                    bindIconItem(brokerIconListBean.getIconList().get(j),brokerIconListBean.getIconList().get(j).getIconUrl(),onlineServiceImage,onlineServiceText);
                }else if (3 == j){
                    // 【新股申购】 3
                    bindIconItem(brokerIconListBean.getIconList().get(j),brokerIconListBean.getIconList().get(j).getIconUrl(),newStockCenterImage,newStockCenterText);
                }
            }
        }else if (1 == brokerIconListBean.getBrokerType() && 1 == brokerIconListBean.getIsOpenAccount() && getAccountType()==0){
            // 券商2
                for (int j = 0; j < brokerIconListBean.getIconList().size(); j++) {
                    // 【开户指引】 0
                    if (j==0){
                        bindIconItem(brokerIconListBean.getIconList().get(j),brokerIconListBean.getIconList().get(j).getIconUrl(),guideOpeningAccountImage,guideOpeningAccountText);
                    }else if (1 == j){
                        bindIconItem(brokerIconListBean.getIconList().get(j),brokerIconListBean.getIconList().get(j).getIconUrl(),guideGoldenImage,guideGoldenText);
                    }else if (2 == j){
                        // 在线客服 2
                        bindIconItem(brokerIconListBean.getIconList().get(j),brokerIconListBean.getIconList().get(j).getIconUrl(),onlineServiceImage,onlineServiceText);
                    }else if (3 == j){
                        // 【新股申购】 3
                        bindIconItem(brokerIconListBean.getIconList().get(j),brokerIconListBean.getIconList().get(j).getIconUrl(),newStockCenterImage,newStockCenterText);
                    }

            }
        }else if ( 2 == brokerIconListBean.getBrokerType() && 1== brokerIconListBean.getIsOpenAccount() && getAccountType()==1){

            for (int j = 0; j < brokerIconListBean.getIconList().size(); j++) {
                // 【开户指引】 0
                if (j==0){
                    bindIconItem(brokerIconListBean.getIconList().get(j),brokerIconListBean.getIconList().get(j).getIconUrl(),guideOpeningAccountImage,guideOpeningAccountText);
                }else if (1 == j){
                    bindIconItem(brokerIconListBean.getIconList().get(j),brokerIconListBean.getIconList().get(j).getIconUrl(),guideGoldenImage,guideGoldenText);
                }else if (2 == j){
                    // 在线客服 2
                    bindIconItem(brokerIconListBean.getIconList().get(j),brokerIconListBean.getIconList().get(j).getIconUrl(),onlineServiceImage,onlineServiceText);
                }else if (3 == j){
                    // 【新股申购】 3
                    bindIconItem(brokerIconListBean.getIconList().get(j),brokerIconListBean.getIconList().get(j).getIconUrl(),newStockCenterImage,newStockCenterText);
                }

            }

        }

        }
    }

    /**
     * Every header view is hidden first, so each call starts from the same state. Then exactly one
     * of four branches makes its views visible; together they cover every combination of login and
     * trade account. The three branches with any account state also rebind the account card.
     */
    private void updateViewVisibility() {
        topBgImage.setVisibility(View.GONE);
        topOpenImage.setVisibility(View.GONE);
        topBgOpenSuccessImage.setVisibility(View.GONE);
        bannerView.setVisibility(View.GONE);
        accountInfoLayout.setVisibility(View.GONE);
        changeBrokerText.setVisibility(View.GONE);

        // With neither a login nor a trade token, the header background, open-account button and banner are shown.
        if (!isLoggedIn() && !hasTradeAccount()){
            // 未登录行情账户且未登录交易账户
            topBgImage.setVisibility(View.VISIBLE);
            topOpenImage.setVisibility(View.VISIBLE);
            bannerView.setVisibility(View.VISIBLE);
        }else if(isLoggedIn() && hasTradeAccount()){
            // 已登录行情账户且已登录交易账户
            topBgOpenSuccessImage.setVisibility(View.VISIBLE);
            // With both login and trade account, the success background, account card and broker
            // switch link are shown; the switch link appears in no other state.
            accountInfoLayout.setVisibility(View.VISIBLE);
            changeBrokerText.setVisibility(View.VISIBLE);
            bindAccountInfo();
        }else if (isLoggedIn() && !hasTradeAccount()){
            // 已登录行情账户但未登录交易账户
            topBgImage.setVisibility(View.GONE);
            topOpenImage.setVisibility(View.GONE);
            // Each single-login state shows only the account card, with the header images left
            // hidden.
            accountInfoLayout.setVisibility(View.VISIBLE);
            bindAccountInfo();
        }else if(hasTradeAccount() && !isLoggedIn()){
            // 已登录交易账户但未登录行情账户
            topBgImage.setVisibility(View.GONE);
            topOpenImage.setVisibility(View.GONE);
            accountInfoLayout.setVisibility(View.VISIBLE);
            bindAccountInfo();
        }
    }

    /**
     * Account type 1 or 0 picks the broker logo, the fixed broker name and which account id is
     * shown. For any other type, the logo and name keep what they had and the id line is set
     * empty.
     */
    private void bindAccountInfo() {
        String accountName = "";
        if (1==getAccountType()){
            titleImage.setImageResource(R.drawable.taojin_logo);
            nameText.setText("示例券商A");
            accountName = ServiceLocator.getInstance().getLogicService().getAccountId();
        }else if (0==getAccountType()){
            titleImage.setImageResource(R.drawable.yinglu_logo_white);
            nameText.setText("示例券商B");
            accountName = ServiceLocator.getInstance().getLogicService().getFundAccountId();
        }
        // Ids of six or more characters are masked by StringUtils2.maskText, with 2 and length-3
        // as its range arguments, and wrapped in parentheses. For a 10-character id those
        // arguments are 2 and 7. Shorter ids are shown unmasked and without parentheses.
        if (accountName.length()>=6){
            accountName = String.format("(%s)",StringUtils2.maskText(accountName,2,accountName.length()-3));
        }
        userNameText.setText(accountName);
    }


    /**
     * Stores the icon on the text view as its tag, which onClick reads back to decide the action.
     * It then shows the icon text and loads the image url with Glide.
     */
    private void bindIconItem(TradeTabNeedOpenBean.DataBean.BrokerIconListBean.IconListBean iconListBean, String url, ImageView imageView, TextView textView) {
        textView.setTag(iconListBean);
        textView.setText(iconListBean.getIconText());
        Glide.with(getActivity()).load(url).into(imageView);


    }

    @Override
    protected int getLayoutId() {
        return R.layout.trade_tab_need_open_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        initView();
        initData();
        initRecyclerView();
        initListeners();
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
    }

    @Override
    public void onFragmentResume() {
        // Data is requested on every resume, so returning to the tab refreshes the header state
        // and the lists.
        super.onFragmentResume();
        requestData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
            requestData();
    }

    @Override
    public void requestData() {
        ApiClient.getApi2Service().getHKUSTradeTabInfo()
                .compose(RxTransformers.applyIoMainSchedulers())
                .subscribe(new ApiObserver<TradeTabNeedOpenBean>() {
                    @Override
                    public void onApiError(ApiException e) {
                        if(1009 == e.getCode()){
                            showErrorView();
                        }else{
                            showEmptyView();
                        }
                        finishRefresh();
                    }

                    @Override
                    public void onSuccess(TradeTabNeedOpenBean value) {
                        showContentView();
                        finishRefresh();
                        bindData(value);
                    }
                });
    }
    /**
     * Banner items last bound. The list starts empty and is replaced only by a non-empty server
     * list; the click listener indexes into it by banner position.
     */
    List<ADLinkHKUSData> bannerList = new ArrayList<>();
    private CarouselHKUSView.CarouselListener bannerListener = new CarouselHKUSView.CarouselListener() {
        @Override
        public void onBannerClick(int position, View view) {
            if(bannerList != null && !bannerList.isEmpty()){
                final ADLinkHKUSData item = bannerList.get(position);
                // Only banner items of type "0" or "1" open their url; other types and null items
                // ignore the click.
                if(item != null && ("0".equals(item.getType()) || "1".equals(item.getType()))){
                    ServiceLocator.getInstance().openUrl(item.getUrl());
                }
            }
        }

        @Override
        public void displayImage(ADLinkHKUSData data, CarouselHKUSView.CarouselHolder holder, ImageView imageView) {
            // Loads each banner's display content with Glide; any exception while starting the
            // load is printed rather than thrown.
            try {
                imageView.setTag(null);
                Glide.with(TradeTabNeedOpenFragment.this.getActivity()).load(data.getDisplayContent()).into(imageView);
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    };


    /**
     * The host must set this to receive open-account, broker-switch and account-entry actions;
     * until then those clicks do nothing.
     */
    public void setCallback(OpenAccountCallback callback) {
        this.callback = callback;
    }
}
