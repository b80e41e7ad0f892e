/*
 * Connects a quick-trade fragment to the views of its inflated layout. The constructor finds each
 * view in source by its resource id and stores it into the matching field of the fragment, and
 * unbind() sets every one of those fields back to null. Views bound with a class are cast to it,
 * and the rest are kept as plain View. The constructor is called once, on the UI thread, after the
 * layout exists, and unbind() is called once when the views go away; a second unbind() throws.
 */
package com.talrevel.stock.hkus.trade_page.quick_trade;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.support.constraint.Guideline;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrevel.stock.R;

public class CommonQuickTradeTJZFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled; set to null by unbind(), which is also how a repeated
   * unbind() is detected.
   */
  private CommonQuickTradeTJZFragment target;

  /**
   * Runs on the main thread because it reads the view hierarchy; source must be a root that
   * contains every id looked up below.
   */
  @UiThread
  public CommonQuickTradeTJZFragment_ViewBinding(CommonQuickTradeTJZFragment target, View source) {
    this.target = target;

    // Each required lookup throws IllegalStateException naming the field from the quoted
    // description when the id is absent, and a view of another class fails the cast. Lookups run
    // in order and stop at the first failure, leaving earlier fields already set.
    target.buySelltjzView = Utils.findRequiredViewAsType(source, R.id.buy_sell_tjz_view, "field 'buySelltjzView'", ConstraintLayout.class);
    target.orderTypeTitleTV = Utils.findRequiredViewAsType(source, R.id.orderTypeTitleTV, "field 'orderTypeTitleTV'", TextView.class);
    target.rdobtnRdGroup = Utils.findRequiredViewAsType(source, R.id.rdobtn_rdGroup, "field 'rdobtnRdGroup'", RadioGroup.class);
    // A Guideline draws nothing; binding it lets the fragment move the line other views are
    // constrained to.
    target.centerGL = Utils.findRequiredViewAsType(source, R.id.centerGL, "field 'centerGL'", Guideline.class);
    // Untyped lookup: the field receives a plain View, so only View methods such as visibility or
    // click listeners apply without a cast.
    target.minusPriceBtn = Utils.findRequiredView(source, R.id.minusPriceBtn, "field 'minusPriceBtn'");
    target.minusPer = Utils.findRequiredViewAsType(source, R.id.minusPer, "field 'minusPer'", TextView.class);
    target.priceEdit = Utils.findRequiredViewAsType(source, R.id.priceEdit, "field 'priceEdit'", EditText.class);
    target.addPriceBtn = Utils.findRequiredView(source, R.id.addPriceBtn, "field 'addPriceBtn'");
    target.addImgPer = Utils.findRequiredViewAsType(source, R.id.addImgPer, "field 'addImgPer'", ImageView.class);
    target.addPer = Utils.findRequiredViewAsType(source, R.id.addPer, "field 'addPer'", TextView.class);
    target.minusNumBtn = Utils.findRequiredView(source, R.id.minusNumBtn, "field 'minusNumBtn'");
    target.minusNumPer = Utils.findRequiredViewAsType(source, R.id.minusNumPer, "field 'minusNumPer'", TextView.class);
    // A ConstraintLayout Group holds the ids of other views rather than children, and its
    // visibility is applied to each referenced view.
    target.priceViewsGroup = Utils.findRequiredViewAsType(source, R.id.priceViewsGroup, "field 'priceViewsGroup'", Group.class);
    target.numEdit = Utils.findRequiredViewAsType(source, R.id.numEdit, "field 'numEdit'", EditText.class);
    target.numBgView = Utils.findRequiredView(source, R.id.numBgView, "field 'numBgView'");
    target.addNumBtn = Utils.findRequiredView(source, R.id.addNumBtn, "field 'addNumBtn'");
    target.addNumPer = Utils.findRequiredViewAsType(source, R.id.addNumPer, "field 'addNumPer'", TextView.class);
    target.fourBtn = Utils.findRequiredViewAsType(source, R.id.fourBtn, "field 'fourBtn'", Button.class);
    target.threeBtn = Utils.findRequiredViewAsType(source, R.id.threeBtn, "field 'threeBtn'", Button.class);
    target.halfBtn = Utils.findRequiredViewAsType(source, R.id.halfBtn, "field 'halfBtn'", Button.class);
    target.allBtn = Utils.findRequiredViewAsType(source, R.id.allBtn, "field 'allBtn'", Button.class);
    target.orderMoneyTip = Utils.findRequiredViewAsType(source, R.id.orderMoneyTip, "field 'orderMoneyTip'", TextView.class);
    target.orderMoney = Utils.findRequiredViewAsType(source, R.id.orderMoney, "field 'orderMoney'", TextView.class);
    target.orderMoneyRightTxt = Utils.findRequiredViewAsType(source, R.id.orderMoneyRightTxt, "field 'orderMoneyRightTxt'", TextView.class);
    // Snake-case ids map to camel-case fields; only the id has to exist in the layout, the
    // description text is used just for error messages.
    target.cashBuyTitleTxt = Utils.findRequiredViewAsType(source, R.id.cash_buy_title_txt, "field 'cashBuyTitleTxt'", TextView.class);
    target.depositMoney = Utils.findRequiredViewAsType(source, R.id.depositMoney, "field 'depositMoney'", TextView.class);
    target.cashBuyTxt = Utils.findRequiredViewAsType(source, R.id.cash_buy_txt, "field 'cashBuyTxt'", TextView.class);
    target.financingBuyTitleTxt = Utils.findRequiredViewAsType(source, R.id.financing_buy_title_txt, "field 'financingBuyTitleTxt'", TextView.class);
    target.financingBuyTxt = Utils.findRequiredViewAsType(source, R.id.financing_buy_txt, "field 'financingBuyTxt'", TextView.class);
    target.positionCanSellNumTitle = Utils.findRequiredViewAsType(source, R.id.position_can_sell_num_title, "field 'positionCanSellNumTitle'", TextView.class);
    target.positionCanSellNum = Utils.findRequiredViewAsType(source, R.id.position_can_sell_num, "field 'positionCanSellNum'", TextView.class);
    target.operateCustomButton = Utils.findRequiredViewAsType(source, R.id.operateCustomButton, "field 'operateCustomButton'", Button.class);
    target.canCloseOutQuantityTitleTv = Utils.findRequiredViewAsType(source, R.id.canCloseOutQuantityTitleTv, "field 'canCloseOutQuantityTitleTv'", TextView.class);
    target.canCloseOutQuantityValueTv = Utils.findRequiredViewAsType(source, R.id.canCloseOutQuantityValueTv, "field 'canCloseOutQuantityValueTv'", TextView.class);
    target.questionShortSImg = Utils.findRequiredViewAsType(source, R.id.questionShortSImg, "field 'questionShortSImg'", ImageView.class);
    target.shortSaleQuantityTitleTv = Utils.findRequiredViewAsType(source, R.id.shortSaleQuantityTitleTv, "field 'shortSaleQuantityTitleTv'", TextView.class);
    target.shortSaleQuantityValueTv = Utils.findRequiredViewAsType(source, R.id.shortSaleQuantityValueTv, "field 'shortSaleQuantityValueTv'", TextView.class);
    target.shortSalePositionTitleTv = Utils.findRequiredViewAsType(source, R.id.shortSalePositionTitleTv, "field 'shortSalePositionTitleTv'", TextView.class);
    target.shortSalePositionValueTv = Utils.findRequiredViewAsType(source, R.id.shortSalePositionValueTv, "field 'shortSalePositionValueTv'", TextView.class);
    target.lockTrade = Utils.findRequiredViewAsType(source, R.id.lockTrade, "field 'lockTrade'", Button.class);
    // The field keeps the ViewStub itself; once the stub is inflated it is replaced in the
    // hierarchy, so this reference no longer points at the shown content.
    target.viewStubFinancingTipTjz = Utils.findRequiredViewAsType(source, R.id.viewStub_financing_tip_tjz, "field 'viewStubFinancingTipTjz'", ViewStub.class);
    target.stockNameTxt = Utils.findRequiredViewAsType(source, R.id.stock_name_txt, "field 'stockNameTxt'", TextView.class);
    target.quickStackWarn = Utils.findRequiredViewAsType(source, R.id.quick_stack_warn, "field 'quickStackWarn'", TextView.class);
    // Untyped like the other plain View lookups, so any view class at this id is accepted.
    target.line1 = Utils.findRequiredView(source, R.id.line1, "field 'line1'");
    target.stockPriceTitleTxt = Utils.findRequiredViewAsType(source, R.id.stock_price_title_txt, "field 'stockPriceTitleTxt'", TextView.class);
    target.stockPriceTxt = Utils.findRequiredViewAsType(source, R.id.stock_price_txt, "field 'stockPriceTxt'", TextView.class);
    target.stockPriceRightTxt = Utils.findRequiredViewAsType(source, R.id.stock_price_right_txt, "field 'stockPriceRightTxt'", TextView.class);
    // A second guideline, looked up independently of centerGL; both ids must be present.
    target.centerGLConfirm = Utils.findRequiredViewAsType(source, R.id.centerGLConfirm, "field 'centerGLConfirm'", Guideline.class);
    target.stockAmountTitleTxt = Utils.findRequiredViewAsType(source, R.id.stock_amount_title_txt, "field 'stockAmountTitleTxt'", TextView.class);
    target.stockAmountTxt = Utils.findRequiredViewAsType(source, R.id.stock_amount_txt, "field 'stockAmountTxt'", TextView.class);
    target.stockTotalPricesTitleTxt = Utils.findRequiredViewAsType(source, R.id.stock_total_prices_title_txt, "field 'stockTotalPricesTitleTxt'", TextView.class);
    target.stockTotalPricesTxt = Utils.findRequiredViewAsType(source, R.id.stock_total_prices_txt, "field 'stockTotalPricesTxt'", TextView.class);
    target.feeRateTitleTxt = Utils.findRequiredViewAsType(source, R.id.fee_rate_title_txt, "field 'feeRateTitleTxt'", TextView.class);
    target.feeRateValueTxt = Utils.findRequiredViewAsType(source, R.id.fee_rate_value_txt, "field 'feeRateValueTxt'", TextView.class);
    target.noteTxt = Utils.findRequiredViewAsType(source, R.id.note_txt, "field 'noteTxt'", TextView.class);
    target.prepostOrMktordWarning = Utils.findRequiredViewAsType(source, R.id.prepostOrMktordWarning, "field 'prepostOrMktordWarning'", TextView.class);
    target.affirmBuyButton = Utils.findRequiredViewAsType(source, R.id.affirm_buy_button, "field 'affirmBuyButton'", Button.class);
    // Bound as ConstraintLayout, so changing this id's container to another ViewGroup in the
    // layout makes the cast fail here.
    target.quickTradeConfirmClayout = Utils.findRequiredViewAsType(source, R.id.quick_trade_confirm_clayout, "field 'quickTradeConfirmClayout'", ConstraintLayout.class);
    target.stackCheckStateImg = Utils.findRequiredViewAsType(source, R.id.stack_check_state_img, "field 'stackCheckStateImg'", ImageView.class);
    target.stackCheckStateText = Utils.findRequiredViewAsType(source, R.id.stack_check_state_text, "field 'stackCheckStateText'", TextView.class);
    target.sureBuyCustomButton = Utils.findRequiredViewAsType(source, R.id.sure_buy_CustomButton, "field 'sureBuyCustomButton'", Button.class);
    // Last lookup; reaching past it means every field listed has been filled.
    target.quickTradeEntrustResultsTjzClayout = Utils.findRequiredViewAsType(source, R.id.quick_trade_entrust_results_tjz_clayout, "field 'quickTradeEntrustResultsTjzClayout'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonQuickTradeTJZFragment target = this.target;
    // After a first call target is null, so a second call throws instead of clearing nothing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding drops its own reference to the fragment too.
    this.target = null;

    // Nulling each field lets the views be reclaimed while the fragment object lives on, and any
    // later use of these fields sees null. This list mirrors the constructor one for one, so a
    // field bound there needs a matching line here.
    target.buySelltjzView = null;
    target.orderTypeTitleTV = null;
    target.rdobtnRdGroup = null;
    target.centerGL = null;
    target.minusPriceBtn = null;
    target.minusPer = null;
    target.priceEdit = null;
    target.addPriceBtn = null;
    target.addImgPer = null;
    target.addPer = null;
    target.minusNumBtn = null;
    target.minusNumPer = null;
    target.priceViewsGroup = null;
    target.numEdit = null;
    target.numBgView = null;
    target.addNumBtn = null;
    target.addNumPer = null;
    target.fourBtn = null;
    target.threeBtn = null;
    target.halfBtn = null;
    target.allBtn = null;
    target.orderMoneyTip = null;
    target.orderMoney = null;
    target.orderMoneyRightTxt = null;
    target.cashBuyTitleTxt = null;
    target.depositMoney = null;
    target.cashBuyTxt = null;
    target.financingBuyTitleTxt = null;
    target.financingBuyTxt = null;
    target.positionCanSellNumTitle = null;
    target.positionCanSellNum = null;
    target.operateCustomButton = null;
    target.canCloseOutQuantityTitleTv = null;
    target.canCloseOutQuantityValueTv = null;
    target.questionShortSImg = null;
    target.shortSaleQuantityTitleTv = null;
    target.shortSaleQuantityValueTv = null;
    target.shortSalePositionTitleTv = null;
    target.shortSalePositionValueTv = null;
    target.lockTrade = null;
    target.viewStubFinancingTipTjz = null;
    target.stockNameTxt = null;
    target.quickStackWarn = null;
    target.line1 = null;
    target.stockPriceTitleTxt = null;
    target.stockPriceTxt = null;
    target.stockPriceRightTxt = null;
    target.centerGLConfirm = null;
    target.stockAmountTitleTxt = null;
    target.stockAmountTxt = null;
    target.stockTotalPricesTitleTxt = null;
    target.stockTotalPricesTxt = null;
    target.feeRateTitleTxt = null;
    target.feeRateValueTxt = null;
    target.noteTxt = null;
    target.prepostOrMktordWarning = null;
    target.affirmBuyButton = null;
    target.quickTradeConfirmClayout = null;
    target.stackCheckStateImg = null;
    target.stackCheckStateText = null;
    target.sureBuyCustomButton = null;
    target.quickTradeEntrustResultsTjzClayout = null;
  }
}
