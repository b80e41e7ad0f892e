/*
 * Looks up each view field of the order row holder in the inflated row by resource id and assigns
 * it, then clears every one of those fields on unbind. Butterknife's bind call on the holder finds
 * this class by its name and runs the constructor first. After that, unbind may run once. A second
 * call throws, because the stored target is already null.
 */
package com.talrevel.stock.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrevel.stock.R;
import com.talrevel.stock.ui.component.CircleImageView;

/**
 * Butterknife binding for MyServiceFragment.MyViewHolder; it writes straight into the holder's
 * package-visible fields.
 */
public class MyServiceFragment$MyViewHolder_ViewBinding implements Unbinder {
    /**
     * The holder being bound. It is set to null on unbind, and that null marks the bindings as
     * cleared.
     */
    private MyServiceFragment.MyViewHolder target;

    @UiThread
    public MyServiceFragment$MyViewHolder_ViewBinding(MyServiceFragment.MyViewHolder target, View source) {
        this.target = target;

        target.mImg1 = Utils.findRequiredViewAsType(source, R.id.img1, "field 'mImg1'", CircleImageView.class);
        target.mImg2 = Utils.findRequiredViewAsType(source, R.id.img2, "field 'mImg2'", ImageView.class);
        target.mText1 = Utils.findRequiredViewAsType(source, R.id.text1, "field 'mText1'", TextView.class);
        target.mText2 = Utils.findRequiredViewAsType(source, R.id.text2, "field 'mText2'", TextView.class);
        target.mText3 = Utils.findRequiredViewAsType(source, R.id.text3, "field 'mText3'", TextView.class);
        target.mText4 = Utils.findRequiredViewAsType(source, R.id.text4, "field 'mText4'", TextView.class);
        target.mText5 = Utils.findRequiredViewAsType(source, R.id.text5, "field 'mText5'", TextView.class);
        target.mText6 = Utils.findRequiredViewAsType(source, R.id.text6, "field 'mText6'", TextView.class);
        target.mText7 = Utils.findRequiredViewAsType(source, R.id.text7, "field 'mText7'", TextView.class);
        target.mText8 = Utils.findRequiredViewAsType(source, R.id.text8, "field 'mText8'", TextView.class);
        target.mText9 = Utils.findRequiredViewAsType(source, R.id.text9, "field 'mText9'", TextView.class);
        target.mBtn1 = Utils.findRequiredViewAsType(source, R.id.btn1, "field 'mBtn1'", Button.class);
        // mBtn2 is looked up under the btn4 id and typed as ImageView, the same as its @BindView
        // in the holder.
        target.mBtn2 = Utils.findRequiredViewAsType(source, R.id.btn4, "field 'mBtn2'", ImageView.class);
        target.mBtn3 = Utils.findRequiredViewAsType(source, R.id.btn3, "field 'mBtn3'", Button.class);
        target.afterSaleBtn = Utils.findRequiredViewAsType(source, R.id.btn2, "field 'afterSaleBtn'", Button.class);
        // The product area is bound as a plain View, so no type check is made for it.
        target.mProductLayout = Utils.findRequiredView(source, R.id.productLayout, "field 'mProductLayout'");
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
        target.rvAgreement = Utils.findRequiredViewAsType(source, R.id.rvAgreement, "field 'rvAgreement'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyServiceFragment.MyViewHolder target = this.target;
        // The target is read into a local and checked before the field is nulled. A repeated
        // unbind therefore throws here instead of writing null into nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping every view reference means the holder no longer keeps the row's views once it
        // is unbound.
        target.mImg1 = null;
        target.mImg2 = null;
        target.mText1 = null;
        target.mText2 = null;
        target.mText3 = null;
        target.mText4 = null;
        target.mText5 = null;
        target.mText6 = null;
        target.mText7 = null;
        target.mText8 = null;
        target.mText9 = null;
        target.mBtn1 = null;
        target.mBtn2 = null;
        target.mBtn3 = null;
        target.afterSaleBtn = null;
        target.mProductLayout = null;
        target.tvDate = null;
        target.rvAgreement = null;
    }
}
