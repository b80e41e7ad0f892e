/*
 * Fills the list fragment's title bar, list, refresh layout and ad views from a source view, and
 * unbind clears them again. Each required lookup throws if its id is missing from the source or
 * the view has the wrong type, so the fragment's layout must provide all twelve. The constructor
 * stores the target first, and unbind reads it, nulls it, and then nulls each field in the same
 * order it was filled, so the fragment stops holding these views.
 */
package com.talrevel.stock.activity.bullbao;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrevel.stock.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class BullBaoHomeListFragment_ViewBinding implements Unbinder {
  private BullBaoHomeListFragment target;

  @UiThread
  public BullBaoHomeListFragment_ViewBinding(BullBaoHomeListFragment target, View source) {
    this.target = target;

    target.mainTitleLayout = Utils.findRequiredView(source, R.id.mainTitleLayout, "field 'mainTitleLayout'");
    target.titleBackBtn = Utils.findRequiredView(source, R.id.titleBackBtn, "field 'titleBackBtn'");
    target.titleShareBtn = Utils.findRequiredView(source, R.id.titleShareBtn, "field 'titleShareBtn'");
    target.titleName = Utils.findRequiredViewAsType(source, R.id.titleName, "field 'titleName'", TextView.class);
    target.titleShareImg = Utils.findRequiredViewAsType(source, R.id.titleShareImg, "field 'titleShareImg'", ImageView.class);
    // The recyclerView field is filled from the view with id listView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'recyclerView'", RecyclerView.class);
    // This id comes from com.hz.hkus.R, while the others come from com.talrevel.stock.R.
    target.refreshLayout = Utils.findRequiredViewAsType(source, com.hz.hkus.R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.tv_ad_tips = Utils.findRequiredViewAsType(source, R.id.tv_ad_tips, "field 'tv_ad_tips'", TextView.class);
    // The tv_ad_layout field is filled from the view with id ad_tips_layout and is kept as a plain
    // View.
    target.tv_ad_layout = Utils.findRequiredView(source, R.id.ad_tips_layout, "field 'tv_ad_layout'");
    target.ad_tips_close = Utils.findRequiredViewAsType(source, R.id.ad_tips_close, "field 'ad_tips_close'", ImageView.class);
    target.bottomAdLayout = Utils.findRequiredViewAsType(source, R.id.bottomAdLayout, "field 'bottomAdLayout'", FrameLayout.class);
    target.bottomAdImage = Utils.findRequiredViewAsType(source, R.id.bottomAdImage, "field 'bottomAdImage'", ImageView.class);
    target.closeBottomAdImage = Utils.findRequiredViewAsType(source, R.id.closeBottomAdImage, "field 'closeBottomAdImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BullBaoHomeListFragment target = this.target;
    // A second unbind finds the target already null and throws, so the fields are cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainTitleLayout = null;
    target.titleBackBtn = null;
    target.titleShareBtn = null;
    target.titleName = null;
    target.titleShareImg = null;
    target.recyclerView = null;
    target.refreshLayout = null;
    target.tv_ad_tips = null;
    target.tv_ad_layout = null;
    target.ad_tips_close = null;
    target.bottomAdLayout = null;
    target.bottomAdImage = null;
    target.closeBottomAdImage = null;
  }
}
