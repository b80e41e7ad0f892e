// Stand-in for com.volokh.danylo.visibility_utils.scroll_utils.ItemsPositionGetter (ListVisibilityUtils 0.2.0):
// the list's visible children and adapter positions.
package com.volokh.danylo.visibility_utils.scroll_utils;

import android.view.View;

public interface ItemsPositionGetter {

    View getChildAt(int position);

    int indexOfChild(View view);

    int getChildCount();

    int getLastVisiblePosition();

    int getFirstVisiblePosition();
}
