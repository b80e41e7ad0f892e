/*
 * Routes taps on the discovery list for subclasses that fill the shared adapter. The item-click
 * listener branches on each item's type and casts the item to the entity class that type carries.
 * It then opens a trade page, a strategy screen, an ad link or a web page. The child-click
 * listener handles the trade, add and subscribe buttons inside a row. applyHomeEntity must run
 * with the home data before header taps read ipoUrl or homeEntity. Account-bound actions first
 * call UserSessionManager.toLogin and the open-account check, and stop as soon as either one
 * reports true.
 */
package com.talrevel.stock.pick.base;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.hz.hkus.entity.DiscoveryHomeEntity;
import com.hz.hkus.entity.StockUserInteractionListEntity;
import com.talrevel.stock.fragment.daytrade.entity.StrategyEntity;
import com.hz.hkus.entity.StrategyHeader;
import com.hz.hkus.entity.StrategyStock;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.WebActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.data.entity.ADLinkData;
import com.talrevel.stock.data.manager.AdLinkHandler;
import com.talrevel.stock.data.manager.ForeignTradeManager;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment;
import com.talrevel.stock.hkus.Service.TradeLauncher;
import com.talrevel.stock.hkus.activity.StockFragmentActivity;
import com.talrevel.stock.hkus.activity.StrategyChooseStockActivity;
import com.talrevel.stock.pick.activity.StrategyDetailActivity;
import com.talrevel.stock.pick.adapter.DiscoveryHKUSSmartStockAdapter;
import com.teldavan.library.utils.StringUtils2;

public abstract class BaseDiscoveryFragment extends BaseLazyLoadFragment {

    /**
     * URL for header type 3. It is filled only by applyHomeEntity, so it is null until that call.
     */
    protected String ipoUrl;
    protected DiscoveryHomeEntity homeEntity;
    /**
     * Both listeners read items by position from this field, not from the adapter passed to the
     * callback, so it must be the adapter the listeners are attached to.
     */
    protected DiscoveryHKUSSmartStockAdapter adapter;
    protected int hasLevel = 0;


    /**
     * Caches the home payload and two values read from it, which the header branches use later. A
     * null argument throws at getIpourl before anything is stored beyond the field itself.
     */
    protected void applyHomeEntity(DiscoveryHomeEntity homeEntity) {
        this.homeEntity = homeEntity;
        ipoUrl = homeEntity.getIpourl();
        hasLevel = homeEntity.getHasLevel();
    }

    protected BaseQuickAdapter.OnItemClickListener onItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            MultiItemEntity entity = BaseDiscoveryFragment.this.adapter.getItem(position);
            // Each item type is paired with one entity class, and the cast below fails with
            // ClassCastException if a row of that type holds another class. Types not listed fall
            // through and do nothing.
            switch (entity.getItemType()) {
                case 8:
                    StrategyHeader strategyHeader = (StrategyHeader) entity;
                    // Header subtype 3 opens the web page without any login check. Subtypes 1, 0
                    // and 2 first require login, and 0 and 2 also require an opened account. Any
                    // other subtype does nothing.
                    switch (strategyHeader.getType()) {
                        case 3:
                            ActivityRequestContext requestContext = new ActivityRequestContext();
                            requestContext.setRequestID(-1);
                            requestContext.setUrl(ipoUrl);
                            requestContext.setTitle("新股认购");
                            requestContext.setType(0);
                            moveNextActivity(WebActivity.class, requestContext);
                            break;
                        case 1:
                            // A true result from toLogin ends the click here, before homeEntity is
                            // read.
                            if (UserSessionManager.toLogin(getContext())) {
                                return;
                            }
                            DiscoveryHomeEntity item = BaseDiscoveryFragment.this.homeEntity;
                            if (item == null) {
                                return;
                            }
                            // isOpen 0 sends the user to the web page at openUrl. Any other value
                            // opens StockFragmentActivity with argument 1.
                            if(item.getIsOpen() == 0){
                                ActivityRequestContext request = new ActivityRequestContext();
                                request.setRequestID(-1);
                                request.setUrl(item.getOpenUrl());
                                request.setType(0);
                                moveNextActivity(WebActivity.class, request);
                            }else {
                               StockFragmentActivity.startActivity(getContext(),1);
                            }
                            break;
                        case 0:
                            if (UserSessionManager.toLogin(getContext())) {
                                return;
                            }
                            // If the cached status still needs an account, the open-account page
                            // replaces the hot-stock screen. The else branch casts the host
                            // activity, so it must be a SystemBasicActivity.
                            if (StringUtils2.needOpenAccount(MyApplication.getInstance().userOpenAccountStatusValue)) {
                                openAccount();
                                return;
                            } else {
                                ForeignTradeManager.moveToHotStocks((SystemBasicActivity) getActivity());
                                return;
                            }
                        case 2:
                            if (UserSessionManager.toLogin(getContext())) {
                                return;
                            }
                            if (StringUtils2.needOpenAccount(MyApplication.getInstance().userOpenAccountStatusValue)) {
                                openAccount();
                                return;
                            }
                            // Last case of the inner switch, so leaving out break changes nothing.
                            StrategyChooseStockActivity.startActivity(getContext());
                    }
                    break;

                case 7:
                    StrategyEntity item = (StrategyEntity) entity;
                    // Only the strategy id is passed on to the detail screen.
                    StrategyDetailActivity.startActivity(getContext(), item.getStrategyId());
                    break;
                case 5:
                // Both types carry StrategyStock and open the trade page directly, with no login
                // or account check.
                case 6:
                    StrategyStock item1 = (StrategyStock) entity;
                    TradeLauncher.openTradePage(item1.getMarket(), item1.getInnerCode(), item1.getStockCode(), item1.getStockName());
                    break;
                case -10:
                    ADLinkData adLinkData = (ADLinkData) entity;
                    AdLinkHandler.handleAdClick(adLinkData, baseActivity);
                    break;
                case 11:
                case 20:
                    StockUserInteractionListEntity stockUserInteractionListEntity = (StockUserInteractionListEntity) entity;
                    // These rows pass the detailed market rather than a plain market to the trade
                    // page.
                    TradeLauncher.openTradePage(stockUserInteractionListEntity.getDetailedMarket(), stockUserInteractionListEntity.getInnerCode(), stockUserInteractionListEntity.getStockCode(), stockUserInteractionListEntity.getStockName());
                    break;
                case 4:
                    DiscoveryHomeEntity.DiscoveryTodayStock todayStock = (DiscoveryHomeEntity.DiscoveryTodayStock) entity;
                    TradeLauncher.openTradePage(todayStock.getMarket(), todayStock.getInnercode(), todayStock.getStockcode(), todayStock.getStockname());
                    break;
                case 1:
                case 2:
                    // IPO rows open their description URL with type 0 and leave the request id
                    // unset, while the header branch sets -1.
                    DiscoveryHomeEntity.DiscoveryIpoStock newsEntity = (DiscoveryHomeEntity.DiscoveryIpoStock) entity;
                    ActivityRequestContext requestContext = new ActivityRequestContext();
                    requestContext.setUrl(newsEntity.getDescUrl());
                    requestContext.setType(0);
                    moveNextActivity(WebActivity.class, requestContext);
                    break;
            }
        }
    };

    /**
     * Shared by every branch where needOpenAccount is true for the status value held in
     * MyApplication. It opens the account web page from baseActivity.
     */
    private boolean openAccount() {
        ForeignTradeManager.moveToOpenAccountWeb(baseActivity);
        return true;
    }

    /**
     * Branches first on the id of the tapped child view, then on the item type where needed. Each
     * id assumes the entity class that its row type holds.
     */
    protected BaseQuickAdapter.OnItemChildClickListener onItemChildClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            MultiItemEntity entity = BaseDiscoveryFragment.this.adapter.getItem(position);
            switch (view.getId()) {
                case R.id.trade_btn:
                    // Only these two row types require login and an opened account before trading.
                    // Types 5 and 6 go straight to the trade page, and any other type does
                    // nothing.
                    if (entity.getItemType() == 20
                            || entity.getItemType() == 11) {
                        StockUserInteractionListEntity item = (StockUserInteractionListEntity) entity;
                        if (UserSessionManager.toLogin(getContext())) {
                            return;
                        }
                        if (StringUtils2.needOpenAccount(MyApplication.getInstance().userOpenAccountStatusValue)) {
                            openAccount();
                            return;
                        }
                        /**
                         * isDlp:是否交易DLP
                         1是
                         0否
                         */
                        TradeLauncher.openTradePageWithType(item.getDetailedMarket(), item.getInnerCode(), item.getStockCode(), item.getStockName()
                                , item.getIsDlp() != 1, item.getIsShort() == 1 ? 1 : 0, item.getQty());
                    } else if (entity.getItemType() == 5
                            || entity.getItemType() == 6) {
                        StrategyStock item = (StrategyStock) entity;
                        TradeLauncher.openTradePage(item.getMarket(), item.getInnerCode(), item.getStockCode(), item.getStockName());
                    }
                    break;
                case R.id.stock_add_status: {
                    // This button always casts to StrategyStock, so it must appear only in rows of
                    // that class. The market string is also turned into a market id for the
                    // request.
                    StrategyStock itemData = (StrategyStock) entity;
                    RequestManager2.openFundOrStock(MarketTypeUtil.getMarketId(itemData.getMarket()),
                            itemData.getInnerCode(), itemData.getStockCode(), itemData.getStockName(), itemData.getMarket());
                    break;
                }

                case R.id.stock_go_buy_btn:
                    // Login and account checks run before the cast, so a user who fails them never
                    // reaches the subscribe page.
                    if (UserSessionManager.toLogin(getContext())) {
                        return;
                    }
                    if (StringUtils2.needOpenAccount(MyApplication.getInstance().userOpenAccountStatusValue)) {
                        openAccount();
                        return;
                    }
                    DiscoveryHomeEntity.DiscoveryIpoStock ipoStockEntity = (DiscoveryHomeEntity.DiscoveryIpoStock) entity;
                    ActivityRequestContext requestContext = new ActivityRequestContext();
                    requestContext.setUrl(ipoStockEntity.getSubscribeUrl());
                    // Type 1 here differs from the type 0 used for the IPO description page.
                    requestContext.setType(1);
                    moveNextActivity(WebActivity.class, requestContext);
                    break;
            }
        }
    };
}
