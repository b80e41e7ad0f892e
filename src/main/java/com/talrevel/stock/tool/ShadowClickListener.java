package com.talrevel.stock.tool;

import android.view.View;
import android.widget.TextView;

import com.hz.hkus.util.Shadow;

public final class ShadowClickListener implements View.OnClickListener {

    public final Shadow shadow;
    public final TextView firstTextView;
    public final TextView secondTextView;
    public final TextView thirdTextView;
    public final String[] labels;

    public ShadowClickListener(String[] labels, Shadow shadow, TextView firstTextView, TextView secondTextView, TextView thirdTextView) {
        this.labels = labels;
        this.shadow = shadow;
        this.firstTextView = firstTextView;
        this.secondTextView = secondTextView;
        this.thirdTextView = thirdTextView;
    }

    @Override
    public final void onClick(View v) {
        // An account type option was picked: the financing option (the third view) stores "2002",
        // any other "2001"; the picker closes and the label and both options are recoloured.
        this.labels[0] = v == this.thirdTextView ? "2002" : "2001";
        this.shadow.setVisibility(View.GONE);
        LoginDialogs.updateAccountTypeViews(this.labels[0], this.firstTextView, this.secondTextView, this.thirdTextView);
    }
}
