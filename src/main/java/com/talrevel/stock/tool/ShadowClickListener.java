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
        LoginDialogs.access$11100(this.labels, this.shadow, this.firstTextView, this.secondTextView, this.thirdTextView, v);
    }
}
