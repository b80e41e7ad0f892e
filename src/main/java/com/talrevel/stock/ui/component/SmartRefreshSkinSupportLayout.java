/*
 * SmartRefreshLayout that follows the skin-support library's theme switching. Both shorter
 * constructors chain into the three-argument one, which builds a background helper and loads the
 * background attributes from XML. applySkin re-applies that background whenever the skin changes.
 */
package com.talrevel.stock.ui.component;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import skin.support.widget.SkinCompatBackgroundHelper;
import skin.support.widget.SkinCompatSupportable;

/**
 * 兼容换肤的SmartRefreshLayout.
 */
public class SmartRefreshSkinSupportLayout extends SmartRefreshLayout implements SkinCompatSupportable {

    private SkinCompatBackgroundHelper skinSupportHelper;

    public SmartRefreshSkinSupportLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshSkinSupportLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshSkinSupportLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        skinSupportHelper = new SkinCompatBackgroundHelper(this);
        skinSupportHelper.loadFromAttributes(attrs, defStyleAttr);
    }

    @Override
    public void applySkin() {
        // The helper is assigned only after the super constructor returns, so this check covers a
        // call that arrives before then.
        if (skinSupportHelper != null) {
            skinSupportHelper.applySkin();
        }
    }
}
