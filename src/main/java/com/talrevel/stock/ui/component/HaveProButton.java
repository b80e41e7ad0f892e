/*
 * A compound button that inflates its layout into itself, binds the child views after inflation,
 * passes clicks on the inner layout to a ClickCallback, and runs an animation on the image to show
 * loading.
 */
package com.talrevel.stock.ui.component;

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

import com.talrevel.stock.R;

/**
 * Implements OnClickListener itself so it can listen on proLayout and pass each click on to the
 * registered callback.
 */
public class HaveProButton extends LinearLayout implements View.OnClickListener {
    private ClickCallback clickListener;
    public LinearLayout proLayout;
    public ImageView proImage;
    public TextView buyText;
    public Animation loadingAnimation;


    public HaveProButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
    }

    public HaveProButton(Context context) {
        super(context);
        inflateLayout(context);
    }

    /**
     * Attaching with this as root makes the layout's views children of this LinearLayout, and
     * onFinishInflate then searches those children by id.
     */
    private void inflateLayout(Context context) {
        LayoutInflater.from(context).inflate(R.layout.hasprobutton, this, true);
    }

    private void initAnimation() {
        loadingAnimation = AnimationUtils.
                loadAnimation(getContext(), R.anim.update_loading_progressbar_anim);
        LinearInterpolator lin = new LinearInterpolator();
        loadingAnimation.setInterpolator(lin);
    }

    /**
     * Hides the image and stops its animation. showLoading does not change visibility, so a caller
     * that hid the image must make it visible again itself.
     */
    public void hideLoading() {
        proImage.setVisibility(View.INVISIBLE);
        proImage.clearAnimation();
    }

    /**
     * The animation is loaded on the first call and reused after that. proImage must already be
     * bound by onFinishInflate, or this throws a NullPointerException.
     */
    public void showLoading() {
        if (null == loadingAnimation) {
            initAnimation();
        }
        proImage.setAnimation(loadingAnimation);
    }

    @Override
    public void onClick(View v) {
        // A click with no callback registered is ignored.
        if (clickListener != null) {
            clickListener.onClick2(v);
        }
    }

    public interface ClickCallback {
        void onClick2(View v);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        proLayout = (LinearLayout) findViewById(R.id.haspro_lin);
        proImage = (ImageView) findViewById(R.id.haspro_img);
        buyText = (TextView) findViewById(R.id.sure_buy_CustomButton);
        proLayout.setOnClickListener(this);
    }

    /**
     * Replaces any earlier callback. Passing null stops forwarding.
     */
    public void setOnlickListener(ClickCallback mOnlickListener) {
        clickListener = mOnlickListener;

    }
}
