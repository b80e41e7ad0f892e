/*
 * Connects a BullBaoRecordFragment to its inflated layout. The constructor looks up five views
 * under the given root and stores them in the fragment's fields, and unbind sets those fields back
 * to null. The lookups are required lookups, so a missing id or a view of the wrong type fails
 * while the binding is being built. unbind may run only once per binding.
 */
package com.talrevel.stock.activity.bullbao;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrevel.stock.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class BullBaoRecordFragment_ViewBinding implements Unbinder {
  private BullBaoRecordFragment target;

  @UiThread
  public BullBaoRecordFragment_ViewBinding(BullBaoRecordFragment target, View source) {
    this.target = target;

    target.mainTitleLayout = Utils.findRequiredView(source, R.id.mainTitleLayout, "field 'mainTitleLayout'");
    target.titleBackBtn = Utils.findRequiredView(source, R.id.titleBackBtn, "field 'titleBackBtn'");
    target.titleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleName'", TextView.class);
    target.dataListView = Utils.findRequiredViewAsType(source, R.id.dataList, "field 'dataListView'", RecyclerView.class);
    // This id comes from the com.hz.hkus R class, not from the app's own R, so that layout must
    // contain the view.
    target.refreshLayout = Utils.findRequiredViewAsType(source, com.hz.hkus.R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BullBaoRecordFragment target = this.target;
    // The first unbind call nulls target, so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainTitleLayout = null;
    target.titleBackBtn = null;
    target.titleName = null;
    target.dataListView = null;
    target.refreshLayout = null;
  }
}
