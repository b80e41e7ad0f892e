/*
 * Connects MsgRcyViewHolderSell's @BindView fields to views found by id inside a source view, and
 * clears them again on unbind. The constructor assigns all sixteen fields using ButterKnife's
 * required lookups, which throw if an id is missing or the view has the wrong type. unbind may be
 * called only once per instance.
 */
package com.talrevel.stock.chatroom.viewholder.recycler;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrevel.stock.R;
import com.talrevel.stock.ui.component.ExpandableTextView;

public class MsgRcyViewHolderSell_ViewBinding implements Unbinder {
    /**
     * The holder stays referenced until unbind; null marks the bindings as already cleared.
     */
    private MsgRcyViewHolderSell holder;

    @UiThread
    public MsgRcyViewHolderSell_ViewBinding(MsgRcyViewHolderSell target, View source) {
        this.holder = target;

        // Each lookup is required, so a layout without one of these ids makes construction fail.
        target.mText1 = Utils.findRequiredViewAsType(source, R.id.text1, "field 'mText1'", TextView.class);
        target.mText2 = Utils.findRequiredViewAsType(source, R.id.text2, "field 'mText2'", TextView.class);
        target.mText3 = Utils.findRequiredViewAsType(source, R.id.text3, "field 'mText3'", TextView.class);
        target.mText4 = Utils.findRequiredViewAsType(source, R.id.text4, "field 'mText4'", TextView.class);
        target.mText5 = Utils.findRequiredViewAsType(source, R.id.text5, "field 'mText5'", TextView.class);
        target.mText6 = Utils.findRequiredViewAsType(source, R.id.text6, "field 'mText6'", TextView.class);
        target.mText7 = Utils.findRequiredViewAsType(source, R.id.text7, "field 'mText7'", TextView.class);
        target.mValue1 = Utils.findRequiredViewAsType(source, R.id.value1, "field 'mValue1'", TextView.class);
        target.mValue2 = Utils.findRequiredViewAsType(source, R.id.value2, "field 'mValue2'", TextView.class);
        target.mValue3 = Utils.findRequiredViewAsType(source, R.id.value3, "field 'mValue3'", TextView.class);
        target.mValue4 = Utils.findRequiredViewAsType(source, R.id.value4, "field 'mValue4'", TextView.class);
        target.mValue5 = Utils.findRequiredViewAsType(source, R.id.value5, "field 'mValue5'", TextView.class);
        // The two layout containers are stored as plain Views with no type check.
        target.mLayout1 = Utils.findRequiredView(source, R.id.layout1, "field 'mLayout1'");
        target.mLayout2 = Utils.findRequiredView(source, R.id.layout2, "field 'mLayout2'");
        target.tvReason = Utils.findRequiredViewAsType(source, R.id.tvReason, "field 'tvReason'", ExpandableTextView.class);
        target.tvClearReason = Utils.findRequiredViewAsType(source, R.id.tvClearReason, "field 'tvClearReason'", ExpandableTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MsgRcyViewHolderSell target = this.holder;
        // A second unbind throws IllegalStateException rather than clearing the fields again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The reference is cleared before the fields are nulled, so any later unbind call fails
        // the check above.
        this.holder = null;

        target.mText1 = null;
        target.mText2 = null;
        target.mText3 = null;
        target.mText4 = null;
        target.mText5 = null;
        target.mText6 = null;
        target.mText7 = null;
        target.mValue1 = null;
        target.mValue2 = null;
        target.mValue3 = null;
        target.mValue4 = null;
        target.mValue5 = null;
        target.mLayout1 = null;
        target.mLayout2 = null;
        target.tvReason = null;
        target.tvClearReason = null;
    }
}
