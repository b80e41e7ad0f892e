/*
 * Runs the trading screen. A bar of five tabs (buy, sell, cancel, position, search) sits over one
 * FrameLayout that shows one fragment at a time, and a chooser switches between real and simulated
 * trading. onCreate reads the starting tab, account id and trade type from initRequest, builds the
 * title, wires every button to btnListener, and opens the starting tab through selected and
 * setTabSelection. Each tab click repeats that pair of calls. setTabSelection creates each
 * fragment once, keeps it in a field, and from then on only hides and shows it. Network results in
 * updateViewData, back presses and dialog clicks are forwarded to the held or visible fragment
 * they belong to.
 */
package com.talrevel.stock;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixrira.data.pkg.trade.TradeManager;

import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.data.entity.UserData;
import com.talrevel.stock.data.manager.SelectedManager;
import com.talrevel.stock.data.manager.TradeTools;
import com.talrevel.stock.data.resolver.impl.UserDataParseUtil;
import com.talrevel.stock.fragment.TradeBSFragment;
import com.talrevel.stock.fragment.TradeCancelFragment;
import com.talrevel.stock.fragment.TradePositionFragment;
import com.talrevel.stock.fragment.TradeSearchFragment;
import com.talrevel.stock.tool.DialogTool;
import com.talrevel.stock.tool.ToastTool;

public class TradeDetailsActivity extends SystemBasicSubActivity implements DialogTool.DialogAction {

    /**
     * The chooser's two labels, in the same order as texts, so index 0 is the real label and index
     * 1 the simulated one, matching the values of tradeType.
     */
    private int[] textIds = new int[]{R.id.realTradeText,
            R.id.virtualTradeText};

    private String[] texts = new String[]{"实盘", "模拟盘"};
    /**
     * Indexed by the tab index taken from initRequest. That index must be 0 to 4, or the title
     * lookup in onCreate throws.
     */
    private String[] titles = new String[]{"", "",
            "撤单", "持仓", "查询"};

    /**
     * btns and lines are parallel arrays: entry j of each is the label and the underline of tab j.
     * This is the same numbering that the switch in setTabSelection and the click handler use.
     */
    private int[] btns = new int[]{R.id.tradeBuyText, R.id.tradeSellText,
            R.id.tradeCancelText, R.id.tradePositionText, R.id.tradeSearchText};

    private int[] lines = new int[]{R.id.tradeBuyLine, R.id.tradeSellLine,
            R.id.tradeCancelLine, R.id.tradePositionLine, R.id.tradeSearchLine};

    /**
     * Each fragment stays null until its tab is first opened. Buy and sell share bsFragment.
     */
    private TradeBSFragment bsFragment;
    private TradeCancelFragment cancelFragment;
    private TradePositionFragment positionFragment;
    private TradeSearchFragment searchFragment;

    private RelativeLayout tradeBuyBtn, tradeSellBtn, tradeCancelBtn,
            tradePositionBtn, tradeSearchBtn;

    private RelativeLayout chooseLayout;
    private TextView realTradeBtn, virtualTradeBtn;

    private FragmentManager fragmentManager;

    private FrameLayout fragmentContent;

    private ImageView titleDownImg;

    /**
     * Only 0 or 1 works here, since the value indexes texts and textIds.
     */
    private int tradeType = 1;// 0实盘，1模拟盘
    private String accountId;
    /**
     * Replaced in onCreate before first use. Tab clicks never update it, so afterwards it still
     * holds the starting tab.
     */
    private int btnIndex = -1;

    private LinearLayout topTitleLayout;

    /**
     * The position tab in any non-real mode hides this bar and shows trade_virtual_title_layout in
     * its place.
     */
    public RelativeLayout main_title_layout;

    public RelativeLayout trade_virtual_title_layout;
    private RelativeLayout trade_titleBackBtn;
    private TextView trade_titleName;
    private RelativeLayout trade_titleShareBtn;

    @Override
    protected void setLayout() {
        this.setContentView(R.layout.tradetools);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This one index picks both the highlighted tab and the opening fragment. Together with
        // tradeType it indexes titles and texts, so an out-of-range value throws on the next
        // lines.
        btnIndex = initRequest.getIndex();

        accountId = initRequest.getId();
        tradeType = initRequest.getUserTradeType();

        titleNameView.setText(texts[tradeType] + "-" + titles[btnIndex]);

        topTitleLayout = (LinearLayout) findViewById(R.id.topTitleLayout);
        main_title_layout = (RelativeLayout) findViewById(R.id.main_title_layout);
        trade_virtual_title_layout = (RelativeLayout) findViewById(R.id.trade_virtual_title_layout);
        trade_titleBackBtn = (RelativeLayout) findViewById(R.id.trade_titleBackBtn);
        trade_titleName = (TextView) findViewById(R.id.trade_titleName);
        trade_titleShareBtn = (RelativeLayout) findViewById(R.id.trade_titleShareBtn);
        trade_titleBackBtn.setOnClickListener(btnListener);
        trade_titleShareBtn.setOnClickListener(btnListener);
        fragmentContent = (FrameLayout) findViewById(R.id.fragmentContent);

        // Real trading (0) gets its own background colour; any other type gets the main one.
        if (tradeType == 0) {
            fragmentContent.setBackgroundColor(this.getColor(R.color.color_real_bg));
        } else {
            fragmentContent.setBackgroundColor(this.getColor(R.color.color_main_bg));
        }

        titleDownImg = (ImageView) findViewById(R.id.titleDownImg);
        titleDownImg.setVisibility(View.GONE);

        chooseLayout = (RelativeLayout) findViewById(R.id.chooseLayout);
        realTradeBtn = (TextView) findViewById(R.id.realTradeText);
        virtualTradeBtn = (TextView) findViewById(R.id.virtualTradeText);
        // Tapping the chooser's backdrop only hides it. Tapping either label switches the trade
        // type and then hides it.
        chooseLayout.setOnClickListener(btnListener);
        realTradeBtn.setOnClickListener(btnListener);
        virtualTradeBtn.setOnClickListener(btnListener);

        tradeBuyBtn = (RelativeLayout) findViewById(R.id.tradeBuyBtn);
        tradeSellBtn = (RelativeLayout) findViewById(R.id.tradeSellBtn);
        tradeCancelBtn = (RelativeLayout) findViewById(R.id.tradeCancelBtn);
        tradePositionBtn = (RelativeLayout) findViewById(R.id.tradePositionBtn);
        tradeSearchBtn = (RelativeLayout) findViewById(R.id.tradeSearchBtn);
        tradeBuyBtn.setOnClickListener(btnListener);
        tradeSellBtn.setOnClickListener(btnListener);
        tradeCancelBtn.setOnClickListener(btnListener);
        tradePositionBtn.setOnClickListener(btnListener);
        tradeSearchBtn.setOnClickListener(btnListener);
        // Called with the same textIds and colour as the label branches in btnListener, but with
        // the starting trade type.
        SelectedManager.setSelected(TradeDetailsActivity.this, tradeType, textIds,
                R.color.color_main);
        // Must be fetched before setTabSelection, which begins its transaction on this manager.
        fragmentManager = getSupportFragmentManager();
        // Example: a starting index of 3 underlines the position tab and opens
        // TradePositionFragment.
        selected(btnIndex);// 选中
        setTabSelection(btnIndex, tradeType);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Restyles every tab on each call. Tab i gets red text and a red underline 3 pixels high.
     * Every other tab gets dark grey text and a 1-pixel line. An i outside 0 to 4 leaves all tabs
     * unselected.
     */
    private void selected(int i) {

        for (int j = 0; j < btns.length; j++) {
            if (j == i) {
                ((TextView) findViewById(btns[j]))
                        .setTextColor(0xffef3c3c);
                findViewById(lines[j]).getLayoutParams().height = 3;
                findViewById(lines[j]).setBackgroundColor(
                        this.getColor(R.color.color_main_red));
            } else {
                ((TextView) findViewById(btns[j]))
                        .setTextColor(0xff383838);
                findViewById(lines[j]).getLayoutParams().height = 1;
                findViewById(lines[j]).setBackgroundColor(
                        this.getColor(R.color.color_new_line));
            }
        }

    }

    /**
     * A single listener serves all the buttons and dispatches on the clicked view's id.
     */
    View.OnClickListener btnListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            int viewId = view.getId();
            if (viewId == R.id.tradeBuyBtn) {// 买入
                selected(0);
                // The buy and sell fields are set on initRequest before setTabSelection, because
                // that call hands initRequest to the shared bsFragment.
                initRequest.setBuySellType(0);
                initRequest.setType(0);// 买入

                setTabSelection(0, tradeType);

            } else if (viewId == R.id.tradeSellBtn) {// 卖出
                selected(1);
                initRequest.setBuySellType(1);
                initRequest.setType(1);// 卖出

                setTabSelection(1, tradeType);

            } else if (viewId == R.id.tradeCancelBtn) {// 撤单
                selected(2);
                setTabSelection(2, tradeType);
            } else if (viewId == R.id.tradePositionBtn) {// 持仓
                selected(3);
                setTabSelection(3, tradeType);
            } else if (viewId == R.id.tradeSearchBtn) {// 查询
                selected(4);
                setTabSelection(4, tradeType);

            } else if (viewId == R.id.chooseLayout) {//实盘／模拟盘
                chooseLayout.setVisibility(View.GONE);
            } else if (viewId == R.id.topTitleLayout) {//title 模拟盘实盘选择按钮
                if (chooseLayout.isShown()) {
                    chooseLayout.setVisibility(View.GONE);
                } else {
                    chooseLayout.setVisibility(View.VISIBLE);
                }
            } else if (viewId == R.id.realTradeText) {//实盘
                SelectedManager.setSelected(TradeDetailsActivity.this, 0,
                        textIds, R.color.color_main);

                // Only visible fragments get the new type at once through setTradeType. Hidden
                // ones get it when setTabSelection next shows them, since it passes this field.
                // The title here shows only the mode text, not the tab name.
                tradeType = 0;
                titleNameView.setText(texts[tradeType]);
                setTradeType(tradeType);
                chooseLayout.setVisibility(View.GONE);
            } else if (viewId == R.id.virtualTradeText) {//模拟盘
                SelectedManager.setSelected(TradeDetailsActivity.this, 1,
                        textIds, R.color.color_main);

                tradeType = 1;
                titleNameView.setText(texts[tradeType]);
                setTradeType(tradeType);
                chooseLayout.setVisibility(View.GONE);
            } else if (viewId == R.id.trade_titleBackBtn) {
                finish();
            }
        }
    };

    /**
     * Hides every created fragment first. Then it adds the chosen fragment on first use, or shows
     * it again later, passing the current trade type (plus initRequest or accountId where that
     * fragment takes them). An index outside 0 to 4 hides everything and shows nothing.
     */
    private void setTabSelection(int index, int tradeType) {
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();
        hideFragments(fragmentTransaction);
        switch (index) {
            case 0:
            case 1:
                if (bsFragment == null) {
                    bsFragment = new TradeBSFragment();
                    bsFragment.setTradeType(tradeType);
                    bsFragment.setInitRequest(initRequest);
                    fragmentTransaction.add(R.id.fragmentContent, bsFragment);
                } else {
                    bsFragment.setInitRequest(initRequest);
                    bsFragment.setTradeType(tradeType);

                    fragmentTransaction.show(bsFragment);
                }

                break;
            case 2:

                if (cancelFragment == null) {
                    cancelFragment = new TradeCancelFragment();
                    cancelFragment.setTradeType(tradeType);
                    fragmentTransaction.add(R.id.fragmentContent, cancelFragment);
                } else {
                    cancelFragment.setTradeType(tradeType);
                    fragmentTransaction.show(cancelFragment);
                }
                break;
            case 3:
                if (positionFragment == null) {
                    positionFragment = new TradePositionFragment();
                    positionFragment.setTradeType(tradeType);
                    positionFragment.setAccountId(accountId);
                    fragmentTransaction.add(R.id.fragmentContent, positionFragment);
                    // In any mode other than real, the position tab swaps in the second title bar
                    // and titles it from btnIndex, the starting tab. Nothing in this class
                    // switches the bars back.
                    if (tradeType != 0) {
                        main_title_layout.setVisibility(View.GONE);
                        trade_virtual_title_layout.setVisibility(View.VISIBLE);
                        trade_titleName.setText(texts[tradeType] + "-" + titles[btnIndex]);
                    }
                } else {
                    positionFragment.setAccountId(accountId);
                    positionFragment.setTradeType(tradeType);

                    fragmentTransaction.show(positionFragment);
                    if (tradeType != 0) {
                        main_title_layout.setVisibility(View.GONE);
                        trade_virtual_title_layout.setVisibility(View.VISIBLE);
                        trade_titleName.setText(texts[tradeType] + "-" + titles[btnIndex]);
                    }
                }
                break;
            case 4:
                if (searchFragment == null) {
                    searchFragment = new TradeSearchFragment();
                    searchFragment.setTradeType(tradeType);
                    searchFragment.setAccountId(accountId);
                    fragmentTransaction
                            .add(R.id.fragmentContent, searchFragment);
                } else {
                    searchFragment.setAccountId(accountId);
                    searchFragment.setTradeType(tradeType);

                    fragmentTransaction.show(searchFragment);
                }

                break;
        }
        // Every tab change is pushed on the back stack. It is committed with state loss allowed,
        // so a switch made after the state is saved still happens but is not restored.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Null fragments are skipped, since they were never added to the container.
     */
    private void hideFragments(FragmentTransaction fragmentTransaction) {
        if (bsFragment != null) {
            fragmentTransaction.hide(bsFragment);
        }
        if (cancelFragment != null) {
            fragmentTransaction.hide(cancelFragment);
        }
        if (positionFragment != null) {
            fragmentTransaction.hide(positionFragment);
        }
        if (searchFragment != null) {
            fragmentTransaction.hide(searchFragment);
        }
    }

    /**
     * Checks isVisible, so hidden fragments keep their old type until setTabSelection shows them
     * again.
     */
    private void setTradeType(int type) {
        if (bsFragment != null && bsFragment.isVisible()) {
            bsFragment.setTradeType(type);
        }
        if (cancelFragment != null && cancelFragment.isVisible()) {
            cancelFragment.setTradeType(type);
        }
        if (positionFragment != null && positionFragment.isVisible()) {
            positionFragment.setTradeType(type);
        }
        if (searchFragment != null && searchFragment.isVisible()) {
            searchFragment.setTradeType(type);
        }
    }

    /**
     * Routes each result by request id to the fragment that handles it. Id 44 goes to the cancel
     * fragment if it is visible, otherwise to the position fragment if that is visible, otherwise
     * nowhere. Ids that match no branch are left to the superclass call alone.
     */
    @Override
    protected void updateViewData(final int requestID, final String resultStr) {
        super.updateViewData(requestID, resultStr);
        if (requestID == 41) {
            bsFragment.updateViewData(requestID, resultStr);
        } else if (requestID == 56) {
            cancelFragment.updateViewData(requestID, resultStr);
        } else if (requestID == 44) {
            if (cancelFragment != null && cancelFragment.isVisible()) {
                cancelFragment.updateViewData(requestID, resultStr);
            } else if (positionFragment != null && positionFragment.isVisible()) {
                positionFragment.updateViewData(requestID, resultStr);
            }
        } else if (requestID == 53 || requestID == 106) {
            positionFragment.updateViewData(requestID, resultStr);
        } else if (requestID == 42) {
            // A null parse shows a failure toast. A result of "1" shows the returned message and
            // closes the screen. Any other result shows the message and stays on the screen.
            UserData userData = UserDataParseUtil.getUserResultData(resultStr);
            if (null == userData) {
                ToastTool.showToast("提交委托失败");
            } else {
                String result = userData.getResult();
                if (null != result && "1".equals(result)) {
                    ToastTool.showToast(userData.getMessage());
                    finish();
                } else {
                    ToastTool.showToast(userData.getMessage());

                }
            }
        }
    }

    @Override
    protected void refreshData() {

    }

    /**
     * While the buy/sell fragment is visible it handles back itself. On any other tab, back closes
     * the activity.
     */
    @Override
    protected void goBack() {
        if (bsFragment != null && bsFragment.isVisible()) {
            bsFragment.goBack();
        } else {
            finish();
        }
    }

    /**
     * Dialog clicks go to the cancel fragment if it is visible, else to the position fragment if
     * that is visible. Otherwise the click is dropped.
     */
    @Override
    public void onDialogClick() {
        if (cancelFragment != null && cancelFragment.isVisible()){
            cancelFragment.onDialogClick();
        }else if (positionFragment != null && positionFragment.isVisible()){
            positionFragment.onDialogClick();
        }
    }

    /**
     * 隐藏掉input键盘
     */
    public void hideInputManager(Context context) {
        // hideSoftInputFromWindow only hides, so a keyboard that is already hidden stays
        // hidden. Any exception is ignored.
        try {
            ((InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
        }
    }

    /**
     * Returns the static manager held by TradeTools, so every caller gets the same shared
     * instance.
     */
    public TradeManager getmTradeManager(){
        return TradeTools.tradeManager;
    }
}
