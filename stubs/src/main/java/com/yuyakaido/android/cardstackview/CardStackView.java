// Stand-in for com.yuyakaido.android.cardstackview.CardStackView (CardStackView 2.x), written from its
// callers: a RecyclerView meant to be driven by a CardStackLayoutManager.
package com.yuyakaido.android.cardstackview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class CardStackView extends RecyclerView {

    public CardStackView(Context context) {
        this(context, null);
    }

    public CardStackView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardStackView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    /** No fling: a released card is settled (swiped out or put back) by the layout manager. */
    @Override
    public boolean fling(int velocityX, int velocityY) {
        return false;
    }
}
