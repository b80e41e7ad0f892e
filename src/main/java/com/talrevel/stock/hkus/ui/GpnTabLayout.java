package com.talrevel.stock.hkus.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.flyco.tablayout.CommonTabLayout;

import skin.support.widget.a_2;
import skin.support.widget.g_2;

public class GpnTabLayout extends CommonTabLayout implements g_2 {

    /**
     * Assigned only after super returns, so overrides called during the super constructor see
     * null.
     */
    private a_2 skinHelper;

    public GpnTabLayout(Context context) {
        this(context,null);



    }

    public GpnTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public GpnTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        skinHelper = new a_2(this);
        skinHelper.c(attrs,defStyleAttr);
    }
    /**
     * Every use of skinHelper is null-checked for that reason.
     */
    @Override
    public void applySkin() {
        if(skinHelper!=null){
            skinHelper.a();
        }
    }

    @Override
    public void setBackgroundResource(int resId) {
        super.setBackgroundResource(resId);
        if(skinHelper!=null){
            skinHelper.d(resId);
        }
    }
}
