/*
 * Connects AskStockGuideHolder's four annotated fields to views by id when that holder's
 * constructor calls ButterKnife.bind, and unbind nulls them again.
 */
package com.talrevel.stock.activity.askStock.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrevel.stock.R;
import com.talrevel.stock.ui.component.NoScrollRecyclerView;

public class AskStockGuideHolder_ViewBinding implements Unbinder {
    private AskStockGuideHolder target;

    @UiThread
    public AskStockGuideHolder_ViewBinding(AskStockGuideHolder target, View source) {
        this.target = target;

        // A missing id, or a view of another class, throws IllegalStateException naming the quoted
        // field.
        target.mText1 = Utils.findRequiredViewAsType(source, R.id.text1, "field 'mText1'", TextView.class);
        target.mText2 = Utils.findRequiredViewAsType(source, R.id.text2, "field 'mText2'", TextView.class);
        target.mText3 = Utils.findRequiredViewAsType(source, R.id.text3, "field 'mText3'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", NoScrollRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AskStockGuideHolder target = this.target;
        // A second unbind throws, because the target is cleared before the fields are released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mText1 = null;
        target.mText2 = null;
        target.mText3 = null;
        target.mRecyclerView = null;
    }
}
