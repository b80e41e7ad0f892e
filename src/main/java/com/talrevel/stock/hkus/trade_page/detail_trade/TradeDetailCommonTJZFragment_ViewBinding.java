/*
 * Connects the view fields of a TradeDetailCommonTJZFragment to the views of an inflated layout,
 * and later clears them. The constructor looks up each id in the source view and writes the result
 * straight into the fragment's fields. unbind() sets those same fields back to null. Between the
 * two calls the binding holds the fragment. unbind() drops that reference first, so a second call
 * fails rather than running again. The fragment's view fields are therefore valid only after
 * construction and before unbind().
 */
package com.talrevel.stock.hkus.trade_page.detail_trade;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrevel.stock.R;
import com.talrevel.stock.ui.component.QuoteDetailsBuySellInfoView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

public class TradeDetailCommonTJZFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(), which treats null here as the sign that the
   * bindings were already cleared.
   */
  private TradeDetailCommonTJZFragment fragment;

  /**
   * Runs on the UI thread, as the annotation marks, with source being a view that contains every
   * id below. Each lookup is required: if an id is missing from source, or its view is not of the
   * requested class, Utils throws IllegalStateException and puts the matching "field '...'" string
   * in the message. Fields assigned before the failing lookup stay set.
   */
  @UiThread
  public TradeDetailCommonTJZFragment_ViewBinding(TradeDetailCommonTJZFragment target,
      View source) {
    // Stored first so that unbind() can reach the fragment later. The lookups below write into
    // target directly and not through this field.
    this.fragment = target;

    // The lookup order matches the order in which unbind() clears the fields. Adding a field means
    // adding a lookup here and a matching null assignment in unbind(). Without the second line,
    // the view stays referenced after unbinding.
    target.refreshHeader = Utils.findRequiredViewAsType(source, R.id.refreshHeader, "field 'refreshHeader'", ClassicsHeader.class);
    target.stockNameTxt = Utils.findRequiredViewAsType(source, R.id.stockNameTxt, "field 'stockNameTxt'", TextView.class);
    // The R.id name, not the field name, is what must exist in the layout. Here change_stock_img
    // feeds the field changeStockImg, so renaming either one alone breaks the lookup or the build.
    target.changeStockImg = Utils.findRequiredViewAsType(source, R.id.change_stock_img, "field 'changeStockImg'", ImageView.class);
    target.newPriceTitle = Utils.findRequiredViewAsType(source, R.id.newPriceTitle, "field 'newPriceTitle'", TextView.class);
    target.newPrice = Utils.findRequiredViewAsType(source, R.id.newPrice, "field 'newPrice'", TextView.class);
    target.updownRatePriceTitle = Utils.findRequiredViewAsType(source, R.id.updownRatePriceTitle, "field 'updownRatePriceTitle'", TextView.class);
    target.updownRatePrice = Utils.findRequiredViewAsType(source, R.id.updownRatePrice, "field 'updownRatePrice'", TextView.class);
    target.updownRateTitle = Utils.findRequiredViewAsType(source, R.id.updownRateTitle, "field 'updownRateTitle'", TextView.class);
    target.updownRate = Utils.findRequiredViewAsType(source, R.id.updownRate, "field 'updownRate'", TextView.class);
    target.tingpai = Utils.findRequiredViewAsType(source, R.id.tingpai, "field 'tingpai'", TextView.class);
    // findRequiredView returns a plain View with no class check, unlike findRequiredViewAsType.
    // view1 to view6, priceViewsGroup and the four minus/add buttons are all fetched this way.
    target.view1 = Utils.findRequiredView(source, R.id.view1, "field 'view1'");
    target.buyOrSellTitle = Utils.findRequiredViewAsType(source, R.id.buyOrSellTitle, "field 'buyOrSellTitle'", TextView.class);
    target.buyRbtn = Utils.findRequiredViewAsType(source, R.id.buyRbtn, "field 'buyRbtn'", RadioButton.class);
    target.sellRbtn = Utils.findRequiredViewAsType(source, R.id.sellRbtn, "field 'sellRbtn'", RadioButton.class);
    target.buyOrSellGroup = Utils.findRequiredViewAsType(source, R.id.buyOrSellGroup, "field 'buyOrSellGroup'", RadioGroup.class);
    target.view2 = Utils.findRequiredView(source, R.id.view2, "field 'view2'");
    target.orderTypeTitle = Utils.findRequiredViewAsType(source, R.id.orderTypeTitle, "field 'orderTypeTitle'", TextView.class);
    target.orderTypeValueTV = Utils.findRequiredViewAsType(source, R.id.orderTypeValueTV, "field 'orderTypeValueTV'", TextView.class);
    target.orderTypeValueImg = Utils.findRequiredViewAsType(source, R.id.orderTypeValueImg, "field 'orderTypeValueImg'", ImageView.class);
    target.view3 = Utils.findRequiredView(source, R.id.view3, "field 'view3'");
    target.priceViewsGroup = Utils.findRequiredView(source, R.id.priceViewsGroup, "field 'priceViewsGroup'");
    target.priceTip = Utils.findRequiredViewAsType(source, R.id.priceTip, "field 'priceTip'", TextView.class);
    // priceEdit and numEdit are the only lookups typed as EditText in this binding.
    target.priceEdit = Utils.findRequiredViewAsType(source, R.id.priceEdit, "field 'priceEdit'", EditText.class);
    // The price stepper buttons are bound as plain Views. Their labels minusPer and addPer, and
    // the icon addImgPer, are separate typed lookups. The quantity buttons minusNumBtn and
    // addNumBtn follow the same split.
    target.minusPriceBtn = Utils.findRequiredView(source, R.id.minusPriceBtn, "field 'minusPriceBtn'");
    target.minusPer = Utils.findRequiredViewAsType(source, R.id.minusPer, "field 'minusPer'", TextView.class);
    target.addPriceBtn = Utils.findRequiredView(source, R.id.addPriceBtn, "field 'addPriceBtn'");
    target.addImgPer = Utils.findRequiredViewAsType(source, R.id.addImgPer, "field 'addImgPer'", ImageView.class);
    target.addPer = Utils.findRequiredViewAsType(source, R.id.addPer, "field 'addPer'", TextView.class);
    target.view4 = Utils.findRequiredView(source, R.id.view4, "field 'view4'");
    target.numTip = Utils.findRequiredViewAsType(source, R.id.numTip, "field 'numTip'", TextView.class);
    target.numEdit = Utils.findRequiredViewAsType(source, R.id.numEdit, "field 'numEdit'", EditText.class);
    target.minusNumBtn = Utils.findRequiredView(source, R.id.minusNumBtn, "field 'minusNumBtn'");
    target.minusNumPer = Utils.findRequiredViewAsType(source, R.id.minusNumPer, "field 'minusNumPer'", TextView.class);
    target.addNumBtn = Utils.findRequiredView(source, R.id.addNumBtn, "field 'addNumBtn'");
    target.addNumPer = Utils.findRequiredViewAsType(source, R.id.addNumPer, "field 'addNumPer'", TextView.class);
    target.view5 = Utils.findRequiredView(source, R.id.view5, "field 'view5'");
    // fourBtn, threeBtn, halfBtn and allBtn are bound as Button, as are buySellButton and
    // lockTrade further down. This binding attaches no click listener to any view.
    target.fourBtn = Utils.findRequiredViewAsType(source, R.id.fourBtn, "field 'fourBtn'", Button.class);
    target.threeBtn = Utils.findRequiredViewAsType(source, R.id.threeBtn, "field 'threeBtn'", Button.class);
    target.halfBtn = Utils.findRequiredViewAsType(source, R.id.halfBtn, "field 'halfBtn'", Button.class);
    target.allBtn = Utils.findRequiredViewAsType(source, R.id.allBtn, "field 'allBtn'", Button.class);
    target.orderMoneyTip = Utils.findRequiredViewAsType(source, R.id.orderMoneyTip, "field 'orderMoneyTip'", TextView.class);
    target.orderMoney = Utils.findRequiredViewAsType(source, R.id.orderMoney, "field 'orderMoney'", TextView.class);
    target.orderMoneyRightTxt = Utils.findRequiredViewAsType(source, R.id.orderMoneyRightTxt, "field 'orderMoneyRightTxt'", TextView.class);
    // Several ids from here on are snake_case resource names mapped to camelCase fields, for
    // example cash_buy_txt to cashBuyTxt, position_can_sell_num, btn_tips and buy_sell_button.
    target.cashBuyTitleTxt = Utils.findRequiredViewAsType(source, R.id.cash_buy_title_txt, "field 'cashBuyTitleTxt'", TextView.class);
    target.cashBuyTxt = Utils.findRequiredViewAsType(source, R.id.cash_buy_txt, "field 'cashBuyTxt'", TextView.class);
    target.depositMoney = Utils.findRequiredViewAsType(source, R.id.depositMoney, "field 'depositMoney'", TextView.class);
    target.financingBuyTitleTxt = Utils.findRequiredViewAsType(source, R.id.financing_buy_title_txt, "field 'financingBuyTitleTxt'", TextView.class);
    target.financingBuyTxt = Utils.findRequiredViewAsType(source, R.id.financing_buy_txt, "field 'financingBuyTxt'", TextView.class);
    target.currentPositionTitle = Utils.findRequiredViewAsType(source, R.id.current_position_title, "field 'currentPositionTitle'", TextView.class);
    target.currentPositionValue = Utils.findRequiredViewAsType(source, R.id.current_position_value, "field 'currentPositionValue'", TextView.class);
    target.positionCanSellNumTitle = Utils.findRequiredViewAsType(source, R.id.position_can_sell_num_title, "field 'positionCanSellNumTitle'", TextView.class);
    target.positionCanSellNum = Utils.findRequiredViewAsType(source, R.id.position_can_sell_num, "field 'positionCanSellNum'", TextView.class);
    target.view6 = Utils.findRequiredView(source, R.id.view6, "field 'view6'");
    target.financingTipTex = Utils.findRequiredViewAsType(source, R.id.financingTipTex, "field 'financingTipTex'", TextView.class);
    target.btnTips = Utils.findRequiredViewAsType(source, R.id.btn_tips, "field 'btnTips'", TextView.class);
    target.buySellButton = Utils.findRequiredViewAsType(source, R.id.buy_sell_button, "field 'buySellButton'", Button.class);
    target.lockTrade = Utils.findRequiredViewAsType(source, R.id.lockTrade, "field 'lockTrade'", Button.class);
    target.oddWarningTxt = Utils.findRequiredViewAsType(source, R.id.oddWarningTxt, "field 'oddWarningTxt'", TextView.class);
    // The close-out and short-sale rows are bound as title/value TextView pairs. Because every
    // lookup is required, a layout that lacks any one of them makes the whole constructor throw.
    target.canCloseOutQuantityTitleTv = Utils.findRequiredViewAsType(source, R.id.canCloseOutQuantityTitleTv, "field 'canCloseOutQuantityTitleTv'", TextView.class);
    target.canCloseOutQuantityValueTv = Utils.findRequiredViewAsType(source, R.id.canCloseOutQuantityValueTv, "field 'canCloseOutQuantityValueTv'", TextView.class);
    target.shortReferenceRateTitleTv = Utils.findRequiredViewAsType(source, R.id.shortReferenceRateTitleTv, "field 'shortReferenceRateTitleTv'", TextView.class);
    target.shortReferenceRateValueTv = Utils.findRequiredViewAsType(source, R.id.shortReferenceRateValueTv, "field 'shortReferenceRateValueTv'", TextView.class);
    target.shortSaleQuantityTitleTv = Utils.findRequiredViewAsType(source, R.id.shortSaleQuantityTitleTv, "field 'shortSaleQuantityTitleTv'", TextView.class);
    target.shortSaleQuantityValueTv = Utils.findRequiredViewAsType(source, R.id.shortSaleQuantityValueTv, "field 'shortSaleQuantityValueTv'", TextView.class);
    target.shortPositionTitleTv = Utils.findRequiredViewAsType(source, R.id.shortPositionTitleTv, "field 'shortPositionTitleTv'", TextView.class);
    target.shortPositionValueTv = Utils.findRequiredViewAsType(source, R.id.shortPositionValueTv, "field 'shortPositionValueTv'", TextView.class);
    // The refresh layout and the ClassicsHeader fetched by the first lookup are bound
    // independently. Nothing here attaches the header to the layout.
    target.smartRefresh = Utils.findRequiredViewAsType(source, R.id.smartRefresh, "field 'smartRefresh'", SmartRefreshLayout.class);
    // The custom QuoteDetailsBuySellInfoView goes through the same required, class-checked lookup.
    // Its field name starts with capitals and appears unchanged in the description string.
    target.HKUSBuySellInfoOrderView = Utils.findRequiredViewAsType(source, R.id.HKUSBuySellInfoOrderView, "field 'HKUSBuySellInfoOrderView'", QuoteDetailsBuySellInfoView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the field can be cleared before the view fields are reset through this
    // reference.
    TradeDetailCommonTJZFragment fragment = this.fragment;
    if (fragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing the reference now makes any later unbind() hit the check above.
    this.fragment = null;

    // Each view field bound by the constructor is reset to null, so the fragment no longer holds
    // the old view hierarchy. This list must mirror the constructor's lookups one for one.
    fragment.refreshHeader = null;
    fragment.stockNameTxt = null;
    fragment.changeStockImg = null;
    fragment.newPriceTitle = null;
    fragment.newPrice = null;
    fragment.updownRatePriceTitle = null;
    fragment.updownRatePrice = null;
    fragment.updownRateTitle = null;
    fragment.updownRate = null;
    fragment.tingpai = null;
    fragment.view1 = null;
    fragment.buyOrSellTitle = null;
    fragment.buyRbtn = null;
    fragment.sellRbtn = null;
    fragment.buyOrSellGroup = null;
    fragment.view2 = null;
    fragment.orderTypeTitle = null;
    fragment.orderTypeValueTV = null;
    fragment.orderTypeValueImg = null;
    fragment.view3 = null;
    fragment.priceViewsGroup = null;
    fragment.priceTip = null;
    fragment.priceEdit = null;
    fragment.minusPriceBtn = null;
    fragment.minusPer = null;
    fragment.addPriceBtn = null;
    fragment.addImgPer = null;
    fragment.addPer = null;
    fragment.view4 = null;
    fragment.numTip = null;
    fragment.numEdit = null;
    fragment.minusNumBtn = null;
    fragment.minusNumPer = null;
    fragment.addNumBtn = null;
    fragment.addNumPer = null;
    fragment.view5 = null;
    fragment.fourBtn = null;
    fragment.threeBtn = null;
    fragment.halfBtn = null;
    fragment.allBtn = null;
    fragment.orderMoneyTip = null;
    fragment.orderMoney = null;
    fragment.orderMoneyRightTxt = null;
    fragment.cashBuyTitleTxt = null;
    fragment.cashBuyTxt = null;
    fragment.depositMoney = null;
    fragment.financingBuyTitleTxt = null;
    fragment.financingBuyTxt = null;
    fragment.currentPositionTitle = null;
    fragment.currentPositionValue = null;
    fragment.positionCanSellNumTitle = null;
    fragment.positionCanSellNum = null;
    fragment.view6 = null;
    fragment.financingTipTex = null;
    fragment.btnTips = null;
    fragment.buySellButton = null;
    fragment.lockTrade = null;
    fragment.oddWarningTxt = null;
    fragment.canCloseOutQuantityTitleTv = null;
    fragment.canCloseOutQuantityValueTv = null;
    fragment.shortReferenceRateTitleTv = null;
    fragment.shortReferenceRateValueTv = null;
    fragment.shortSaleQuantityTitleTv = null;
    fragment.shortSaleQuantityValueTv = null;
    fragment.shortPositionTitleTv = null;
    fragment.shortPositionValueTv = null;
    fragment.smartRefresh = null;
    // Last field cleared. unbind() never touches the views themselves, only the fragment's
    // references to them.
    fragment.HKUSBuySellInfoOrderView = null;
  }
}
