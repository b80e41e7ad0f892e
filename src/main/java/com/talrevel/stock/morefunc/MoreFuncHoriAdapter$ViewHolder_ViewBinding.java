/*
 * Binds the five view fields of a horizontal-list ViewHolder and clears them again. The
 * constructor looks up each id in the item view and assigns it with its expected type, keeping the
 * holder as target. unbind nulls target first and then every field, so the views can be released
 * and a second call is rejected.
 */
package com.talrevel.stock.morefunc;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrevel.stock.R;

public class MoreFuncHoriAdapter$ViewHolder_ViewBinding implements Unbinder {
    private MoreFuncHoriAdapter.ViewHolder target;

    @UiThread
    public MoreFuncHoriAdapter$ViewHolder_ViewBinding(MoreFuncHoriAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each field needs its id present in the item layout with the matching view type; the
        // label string names the field in any lookup error.
        target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", ImageView.class);
        target.mIvStatus = Utils.findRequiredViewAsType(source, R.id.ivStatus, "field 'mIvStatus'", ImageView.class);
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
        target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
        target.mLinearContent = Utils.findRequiredViewAsType(source, R.id.linear_content, "field 'mLinearContent'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MoreFuncHoriAdapter.ViewHolder target = this.target;
        // Clearing twice is an error: after the first unbind, target is null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping these references lets the item views be collected once the holder is discarded.
        target.mIvIcon = null;
        target.mIvStatus = null;
        target.mTvName = null;
        target.mTvContent = null;
        target.mLinearContent = null;
    }
}
