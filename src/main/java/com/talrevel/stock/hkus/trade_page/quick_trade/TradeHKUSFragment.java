/*
 * Hosts the quick-trade panel for one stock and switches between real-trade and virtual-trade
 * pages in a child container. newInstance packs the stock fields into arguments and onCreate
 * unpacks them. onViewCreated binds the header, builds the two real-trade fragments from the same
 * arguments, fills the three-slot page list and picks the opening tab from the broker type and
 * trade type. Tab indices are list indices: 0 is the common real trade, 1 the virtual trade and 2
 * the TJZ real trade. selectTab keeps currentTab, the header colors and the shown child in step.
 */
package com.talrevel.stock.hkus.trade_page.quick_trade;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.util.StockUtils;

import java.util.ArrayList;

public class TradeHKUSFragment extends Fragment {


    private String stockName;
    private String stockCode;
    private String innerCode;
    private String market;
    private String newPrice;
    private int buySellType;
    private int tradeType; //交易类型
    private boolean isDlp;
    private boolean isAnPan;
    private String buyPrice;
    private String sellPrice;
    private boolean isHGTOrSGT;

    private String extraCode;
    private String extraPrice;

    //当前tab标识
    private int currentTab;
    private RelativeLayout fullBtnLayout;
    private ImageView fullImg;
    private RelativeLayout closeBtnLayout;
    private RelativeLayout realTradeLayout;
    private TextView realTradeText;
    private TextView virtualTradeText;
    private ImageView realTradeImg;
    private ImageView virtualTradeImg;

    //普通交易页面
    private CommonQuickTradeFragment commonTradeFragment;
    private CommonQuickTradeTJZFragment tjzTradeFragment;

    /**
     * Child hidden by selectTab before the container content is replaced.
     */
    private Fragment currentFragment;
    /**
     * Arguments bundle kept from onCreate and handed unchanged to both real-trade child fragments.
     */
    private Bundle arguments;
    /**
     * Tab pages by index; empty until initFragments runs from onViewCreated.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();

    /**
     * @param isHGTOrSGT 沪港通 深港通
     */
    public static TradeHKUSFragment newInstance(String stockName, String innerCode, String stockCode, String market, String newPrice, int
            buySellType, int tradeType, boolean isHGTOrSGT, String buyPrice, String sellPrice, boolean isAnPan) {
        // Keys here must match the ones read back in onCreate; isDlp is not stored, so onCreate
        // reads it as false.
        Bundle args = new Bundle();
        args.putString("stockName", stockName);
        args.putString("stockCode", stockCode);
        args.putString("innerCode", innerCode);
        args.putString("market", market);
        args.putString("newPrice", newPrice);
        args.putInt("buySellType", buySellType);
        args.putInt("tradeType", tradeType);
        args.putBoolean("isAnPan", isAnPan);
        args.putString("buyPrice", buyPrice);
        args.putString("sellPrice", sellPrice);
        args.putBoolean("isHGTOrSGT", isHGTOrSGT);
        TradeHKUSFragment fragment = new TradeHKUSFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The order fixes the tab indices: 0 common, 1 virtual (trade type 1, empty prices), 2 TJZ.
     * commonTradeFragment and tjzTradeFragment must already exist, so initView has to run first.
     */
    private void initFragments() {
        fragments.add(commonTradeFragment);
        fragments.add(HKUSVirtualTradeQuickFragment.newInstance(stockName, innerCode, stockCode, market, null, buySellType, 1, isHGTOrSGT, "", ""));
        fragments.add(tjzTradeFragment);
    }

    /**
     * Refreshes the visible tab only when its page implements Refreshable; before initFragments
     * the list is empty and the tap does nothing.
     */
    private void onFullBtnClick(View v) {
        if (fragments.size() > 0 && fragments.get(currentTab) instanceof Refreshable)
            ((Refreshable) fragments.get(currentTab)).refresh();
    }

    /**
     * Removes this fragment through the parent's child manager when nested, otherwise through the
     * activity's manager; with neither present it does nothing.
     */
    private void onCloseClick(View v) {
        if (getParentFragment() != null) {
            getParentFragment().getChildFragmentManager().beginTransaction().remove(this).commit();
        } else if (getActivity() != null) {
            getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
        }
    }


    //初始化UI
    private void initView(View view) {
        fullBtnLayout = view.findViewById(R.id.fullBtnRTlayout);
        fullImg = view.findViewById(R.id.fullImg);
        closeBtnLayout = view.findViewById(R.id.closeBtnRTlayout);
        realTradeLayout = view.findViewById(R.id.foreign_real_rllayout);
        realTradeText = view.findViewById(R.id.foreign_real_trade);
        virtualTradeText = view.findViewById(R.id.foreign_virtual_trade);
        realTradeImg = view.findViewById(R.id.foreign_real_trade_img);
        virtualTradeImg = view.findViewById(R.id.foreign_virtual_trade_img);

        fullBtnLayout.setOnClickListener(this::onFullBtnClick);
        closeBtnLayout.setOnClickListener(this::onCloseClick);

        realTradeLayout.setOnClickListener(this::onRealTradeClick);
        virtualTradeText.setOnClickListener(this::onVirtualTradeClick);

        // Both real-trade pages receive the same arguments bundle this fragment was given.
        commonTradeFragment = CommonQuickTradeFragment.newInstance(arguments);
        tjzTradeFragment = CommonQuickTradeTJZFragment.newInstance(arguments);

        // Hides the real-trade entry when the current broker has no usable account. Broker type 1
        // checks the HK, US or A-share account that matches market. Type 0 requires a non-empty
        // open-account status other than "0". Type -1 hides it in every case.
        if (1 == UserSessionManager.getBrokerType()) {
            if ((MarketTypeUtil.isHkMarket(market) && !StockUtils.hasAccount()) ||
                    (MarketTypeUtil.isUsMarket(market) && !StockUtils.hasAccount4US()) ||
                    (MarketTypeUtil.isAShareMarket(market) && !StockUtils.hasAccount4A())) {
                realTradeLayout.setVisibility(View.GONE);
            }
        } else if (UserSessionManager.getBrokerType() == 0) {
            if (CommonUtils.isEmpty(MyApplication.getInstance().userOpenAccountStatusValue) || "0".equals(MyApplication.getInstance().userOpenAccountStatusValue)) {
                realTradeLayout.setVisibility(View.GONE);
            }
        } else if (-1 == UserSessionManager.getBrokerType()) {
            realTradeLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Real trade maps to tab 2 (TJZ) for broker type 1 and to tab 0 (common) for any other broker
     * type.
     */
    private void onRealTradeClick(View v) {
        selectTab(1 == UserSessionManager.getBrokerType() ? 2 : 0);
    }

    private void onVirtualTradeClick(View v) {
        selectTab(1);
    }

    /**
     * Tabs 0 and 2 both count as real trade: the real label gets C905 and its indicator, and the
     * virtual label gets C906. Tab 1 swaps them. Night variants apply when SKIN_MODE is 1. An
     * attached activity is needed for resources.
     */
    private void updateTabColor(int currentTab) {
        if (currentTab == 0 || 2 == currentTab) {
            if (MyApplication.SKIN_MODE == 1) {
                realTradeText.setTextColor(getActivity().getResources().getColor(R.color.C905_night));
                virtualTradeText.setTextColor(getActivity().getResources().getColor(R.color.C906_night));
            } else {
                realTradeText.setTextColor(getActivity().getResources().getColor(R.color.C905));
                virtualTradeText.setTextColor(getActivity().getResources().getColor(R.color.C906));
            }
            realTradeImg.setVisibility(View.VISIBLE);
            virtualTradeImg.setVisibility(View.GONE);
        } else {
            if (MyApplication.SKIN_MODE == 1) {
                realTradeText.setTextColor(getActivity().getResources().getColor(R.color.C906_night));
                virtualTradeText.setTextColor(getActivity().getResources().getColor(R.color.C905_night));
            } else {
                realTradeText.setTextColor(getActivity().getResources().getColor(R.color.C906));
                virtualTradeText.setTextColor(getActivity().getResources().getColor(R.color.C905));
            }
            realTradeImg.setVisibility(View.GONE);
            virtualTradeImg.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Picks the opening tab. tradeType 0 means real trade: tab 2 for broker type 1, otherwise tab
     * 0. Any other tradeType opens the virtual tab 1. For example, broker type 0 with tradeType 0
     * selects tab 0.
     */
    private void updateTabSelection() {
        if (1 == UserSessionManager.getBrokerType()) {
            if (tradeType == 0) {
                selectTab(2);
            } else {
                selectTab(1);
            }
        } else {
            if (tradeType == 0) {
                selectTab(0);
            } else {
                selectTab(1);
            }
        }
    }

    /**
     * Same removal as the close button; any exception thrown while removing is caught and printed.
     */
    public void closeFragment() {
        try {
            if (getParentFragment() != null) {
                getParentFragment().getChildFragmentManager().beginTransaction().remove(this).commit();
            } else {
                getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
            }
        } catch (Exception ev) {
            ev.printStackTrace();
        }
    }

    /**
     * Re-runs the opening-tab choice, so a changed broker type or trade type is picked up.
     */
    public void refresh() {
        updateTabSelection();
    }

    public ImageView getFullImg() {
        return fullImg;
    }

    /**
     * The host activity must implement this for notifyTradeType to work.
     */
    public interface TradeTypeListener {
        void onTradeTypeChanged(int buySellType);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Keeps this fragment instance across configuration changes.
        setRetainInstance(true);
        super.onCreate(savedInstanceState);
        arguments = getArguments();
        if (arguments != null) {
            stockName = arguments.getString("stockName");
            stockCode = arguments.getString("stockCode");
            innerCode = arguments.getString("innerCode");
            market = arguments.getString("market");
            newPrice = arguments.getString("newPrice");
            buySellType = arguments.getInt("buySellType");
            tradeType = arguments.getInt("tradeType");
            isDlp = arguments.getBoolean("isDlp");
            isAnPan = arguments.getBoolean("isAnPan");
            isHGTOrSGT = arguments.getBoolean("isHGTOrSGT");
            buyPrice = StockDisplayUtils.stripSignOrDefault(arguments.getString("buyPrice"), "");
            sellPrice = StockDisplayUtils.stripSignOrDefault(arguments.getString("sellPrice"), "");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.trade_hk_us_fragment, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

            }
        }, 50);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initView creates the real-trade pages, initFragments puts them in the
        // list, and only then can updateTabSelection show one.
        initView(view);
        initFragments();
        updateTabSelection();
    }


    //更改现价
    public void updatePrice(String price) {
        // Returns before touching child pages when this fragment is not added.
        if (!isAdded()) {
            return;
        }
        try {
            // Non-numeric text is caught below. A parsed zero is dropped, so "0" or "0.00" never
            // overwrites the price. Only tab 0 forwards the original string, e.g. "12.35" to
            // commonTradeFragment.setPrice; the other tabs ignore it.
            float nPrice = Float.valueOf(price);
            if (nPrice == 0) return;
            switch (currentTab) {
                case 0:
                    if (null != commonTradeFragment) {
                        commonTradeFragment.setPrice(price);
                    }

                    break;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

    }


    public void selectTab(int position) {
        // currentTab and the header colors change first, even when the position has no page.
        currentTab = position;
        updateTabColor(currentTab);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

        // The hide is committed in its own transaction, and a fresh one is started for the
        // replace.
        if (currentFragment != null) {
            transaction.hide(currentFragment).commit();
            transaction = getChildFragmentManager().beginTransaction();
        }

        // The position must be inside the list. With three pages, 2 puts the TJZ page in the
        // container, while 3 leaves the container unchanged and commits an empty transaction.
        if (!fragments.isEmpty() && (fragments.size() - 1) >= position) {
            Fragment fragment = fragments.get(position);
            if (fragment != null) {
                transaction.replace(R.id.tradeContent, fragment);
            }
        }

        transaction.commit();
    }

    public void notifyTradeType() {
        // Reports the current buySellType to the host activity; a host that does not implement
        // TradeTypeListener makes this cast throw ClassCastException.
        TradeTypeListener listener = (TradeTypeListener) getActivity();
        listener.onTradeTypeChanged(buySellType);
    }

    public void reset() {
    }
}
