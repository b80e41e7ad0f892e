/*
 * Looks up the views of an inflated fragment layout by id, stores each one in a field of the given
 * HSFragment, and attaches click listeners that call the fragment's navigation and sorting
 * methods. The constructor does all of the binding in one pass. unbind undoes it by nulling those
 * same fields and detaching every listener the constructor attached. The two calls must happen in
 * that order. A second unbind throws, because the cleared target reference is what marks the
 * bindings as gone.
 */
package com.talrevel.stock.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.hz.hkus.R;
import com.talrevel.stock.ai.AiStockBorderView;
import com.talrevel.stock.ai.AiStockView;
import com.talrevel.stock.ui.component.UpDownChartView;
import com.talrevel.stock.ui.component.tabIndicator.TabLayoutIndicatorWidthCustom;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class HSFragment_ViewBinding implements Unbinder {

    /**
     * Set by the constructor and reset to null by unbind; a null value here is how unbind detects
     * that it has already run.
     */
    private HSFragment target;

    /**
     * These nine fields keep each view that was given a click listener, so unbind can still reach
     * those views and remove the listeners after the fragment's own fields have been nulled.
     */
    private View viewAiMoreLayout;
    private View viewChart;
    private View viewChartBorder;
    private View viewUpdownMoreLayout;
    private View viewUpdown;
    private View viewBlockMoreLayout;
    private View viewRankingMoreLayout;
    private View viewTopPriceTag;
    private View viewTopUpdownrateTag;

    /**
     * Must run on the UI thread with the fragment's inflated root as source. Every lookup is a
     * required one, so an id that is absent from the layout, or a view of the wrong class, makes
     * the constructor throw with the quoted field description. Some ids are resolved through the
     * imported R class and others through com.talrevel.stock.R, so moving an id between resource
     * sets means changing which R class the lookup uses.
     */
    @UiThread
    public HSFragment_ViewBinding(final HSFragment target, View source) {
        this.target = target;


        // Scratch reference, reused for each view that needs both a field assignment and a
        // listener.
        View view;
        // findRequiredViewAsType does the lookup and the cast in one call; it covers views that
        // only need a field and no listener.
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
        target.rankingRecyclerView = Utils.findRequiredViewAsType(source, com.talrevel.stock.R.id.rankingRecyclerView, "field 'rankingRecyclerView'", RecyclerView.class);
        target.zsViewpager = Utils.findRequiredViewAsType(source, R.id.zsViewpager, "field 'zsViewpager'", ViewPager.class);
        target.rlVpIndicator = Utils.findRequiredView(source, com.talrevel.stock.R.id.rlVpIndicator, "field 'rlVpIndicator'");
        target.vpIndicator = Utils.findRequiredView(source, com.talrevel.stock.R.id.vpIndicator, "field 'vpIndicator'");
        target.dividerRvMenu = Utils.findRequiredView(source, com.talrevel.stock.R.id.dividerRvMenu, "field 'dividerRvMenu'");
        target.rvMenu = Utils.findRequiredViewAsType(source, R.id.rvMenu, "field 'rvMenu'", RecyclerView.class);
        target.flMenuIndicator = Utils.findRequiredView(source, com.talrevel.stock.R.id.flMenuIndicator, "field 'flMenuIndicator'");
        target.rlMenuIndicator = Utils.findRequiredView(source, com.talrevel.stock.R.id.rlMenuIndicator, "field 'rlMenuIndicator'");
        target.menuIndicator = Utils.findRequiredView(source, com.talrevel.stock.R.id.menuIndicator, "field 'menuIndicator'");
        target.aiMoreTextView = Utils.findRequiredViewAsType(source, com.talrevel.stock.R.id.aiMoreTextView, "field 'aiMoreTextView'", TextView.class);
        target.geniusAiLayout = Utils.findRequiredViewAsType(source, com.talrevel.stock.R.id.geniusAiLayout, "field 'geniusAiLayout'", ConstraintLayout.class);


        // The pattern for clickable views is to find the view once, cast it into the field,
        // remember it for unbind, and then attach the listener. The description names both the
        // field and the method so that a failed lookup reports both.
        view = Utils.findRequiredView(source, com.talrevel.stock.R.id.aiMoreLayout, "field 'aiMoreLayout' and method 'goAiMore'");
        target.aiMoreLayout = Utils.castView(view, com.talrevel.stock.R.id.aiMoreLayout, "field 'aiMoreLayout'", ConstraintLayout.class);
        viewAiMoreLayout = view;
        // DebouncingOnClickListener ignores taps that arrive before the previous one has been
        // processed, so a quick double tap does not call goAiMore twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goAiMore();
            }
        });
        target.divider2 = Utils.findRequiredView(source, com.talrevel.stock.R.id.divider2, "field 'divider2'");


        // The AI chart, its border view and aiMoreLayout all call goAiMore, so a tap on any part
        // of that card leads to the same action.
        view = Utils.findRequiredView(source, com.talrevel.stock.R.id.aiChartView, "field 'chartView' and method 'goAiMore'");
        target.chartView = Utils.castView(view, com.talrevel.stock.R.id.aiChartView, "field 'chartView'", AiStockView.class);
        viewChart = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goAiMore();
            }
        });


        view = Utils.findRequiredView(source, com.talrevel.stock.R.id.chartBorderView, "field 'chartBorderView' and method 'goAiMore'");
        target.chartBorderView = Utils.castView(view, com.talrevel.stock.R.id.chartBorderView, "field 'chartBorderView'", AiStockBorderView.class);
        viewChartBorder = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goAiMore();
            }
        });
        // Only the stub itself is stored here and it is not inflated. Once it is inflated, it is
        // removed from the hierarchy, so this field keeps pointing at the stub rather than at the
        // inflated content.
        target.viewStubEventLayout = Utils.findRequiredViewAsType(source, com.talrevel.stock.R.id.viewstub_event_layout, "field 'viewStubEventLayout'", ViewStub.class);
        target.upDownTab = Utils.findRequiredViewAsType(source, com.talrevel.stock.R.id.upDownTab, "field 'upDownTab'", TabLayoutIndicatorWidthCustom.class);
        target.updownLayout = Utils.findRequiredViewAsType(source, com.talrevel.stock.R.id.updownLayout, "field 'updownLayout'", LinearLayout.class);

        // updownMoreLayout and updownView below share goUpdownMore, so the header and the chart
        // respond the same way.
        view = Utils.findRequiredView(source, com.talrevel.stock.R.id.updownMoreLayout, "field 'updownMoreLayout' and method 'goUpdownMore'");
        target.updownMoreLayout = Utils.castView(view, com.talrevel.stock.R.id.updownMoreLayout, "field 'updownMoreLayout'", ConstraintLayout.class);
        viewUpdownMoreLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goUpdownMore();
            }
        });


        view = Utils.findRequiredView(source, com.talrevel.stock.R.id.updownView, "field 'updownView' and method 'goUpdownMore'");
        target.updownView = Utils.castView(view, com.talrevel.stock.R.id.updownView, "field 'updownView'", UpDownChartView.class);
        viewUpdown = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goUpdownMore();
            }
        });
        // Looked up as a plain View with no cast, so any view class under this id is accepted.
        target.popu_stock_view = Utils.findRequiredView(source, com.talrevel.stock.R.id.popu_stock_view, "field 'popu_stock_view'");
        target.divider3 = Utils.findRequiredView(source, com.talrevel.stock.R.id.divider3, "field 'divider3'");
        target.limitUpRv = Utils.findRequiredViewAsType(source, com.talrevel.stock.R.id.limitUpRv, "field 'limitUpRv'", RecyclerView.class);
        target.popuStockRv = Utils.findRequiredViewAsType(source, com.talrevel.stock.R.id.popuStockRv, "field 'popuStockRv'", RecyclerView.class);


        // Only blockMoreLayout triggers goBlockMore; blockTab and blockRecyclerView below get no
        // listener here.
        view = Utils.findRequiredView(source, com.talrevel.stock.R.id.blockMoreLayout, "field 'blockMoreLayout' and method 'goBlockMore'");
        target.blockMoreLayout = Utils.castView(view, com.talrevel.stock.R.id.blockMoreLayout, "field 'blockMoreLayout'", ConstraintLayout.class);
        viewBlockMoreLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goBlockMore();
            }
        });


        target.blockTab = Utils.findRequiredViewAsType(source, com.talrevel.stock.R.id.blockTab, "field 'blockTab'", TabLayoutIndicatorWidthCustom.class);
        target.blockRecyclerView = Utils.findRequiredViewAsType(source, com.talrevel.stock.R.id.blockRecyclerView, "field 'blockRecyclerView'", RecyclerView.class);
        target.divider4 = Utils.findRequiredView(source, com.talrevel.stock.R.id.divider4, "field 'divider4'");

        target.rvHotMenu = Utils.findRequiredViewAsType(source, com.talrevel.stock.R.id.rvHotMenu, "field 'rvHotMenu'", RecyclerView.class);
        // Despite its name, this view is cast to TextView, so the layout must declare a TextView
        // under this id or the cast throws.
        view = Utils.findRequiredView(source, com.talrevel.stock.R.id.rankingMoreLayout, "field 'rankingMoreLayout' and method 'goRankingMore'");
        target.rankingMoreLayout = Utils.castView(view, com.talrevel.stock.R.id.rankingMoreLayout, "field 'rankingMoreLayout'", TextView.class);
        viewRankingMoreLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goRankingMore();
            }
        });


        // Both tag views call rankUpdownrate and pass in the tapped view. castParam converts the
        // listener's View argument to the TextView that the method expects. For example, a tap on
        // top_price_tag passes that same TextView, which lets the method tell the two tags apart.
        view = Utils.findRequiredView(source, com.talrevel.stock.R.id.top_price_tag, "field 'top_price_tag' and method 'rankUpdownrate'");
        target.top_price_tag = Utils.castView(view, com.talrevel.stock.R.id.top_price_tag, "field 'top_price_tag'", TextView.class);
        viewTopPriceTag = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.rankUpdownrate(Utils.castParam(p0, "doClick", 0, "rankUpdownrate", 0, TextView.class));
            }
        });

        view = Utils.findRequiredView(source, com.talrevel.stock.R.id.top_updownrate_tag, "field 'top_updownrate_tag' and method 'rankUpdownrate'");
        target.top_updownrate_tag = Utils.castView(view, com.talrevel.stock.R.id.top_updownrate_tag, "field 'top_updownrate_tag'", TextView.class);
        viewTopUpdownrateTag = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.rankUpdownrate(Utils.castParam(p0, "doClick", 0, "rankUpdownrate", 0, TextView.class));
            }
        });
        target.bannerView = Utils.findRequiredViewAsType(source, R.id.bannerView, "field 'bannerView'", ConvenientBanner.class);
        target.rlBanner = Utils.findRequiredViewAsType(source, com.talrevel.stock.R.id.rlBanner, "field 'rlBanner'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HSFragment target = this.target;
        // Guards against a second call; after the first unbind the target is null, so calling
        // again throws instead of failing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are nulled, so the guard above holds even for a call that
        // arrives while this one is still running.
        this.target = null;

        // Nulls every field that the constructor assigned, so the fragment holds no reference to a
        // view hierarchy it has already torn down.
        target.refreshLayout = null;
        target.appBarLayout = null;
        target.rankingRecyclerView = null;
        target.zsViewpager = null;
        target.rlVpIndicator = null;
        target.vpIndicator = null;
        target.dividerRvMenu = null;
        target.rvMenu = null;
        target.flMenuIndicator = null;
        target.rlMenuIndicator = null;
        target.menuIndicator = null;
        target.aiMoreTextView = null;
        target.geniusAiLayout = null;
        target.aiMoreLayout = null;
        target.divider2 = null;
        target.chartView = null;
        target.chartBorderView = null;
        target.viewStubEventLayout = null;
        target.upDownTab = null;
        target.updownLayout = null;
        target.updownMoreLayout = null;
        target.updownView = null;
        target.popu_stock_view = null;
        target.divider3 = null;
        target.limitUpRv = null;
        target.popuStockRv  = null;
        target.blockMoreLayout = null;
        target.blockTab = null;
        target.blockRecyclerView = null;
        target.divider4 = null;
        target.rvHotMenu = null;
        target.rankingMoreLayout = null;
        target.top_price_tag = null;
        target.top_updownrate_tag = null;
        target.bannerView = null;
        target.rlBanner = null;
        // Each anonymous listener captures the final target parameter. Removing the listeners
        // stops these views from keeping the fragment reachable through them. The fields are then
        // nulled so the binding object itself also lets go of the views.
        viewAiMoreLayout.setOnClickListener(null);
        viewAiMoreLayout = null;

        viewChart.setOnClickListener(null);
        viewChart = null;

        viewChartBorder.setOnClickListener(null);
        viewChartBorder = null;

        viewUpdownMoreLayout.setOnClickListener(null);
        viewUpdownMoreLayout = null;

        viewUpdown.setOnClickListener(null);
        viewUpdown = null;


        viewBlockMoreLayout.setOnClickListener(null);
        viewBlockMoreLayout = null;

        viewRankingMoreLayout.setOnClickListener(null);
        viewRankingMoreLayout = null;

        // The two tag views are unhooked like the rest, even though they share one handler method.
        viewTopPriceTag.setOnClickListener(null);
        viewTopPriceTag = null;

        viewTopUpdownrateTag.setOnClickListener(null);
        viewTopUpdownrateTag = null;
    }
}
