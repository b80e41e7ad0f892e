/*
 * Binds the views of SubscribeStockDetailFragment's layout to the fragment's fields using Butter
 * Knife, and later releases them. The constructor looks up each view by id under a root view,
 * checks its type, and stores it in the fragment. For two of those views it also attaches click
 * listeners that call back into the fragment. unbind() reverses all of this once: it nulls every
 * field it set and removes both listeners, and a second call throws.
 */
package com.talrevel.stock.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hz.hkus.util.expandtx.ExpandableHKUSTextView;
import com.talrevel.stock.R;
import com.talrevel.stock.image.basic.IndexView;
import com.talrevel.stock.image.basic.TimeImageView;
import com.talrevel.stock.image.basic.WaterLineView;
import com.talrevel.stock.ui.component.ObservableScrollView;
import com.talrevel.stock.ui.component.QuoteDetailsTopInfoView;
import com.talrevel.stock.ui.component.tabIndicator.TabSegment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

/**
 * Implements Butter Knife's Unbinder, so the owner keeps this object after binding and calls
 * unbind() when the view hierarchy goes away. Between those two points, the fragment's view fields
 * are non-null.
 */
public class SubscribeStockDetailFragment_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until unbind(). Setting it back to null is the only record that the
   * bindings were already cleared.
   */
  private SubscribeStockDetailFragment target;

  /**
   * The raw clicked view behind marketSwitchBtn is kept separately so unbind() can still remove
   * its listener after target.marketSwitchBtn has been nulled.
   */
  private View marketSwitchBtnView;

  /**
   * Same role as marketSwitchBtnView, for the identify-stock image, so its listener can be
   * detached in unbind().
   */
  private View ivIdentifyStockView;

  /**
   * Must run on the UI thread with source as the root that contains every id below. Each lookup is
   * required: a missing id, or a view of the wrong class, throws IllegalStateException. The quoted
   * description names the field, and the method where one is bound, so the error shows which
   * binding failed.
   */
  @UiThread
  public SubscribeStockDetailFragment_ViewBinding(final SubscribeStockDetailFragment target,
      View source) {
    // The fragment is kept so unbind() can later clear the same fields it fills here.
    this.target = target;

    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ObservableScrollView.class);
    // This id comes from com.hz.hkus.R rather than this module's R, so the inflated layout must
    // contain the refreshLayout id defined in that other resource class.
    target.refreshLayout = Utils.findRequiredViewAsType(source, com.hz.hkus.R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.refreshHeader = Utils.findRequiredViewAsType(source, R.id.refreshHeader, "field 'refreshHeader'", ClassicsHeader.class);
    target.mTabSegment = Utils.findRequiredViewAsType(source, R.id.tabSegment, "field 'mTabSegment'", TabSegment.class);
    target.bottomPager = Utils.findRequiredViewAsType(source, R.id.bottomPager, "field 'bottomPager'", FrameLayout.class);
    target.imageFrameLayout = Utils.findRequiredViewAsType(source, R.id.imageFrameLayout, "field 'imageFrameLayout'", FrameLayout.class);
    target.imageLayout = Utils.findRequiredViewAsType(source, R.id.imageLayout, "field 'imageLayout'", LinearLayout.class);
    target.waterLineView = Utils.findRequiredViewAsType(source, R.id.waterLineView, "field 'waterLineView'", WaterLineView.class);
    target.indexView = Utils.findRequiredViewAsType(source, R.id.indexView, "field 'indexView'", IndexView.class);
    target.timeImageView = Utils.findRequiredViewAsType(source, R.id.timeImageView, "field 'timeImageView'", TimeImageView.class);
    // The view is fetched untyped first because the same object is needed twice: cast to ImageView
    // for the field, and as a plain View for the click listener.
    View view = Utils.findRequiredView(source, R.id.marketSwitchBtn, "field 'marketSwitchBtn' and method 'onViewClicked'");
    // castView turns a ClassCastException into an IllegalStateException naming the field, so a
    // layout change that swaps the widget type fails here with a readable message.
    target.marketSwitchBtn = Utils.castView(view, R.id.marketSwitchBtn, "field 'marketSwitchBtn'", ImageView.class);
    marketSwitchBtnView = view;
    // Butter Knife's DebouncingOnClickListener ignores further clicks until the pending one has
    // been handled. This keeps rapid taps from invoking the handler repeatedly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through unchanged, so onViewClicked can tell callers apart by
        // the view it receives.
        target.onViewClicked(p0);
      }
    });
    target.bottomTradeLayout = Utils.findRequiredViewAsType(source, R.id.bottomTradeLayout, "field 'bottomTradeLayout'", LinearLayout.class);
    target.talkStockBtn = Utils.findRequiredViewAsType(source, R.id.talkStockBtn, "field 'talkStockBtn'", LinearLayout.class);
    target.alertStockBtn = Utils.findRequiredViewAsType(source, R.id.alertStockBtn, "field 'alertStockBtn'", LinearLayout.class);
    target.diagnosticStock = Utils.findRequiredViewAsType(source, R.id.diagnosticStock, "field 'diagnosticStock'", LinearLayout.class);
    target.myStockAddImg = Utils.findRequiredViewAsType(source, R.id.my_stock_add_img, "field 'myStockAddImg'", ImageView.class);
    target.myStockBtn = Utils.findRequiredViewAsType(source, R.id.myStockBtn, "field 'myStockBtn'", LinearLayout.class);
    target.myStockText = Utils.findRequiredViewAsType(source, R.id.myStockText, "field 'myStockText'", TextView.class);
    target.StartDate1 = Utils.findRequiredViewAsType(source, R.id.StartDate1, "field 'StartDate1'", TextView.class);
    target.endDate1 = Utils.findRequiredViewAsType(source, R.id.endDate1, "field 'endDate1'", TextView.class);
    target.publishDate1 = Utils.findRequiredViewAsType(source, R.id.publishDate1, "field 'publishDate1'", TextView.class);
    target.actualQuotationDate1 = Utils.findRequiredViewAsType(source, R.id.actualQuotationDate1, "field 'actualQuotationDate1'", TextView.class);
    target.ipodate1 = Utils.findRequiredViewAsType(source, R.id.ipodate1, "field 'ipodate1'", TextView.class);
    target.subscribeClayout = Utils.findRequiredViewAsType(source, R.id.subscribeClayout, "field 'subscribeClayout'", ConstraintLayout.class);
    // Bound as a plain View with no type check, so any widget type with this id satisfies the
    // binding.
    target.tabTopSpace = Utils.findRequiredView(source, R.id.tabTopSpace, "field 'tabTopSpace'");
    target.fragmentContent = Utils.findRequiredViewAsType(source, R.id.fragmentContent, "field 'fragmentContent'", FrameLayout.class);
    // MarketStickyHeader has no import, so it resolves to a class in this same package. Both this
    // field and stickyMarketHeader below must be of that type in the layout.
    target.stickyMarketHeaderSpace = Utils.findRequiredViewAsType(source, R.id.stickyMarketHeaderSpace, "field 'stickyMarketHeaderSpace'", MarketStickyHeader.class);
    target.stickyMarketHeader = Utils.findRequiredViewAsType(source, R.id.stickyMarketHeader, "field 'stickyMarketHeader'", MarketStickyHeader.class);
    target.quoteDetailsTopView = Utils.findRequiredViewAsType(source, R.id.quoteqDetailsTopView, "field 'quoteDetailsTopView'", QuoteDetailsTopInfoView.class);
    target.periodAndKlineLayout = Utils.findRequiredViewAsType(source, R.id.period_and_kline_llayout, "field 'periodAndKlineLayout'", ConstraintLayout.class);
    target.actualQuotationLlayout = Utils.findRequiredViewAsType(source, R.id.actualQuotationLlayout, "field 'actualQuotationLlayout'", LinearLayout.class);
    target.rtBtn = Utils.findRequiredViewAsType(source, R.id.rtBtn, "field 'rtBtn'", RelativeLayout.class);
    // The field is named dayBtn but is bound to the klBtn id. Renaming either side means updating
    // this lookup to match.
    target.dayBtn = Utils.findRequiredViewAsType(source, R.id.klBtn, "field 'dayBtn'", RelativeLayout.class);
    target.periodLayout = Utils.findRequiredViewAsType(source, R.id.periodLayout, "field 'periodLayout'", LinearLayout.class);
    target.rt5DayBtn = Utils.findRequiredViewAsType(source, R.id.rt5DayBtn, "field 'rt5DayBtn'", RelativeLayout.class);
    target.alertStockImg = Utils.findRequiredViewAsType(source, R.id.image_remind, "field 'alertStockImg'", ImageView.class);
    target.alterText = Utils.findRequiredViewAsType(source, R.id.alterText, "field 'alterText'", TextView.class);
    target.delist_llayout = Utils.findRequiredViewAsType(source, R.id.delist_llayout, "field 'delist_llayout'", FrameLayout.class);
    target.delist_txt = Utils.findRequiredViewAsType(source, R.id.delist_txt, "field 'delist_txt'", TextView.class);
    target.ivTopImg = Utils.findRequiredViewAsType(source, R.id.iv_new_stock_top_bg, "field 'ivTopImg'", ImageView.class);
    target.tvStockName = Utils.findRequiredViewAsType(source, R.id.tv_new_stock_name, "field 'tvStockName'", TextView.class);
    target.tvStockLeverage = Utils.findRequiredViewAsType(source, R.id.tv_new_stock_leverage, "field 'tvStockLeverage'", TextView.class);
    target.tvNoLoad = Utils.findRequiredViewAsType(source, R.id.tv_new_stock_no_load, "field 'tvNoLoad'", TextView.class);
    target.tvStockMarket = Utils.findRequiredViewAsType(source, R.id.tv_new_stock_market, "field 'tvStockMarket'", TextView.class);
    target.tvStockCode = Utils.findRequiredViewAsType(source, R.id.tv_new_stock_code, "field 'tvStockCode'", TextView.class);
    target.etvContentDes = Utils.findRequiredViewAsType(source, R.id.etv_new_stock_description, "field 'etvContentDes'", ExpandableHKUSTextView.class);
    target.tvStartDate = Utils.findRequiredViewAsType(source, R.id.StartDate, "field 'tvStartDate'", TextView.class);
    target.tvEndDate = Utils.findRequiredViewAsType(source, R.id.endDate, "field 'tvEndDate'", TextView.class);
    target.tvPublishDate = Utils.findRequiredViewAsType(source, R.id.publishDate, "field 'tvPublishDate'", TextView.class);
    target.tvIpoDate = Utils.findRequiredViewAsType(source, R.id.ipodate, "field 'tvIpoDate'", TextView.class);
    target.actualQuotationDate = Utils.findRequiredViewAsType(source, R.id.actualQuotationDate, "field 'actualQuotationDate'", TextView.class);
    target.ivStartBar = Utils.findRequiredViewAsType(source, R.id.startBar, "field 'ivStartBar'", ImageView.class);
    target.ivStartImg = Utils.findRequiredViewAsType(source, R.id.startImg, "field 'ivStartImg'", ImageView.class);
    target.ivEndBar = Utils.findRequiredViewAsType(source, R.id.endBar, "field 'ivEndBar'", ImageView.class);
    target.ivEndImg = Utils.findRequiredViewAsType(source, R.id.endImg, "field 'ivEndImg'", ImageView.class);
    target.ivPublishDateBar = Utils.findRequiredViewAsType(source, R.id.publishDateBar, "field 'ivPublishDateBar'", ImageView.class);
    target.ivPublishDateImg = Utils.findRequiredViewAsType(source, R.id.publishDateImg, "field 'ivPublishDateImg'", ImageView.class);
    target.ivIpoDateBar = Utils.findRequiredViewAsType(source, R.id.ipodateBar, "field 'ivIpoDateBar'", ImageView.class);
    target.ivIpoDateImg = Utils.findRequiredViewAsType(source, R.id.ipodateImg, "field 'ivIpoDateImg'", ImageView.class);
    target.groupBrokerInfo = Utils.findRequiredViewAsType(source, R.id.group_broker_info, "field 'groupBrokerInfo'", Group.class);
    target.endTimeTipsTV = Utils.findRequiredViewAsType(source, R.id.endTimeTipsTV, "field 'endTimeTipsTV'", TextView.class);
    target.rvBrokerInfo = Utils.findRequiredViewAsType(source, R.id.rv_new_stock_broker_info, "field 'rvBrokerInfo'", RecyclerView.class);
    target.clTopBG = Utils.findRequiredViewAsType(source, R.id.cl_stock_finance_top_bg, "field 'clTopBG'", ConstraintLayout.class);
    // Bound untyped to icl_new_stock_sub_layout, so whatever view carries that id, whether an
    // included layout's root or anything else, is accepted.
    target.vSubProgress = Utils.findRequiredView(source, R.id.icl_new_stock_sub_layout, "field 'vSubProgress'");
    // Reusing the local view variable is harmless because the market-switch view was already saved
    // in marketSwitchBtnView. From here on, view refers only to the identify-stock image.
    view = Utils.findRequiredView(source, R.id.iv_new_stock_identify_stock, "field 'ivIdentifyStock' and method 'onViewClick'");
    target.ivIdentifyStock = Utils.castView(view, R.id.iv_new_stock_identify_stock, "field 'ivIdentifyStock'", ImageView.class);
    ivIdentifyStockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // This listener calls onViewClick, a different fragment method from the onViewClicked used
        // by the market switch, so each button has its own handler.
        target.onViewClick(p0);
      }
    });
    target.toGuPiaoNiuAppImg = Utils.findRequiredViewAsType(source, R.id.toGuPiaoNiuAppImg, "field 'toGuPiaoNiuAppImg'", ImageView.class);
    target.toGuPiaoNiuAppAnPanImg = Utils.findRequiredViewAsType(source, R.id.toGuPiaoNiuAppAnPanImg, "field 'toGuPiaoNiuAppAnPanImg'", ImageView.class);
    // vMaskBG is another untyped lookup, like tabTopSpace and vSubProgress: only the id has to
    // exist, not a particular class.
    target.vMaskBG = Utils.findRequiredView(source, R.id.v_new_stock_detail_mask, "field 'vMaskBG'");
    target.tradeBtn = Utils.findRequiredViewAsType(source, R.id.tradeBtn, "field 'tradeBtn'", TextView.class);
    target.openBtn = Utils.findRequiredViewAsType(source, R.id.openBtn, "field 'openBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubscribeStockDetailFragment target = this.target;
    // A null target means unbind() already ran, so a second call fails fast with
    // IllegalStateException instead of touching nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared first, using the local copy for the work below, so the binding counts
    // as cleared from this point on.
    this.target = null;

    // Every view field set in the constructor is nulled here, so the fragment stops referencing a
    // hierarchy that is being discarded. Fragment code that reads these fields after unbind() will
    // see null, and a field added to the constructor needs a matching line here.
    target.scrollView = null;
    target.refreshLayout = null;
    target.refreshHeader = null;
    target.mTabSegment = null;
    target.bottomPager = null;
    target.imageFrameLayout = null;
    target.imageLayout = null;
    target.waterLineView = null;
    target.indexView = null;
    target.timeImageView = null;
    target.marketSwitchBtn = null;
    target.bottomTradeLayout = null;
    target.talkStockBtn = null;
    target.alertStockBtn = null;
    target.diagnosticStock = null;
    target.myStockAddImg = null;
    target.myStockBtn = null;
    target.myStockText = null;
    target.StartDate1 = null;
    target.endDate1 = null;
    target.publishDate1 = null;
    target.actualQuotationDate1 = null;
    target.ipodate1 = null;
    target.subscribeClayout = null;
    target.tabTopSpace = null;
    target.fragmentContent = null;
    target.stickyMarketHeaderSpace = null;
    target.stickyMarketHeader = null;
    target.quoteDetailsTopView = null;
    target.periodAndKlineLayout = null;
    target.actualQuotationLlayout = null;
    target.rtBtn = null;
    target.dayBtn = null;
    target.periodLayout = null;
    target.rt5DayBtn = null;
    target.alertStockImg = null;
    target.alterText = null;
    target.delist_llayout = null;
    target.delist_txt = null;
    target.ivTopImg = null;
    target.tvStockName = null;
    target.tvStockLeverage = null;
    target.tvNoLoad = null;
    target.tvStockMarket = null;
    target.tvStockCode = null;
    target.etvContentDes = null;
    target.tvStartDate = null;
    target.tvEndDate = null;
    target.tvPublishDate = null;
    target.tvIpoDate = null;
    target.actualQuotationDate = null;
    target.ivStartBar = null;
    target.ivStartImg = null;
    target.ivEndBar = null;
    target.ivEndImg = null;
    target.ivPublishDateBar = null;
    target.ivPublishDateImg = null;
    target.ivIpoDateBar = null;
    target.ivIpoDateImg = null;
    target.groupBrokerInfo = null;
    target.endTimeTipsTV = null;
    target.rvBrokerInfo = null;
    target.clTopBG = null;
    target.vSubProgress = null;
    target.ivIdentifyStock = null;
    target.toGuPiaoNiuAppImg = null;
    target.toGuPiaoNiuAppAnPanImg = null;
    target.vMaskBG = null;
    target.tradeBtn = null;
    target.openBtn = null;

    // Both anonymous listeners capture target, so removing them breaks the link from the surviving
    // views back to the fragment. Nulling the saved views afterward drops the binding's own
    // references too.
    marketSwitchBtnView.setOnClickListener(null);
    marketSwitchBtnView = null;
    ivIdentifyStockView.setOnClickListener(null);
    ivIdentifyStockView = null;
  }
}
