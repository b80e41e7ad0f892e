package com.bramevan.library.widget.round;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zentalia.futures.widget.round.RoundViewDelegate;

/**
 * A TextView with a rounded background set through {@link #getDelegate()} (the tree's round-view
 * delegate: fill colour, corner radius, stroke).
 */
public class RoundTextView extends TextView {
    private final RoundViewDelegate delegate;

    public RoundTextView(Context context) {
        this(context, null);
    }

    public RoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        delegate = new RoundViewDelegate(this);
    }

    public RoundViewDelegate getDelegate() {
        return delegate;
    }
}
