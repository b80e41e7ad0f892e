/*
 * Binds the contentLayout field of FinancialCalendarActivity to the view with that id, searching
 * the window's decor view when no source is given. unbind clears the field and may be called only
 * once.
 */
package com.talrevel.stock;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FinancialCalendarActivity_ViewBinding implements Unbinder {
    private FinancialCalendarActivity target;

    @UiThread
    public FinancialCalendarActivity_ViewBinding(FinancialCalendarActivity target) {
        // Uses the window's decor view as the root for the lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FinancialCalendarActivity_ViewBinding(FinancialCalendarActivity target, View source) {
        this.target = target;

        // Utils.findRequiredViewAsType throws when the view is missing or is not a LinearLayout.
        target.contentLayout = Utils.findRequiredViewAsType(source, R.id.contentLayout, "field 'contentLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FinancialCalendarActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.contentLayout = null;
    }
}
