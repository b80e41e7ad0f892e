// Stand-in for com.yuyakaido.android.cardstackview.CardStackListener (CardStackView 2.x), written from its
// callers.
package com.yuyakaido.android.cardstackview;

import android.view.View;

public interface CardStackListener {

    /** The top card is being dragged; ratio 0..1 of the card's size. */
    void onCardDragging(Direction direction, float ratio);

    /** The top card left the stack; the layout manager's top position has already moved on. */
    void onCardSwiped(Direction direction);

    void onCardRewound();

    /** A drag ended short of the threshold and the card went back. */
    void onCardCanceled();

    /** A card became the top card. */
    void onCardAppeared(View view, int position);

    /** The top card is about to be swiped away. */
    void onCardDisappeared(View view, int position);
}
