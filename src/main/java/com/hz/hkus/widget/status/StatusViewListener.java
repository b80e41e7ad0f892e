package com.hz.hkus.widget.status;

import android.view.View;

/**
 * Taps on the empty, error and custom views of a {@link StatusLayoutManager}.
 */
public interface StatusViewListener {

    void onEmptyViewClick(View view);

    void onErrorViewClick(View view);

    void onCustomViewClick(View view);
}
