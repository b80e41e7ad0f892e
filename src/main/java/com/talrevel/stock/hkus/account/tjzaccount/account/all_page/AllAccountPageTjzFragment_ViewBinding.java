/*
 * Binds the views of one inflated layout to fields of AllAccountPageTjzFragment, then clears them
 * again through ButterKnife's Unbinder contract. The constructor looks up 91 views by resource id
 * and writes each one into a field of the fragment. unbind nulls those same 91 fields in the same
 * order. The two methods share one piece of state, the fragment reference, which the constructor
 * sets and unbind clears, so the calls must come as one construction followed by at most one
 * unbind. Adding or removing a bound field means editing both lists.
 */
package com.talrevel.stock.hkus.account.tjzaccount.account.all_page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.support.constraint.Guideline;
import android.support.constraint.Placeholder;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hz.hkus.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Holds no views of its own: every lookup result goes straight into a field of the fragment. Those
 * fields are written from this class, so they cannot be private on the fragment.
 */
public class AllAccountPageTjzFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from the start of construction until unbind runs. unbind reads null here as the
     * sign that the bindings were already cleared.
     */
    private AllAccountPageTjzFragment fragment;

    /**
     * The annotation requires the main thread, because every line reads the view hierarchy. The
     * view passed in is the root searched for each id, so every id below must exist somewhere
     * under that root, not only somewhere in the app.
     */
    @UiThread
    public AllAccountPageTjzFragment_ViewBinding(AllAccountPageTjzFragment fragment, View view) {
        // Stored before any lookup runs. If a lookup below throws, the constructor never returns,
        // so no caller ever holds this binding to unbind it. Any fields already assigned on the
        // fragment keep their views.
        this.fragment = fragment;
        // This id comes from com.hz.hkus.R, while every other lookup uses com.talrevel.stock.R.
        // Renaming or moving the id in that resource class breaks only this binding.
        fragment.refreshLayout = Utils.findRequiredViewAsType(view, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        // Each typed lookup throws IllegalStateException when the id is absent under the root, or
        // when the view found is not of the requested class. The quoted text, here "field
        // 'backImg'", is what names the field in that message. For example, if the layout turned
        // backImg into a TextView, construction would stop at this line with an error naming
        // backImg.
        fragment.backImg = Utils.findRequiredViewAsType(view, com.talrevel.stock.R.id.backImg, "field 'backImg'", ImageView.class);
        // The type check is a cast. A subclass of ConstraintLayout under this id would pass, but
        // any other layout class would fail here.
        fragment.topCTLayout = Utils.findRequiredViewAsType(view, com.talrevel.stock.R.id.topCTLayout, "field 'topCTLayout'", ConstraintLayout.class);
        // The field name and the resource id share the same spelling, aacount included. Renaming
        // either one means changing this line and the matching line in unbind.
        fragment.aacountMangerTxt = Utils.findRequiredViewAsType(view, com.talrevel.stock.R.id.aacountMangerTxt, "field 'aacountMangerTxt'", TextView.class);
        fragment.aacountMangerImg = Utils.findRequiredViewAsType(view, com.talrevel.stock.R.id.aacountMangerImg, "field 'aacountMangerImg'", ImageView.class);
        fragment.aacountNumTxt = Utils.findRequiredViewAsType(view, com.talrevel.stock.R.id.aacountNumTxt, "field 'aacountNumTxt'", TextView.class);
        fragment.changeBrokerImg = Utils.findRequiredViewAsType(view, com.talrevel.stock.R.id.changeBrokerImg, "field 'changeBrokerImg'", ImageView.class);
        // From here on, most ids use underscores while the fields use camel case, as
        // account_trade_total_account_img versus accountTradeTotalAccountImg. Searching the layout
        // for a field name will therefore not find its view; search for the id in the lookup
        // instead.
        fragment.accountTradeTotalAccountImg = Utils.findRequiredViewAsType(view, com.talrevel.stock.R.id.account_trade_total_account_img, "field 'accountTradeTotalAccountImg'", ImageView.class);
        fragment.totalAccountTitle = Utils.findRequiredViewAsType(view, com.talrevel.stock.R.id.totalAccountTitle, "field 'totalAccountTitle'", TextView.class);
        fragment.currencyTxt = Utils.findRequiredViewAsType(view, com.talrevel.stock.R.id.currencyTxt, "field 'currencyTxt'", TextView.class);
        fragment.currencyImg = Utils.findRequiredViewAsType(view, com.talrevel.stock.R.id.currencyImg, "field 'currencyImg'", ImageView.class);
        fragment.totalAssetsValue = Utils.findRequiredViewAsType(view, com.talrevel.stock.R.id.totalAssetsValue, "field 'totalAssetsValue'", TextView.class);
        fragment.totalAssetsProfitLossTitle = Utils.findRequiredViewAsType(view, com.talrevel.stock.R.id.totalAssetsProfitLossTitle, "field 'totalAssetsProfitLossTitle'", TextView.class);
        fragment.totalAssetsProfitLossValue = Utils.findRequiredViewAsType(view, com.talrevel.stock.R.id.totalAssetsProfitLossValue, "field 'totalAssetsProfitLossValue'", TextView.class);
        // Only the reference is stored. Nothing in this class sets an adapter or layout manager on
        // the list.
        fragment.horizontalMenuList = Utils.findRequiredViewAsType(view, com.talrevel.stock.R.id.horizontal_menu_list, "field 'horizontalMenuList'", RecyclerView.class);
        fragment.securitiesAccountImg = Utils.findRequiredViewAsType(view, com.talrevel.stock.R.id.securities_account_img, "field 'securitiesAccountImg'", ImageView.class);
        fragment.securitiesAccountTxt = Utils.findRequiredViewAsType(view, com.talrevel.stock.R.id.securities_account_txt, "field 'securitiesAccountTxt'", TextView.class);
        fragment.securitiesCapitalStatusTxt = Utils.findRequiredViewAsType(view, com.talrevel.stock.R.id.securities_capital_status_txt, "field 'securitiesCapitalStatusTxt'", TextView.class);
        fragment.securitiesCapitalStatusImg = Utils.findRequiredViewAsType(view, com.talrevel.stock.R.id.securities_capital_status_img, "field 'securitiesCapitalStatusImg'", ImageView.class);
        fragment.totalAssetsSecuritiesTxt = Utils.findRequiredViewAsType(view, com.talrevel.stock.R.id.total_assets_securities_txt, "field 'totalAssetsSecuritiesTxt'", TextView.class);
        fragment.totalAssetsSecuritiesValue = Utils.findRequiredViewAsType(view, com.talrevel.stock.R.id.total_assets_securities_value, "field 'totalAssetsSecuritiesValue'", TextView.class);
        fragment.positionAndTitle = Utils.findRequiredViewAsType(view, com.talrevel.stock.R.id.position_and_title, "field 'positionAndTitle'", TextView.class);
        fragment.positionAndValue = Utils.findRequiredViewAsType(view, com.talrevel.stock.R.id.position_and_value, "field 'positionAndValue'", TextView.class);
        // The field says HK while the id says securities_account_list. The layout and the fragment
        // refer to the same list under these two different names.
        fragment.securitiesHKAccountList = Utils.findRequiredViewAsType(view, com.talrevel.stock.R.id.securities_account_list, "field 'securitiesHKAccountList'", RecyclerView.class);
        fragment.usMarketAccountOpenImg = Utils.findRequiredViewAsType(view, com.talrevel.stock.R.id.us_market_account_open_img, "field 'usMarketAccountOpenImg'", ImageView.class);
        fragment.usMarketAccountOpenTxt = Utils.findRequiredViewAsType(view, com.talrevel.stock.R.id.us_market_account_open_txt, "field 'usMarketAccountOpenTxt'", TextView.class);
        fragment.accountSloganImg = Utils.findRequiredViewAsType(view, com.talrevel.stock.R.id.account_slogan_img, "field 'accountSloganImg'", ImageView.class);
        fragment.accountTransactionTxt = Utils.findRequiredViewAsType(view, com.talrevel.stock.R.id.account_transaction_txt, "field 'accountTransactionTxt'", TextView.class);
        fragment.accountTTxt = Utils.findRequiredViewAsType(view, com.talrevel.stock.R.id.account_t_txt, "field 'accountTTxt'", TextView.class);
        fragment.openUSMarketBtn = Utils.findRequiredViewAsType(view, com.talrevel.stock.R.id.open_us_market_btn, "field 'openUSMarketBtn'", TextView.class);
        // Placeholder and Group come from the constraint layout library. They are looked up like
        // any other view, so their ids must exist under the same root or construction fails.
        fragment.usMarketAccountOpenPlaceholder = Utils.findRequiredViewAsType(view, com.talrevel.stock.R.id.us_market_account_open_placeholder, "field 'usMarketAccountOpenPlaceholder'", Placeholder.class);
        fragment.usMarketAccountOpenGroup = Utils.findRequiredViewAsType(view, com.talrevel.stock.R.id.us_market_account_open_group, "field 'usMarketAccountOpenGroup'", Group.class);
        fragment.usMarketAccountImg = Utils.findRequiredViewAsType(view, com.talrevel.stock.R.id.us_market_account_img, "field 'usMarketAccountImg'", ImageView.class);
        fragment.usMarketAccountTxt = Utils.findRequiredViewAsType(view, com.talrevel.stock.R.id.us_market_account_txt, "field 'usMarketAccountTxt'", TextView.class);
        fragment.usMarketCapitalStatusTxt = Utils.findRequiredViewAsType(view, com.talrevel.stock.R.id.us_market_capital_status_txt, "field 'usMarketCapitalStatusTxt'", TextView.class);
        fragment.usMarketCapitalStatusImg = Utils.findRequiredViewAsType(view, com.talrevel.stock.R.id.us_market_capital_status_img, "field 'usMarketCapitalStatusImg'", ImageView.class);
        fragment.totalAssetsUSMarketTxt = Utils.findRequiredViewAsType(view, com.talrevel.stock.R.id.total_assets_us_market_txt, "field 'totalAssetsUSMarketTxt'", TextView.class);
        fragment.totalAssetsUSMarketValue = Utils.findRequiredViewAsType(view, com.talrevel.stock.R.id.total_assets_us_market_value, "field 'totalAssetsUSMarketValue'", TextView.class);
        fragment.usMarketPositionAndTitle = Utils.findRequiredViewAsType(view, com.talrevel.stock.R.id.us_market_position_and_title, "field 'usMarketPositionAndTitle'", TextView.class);
        fragment.usMarketPositionAndValue = Utils.findRequiredViewAsType(view, com.talrevel.stock.R.id.us_market_position_and_value, "field 'usMarketPositionAndValue'", TextView.class);
        // One of four RecyclerView lookups, with horizontalMenuList, securitiesHKAccountList and
        // hsMarketAccountList. Like the others, it is bound without any adapter.
        fragment.usMarketAccountList = Utils.findRequiredViewAsType(view, com.talrevel.stock.R.id.us_market_account_list, "field 'usMarketAccountList'", RecyclerView.class);
        fragment.usMarketAccountGroup = Utils.findRequiredViewAsType(view, com.talrevel.stock.R.id.us_market_account_group, "field 'usMarketAccountGroup'", Group.class);
        fragment.titlesHKListGroup = Utils.findRequiredViewAsType(view, com.talrevel.stock.R.id.titles_hk_list_group, "field 'titlesHKListGroup'", Group.class);
        fragment.titlesUSListGroup = Utils.findRequiredViewAsType(view, com.talrevel.stock.R.id.titles_us_list_group, "field 'titlesUSListGroup'", Group.class);
        fragment.hkListTopOpenImgGroup = Utils.findRequiredViewAsType(view, com.talrevel.stock.R.id.hk_list_top_open_img_group, "field 'hkListTopOpenImgGroup'", Group.class);
        fragment.hkListBottomOpenImgGroup = Utils.findRequiredViewAsType(view, com.talrevel.stock.R.id.hk_list_bottom_open_img_group, "field 'hkListBottomOpenImgGroup'", Group.class);
        // Bound with findRequiredView, which checks only that the id exists and returns a plain
        // View without a cast. The layout may therefore use any view class for this id. Eleven
        // fields in this constructor use this untyped form.
        fragment.hkListBottomOpenImgBg = Utils.findRequiredView(view, com.talrevel.stock.R.id.hk_list_bottom_open_img_bg, "field 'hkListBottomOpenImgBg'");
        fragment.hkListTopOpenImgBg = Utils.findRequiredView(view, com.talrevel.stock.R.id.hk_list_top_open_img_bg, "field 'hkListTopOpenImgBg'");
        fragment.usListTopOpenImgGroup = Utils.findRequiredViewAsType(view, com.talrevel.stock.R.id.us_list_top_open_img_group, "field 'usListTopOpenImgGroup'", Group.class);
        fragment.usListBottomOpenImgGroup = Utils.findRequiredViewAsType(view, com.talrevel.stock.R.id.us_list_bottom_open_img_group, "field 'usListBottomOpenImgGroup'", Group.class);
        fragment.usListBottomOpenImgBg = Utils.findRequiredView(view, com.talrevel.stock.R.id.us_list_bottom_open_img_bg, "field 'usListBottomOpenImgBg'");
        fragment.usListTopOpenImgBg = Utils.findRequiredView(view, com.talrevel.stock.R.id.us_list_top_open_img_bg, "field 'usListTopOpenImgBg'");
        // Four ConstraintLayout fields here use underscores in their names, unlike the rest. Their
        // ids are spelled exactly like the fields.
        fragment.cl_us = Utils.findRequiredViewAsType(view, com.talrevel.stock.R.id.cl_us, "field 'cl_us'", ConstraintLayout.class);
        fragment.cl_hs = Utils.findRequiredViewAsType(view, com.talrevel.stock.R.id.cl_hs, "field 'cl_hs'", ConstraintLayout.class);
        fragment.cl_us_2open = Utils.findRequiredViewAsType(view, com.talrevel.stock.R.id.cl_us_2open, "field 'cl_us_2open'", ConstraintLayout.class);
        fragment.cl_hs_2open = Utils.findRequiredViewAsType(view, com.talrevel.stock.R.id.cl_hs_2open, "field 'cl_hs_2open'", ConstraintLayout.class);
        fragment.hsMarketAccountImg = Utils.findRequiredViewAsType(view, com.talrevel.stock.R.id.hs_market_account_img, "field 'hsMarketAccountImg'", ImageView.class);
        fragment.hsMarketAccountGroup = Utils.findRequiredViewAsType(view, com.talrevel.stock.R.id.hs_market_account_group, "field 'hsMarketAccountGroup'", Group.class);
        // Despite Img in its name, this field is bound untyped. The value assigned is a View, so
        // the field's declared type can be no narrower than View.
        fragment.hsMarketAccountTitleImg = Utils.findRequiredView(view, com.talrevel.stock.R.id.hs_market_account_title_img, "field 'hsMarketAccountTitleImg'");
        fragment.hsMarketAccountTxt = Utils.findRequiredViewAsType(view, com.talrevel.stock.R.id.hs_market_account_txt, "field 'hsMarketAccountTxt'", TextView.class);
        fragment.hsMarketCapitalStatusTxt = Utils.findRequiredViewAsType(view, com.talrevel.stock.R.id.hs_market_capital_status_txt, "field 'hsMarketCapitalStatusTxt'", TextView.class);
        fragment.hsMarketCapitalStatusImg = Utils.findRequiredViewAsType(view, com.talrevel.stock.R.id.hs_market_capital_status_img, "field 'hsMarketCapitalStatusImg'", ImageView.class);
        fragment.totalAssetsHsMarketTxt = Utils.findRequiredViewAsType(view, com.talrevel.stock.R.id.total_assets_hs_market_txt, "field 'totalAssetsHsMarketTxt'", TextView.class);
        fragment.totalAssetsHsMarketValue = Utils.findRequiredViewAsType(view, com.talrevel.stock.R.id.total_assets_hs_market_value, "field 'totalAssetsHsMarketValue'", TextView.class);
        fragment.hsMarketPositionAndTitle = Utils.findRequiredViewAsType(view, com.talrevel.stock.R.id.hs_market_position_and_title, "field 'hsMarketPositionAndTitle'", TextView.class);
        fragment.hsMarketPositionAndValue = Utils.findRequiredViewAsType(view, com.talrevel.stock.R.id.hs_market_position_and_value, "field 'hsMarketPositionAndValue'", TextView.class);
        fragment.hsListTopOpenImgGroup = Utils.findRequiredViewAsType(view, com.talrevel.stock.R.id.hs_list_top_open_img_group, "field 'hsListTopOpenImgGroup'", Group.class);
        fragment.hsListTopOpenImgBg = Utils.findRequiredView(view, com.talrevel.stock.R.id.hs_list_top_open_img_bg, "field 'hsListTopOpenImgBg'");
        fragment.hsListTopOpenImgLine = Utils.findRequiredView(view, com.talrevel.stock.R.id.hs_list_top_open_img_line, "field 'hsListTopOpenImgLine'");
        fragment.hsListTopOpenImg = Utils.findRequiredViewAsType(view, com.talrevel.stock.R.id.hs_list_top_open_img, "field 'hsListTopOpenImg'", ImageView.class);
        fragment.titlesHsListGroup = Utils.findRequiredViewAsType(view, com.talrevel.stock.R.id.titles_hs_list_group, "field 'titlesHsListGroup'", Group.class);
        fragment.lineTitleHsList = Utils.findRequiredView(view, com.talrevel.stock.R.id.line_title_hs_list, "field 'lineTitleHsList'");
        fragment.title1HsList = Utils.findRequiredViewAsType(view, com.talrevel.stock.R.id.title1_hs_list, "field 'title1HsList'", TextView.class);
        // Guideline is looked up and cast like any other view. A layout that drops or retypes this
        // guide fails construction just as a missing TextView would.
        fragment.gl1HsList = Utils.findRequiredViewAsType(view, com.talrevel.stock.R.id.gl1_hs_list, "field 'gl1HsList'", Guideline.class);
        fragment.title2HsList = Utils.findRequiredViewAsType(view, com.talrevel.stock.R.id.title2_hs_list, "field 'title2HsList'", TextView.class);
        fragment.gl2HsList = Utils.findRequiredViewAsType(view, com.talrevel.stock.R.id.gl2_hs_list, "field 'gl2HsList'", Guideline.class);
        fragment.title3HsList = Utils.findRequiredViewAsType(view, com.talrevel.stock.R.id.title3_hs_list, "field 'title3HsList'", TextView.class);
        fragment.title4HsList = Utils.findRequiredViewAsType(view, com.talrevel.stock.R.id.title4_hs_list, "field 'title4HsList'", TextView.class);
        // The list under the hs section. Its header titles and guides above are bound separately,
        // so the list and its titles can be reached independently.
        fragment.hsMarketAccountList = Utils.findRequiredViewAsType(view, com.talrevel.stock.R.id.hs_market_account_list, "field 'hsMarketAccountList'", RecyclerView.class);
        fragment.hsListBottomOpenImgGroup = Utils.findRequiredViewAsType(view, com.talrevel.stock.R.id.hs_list_bottom_open_img_group, "field 'hsListBottomOpenImgGroup'", Group.class);
        fragment.hsListBottomOpenImgBg = Utils.findRequiredView(view, com.talrevel.stock.R.id.hs_list_bottom_open_img_bg, "field 'hsListBottomOpenImgBg'");
        fragment.hsListBottomOpenImgLine = Utils.findRequiredView(view, com.talrevel.stock.R.id.hs_list_bottom_open_img_line, "field 'hsListBottomOpenImgLine'");
        fragment.hsListBottomOpenImg = Utils.findRequiredViewAsType(view, com.talrevel.stock.R.id.hs_list_bottom_open_img, "field 'hsListBottomOpenImg'", ImageView.class);
        // The second Placeholder in the binding, alongside usMarketAccountOpenPlaceholder. Both
        // are typed lookups, so a plain view under this id would fail the cast.
        fragment.placeHsBottom = Utils.findRequiredViewAsType(view, com.talrevel.stock.R.id.place_hs_bottom, "field 'placeHsBottom'", Placeholder.class);
        fragment.hsMarketAccountOpenGroup = Utils.findRequiredViewAsType(view, com.talrevel.stock.R.id.hs_market_account_open_group, "field 'hsMarketAccountOpenGroup'", Group.class);
        fragment.hsMarketAccountOpenImg = Utils.findRequiredViewAsType(view, com.talrevel.stock.R.id.hs_market_account_open_img, "field 'hsMarketAccountOpenImg'", ImageView.class);
        fragment.accountQuickTxt = Utils.findRequiredViewAsType(view, com.talrevel.stock.R.id.account_quick_txt, "field 'accountQuickTxt'", TextView.class);
        fragment.accountTwoWayTradeTxt = Utils.findRequiredViewAsType(view, com.talrevel.stock.R.id.account_two_way_trade_txt, "field 'accountTwoWayTradeTxt'", TextView.class);
        fragment.openHsMarketBtn = Utils.findRequiredViewAsType(view, com.talrevel.stock.R.id.open_hs_market_btn, "field 'openHsMarketBtn'", TextView.class);
        // Another untyped lookup: any view class carrying this id satisfies it.
        fragment.vHeaderBg = Utils.findRequiredView(view, com.talrevel.stock.R.id.v_header_bg, "field 'vHeaderBg'");
        // The last lookup. Its counterpart is the final line of unbind, and the two lists must
        // stay aligned when fields are added.
        fragment.hsMarketAccountOpenTxt = Utils.findRequiredViewAsType(view, com.talrevel.stock.R.id.hs_market_account_open_txt, "field 'hsMarketAccountOpenTxt'", TextView.class);
    }

    /**
     * A subclass that overrides unbind must call this version, as the annotation states. Otherwise
     * the fragment's fields stay set, and this binding keeps its reference to the fragment.
     */
    @CallSuper
    @Override
    public void unbind() {
        // Copied to a local so the field can be cleared first while the view fields are still
        // reached through the local.
        AllAccountPageTjzFragment fragment = this.fragment;
        // A second call finds null and throws instead of returning quietly, so callers must call
        // unbind at most once per binding. For example, calling it from two different teardown
        // points would throw on the second call.
        if (fragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the views, so from this point on the binding no longer refers to the
        // fragment, and any later call hits the guard above.
        this.fragment = null;
        // Dropping each reference lets the views be collected once their hierarchy is gone, even
        // while the fragment object itself lives on. After this, fragment code that touches these
        // fields sees null until a new binding is constructed.
        fragment.refreshLayout = null;
        fragment.backImg = null;
        fragment.topCTLayout = null;
        fragment.aacountMangerTxt = null;
        fragment.aacountMangerImg = null;
        fragment.aacountNumTxt = null;
        fragment.changeBrokerImg = null;
        fragment.accountTradeTotalAccountImg = null;
        fragment.totalAccountTitle = null;
        fragment.currencyTxt = null;
        fragment.currencyImg = null;
        fragment.totalAssetsValue = null;
        fragment.totalAssetsProfitLossTitle = null;
        fragment.totalAssetsProfitLossValue = null;
        fragment.horizontalMenuList = null;
        fragment.securitiesAccountImg = null;
        fragment.securitiesAccountTxt = null;
        fragment.securitiesCapitalStatusTxt = null;
        fragment.securitiesCapitalStatusImg = null;
        fragment.totalAssetsSecuritiesTxt = null;
        fragment.totalAssetsSecuritiesValue = null;
        fragment.positionAndTitle = null;
        fragment.positionAndValue = null;
        fragment.securitiesHKAccountList = null;
        fragment.usMarketAccountOpenImg = null;
        fragment.usMarketAccountOpenTxt = null;
        fragment.accountSloganImg = null;
        fragment.accountTransactionTxt = null;
        fragment.accountTTxt = null;
        fragment.openUSMarketBtn = null;
        fragment.usMarketAccountOpenPlaceholder = null;
        fragment.usMarketAccountOpenGroup = null;
        fragment.usMarketAccountImg = null;
        fragment.usMarketAccountTxt = null;
        fragment.usMarketCapitalStatusTxt = null;
        fragment.usMarketCapitalStatusImg = null;
        fragment.totalAssetsUSMarketTxt = null;
        fragment.totalAssetsUSMarketValue = null;
        fragment.usMarketPositionAndTitle = null;
        fragment.usMarketPositionAndValue = null;
        fragment.usMarketAccountList = null;
        fragment.usMarketAccountGroup = null;
        fragment.titlesHKListGroup = null;
        fragment.titlesUSListGroup = null;
        fragment.hkListTopOpenImgGroup = null;
        fragment.hkListBottomOpenImgGroup = null;
        fragment.hkListBottomOpenImgBg = null;
        fragment.hkListTopOpenImgBg = null;
        fragment.usListTopOpenImgGroup = null;
        fragment.usListBottomOpenImgGroup = null;
        fragment.usListBottomOpenImgBg = null;
        fragment.usListTopOpenImgBg = null;
        fragment.cl_us = null;
        fragment.cl_hs = null;
        fragment.cl_us_2open = null;
        fragment.cl_hs_2open = null;
        fragment.hsMarketAccountImg = null;
        fragment.hsMarketAccountGroup = null;
        fragment.hsMarketAccountTitleImg = null;
        fragment.hsMarketAccountTxt = null;
        fragment.hsMarketCapitalStatusTxt = null;
        fragment.hsMarketCapitalStatusImg = null;
        fragment.totalAssetsHsMarketTxt = null;
        fragment.totalAssetsHsMarketValue = null;
        fragment.hsMarketPositionAndTitle = null;
        fragment.hsMarketPositionAndValue = null;
        fragment.hsListTopOpenImgGroup = null;
        fragment.hsListTopOpenImgBg = null;
        fragment.hsListTopOpenImgLine = null;
        fragment.hsListTopOpenImg = null;
        fragment.titlesHsListGroup = null;
        fragment.lineTitleHsList = null;
        fragment.title1HsList = null;
        fragment.gl1HsList = null;
        fragment.title2HsList = null;
        fragment.gl2HsList = null;
        fragment.title3HsList = null;
        fragment.title4HsList = null;
        fragment.hsMarketAccountList = null;
        fragment.hsListBottomOpenImgGroup = null;
        fragment.hsListBottomOpenImgBg = null;
        fragment.hsListBottomOpenImgLine = null;
        fragment.hsListBottomOpenImg = null;
        fragment.placeHsBottom = null;
        fragment.hsMarketAccountOpenGroup = null;
        fragment.hsMarketAccountOpenImg = null;
        fragment.accountQuickTxt = null;
        fragment.accountTwoWayTradeTxt = null;
        fragment.openHsMarketBtn = null;
        fragment.vHeaderBg = null;
        // Matches the last lookup in the constructor. By this point all 91 fields set there have
        // been nulled, in the same order they were assigned.
        fragment.hsMarketAccountOpenTxt = null;
    }
}
