/*
 * Fragment for the real-account tab of User1Activity. It inflates its layout, then in
 * onActivityCreated finds its views through the host activity and sends every click to the one
 * btnListener, which switches on view id. Account opening checks login, logs a request and passes
 * a bundle to startKH. Buy and sell open TradeActivity with a buy/sell type, while cancel,
 * position and search open TradeDetailsActivity with index 2, 3 or 4. Every trade context here
 * uses user trade type 0, where UserVirtualFragment uses 1. showSuccess and the quiteBroker case
 * switch between the logged-out layout and the account layout.
 */
package com.talrevel.stock.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixrira.TradeModule;
import cn.ixrira.data.pkg.trade.TradeInterface;

import com.talrevel.stock.R;
import com.talrevel.stock.TradeActivity;
import com.talrevel.stock.TradeDetailsActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.main.User1Activity;
import com.talrevel.stock.data.manager.RequestManager;
import com.talrevel.stock.data.manager.TradeTools;
import com.talrevel.stock.data.manager.UserManager;
import com.jalvirex.android.integrate.kh.JalvirexKHManager;

public class UserRealFragment extends Fragment implements TradeInterface {

    // 关联的Activity
    private User1Activity activity;
    private ImageView tAccount;
    private ImageView quiteBroker;
    private TextView brokerName;
    private TextView brokerCode;
    private TextView accountTime;
    private TextView realTotalValue;
    private TextView realTotalMarket;
    private TextView realusedValue;
    private TextView realProfit;
    private RelativeLayout rSearchBtn;
    private RelativeLayout rPositionBtn;
    private RelativeLayout rCancelBtn;
    private RelativeLayout rSellBtn;
    private RelativeLayout rBuyBtn;
    private RelativeLayout openUserBtn;
    private RelativeLayout realloginBtn;
    private LinearLayout realLoginLayout;
    private LinearLayout realNoLoginLayout;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the fragment is attached to any other activity.
        // The stored reference is used for all view lookups and for moveNextActivity.
        this.activity = (User1Activity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.userreal, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Lookups go through the activity, which returns the first matching id in its whole view
        // tree. These ids must therefore not repeat in other fragments of the same activity, such
        // as UserVirtualFragment.
        realNoLoginLayout = (LinearLayout) activity.findViewById(R.id.realNoLoginLayout);
        realLoginLayout = (LinearLayout) activity.findViewById(R.id.realLoginLayout);
        // 设置事件监听
        realloginBtn = (RelativeLayout) activity.findViewById(R.id.realloginBtn);
        openUserBtn = (RelativeLayout) activity.findViewById(R.id.openUserBtn);
        realloginBtn.setOnClickListener(btnListener);
        openUserBtn.setOnClickListener(btnListener);
        // 设置事件监听
        rBuyBtn = (RelativeLayout) activity.findViewById(R.id.rBuyBtn);
        rSellBtn = (RelativeLayout) activity.findViewById(R.id.rSellBtn);
        rCancelBtn = (RelativeLayout) activity.findViewById(R.id.rCancelBtn);
        rPositionBtn = (RelativeLayout) activity.findViewById(R.id.rPositionBtn);
        rSearchBtn = (RelativeLayout) activity.findViewById(R.id.rSearchBtn);
        rBuyBtn.setOnClickListener(btnListener);
        rSellBtn.setOnClickListener(btnListener);
        rCancelBtn.setOnClickListener(btnListener);
        rPositionBtn.setOnClickListener(btnListener);
        rSearchBtn.setOnClickListener(btnListener);
        tAccount = (ImageView) activity.findViewById(R.id.tAccount);
        quiteBroker = (ImageView) activity.findViewById(R.id.quiteBroker);
        tAccount.setOnClickListener(btnListener);
        quiteBroker.setOnClickListener(btnListener);

        // 绑定
        brokerName = (TextView) activity.findViewById(R.id.brokerName);
        brokerCode = (TextView) activity.findViewById(R.id.brokerCode);
        accountTime = (TextView) activity.findViewById(R.id.accountTime);
        realTotalValue = (TextView) activity.findViewById(R.id.realTotalValue);
        realTotalMarket = (TextView) activity.findViewById(R.id.realTotalMarket);
        realusedValue = (TextView) activity.findViewById(R.id.realusedValue);
        realProfit = (TextView) activity.findViewById(R.id.realProfit);
        // The broker label is fixed text, and nothing in this fragment changes it later.
        brokerName.setText("海通证券");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 显示结果界面
     */
    public void showSuccess() {
        // Hides the logged-out layout and shows the account layout. Both fields are null until
        // onActivityCreated has run, so this must not be called before then.
        realNoLoginLayout.setVisibility(View.GONE);
        realLoginLayout.setVisibility(View.VISIBLE);

    }

    public void requestAccount() {
    }

    /**
     * 事件监听器
     */
    View.OnClickListener btnListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.realloginBtn:
                    if (UserManager.isToLogin(activity)) {
                        return;
                    }

                    break;
                case R.id.openUserBtn:
                    // Once the login check passes, UserManager.userInfo supplies the user id
                    // twice. It goes into the log request and into DATA, where it is prefixed with
                    // "ngw_", so user 1024 gives "ngw_1024".
                    if (UserManager.isToLogin(activity)) return;
                    RequestManager.requestRealTradeLog(UserManager.userInfo.getUserId(), 0);
                    Bundle bundle = new Bundle();
                    // The keys PACKAGE, APK_URL and DATA are passed to startKH together with the
                    // activity. APK_URL is left empty.
                    bundle.putString("PACKAGE", "com.taojinzhe.nortavo");
                    bundle.putString("APK_URL", "");
                    bundle.putString("DATA", "ngw_" + UserManager.userInfo.getUserId());
                    JalvirexKHManager.getInstance().startKH(activity, bundle);
                    break;
                case R.id.rBuyBtn:
                    // rBuyBtn sets buy/sell type 0 and rSellBtn sets 1. Both use request id -1 and
                    // user trade type 0.
                    ActivityRequestContext mRequstContext = new ActivityRequestContext(-1);
                    mRequstContext.setBuySellType(0);
                    mRequstContext.setUserTradeType(0);
                    activity.moveNextActivity(TradeActivity.class, mRequstContext);
                    break;

                case R.id.rSellBtn:
                    mRequstContext = new ActivityRequestContext(-1);
                    mRequstContext.setBuySellType(1);
                    mRequstContext.setUserTradeType(0);
                    activity.moveNextActivity(TradeActivity.class, mRequstContext);
                    break;
                case R.id.rCancelBtn:
                    // Cancel, position and search all open TradeDetailsActivity and differ only in
                    // index 2, 3 or 4. Unlike the virtual tab, none of them sets an account id.
                    mRequstContext = new ActivityRequestContext();
                    mRequstContext.setIndex(2);
                    mRequstContext.setUserTradeType(0);
                    activity.moveNextActivity(TradeDetailsActivity.class, mRequstContext);
                    break;
                case R.id.rPositionBtn:
                    mRequstContext = new ActivityRequestContext();
                    mRequstContext.setIndex(3);
                    mRequstContext.setUserTradeType(0);
                    activity.moveNextActivity(TradeDetailsActivity.class, mRequstContext);
                    break;
                case R.id.rSearchBtn:
                    mRequstContext = new ActivityRequestContext();
                    mRequstContext.setIndex(4);
                    mRequstContext.setUserTradeType(0);
                    activity.moveNextActivity(TradeDetailsActivity.class, mRequstContext);
                    break;
                case R.id.tAccount:
                    // TradeModule is started only when tradeManager reports a login; otherwise the
                    // tap does nothing. The page type is passed as the string extra key_pagetype.
                    if (TradeTools.tradeManager.isLogined()) {
                        Intent intent = new Intent(activity, TradeModule.class);
                        Bundle bData = new Bundle();
                        bData.putString("key_pagetype", "20006");
                        intent.putExtras(bData);
                        startActivity(intent);

                    }
                    break;
                case R.id.quiteBroker:
                    // Logs out before disconnecting, then shows the logged-out layout again, which
                    // reverses showSuccess.
                    TradeTools.tradeManager.logout();
                    TradeTools.tradeManager.disconnect();
                    realNoLoginLayout.setVisibility(View.VISIBLE);
                    realLoginLayout.setVisibility(View.GONE);
                    break;
            }

        }
    };
}
