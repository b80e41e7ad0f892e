/*
 * Binds the fragment's three view fields. The constructor finds each one by id in source and casts
 * it to the field's type through Utils.findRequiredViewAsType. unbind sets the three fields to
 * null and clears target.
 */
package com.talrevel.stock.quotes;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrevel.stock.R;
import com.talrevel.stock.ui.component.tablefixheaders.TableFixHeaders;

/**
 * 行情详情--财务信息--财报--Fragment 的视图绑定
 */

public class QuotesDetailsFinanceReportFragment_ViewBinding implements Unbinder {
    private QuotesDetailsFinanceReportFragment target;

    @UiThread
    public QuotesDetailsFinanceReportFragment_ViewBinding(QuotesDetailsFinanceReportFragment target, View source) {
        this.target = target;

        target.tableFixHeaders = Utils.findRequiredViewAsType(source, R.id.table_fix_headers, "field 'tableFixHeaders'", TableFixHeaders.class);
        target.tableFixArrow = Utils.findRequiredViewAsType(source, R.id.table_fix_arrow, "field 'tableFixArrow'", ImageView.class);
        target.tvEmptyData = Utils.findRequiredViewAsType(source, R.id.tv_empty_data, "field 'tvEmptyData'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        QuotesDetailsFinanceReportFragment target = this.target;
        // target is null only after an earlier unbind, so a second call throws instead of clearing
        // the fields again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tableFixHeaders = null;
        target.tableFixArrow = null;
        target.tvEmptyData = null;
    }
}
