/*
 * Butter Knife binding for QuoteTabFragment. It sets the tab layout and pager fields from the
 * inflated view and nulls them on unbind.
 */
package com.talrevel.stock.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrevel.stock.R;
import com.talrevel.stock.ui.component.segment.SegmentedTab;

public class QuoteTabFragment_ViewBinding implements Unbinder {
    private QuoteTabFragment target;

    @UiThread
    public QuoteTabFragment_ViewBinding(QuoteTabFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the view is missing or has the wrong type, and the
        // quoted field name appears in that error.
        target.innerTabLayout = Utils.findRequiredViewAsType(source, R.id.innerTabLayout, "field 'innerTabLayout'", SegmentedTab.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        QuoteTabFragment target = this.target;
        // A second unbind throws because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.innerTabLayout = null;
        target.viewPager = null;
    }
}
