/*
 * A clickable button layout with a label and an image that can spin as a loading indicator. Clicks
 * on the inner container are forwarded, with the container as the view, to the ProClickListener if
 * one is set. showLoading and hideLoading attach and remove the rotating animation on the image.
 * The inner views are looked up in onFinishInflate, so the loading methods need the view to have
 * been inflated from a layout first.
 */
package com.teldavan.library.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldavan.library.R;

public class HaveProButton extends LinearLayout implements View.OnClickListener {
    public LinearLayout container;
    public ImageView image;
    public TextView buyText;
    public Animation loadingAnimation;
    private ProClickListener clickListener;

    public HaveProButton(Context paramContext) {
        super(paramContext);
        initView(paramContext);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.hasprobuttondt, this, true);
    }

    /**
     * Built lazily on the first showLoading and reused afterwards; the linear interpolator keeps
     * the rotation speed constant.
     */
    private void initLoadingAnimation() {
        this.loadingAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.update_loading_progressbar_anim);
        LinearInterpolator localLinearInterpolator = new LinearInterpolator();
        this.loadingAnimation.setInterpolator(localLinearInterpolator);
    }

    public void hideLoading() {
        this.image.setVisibility(INVISIBLE);
        this.image.clearAnimation();
    }

    /**
     * Leaves visibility unchanged, so after hideLoading has made the image INVISIBLE it stays
     * hidden until it is made visible elsewhere.
     */
    public void showLoading() {
        if (this.loadingAnimation == null) initLoadingAnimation();
        this.image.setAnimation(this.loadingAnimation);
    }

    @Override
    public void onClick(View paramView) {
        if (this.clickListener != null) this.clickListener.onProClick(paramView);
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        this.container = (LinearLayout) findViewById(R.id.haspro_lin);
        this.image = (ImageView) findViewById(R.id.haspro_img);
        this.buyText = (TextView) findViewById(R.id.sure_buy_CustomButton);
        this.container.setOnClickListener(this);
    }

    public void setOnlickListener(ProClickListener paramProClickListener) {
        this.clickListener = paramProClickListener;
    }

    public HaveProButton(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        initView(paramContext);
    }

    public static abstract interface ProClickListener {
        public abstract void onProClick(View paramView);
    }
}
