package com.talrevel.stock.ui.component.tabIndicator;

import android.content.Context;
import android.util.AttributeSet;

/**
 * TabSegment for the main tab pages, with its own bold-text provider and a listener that also
 * hears the bound pager scrolling.
 */
public class SkinTabSegment extends TabSegment {

    private TypefaceProvider skinTypefaceProvider;
    private final java.util.List<OnTabSelectedListener> scrollListeners = new java.util.ArrayList<>();

    public SkinTabSegment(Context context) {
        super(context);
    }

    public SkinTabSegment(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTypefaceProvider(TypefaceProvider provider) {
        skinTypefaceProvider = provider;
        notifyDataChanged();
    }

    @Override
    protected boolean isTabBold(boolean selected) {
        if (skinTypefaceProvider == null) {
            return super.isTabBold(selected);
        }
        return selected ? skinTypefaceProvider.isSelectedTabBold() : skinTypefaceProvider.isNormalTabBold();
    }

    public void addOnTabSelectedListener(final OnTabSelectedListener listener) {
        scrollListeners.add(listener);
        addOnTabSelectedListener(new TabSegment.SimpleTabSelectedListener() {
            @Override
            public void onTabSelected(int index) {
                listener.onTabSelected(index);
            }

            @Override
            public void onTabUnselected(int index) {
                listener.onTabUnselected(index);
            }

            @Override
            public void onTabReselected(int index) {
                listener.onTabReselected(index);
            }
        });
    }

    @Override
    protected void onPagerScrolled(int position) {
        for (OnTabSelectedListener l : scrollListeners) {
            l.onTabScrolled(position);
        }
    }

    public interface TypefaceProvider {
        boolean isSelectedTabBold();

        boolean isNormalTabBold();
    }

    public interface OnTabSelectedListener {
        void onTabScrolled(int position);

        void onTabReselected(int index);

        void onTabUnselected(int index);

        void onTabSelected(int index);
    }
}
