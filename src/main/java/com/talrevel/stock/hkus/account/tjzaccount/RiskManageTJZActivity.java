/*
 * Shows the risk state of a financing account: the rate with its status label, a gauge set from
 * that rate, the risk tip, the loan amount with currency and a day or night risk picture. Every
 * onResume runs refreshData, which asks for the rate using the id from
 * StockUtils.getFullFundAccountId2 and sends any response with code 0 and data into updateRisk.
 * updateRisk converts the rate through getRiskLabel, which also leaves the gauge angle in
 * tiltAngle, and then fills the views in order. The tip dialog is created once in onCreate and
 * shown from onViewClick.
 */
package com.talrevel.stock.hkus.account.tjzaccount;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.Group;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.data.entity.RiskManageTJZBean;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.hkus.ui.StickyScrollLayout;
import com.talrevel.stock.hkus.ui.panel.TJZPanelView;
import com.talrevel.stock.hkus.view.GpnCustomDialog;
import com.talrevel.stock.network.ApiObserver;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.util.StockUtils;

/**
 * 风险管理
 *
 */
public class RiskManageTJZActivity extends SystemBasicSubActivity {

    @BindView(R.id.ssl_risk)
    StickyScrollLayout sslRiskLayout;
    @BindView(R.id.tv_risk_save_level_tips)
    TextView tvSaveLevelTips;
    @BindView(R.id.tv_risk_user_state_value)
    TextView tvUserStateValue;
    @BindView(R.id.panel_risk_manage)
    TJZPanelView panelRiskView;
    @BindView(R.id.iv_risk_des)
    ImageView ivRiskDes;
    @BindView(R.id.group_risk_margin_calls)
    Group groupMarginCalls;
    @BindView(R.id.tv_risk_margin_calls_value)
    TextView tvMarginCalls;
    @BindView(R.id.financingAmountValueTv)
    TextView financingAmountValueTv;

    /**
     * Overwritten by each response handed to updateRisk.
     */
    private RiskManageTJZBean riskData = new RiskManageTJZBean();
    private String riskText = "";
    private double riskRate;
    /**
     * Set by getRiskLabel and passed straight to the panel by updateRisk; always between 0 and
     * 180.
     */
    private int tiltAngle;

    /**
     * getRiskLabel picks index 0 above 80, index 1 from just above 70 to 80, and index 2 at 70 or
     * lower.
     */
    private static final String[] statusLabels = {"安全账户", "关注账户", "待平仓账户"};
    private GpnCustomDialog tipDialog;

    /**
     * Percent limits, checked from the top down; the margin-call condition in updateRisk uses 70
     * as a separate literal.
     */
    private static final int[] rateThresholds = {80, 70, 60};

    /**
     * 根据风险率计算风险状态和角度
     *
     * @param rate 风险率（%）
     * @return 风险状态描述
     */
    private String getRiskLabel(double rate) {
        // Traced: 90 selects 0, 80 selects 1, and 65 selects 2. NaN passes none of the comparisons
        // and reaches the final branch, which also selects 0.
        int statusIndex;
        if (rate > rateThresholds[0]) {
            statusIndex = 0;
        } else if (rate > rateThresholds[1] && rate <= rateThresholds[0]) {
            statusIndex = 1;
        } else if (rate <= rateThresholds[1]) {
            statusIndex = 2;
        } else {
            statusIndex = 0;
        }

        // 计算角度：风险率60%对应180度，100%对应0度
        double angle = (rate - 60) / (100 - 60);
        // 防止数值溢出
        if (angle > 1) {
            angle = 1;
        }
        if (angle < 0) {
            angle = 0;
        }
        // Example: a rate of 90 gives 30 / 40 = 0.75, so 180 - 135 = 45. Rates at or below 60 end
        // at 180, and rates at or above 100 end at 0.
        angle = 180 - angle * 180;
        // Truncation turns a value such as 112.5 into 112; NaN casts to 0.
        tiltAngle = (int) (angle);
        return statusLabels[statusIndex];
    }


    /**
     * Opens the screen with a plain intent; nothing is passed in, because refreshData fetches
     * everything.
     */
    public static void openSelf(Context context) {
        Intent intent = new Intent(context, RiskManageTJZActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusBar();
        super.onCreate(savedInstanceState);
        // The views are bound after the base onCreate; sslRiskLayout on the next line depends on
        // this binding.
        ButterKnife.bind(this);
        sslRiskLayout.setBackgroundColor(StockUtils.getColor(MyApplication.isDayMode() ? R.color.C911 : R.color.C911_night));
        // Kept for reuse. Its button callback goes through the field, which is still null while
        // the builder runs, so dismiss is null-checked.
        tipDialog = new GpnCustomDialog.Builder(this)
                .hideNegativeButton()
                .setMessage("当前账户维持当前融资状态需要补缴的数额，请尽快缴纳。否则将被平仓。")
                .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (tipDialog != null) {
                            tipDialog.dismiss();
                        }
                    }
                })
                .create();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching on each resume refreshes the figures whenever the screen returns to the front;
        // when a request fails, the previous values stay.
        refreshData();
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_risk_tjz_manage);
    }

    @Override
    protected void refreshData() {

        RequestManager2.loadRiskRateTjz(new ApiObserver<String>() {
            @Override
            public void onSuccess(String response) {
                RiskManageTJZBean base = CommonResolver.fromJson4(response, RiskManageTJZBean.class);
                // Unparsable replies, nonzero codes and replies without data are ignored, and
                // onError does nothing.
                if (base == null || base.getCode() != 0 || base.getData() == null) {
                    return;
                }
                updateRisk(base);
            }

            @Override
            public void onError(Throwable e) {

            }
        }, StockUtils.getFullFundAccountId2());
    }

    public void updateRisk(RiskManageTJZBean base) {
        // Stored before the data check, so a reply without data still replaces the previous one.
        this.riskData = base;
        if (this.riskData.getData() == null) {
            return;
        }
        // If the rate is null or not a number, parseDouble throws and the value stays 0, which
        // means index 2 and angle 180; the text still shows the rate string as received.
        double rateDouble = 0;
        try {
            rateDouble = Double.parseDouble(riskData.getData().getRate());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Formatting calls getRiskLabel, which updates tiltAngle, so the setProgress line below
        // depends on coming after it; a rate of "85" reads 85%(安全账户).
        this.tvUserStateValue.setText(String.format("%s%s(%s)", riskData.getData().getRate(), "%", getRiskLabel(rateDouble)));
        this.panelRiskView.setProgress(tiltAngle);
        // The colours for both texts are taken from the panel only after setProgress.
        tvUserStateValue.setTextColor(panelRiskView.getCurrentColor());
        tvSaveLevelTips.setTextColor(panelRiskView.getCurrentColor());
        // Shows "--" when the tip is null or empty.
        this.tvSaveLevelTips.setText(TextUtils.isEmpty(riskData.getData().getRiskTip()) ? "--" : riskData.getData().getRiskTip());
        this.financingAmountValueTv.setText(String.format("%s(%s)", riskData.getData().getLoanAmt(), riskData.getData().getCurrency()));

        double amt = CommonUtils.toDouble(base.getData().getLoanAmt());
        // Visible only for a positive loan amount at a rate of 70 or below; a loan of 500 at rate
        // 70 shows it, and a loan of 0 at any rate hides it.
        groupMarginCalls.setVisibility(amt > 0 && rateDouble <= 70 ? View.VISIBLE : View.GONE);
        tvMarginCalls.setText(String.valueOf(amt));
        // The value ends up as the raw loan amount string and its currency, matching
        // financingAmountValueTv.
        tvMarginCalls.setText(String.format("%s(%s)", riskData.getData().getLoanAmt(), riskData.getData().getCurrency()));

        // 加载风险图片
        String imgUrl = MyApplication.isDayMode()
                ? StockUtils.safeString(riskData.getData().getRiskImg())
                : StockUtils.safeString(riskData.getData().getRiskImg_Black());

        // A late response may reach a finishing or destroyed activity, where Glide.with would
        // reject the activity, so no load is started then.
        if (!isDestroyed() && !isFinishing()) {
            Glide.with(this).load(imgUrl).into(ivRiskDes);
        }
    }

    @OnClick({R.id.iv_risk_back, R.id.iv_risk_margin_calls_tips})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.iv_risk_back:
                finish();
                break;
            case R.id.iv_risk_margin_calls_tips:
                // 检查页面状态，防止页面销毁后再显示弹窗
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                // A tap while the dialog is already open does nothing.
                if (tipDialog != null && !tipDialog.isShowing()) {
                    tipDialog.show();
                }
                break;
            default:
                break;
        }
    }

}
