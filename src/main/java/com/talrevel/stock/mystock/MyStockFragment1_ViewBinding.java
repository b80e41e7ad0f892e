/*
 * Connects the views inflated for MyStockFragment1 to that fragment's fields and disconnects them
 * again. The constructor looks up each view by resource id inside the given source view, casts it
 * to the field's type and stores it directly on the fragment. For that to work, the fragment
 * fields must be visible to this class and the layout must contain every id. unbind clears every
 * field once, so the fragment holds no references to an old view hierarchy.
 */
package com.talrevel.stock.mystock;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrevel.stock.R;

public class MyStockFragment1_ViewBinding implements Unbinder {
  /**
   * The bound fragment. It becomes null after unbind, which is how a second unbind is detected.
   */
  private MyStockFragment1 target;

  /**
   * Every lookup is required: findRequiredViewAsType throws an exception naming the field when the
   * id is missing from source or the view has another class, so a layout that drops an id fails
   * here instead of leaving a null field. Field names and ids differ in places, for example
   * title_priceView is bound to R.id.newPrice and tagInfoView to R.id.iv_tag_info, so match by id
   * when editing the layout.
   */
  @UiThread
  public MyStockFragment1_ViewBinding(MyStockFragment1 target, View source) {
    this.target = target;

    target.hotStockView = Utils.findRequiredViewAsType(source, R.id.hotStockView, "field 'hotStockView'", HotStockView.class);
    // No type is passed here, so shadowView stays a plain View and any view class in the layout is
    // accepted.
    target.shadowView = Utils.findRequiredView(source, R.id.shadowView, "field 'shadowView'");
    target.myStockFragment = Utils.findRequiredViewAsType(source, R.id.myStockFragment, "field 'myStockFragment'", RelativeLayout.class);
    target.stockRecyclerView = Utils.findRequiredViewAsType(source, R.id.stockRecyclerView, "field 'stockRecyclerView'", RecyclerView.class);
    target.floatTitleLayout = Utils.findRequiredViewAsType(source, R.id.float_title_layout, "field 'floatTitleLayout'", RelativeLayout.class);
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
    // The ViewStub fields hold the stubs themselves, not the layouts they inflate later; once a
    // stub inflates, it removes itself from the hierarchy while this field still points to it.
    target.viewstub_network_unavailable_layout = Utils.findRequiredViewAsType(source, R.id.viewstub_network_unavailable_layout, "field 'viewstub_network_unavailable_layout'", ViewStub.class);
    target.title_priceView = Utils.findRequiredViewAsType(source, R.id.newPrice, "field 'title_priceView'", TextView.class);
    target.title_dataView = Utils.findRequiredViewAsType(source, R.id.changeRate, "field 'title_dataView'", TextView.class);
    target.title_stockRiseImg = Utils.findRequiredViewAsType(source, R.id.stockRiseImg, "field 'title_stockRiseImg'", ImageView.class);
    target.title_blockRiseImg = Utils.findRequiredViewAsType(source, R.id.blockRiseImg, "field 'title_blockRiseImg'", ImageView.class);
    target.title_stockRiseSign = Utils.findRequiredViewAsType(source, R.id.stockRiseSign, "field 'title_stockRiseSign'", ImageView.class);
    target.title_blockRiseSign = Utils.findRequiredViewAsType(source, R.id.blockRiseSign, "field 'title_blockRiseSign'", ImageView.class);
    target.title_newPriceLayout = Utils.findRequiredViewAsType(source, R.id.newPriceLayout, "field 'title_newPriceLayout'", LinearLayout.class);
    target.title_rateLayout = Utils.findRequiredViewAsType(source, R.id.rateLayout, "field 'title_rateLayout'", LinearLayout.class);
    target.viewStubOtherEmptyLayout = Utils.findRequiredViewAsType(source, R.id.viewStubOtherEmptyLayout, "field 'viewStubOtherEmptyLayout'", ViewStub.class);
    target.emptyStockView = Utils.findRequiredViewAsType(source, R.id.emptyStockView, "field 'emptyStockView'", MyStockEmptyView.class);
    target.tagInfoView = Utils.findRequiredViewAsType(source, R.id.iv_tag_info, "field 'tagInfoView'", ImageView.class);
    target.geniusSortLayout = Utils.findRequiredViewAsType(source, R.id.geniusSortLayout, "field 'geniusSortLayout'", LinearLayout.class);
    target.geniusSortImage = Utils.findRequiredViewAsType(source, R.id.iv_genius_sort, "field 'geniusSortImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyStockFragment1 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hotStockView = null;
    target.shadowView = null;
    target.myStockFragment = null;
    target.stockRecyclerView = null;
    target.floatTitleLayout = null;
    target.coordinatorLayout = null;
    target.appBarLayout = null;
    target.viewstub_network_unavailable_layout = null;
    target.title_priceView = null;
    target.title_dataView = null;
    target.title_stockRiseImg = null;
    target.title_blockRiseImg = null;
    target.title_stockRiseSign = null;
    target.title_blockRiseSign = null;
    target.title_newPriceLayout = null;
    target.title_rateLayout = null;
    target.viewStubOtherEmptyLayout = null;
    target.emptyStockView = null;
    target.tagInfoView = null;
    target.geniusSortLayout = null;
    target.geniusSortImage = null;
  }
}
