/*
 * ButterKnife binding for FindDynamicTabFragment. The constructor looks up five required views by
 * id and type in the inflated source and writes them into the fragment's fields. unbind writes
 * null back to each field, so the fragment no longer holds the views.
 */
package com.talrevel.stock.activity.main.fragment.find.genius;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrevel.stock.R;

public class FindDynamicTabFragment_ViewBinding implements Unbinder {
    private FindDynamicTabFragment target;

    @UiThread
    public FindDynamicTabFragment_ViewBinding(FindDynamicTabFragment target, View source) {
        this.target = target;

        // Each lookup is required, so a layout that lacks the id or holds a different view class
        // fails here rather than when the field is first used.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.shareLayout = Utils.findRequiredViewAsType(source, R.id.shareLayout, "field 'shareLayout'", ScrollView.class);
        target.share_news_time = Utils.findRequiredViewAsType(source, R.id.share_news_time, "field 'share_news_time'", TextView.class);
        target.share_news_content = Utils.findRequiredViewAsType(source, R.id.share_news_content, "field 'share_news_content'", TextView.class);
        target.shareImgLayout = Utils.findRequiredViewAsType(source, R.id.shareImgLayout, "field 'shareImgLayout'", ConstraintLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FindDynamicTabFragment target = this.target;
        // target is cleared before the fields, so a second unbind throws "Bindings already
        // cleared."
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.shareLayout = null;
        target.share_news_time = null;
        target.share_news_content = null;
        target.shareImgLayout = null;
    }
}
