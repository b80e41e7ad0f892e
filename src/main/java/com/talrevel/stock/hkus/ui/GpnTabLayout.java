/*
 * Tab bar from the FlycoTabLayout library whose background follows the skin-support library. The
 * helper reads the background attribute at construction, applySkin reapplies it for the current
 * skin, and setBackgroundResource records a new resource so later skin changes keep it.
 */
package com.talrevel.stock.hkus.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.flyco.tablayout.CommonTabLayout;

import skin.support.widget.SkinCompatBackgroundHelper;
import skin.support.widget.SkinCompatSupportable;

public class GpnTabLayout extends CommonTabLayout implements SkinCompatSupportable {

    private SkinCompatBackgroundHelper skinHelper;

    public GpnTabLayout(Context context) {
        this(context,null);



    }

    public GpnTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public GpnTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        skinHelper = new SkinCompatBackgroundHelper(this);
        skinHelper.loadFromAttributes(attrs,defStyleAttr);
    }
    @Override
    public void applySkin() {
        if(skinHelper!=null){
            skinHelper.applySkin();
        }
    }

    @Override
    public void setBackgroundResource(int resId) {
        super.setBackgroundResource(resId);
        // The helper is assigned only after super returns, so calls made while the parent is
        // constructing find it null.
        if(skinHelper!=null){
            skinHelper.onSetBackgroundResource(resId);
        }
    }
}
