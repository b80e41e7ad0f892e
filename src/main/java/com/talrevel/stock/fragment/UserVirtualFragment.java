/*
 * Fragment for the virtual-account tab of User1Activity. It shows either a login and register
 * prompt or the user's statistics. onResume picks between the two layouts each time from
 * UserManager.isExist. updateViewData parses a reply string into a person record, stores its
 * account id and fills the rate views. btnListener then uses that stored id for the position and
 * search screens and for taps on the stats layout. Every trade context here uses user trade type
 * 1.
 */
package com.talrevel.stock.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.LoginActivity;
import com.talrevel.stock.R;
import com.talrevel.stock.RegisterActivity;
import com.talrevel.stock.TradeActivity;
import com.talrevel.stock.TradeDetailsActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.main.User1Activity;
import com.talrevel.stock.data.entity.PersonData;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.data.resolver.impl.PersonDataParseUtil;
import com.talrevel.stock.image.basic.ImageUtil;
import com.talrevel.stock.image.download.SmartImageView;

public class UserVirtualFragment extends Fragment {

    // 关联的Activity
    private User1Activity activity;
    private LinearLayout noLoginLayout;
    private LinearLayout loginLayout;
    private RelativeLayout loginBtn;
    private RelativeLayout regBtn;
    private RelativeLayout vSearchBtn;
    private RelativeLayout vPositionBtn;
    private RelativeLayout vCancelBtn;
    private RelativeLayout vSellBtn;
    private RelativeLayout vBuyBtn;
    private TextView lastPostionView;
    private TextView userRankingView;
    private TextView totalRateView;
    private TextView winRateView;
    private TextView maxBackView;
    private TextView weekRateView;
    private TextView monthRateView;
    private TextView monthAvgRateView;
    private SmartImageView rateImg;
    /**
     * Set only by updateViewData from the parsed person record and null until then. While it is
     * null, position and search send a null id and taps on the stats layout are ignored.
     */
    private String accountId;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the fragment is attached to an activity other than
        // User1Activity.
        this.activity = (User1Activity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.uservirtual, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so a login made on another screen shows here when the tab comes
        // back. onActivityCreated runs before onResume in the fragment lifecycle, so both layouts
        // are already bound.
        if (UserManager.isExist()) {
            noLoginLayout.setVisibility(View.GONE);
            loginLayout.setVisibility(View.VISIBLE);
        } else {
            noLoginLayout.setVisibility(View.VISIBLE);
            loginLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Lookups go through the activity and return the first match in its tree. These ids must
        // therefore not repeat in other fragments of the same activity, such as UserRealFragment.
        noLoginLayout = (LinearLayout) activity.findViewById(R.id.userNoLoginLayout);

        loginLayout = (LinearLayout) activity.findViewById(R.id.virtualLoginLayout);

        // 设置事件监听
        loginBtn = (RelativeLayout) activity.findViewById(R.id.loginBtn);
        regBtn = (RelativeLayout) activity.findViewById(R.id.regBtn);
        loginBtn.setOnClickListener(btnListener);
        regBtn.setOnClickListener(btnListener);
        // The whole stats layout is clickable and opens the position screen once an account id is
        // known.
        loginLayout.setOnClickListener(btnListener);

        monthAvgRateView = (TextView) activity.findViewById(R.id.monthAvgRate);
        maxBackView = (TextView) activity.findViewById(R.id.maxBackValue);
        winRateView = (TextView) activity.findViewById(R.id.winRate);
        monthRateView = (TextView) activity.findViewById(R.id.monthRate);
        weekRateView = (TextView) activity.findViewById(R.id.weekRate);
        userRankingView = (TextView) activity.findViewById(R.id.userRanking);
        totalRateView = (TextView) activity.findViewById(R.id.totalRateView);
        lastPostionView = (TextView) activity.findViewById(R.id.lastPosition);
        rateImg = (SmartImageView) activity.findViewById(R.id.totalRateImg);

        // 设置事件监听
        vBuyBtn = (RelativeLayout) activity.findViewById(R.id.vBuyBtn);
        vSellBtn = (RelativeLayout) activity.findViewById(R.id.vSellBtn);
        vCancelBtn = (RelativeLayout) activity.findViewById(R.id.vCancelBtn);
        vPositionBtn = (RelativeLayout) activity.findViewById(R.id.vPositionBtn);
        vSearchBtn = (RelativeLayout) activity.findViewById(R.id.vSearchBtn);
        vBuyBtn.setOnClickListener(btnListener);
        vSellBtn.setOnClickListener(btnListener);
        vCancelBtn.setOnClickListener(btnListener);
        vPositionBtn.setOnClickListener(btnListener);
        vSearchBtn.setOnClickListener(btnListener);
    }

    /**
     * 事件监听器
     */
    View.OnClickListener btnListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // 获取动作id
            switch (v.getId()) {
                case R.id.loginBtn:
                    // Login and register are opened with a null request context.
                    activity.moveNextActivity(LoginActivity.class, null);
                    break;
                case R.id.regBtn:
                    activity.moveNextActivity(RegisterActivity.class, null);
                    break;
                case R.id.vBuyBtn:
                    // Matches the real tab's buy and sell except for user trade type 1. vBuyBtn
                    // sets buy/sell type 0 and vSellBtn sets 1, and both use request id -1.
                    ActivityRequestContext mRequstContext = new ActivityRequestContext(-1);
                    mRequstContext.setBuySellType(0);
                    mRequstContext.setUserTradeType(1);
                    activity.moveNextActivity(TradeActivity.class, mRequstContext);
                    break;
                case R.id.vSellBtn:
                    mRequstContext = new ActivityRequestContext(-1);
                    mRequstContext.setBuySellType(1);
                    mRequstContext.setUserTradeType(1);
                    activity.moveNextActivity(TradeActivity.class, mRequstContext);
                    break;
                case R.id.vCancelBtn:
                    // Cancel sends index 2 without an account id. Position (3) and search (4) also
                    // carry accountId.
                    mRequstContext = new ActivityRequestContext();
                    mRequstContext.setIndex(2);
                    mRequstContext.setUserTradeType(1);
                    activity.moveNextActivity(TradeDetailsActivity.class, mRequstContext);
                    break;
                case R.id.vPositionBtn:
                    mRequstContext = new ActivityRequestContext();
                    mRequstContext.setIndex(3);
                    mRequstContext.setUserTradeType(1);
                    mRequstContext.setId(accountId);
                    activity.moveNextActivity(TradeDetailsActivity.class, mRequstContext);
                    break;
                case R.id.vSearchBtn:
                    mRequstContext = new ActivityRequestContext();
                    mRequstContext.setIndex(4);
                    mRequstContext.setUserTradeType(1);
                    mRequstContext.setId(accountId);
                    activity.moveNextActivity(TradeDetailsActivity.class, mRequstContext);
                    break;
                case R.id.virtualLoginLayout:
                    // A null or empty id means updateViewData has stored no usable account, so the
                    // tap is ignored. Otherwise it does the same as the vPositionBtn case.
                    if (accountId == null || "".equals(accountId)) {
                        return;
                    }
                    mRequstContext = new ActivityRequestContext();
                    mRequstContext.setIndex(3);
                    mRequstContext.setUserTradeType(1);
                    mRequstContext.setId(accountId);
                    activity.moveNextActivity(TradeDetailsActivity.class, mRequstContext);
                    break;
                default:
                    break;
            }

        }

    };

    /**
     * requestID is not checked, so any reply string is parsed as a person record. A null result
     * leaves every view and accountId unchanged.
     */
    public void updateViewData(final int requestID, final String resultStr) {
        PersonData personData = PersonDataParseUtil.parsePerson3(resultStr);
        if (personData != null) {
            accountId = personData.getAccountID();
            // Each rate view takes its colour from ImageUtil.getValueColor and its text from
            // ImageUtil.getValue.
            monthRateView.setTextColor(ImageUtil.getValueColor(personData.getMonthYield()));
            monthRateView.setText(ImageUtil.getValue(personData.getMonthYield()));

            monthAvgRateView.setTextColor(ImageUtil.getValueColor(personData.getAvgMonthYield()));
            monthAvgRateView.setText(ImageUtil.getValue(personData.getAvgMonthYield()));

            maxBackView.setTextColor(ImageUtil.getValueColor(personData.getEquity()));
            maxBackView.setText(ImageUtil.getValue(personData.getRetracement()));

            winRateView.setTextColor(ImageUtil.getValueColor(personData.getWinRatio()));
            winRateView.setText(ImageUtil.getValue(personData.getWinRatio()));


            weekRateView.setTextColor(ImageUtil.getValueColor(personData.getWeekYield()));
            weekRateView.setText(ImageUtil.getValue(personData.getWeekYield()));

            // Position, ranking and total yield are shown as the raw strings, with no colouring.
            lastPostionView.setText(personData.getStock());
            userRankingView.setText(personData.getRanked());
            totalRateView.setText(personData.getTotalYield());

            // The yield chart is loaded from the record's URL into the SmartImageView.
            rateImg.setImageUrl(personData.getYieldUrl());

        }
    }

}
