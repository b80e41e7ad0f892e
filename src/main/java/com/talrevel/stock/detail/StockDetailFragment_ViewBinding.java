/*
 * Binds views from an inflated StockDetailFragment layout into that fragment's fields with
 * ButterKnife, and routes clicks on eight of them to the fragment's onViewClicked. The constructor
 * looks up each view by id, casts it to the field's type and assigns it. For the clickable views
 * it also keeps a private reference and attaches a debouncing listener. The target reference and
 * those eight view references are the state shared between the constructor and unbind. unbind must
 * be called at most once: it nulls every fragment field it assigned, then detaches the listeners
 * through the kept references.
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

import com.talrevel.stock.R;
import com.talrevel.stock.image.basic.IndexView;
import com.talrevel.stock.image.basic.TimeImageView;
import com.talrevel.stock.image.basic.WaterLineView;
import com.talrevel.stock.ui.component.AdjustListView;
import com.talrevel.stock.ui.component.ObservableScrollView;
import com.talrevel.stock.ui.component.QuoteZSInfoBottomView;
import com.talrevel.stock.ui.component.StockDetailTopInfoView;
import com.talrevel.stock.ui.component.StockHeader;
import com.talrevel.stock.ui.component.tabIndicator.TabSegment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class StockDetailFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind. unbind sets it to null and treats null as the
     * "already cleared" marker.
     */
    private StockDetailFragment target;
    /**
     * This and the next seven fields exist only so unbind can remove click listeners. unbind nulls
     * the fragment's own fields first, so these are the remaining handles to the clickable views.
     */
    private View viewMarketSwitchBtn;
    private View viewTradeBtn;
    private View viewTalkStockBtn;
    private View viewAlertStockBtn;
    private View viewSmartStockBtn;
    private View viewShareStockBtn;
    private View viewDiagnosticStock;
    private View viewMyStockBtn;

    /**
     * Must run on the UI thread against the root view that contains every id below. Each required
     * lookup throws if its id is missing or the view has the wrong type, and the quoted string
     * names the field in that error. Fields assigned before a failing lookup stay set on the
     * target.
     */
    @UiThread
    public StockDetailFragment_ViewBinding(final StockDetailFragment target, View source) {
        this.target = target;

        target.quoteDetailsTopView = Utils.findRequiredViewAsType(source, R.id.quoteqDetailsTopView, "field 'quoteDetailsTopView'", StockDetailTopInfoView.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ObservableScrollView.class);
        // This id comes from the com.hz.hkus resource class rather than this package's R, so the
        // layout must contain a view carrying that module's refreshLayout id.
        target.refreshLayout = Utils.findRequiredViewAsType(source, com.hz.hkus.R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.stickyMarketHeader = Utils.findRequiredViewAsType(source, R.id.stickyMarketHeader, "field 'stickyMarketHeader'", MarketStickyHeader.class);
        target.mTabSegment = Utils.findRequiredViewAsType(source, R.id.mTabSegment, "field 'mTabSegment'", TabSegment.class);
        target.imageFrameLayout = Utils.findRequiredViewAsType(source, R.id.imageFrameLayout, "field 'imageFrameLayout'", FrameLayout.class);
        target.imageLayout = Utils.findRequiredViewAsType(source, R.id.imageLayout, "field 'imageLayout'", LinearLayout.class);
        target.waterLineView = Utils.findRequiredViewAsType(source, R.id.waterLineView, "field 'waterLineView'", WaterLineView.class);
        target.indexView = Utils.findRequiredViewAsType(source, R.id.indexView, "field 'indexView'", IndexView.class);
        target.timeImageView = Utils.findRequiredViewAsType(source, R.id.timeImageView, "field 'timeImageView'", TimeImageView.class);
        // Clickable views use a three-step form: an untyped lookup, a cast into the typed field,
        // then keeping the raw View for unbind. The description mentions the method too, so a
        // missing view is reported against both the field and onViewClicked.
        View view = Utils.findRequiredView(source, R.id.marketSwitchBtn, "field 'marketSwitchBtn' and method 'onViewClicked'");
        target.marketSwitchBtn = Utils.castView(view, R.id.marketSwitchBtn, "field 'marketSwitchBtn'", ImageView.class);
        viewMarketSwitchBtn = view;
        // ButterKnife's debouncing listener drops a click that arrives before the previously
        // accepted debounced click has finished on the main thread. This stops a quick double tap
        // from calling the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All eight listeners call the same handler with the clicked view, so the fragment
                // has to tell the buttons apart by the view's id.
                target.onViewClicked(p0);
            }
        });
        target.llDKDN = Utils.findRequiredViewAsType(source, R.id.llDKDN, "field 'llDKDN'", LinearLayout.class);
        target.periodAndKlineLayout = Utils.findRequiredViewAsType(source, R.id.period_and_kline_llayout, "field 'periodAndKlineLayout'", ConstraintLayout.class);
        target.refreshHeader = Utils.findRequiredViewAsType(source, R.id.refreshHeader, "field 'refreshHeader'", StockHeader.class);
        // This field is a plain View, so the lookup skips the typed cast. The same applies to
        // dkGuideLayout, talkStockLayout, flFuturesLine, tSystemViewLine, afterHoursLine and
        // quoteLineView.
        target.tabTopSpace = Utils.findRequiredView(source, R.id.tabTopSpace, "field 'tabTopSpace'");
        // This is a second MarketStickyHeader with its own id, separate from stickyMarketHeader
        // above, so the fragment holds two instances of that type.
        target.stickyMarketHeaderSpace = Utils.findRequiredViewAsType(source, R.id.stickyMarketHeaderSpace, "field 'stickyMarketHeaderSpace'", MarketStickyHeader.class);
        target.rtBtn = Utils.findRequiredViewAsType(source, R.id.rtBtn, "field 'rtBtn'", RelativeLayout.class);
        // The field name differs from the layout id here (klBtn binds to dayBtn). A lookup error
        // names the field, which makes the id harder to trace. The same applies to the other
        // period buttons and text views whose ids differ from their fields.
        target.dayBtn = Utils.findRequiredViewAsType(source, R.id.klBtn, "field 'dayBtn'", RelativeLayout.class);
        target.weekBtn = Utils.findRequiredViewAsType(source, R.id.weekKlBtn, "field 'weekBtn'", RelativeLayout.class);
        target.monthBtn = Utils.findRequiredViewAsType(source, R.id.monthKlBtn, "field 'monthBtn'", RelativeLayout.class);
        target.rt5DayBtn = Utils.findRequiredViewAsType(source, R.id.rt5DayBtn, "field 'rt5DayBtn'", RelativeLayout.class);
        target.minuteKlBtn = Utils.findRequiredViewAsType(source, R.id.minuteKlBtn, "field 'minuteKlBtn'", RelativeLayout.class);
        target.minuteTxt = Utils.findRequiredViewAsType(source, R.id.klMinuteTv, "field 'minuteTxt'", TextView.class);
        target.DKBtn = Utils.findRequiredViewAsType(source, R.id.DKBtn, "field 'DKBtn'", RelativeLayout.class);
        target.ivStockCharSetting = Utils.findRequiredViewAsType(source, R.id.ivStockCharSetting, "field 'ivStockCharSetting'", ImageView.class);
        target.dkTextView = Utils.findRequiredViewAsType(source, R.id.klDKTv, "field 'dkTextView'", TextView.class);
        target.dkTipsLyaout = Utils.findRequiredViewAsType(source, R.id.dkTipsLyaout, "field 'dkTipsLyaout'", ConstraintLayout.class);
        target.dkTipsTextView = Utils.findRequiredViewAsType(source, R.id.tv_dk_tips, "field 'dkTipsTextView'", TextView.class);
        target.goDkPoolBtn = Utils.findRequiredViewAsType(source, R.id.btn_go_dkpool, "field 'goDkPoolBtn'", TextView.class);
        target.dknotBuyLayout = Utils.findRequiredViewAsType(source, R.id.dknotBuyLayout, "field 'dknotBuyLayout'", LinearLayout.class);
        target.dkGuide = Utils.findRequiredViewAsType(source, R.id.dkGuide, "field 'dkGuide'", ImageView.class);
        target.dkGuideLayout = Utils.findRequiredView(source, R.id.dkGuideLayout, "field 'dkGuideLayout'");
        target.bottomPager = Utils.findRequiredViewAsType(source, R.id.vpPager, "field 'bottomPager'", FrameLayout.class);
        target.quantMenuList = Utils.findRequiredViewAsType(source, R.id.quant_rv_menu, "field 'quantMenuList'", RecyclerView.class);
        target.ivAdvertisingActivity = Utils.findRequiredViewAsType(source, R.id.iv_advertising_activity, "field 'ivAdvertisingActivity'", ImageView.class);
        target.financeShortView = Utils.findRequiredViewAsType(source, R.id.financeShortView, "field 'financeShortView'", FinanceShortView.class);
        target.bottomTradeLayout = Utils.findRequiredViewAsType(source, R.id.bottomTradeLayout, "field 'bottomTradeLayout'", LinearLayout.class);
        // Same three-step clickable binding as marketSwitchBtn. It is repeated for talkStockBtn,
        // alertStockBtn, smartStockBtn, shareStockBtn, diagnosticStock and myStockBtn, each with
        // its own kept View field.
        view = Utils.findRequiredView(source, R.id.tradeBtn, "field 'tradeBtn' and method 'onViewClicked'");
        target.tradeBtn = Utils.castView(view, R.id.tradeBtn, "field 'tradeBtn'", TextView.class);
        viewTradeBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.talkStockBtn, "field 'talkStockBtn' and method 'onViewClicked'");
        target.talkStockBtn = Utils.castView(view, R.id.talkStockBtn, "field 'talkStockBtn'", TextView.class);
        viewTalkStockBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.talkStockLayout = Utils.findRequiredView(source, R.id.talkStockLayout, "field 'talkStockLayout'");
        view = Utils.findRequiredView(source, R.id.alertStockBtn, "field 'alertStockBtn' and method 'onViewClicked'");
        target.alertStockBtn = Utils.castView(view, R.id.alertStockBtn, "field 'alertStockBtn'", TextView.class);
        viewAlertStockBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.smartStockBtn, "field 'smartStockBtn' and method 'onViewClicked'");
        target.smartStockBtn = Utils.castView(view, R.id.smartStockBtn, "field 'smartStockBtn'", TextView.class);
        viewSmartStockBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.shareStockBtn, "field 'shareStockBtn' and method 'onViewClicked'");
        target.shareStockBtn = Utils.castView(view, R.id.shareStockBtn, "field 'shareStockBtn'", TextView.class);
        viewShareStockBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.diagnosticStock, "field 'diagnosticStock' and method 'onViewClicked'");
        target.diagnosticStock = Utils.castView(view, R.id.diagnosticStock, "field 'diagnosticStock'", TextView.class);
        viewDiagnosticStock = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.myStockAddImg = Utils.findRequiredViewAsType(source, R.id.my_stock_add_img, "field 'myStockAddImg'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.myStockBtn, "field 'myStockBtn' and method 'onViewClicked'");
        // The click target here is a LinearLayout container rather than a TextView, so the whole
        // row forwards clicks to onViewClicked.
        target.myStockBtn = Utils.castView(view, R.id.myStockBtn, "field 'myStockBtn'", LinearLayout.class);
        viewMyStockBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.myStockText = Utils.findRequiredViewAsType(source, R.id.myStockText, "field 'myStockText'", TextView.class);
        target.horizontalStockList = Utils.findRequiredViewAsType(source, R.id.horizontal_stock_list, "field 'horizontalStockList'", AdjustListView.class);
        target.periodLayout = Utils.findRequiredViewAsType(source, R.id.periodLayout, "field 'periodLayout'", LinearLayout.class);
        target.rvMenu = Utils.findRequiredViewAsType(source, R.id.rvMenu, "field 'rvMenu'", RecyclerView.class);
        target.fragmentContent = Utils.findRequiredViewAsType(source, R.id.fragmentContent, "field 'fragmentContent'", FrameLayout.class);
        target.zsExpandedLayout = Utils.findRequiredViewAsType(source, R.id.zsExpandedLayout, "field 'zsExpandedLayout'", FrameLayout.class);
        target.delist_llayout = Utils.findRequiredViewAsType(source, R.id.delist_llayout, "field 'delist_llayout'", FrameLayout.class);
        target.delist_txt = Utils.findRequiredViewAsType(source, R.id.delist_txt, "field 'delist_txt'", TextView.class);
        target.lvtwoadvertisingTxt = Utils.findRequiredViewAsType(source, R.id.lvtwoadvertising, "field 'lvtwoadvertisingTxt'", TextView.class);
        target.HKNOTVIPTipView = Utils.findRequiredViewAsType(source, R.id.HKNOTVIPTipView, "field 'HKNOTVIPTipView'", ImageView.class);
        // A constraint Group only bundles the visibility of the views it references. The fragment
        // can show or hide the tip image and its close icon together through this field.
        target.HKNOTVIPTipGroup = Utils.findRequiredViewAsType(source, R.id.HKNOTVIPTipGroup, "field 'HKNOTVIPTipGroup'", Group.class);
        target.HKNOTVIPTipClose = Utils.findRequiredViewAsType(source, R.id.HKNOTVIPTipClose, "field 'HKNOTVIPTipClose'", ImageView.class);
        target.flFuturesLine = Utils.findRequiredView(source, R.id.flFuturesLine, "field 'flFuturesLine'");
        target.tSystemView = Utils.findRequiredViewAsType(source, R.id.tSystemView, "field 'tSystemView'", StockTSystemDetailView.class);
        target.tSystemViewLine = Utils.findRequiredView(source, R.id.tSystemViewLine, "field 'tSystemViewLine'");
        target.afterHoursView = Utils.findRequiredViewAsType(source, R.id.afterHoursView, "field 'afterHoursView'", AfterHoursDetailView.class);
        target.afterHoursLine = Utils.findRequiredView(source, R.id.afterHoursLine, "field 'afterHoursLine'");
        target.quoteLineView = Utils.findRequiredView(source, R.id.quoteLineView, "field 'quoteLineView'");
        // The layout id index_layout is bound to the field mZSInfoView, typed as
        // QuoteZSInfoBottomView.
        target.mZSInfoView = Utils.findRequiredViewAsType(source, R.id.index_layout, "field 'mZSInfoView'", QuoteZSInfoBottomView.class);
    }

    /**
     * Subclasses that override unbind must call super, so the fields and listeners below are still
     * released.
     */
    @Override
    @CallSuper
    public void unbind() {
        // The target is read into a local and the field is cleared before any view is touched. A
        // second call therefore throws IllegalStateException instead of running against fields
        // that are already null.
        StockDetailFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Each fragment field assigned in the constructor is reset, so the fragment holds no views
        // after unbind. Code in the fragment that runs later must expect these fields to be null.
        target.quoteDetailsTopView = null;
        target.scrollView = null;
        target.refreshLayout = null;
        target.stickyMarketHeader = null;
        target.mTabSegment = null;
        target.imageFrameLayout = null;
        target.imageLayout = null;
        target.waterLineView = null;
        target.indexView = null;
        target.timeImageView = null;
        target.marketSwitchBtn = null;
        target.llDKDN = null;
        target.periodAndKlineLayout = null;
        target.refreshHeader = null;
        target.tabTopSpace = null;
        target.stickyMarketHeaderSpace = null;
        target.rtBtn = null;
        target.dayBtn = null;
        target.weekBtn = null;
        target.monthBtn = null;
        target.rt5DayBtn = null;
        target.minuteKlBtn = null;
        target.minuteTxt = null;
        target.DKBtn = null;
        target.ivStockCharSetting = null;
        target.dkTextView = null;
        target.dkTipsLyaout = null;
        target.dkTipsTextView = null;
        target.goDkPoolBtn = null;
        target.dknotBuyLayout = null;
        target.dkGuide = null;
        target.dkGuideLayout = null;
        target.bottomPager = null;
        target.quantMenuList = null;
        target.ivAdvertisingActivity = null;
        target.financeShortView = null;
        target.bottomTradeLayout = null;
        target.tradeBtn = null;
        target.talkStockBtn = null;
        target.talkStockLayout = null;
        target.alertStockBtn = null;
        target.smartStockBtn = null;
        target.shareStockBtn = null;
        target.diagnosticStock = null;
        target.myStockAddImg = null;
        target.myStockBtn = null;
        target.myStockText = null;
        target.horizontalStockList = null;
        target.periodLayout = null;
        target.rvMenu = null;
        target.fragmentContent = null;
        target.zsExpandedLayout = null;
        target.delist_llayout = null;
        target.delist_txt = null;
        target.lvtwoadvertisingTxt = null;
        target.HKNOTVIPTipView = null;
        target.HKNOTVIPTipGroup = null;
        target.HKNOTVIPTipClose = null;
        target.flFuturesLine = null;
        target.tSystemView = null;
        target.tSystemViewLine = null;
        target.afterHoursView = null;
        target.afterHoursLine = null;
        target.quoteLineView = null;
        target.mZSInfoView = null;

        // Each anonymous listener captured the final target, so leaving a listener on its view
        // would keep the fragment reachable from that view. Removing the listener comes first,
        // because the reference used to reach the view is nulled on the next line.
        viewMarketSwitchBtn.setOnClickListener(null);
        viewMarketSwitchBtn = null;
        viewTradeBtn.setOnClickListener(null);
        viewTradeBtn = null;
        viewTalkStockBtn.setOnClickListener(null);
        viewTalkStockBtn = null;
        viewAlertStockBtn.setOnClickListener(null);
        viewAlertStockBtn = null;
        viewSmartStockBtn.setOnClickListener(null);
        viewSmartStockBtn = null;
        viewShareStockBtn.setOnClickListener(null);
        viewShareStockBtn = null;
        viewDiagnosticStock.setOnClickListener(null);
        viewDiagnosticStock = null;
        viewMyStockBtn.setOnClickListener(null);
        viewMyStockBtn = null;
    }
}
