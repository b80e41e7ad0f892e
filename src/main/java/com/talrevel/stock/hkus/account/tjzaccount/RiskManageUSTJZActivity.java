/*
 * Shows a US margin account's risk state. Each resume requests the risk rate, and a successful
 * reply goes through updateRisk into a status label, a gauge angle, colored texts, the financing
 * amount, the margin-call row and a day or night image. resolveRiskLabel returns the label and
 * also writes panelAngle as a side effect, so updateRisk must call it before passing panelAngle to
 * the panel.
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
import com.talrevel.stock.hkus.ui.panel.PanelView;
import com.talrevel.stock.hkus.view.GpnCustomDialog;
import com.talrevel.stock.network.ApiObserver;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.util.StockUtils;

public class RiskManageUSTJZActivity extends SystemBasicSubActivity {

  @BindView(R.id.ssl_risk)
  StickyScrollLayout sslRiskLayout;
  @BindView(R.id.tv_risk_save_level_1)
  TextView tvSaveLevel1;
  @BindView(R.id.tv_risk_save_level_2)
  TextView tvSaveLevel2;
  @BindView(R.id.tv_risk_save_level_3)
  TextView tvSaveLevel3;
  @BindView(R.id.tv_risk_save_level_4)
  TextView tvSaveLevel4;
  @BindView(R.id.tv_risk_save_level_tips)
  TextView tvSaveLevelTips;
  @BindView(R.id.tv_risk_user_state_value)
  TextView tvUserStateValue;
  @BindView(R.id.panel_risk_manage)
  PanelView panelRiskView;
  @BindView(R.id.iv_risk_des)
  ImageView ivRiskDes;
  @BindView(R.id.financingAmountValueTv)
  TextView financingAmountValueTv;
  @BindView(R.id.group_risk_margin_calls)
  Group groupMarginCalls;
  @BindView(R.id.tv_risk_margin_calls_value)
  TextView tvMarginCalls;

  private GpnCustomDialog marginCallDialog;

  private static final String CURRENCY_KEY = "currency";
  /**
   * One label per stage index, 0 to 3, chosen by resolveRiskLabel.
   */
  private static final String[] STATUS_LABELS = {"安全账户", "关注账户", "风险账户", "待平仓账户"};
  /**
   * Lower bounds of stages 0 to 3, in percent: a rate of 175 or more is stage 0, and a rate below
   * 100 is stage 3.
   */
  private static final int[] RATE_BOUNDS = {175, 115, 100, 0};

  private RiskManageTJZBean riskData = new RiskManageTJZBean();
  private int statusIndex = 0;
  private double loanRate;
  private int panelAngle;
  private String lastRateText = "";

  /**
   * Maps a rate in percent to a stage and a 0 to 1 progress within that stage, then sets
   * panelAngle = 180 - (3 - stage) * 45 - progress * 45. Higher rates give smaller angles, from
   * 180 at 0 or below down to 0 at 200 or above. For example, 145 is stage 1 with progress (145 -
   * 115) / 60 = 0.5, which gives 180 - 90 - 22.5 = 67.5, cast to 67.
   */
  private String resolveRiskLabel(double value) {
    int stage;
    double progress;
    if (value >= RATE_BOUNDS[0]) {
      stage = 0;
      // Stage 0 has no upper bound, so progress spans 175 to 200 and is capped at 1, which pins
      // the angle at 0.
      progress = (value - RATE_BOUNDS[0]) / 25d;
      if (progress > 1) {
        progress = 1;
      }
    } else if (value < RATE_BOUNDS[0] && value >= RATE_BOUNDS[1]) {
      stage = 1;
      progress = (double) (value - RATE_BOUNDS[1]) / (double) (RATE_BOUNDS[0] - RATE_BOUNDS[1]);
    } else if (value < RATE_BOUNDS[1] && value >= RATE_BOUNDS[2]) {
      stage = 2;
      progress = (double) (value - RATE_BOUNDS[2]) / (double) (RATE_BOUNDS[1] - RATE_BOUNDS[2]);
    } else {
      stage = 3;
      progress = (double) (value - RATE_BOUNDS[3]) / (double) (RATE_BOUNDS[2] - RATE_BOUNDS[3]);
      // A negative rate would give negative progress, and clamping it to 0 holds the angle at 180.
      if (progress < 0) {
        progress = 0;
      }
    }
    panelAngle = (int) (180 - (3 - stage) * 45 - progress * 45);
    return STATUS_LABELS[stage];
  }

  public static void openSelf(Context context) {
    context.startActivity(new Intent(context, RiskManageUSTJZActivity.class));
  }

  @Override
  protected void setLayout() {
    setContentView(R.layout.activity_risk_us_tjz_manage);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    setStatusBar();

    super.onCreate(savedInstanceState);
    ButterKnife.bind(this);

    sslRiskLayout.setBackgroundColor(
        StockUtils.getColorCompat(
            MyApplication.isDayMode() ? R.color.C911 : R.color.C911_night));

    marginCallDialog = new GpnCustomDialog.Builder(this)
        .hideNegativeButton()
        .setMessage("当前账户维持当前融资状态需要补缴的数额，请尽快缴纳。否则将被平仓。")
        .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            // The listener reads the field, which is assigned only after create() returns.
            if (marginCallDialog != null) {
              marginCallDialog.dismiss();
            }
          }
        })
        .create();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Reloading on each resume refreshes the figures whenever the user comes back to this screen.
    refreshData();
  }

  @OnClick({
      R.id.iv_risk_back,
      R.id.iv_risk_margin_calls_tips
  })
  public void onViewClick(View view) {
    switch (view.getId()) {
      case R.id.iv_risk_back:
        finish();
        break;
      case R.id.iv_risk_margin_calls_tips:
        // A finishing or destroyed activity has no window for the dialog, and the isShowing check
        // stops a second show while the dialog is open.
        if (!isDestroyed() && !isFinishing()
            && marginCallDialog != null
            && !marginCallDialog.isShowing()) {
          marginCallDialog.show();
        }
        break;
      default:
    }
  }

  @Override
  protected void refreshData() {
    RequestManager2.loadRiskRateUS(new ApiObserver<String>() {
      @Override
      public void onResult(String s) {
        RiskManageTJZBean entity = CommonResolver.fromJson4(s, RiskManageTJZBean.class);
        // Only a parsed reply with code 0 and a data block updates the screen. Other codes, parse
        // failures and network failures leave the last values on screen.
        if (entity != null && entity.getCode() == 0 && entity.getData() != null) {
          updateRisk(entity);
        }
      }

      @Override
      public void onFailure(Throwable throwable) {

      }
    });
  }

  public void updateRisk(RiskManageTJZBean bean) {
    riskData = bean;
    if (bean.getData() != null) {

      double rateVal = CommonUtils.parseDouble(riskData.getData().getRate());
      // The rate arrives as a fraction, so it is scaled by 100 before staging; for example, 1.45
      // becomes 145, which is stage 1. This call also sets panelAngle, which the next line uses.
      tvUserStateValue.setText(String.format("%s%s(%s)", riskData.getData().getRatePercent(), "", resolveRiskLabel(rateVal * 100)));

      panelRiskView.setProgress(panelAngle);
      // The color is read after setProgress, so both texts take the color the panel reports for
      // the new angle.
      tvUserStateValue.setTextColor(panelRiskView.getCurrentColor());
      tvSaveLevelTips.setTextColor(panelRiskView.getCurrentColor());
      tvSaveLevelTips.setText(TextUtils.isEmpty(riskData.getData().getRiskTip()) ? "--" : riskData.getData().getRiskTip());

      //融资金额
      double loanAmt = CommonUtils.parseDouble(bean.getData().getLoanAmt());
      financingAmountValueTv.setText(String.format("%s(%s)", riskData.getData().getLoanAmt(), riskData.getData().getCurrency()));

      //追加保证金
      groupMarginCalls.setVisibility(loanAmt > 0 && rateVal < 1 ? View.VISIBLE : View.GONE);
      tvMarginCalls.setText(String.valueOf(loanAmt));
      tvMarginCalls.setText(String.format("%s(%s)", riskData.getData().getLoanAmt(), riskData.getData().getCurrency()));

      String imgUrl = MyApplication.isDayMode() ? StockUtils.safeString(riskData.getData().getRiskImg())
          : StockUtils.safeString(riskData.getData().getRiskImg_Black());
      // Glide is skipped once the activity is finishing or destroyed, because the reply can arrive
      // after the user has left.
      if (!isDestroyed() && !isFinishing()) {
        Glide.with(RiskManageUSTJZActivity.this).load(imgUrl).into(ivRiskDes);
      }
    }
  }
}
