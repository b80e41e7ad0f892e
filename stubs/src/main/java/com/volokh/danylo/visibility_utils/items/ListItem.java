// Stand-in for com.volokh.danylo.visibility_utils.items.ListItem (ListVisibilityUtils 0.2.0): a list entry
// that reports how much of its view is visible and is told when it becomes or stops being the active one.
package com.volokh.danylo.visibility_utils.items;

import android.view.View;

public interface ListItem {

    /** Visible part of the view, 0..100. */
    int getVisibilityPercents(View view);

    void setActive(View newActiveView, int newActiveViewPosition);

    void deactivate(View currentView, int position);
}
