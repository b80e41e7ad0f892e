/*
 * Binds the five view fields of a vertical-list ViewHolder, among them the round number progress
 * bar and the icon container, and clears them again. The constructor finds each id in the item
 * view with its expected type and keeps the holder as target. unbind nulls target, then every
 * field, so the same binding cannot be cleared twice.
 */
package com.talrevel.stock.morefunc;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrevel.stock.R;
import com.talrevel.stock.ui.component.RoundNumberProgressBar;

public class MoreFuncVerticalAdapter$ViewHolder_ViewBinding implements Unbinder {
    private MoreFuncVerticalAdapter.ViewHolder target;

    @UiThread
    public MoreFuncVerticalAdapter$ViewHolder_ViewBinding(MoreFuncVerticalAdapter.ViewHolder target, View source) {
        this.target = target;

        target.mIvStatus = Utils.findRequiredViewAsType(source, R.id.ivStatus, "field 'mIvStatus'", ImageView.class);
        target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", ImageView.class);
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
        // rnpNumber must be a RoundNumberProgressBar in the layout; a view of another type under
        // that id fails the lookup.
        target.rnpNumber = Utils.findRequiredViewAsType(source, R.id.rnpNumber, "field 'rnpNumber'", RoundNumberProgressBar.class);
        target.mRelativeIv = Utils.findRequiredViewAsType(source, R.id.relative_iv, "field 'mRelativeIv'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MoreFuncVerticalAdapter.ViewHolder target = this.target;
        // target goes null after the first unbind, so a repeat call lands here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Field order does not matter here; each reference is simply released.
        target.mIvStatus = null;
        target.mIvIcon = null;
        target.mTvName = null;
        target.rnpNumber = null;
        target.mRelativeIv = null;
    }
}
