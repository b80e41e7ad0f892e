package com.gallenia.libs.chart.layers;

import android.content.Context;

import com.gallenia.libs.chart.helper.HScrollLayerSyncHelper;

/**
 * A layer whose content scrolls horizontally over positions; layers joined by one
 * HScrollLayerSyncHelper scroll together: when one scrolls (scrollTo) the others are told
 * (onScrollUpdate) and follow.
 */
public abstract class HScrollLayer extends ChartLayer implements HScrollLayerSyncHelper.HScrollLayerObserver {

    private HScrollLayerSyncHelper mSyncHelper = null;
    protected int mEndPos = 0;
    /** The checked position, -1 for none. */
    protected int mPosition = -1;
    /** Zoom rate of the columns (1 = normal). */
    protected float mRate = 1f;

    public HScrollLayer(Context context) {
        super(context);
    }

    public void setSyncHelper(HScrollLayerSyncHelper helper) {
        mSyncHelper = helper;
        if (helper != null) {
            helper.addToSyncList(this);
        }
    }

    public int getEndPos() {
        return mEndPos;
    }

    /** Shows positions start..end (position checked, rate zoom) and tells the synced layers. */
    public void scrollTo(int start, int end, int position, float rate) {
        applyScroll(start, end, position, rate);
        if (mSyncHelper != null) {
            mSyncHelper.syncScroll(this, start, end, position, rate);
        }
    }

    @Override
    public void onScrollUpdate(int start, int end, int position, float rate) {
        applyScroll(start, end, position, rate);
    }

    private void applyScroll(int start, int end, int position, float rate) {
        mStartPos = start;
        mEndPos = end;
        mPosition = position;
        mRate = rate;
        repaint();
    }
}
