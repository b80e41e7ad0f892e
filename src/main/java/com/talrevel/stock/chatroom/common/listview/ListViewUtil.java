package com.talrevel.stock.chatroom.common.listview;

import android.widget.ListView;

/**
 * Scroll helpers for message lists shown in a ListView (as RecyclerScrollHelper is for
 * RecyclerViews). A null list or a list without adapter is left alone.
 */
public final class ListViewUtil {

    private ListViewUtil() {
    }

    /** Shows the last item. */
    public static void scrollToBottom(final ListView listView) {
        if (listView == null || listView.getAdapter() == null) {
            return;
        }
        // Posted, so the rows just added by notifyDataSetChanged are laid out first.
        listView.post(new Runnable() {
            @Override
            public void run() {
                int count = listView.getAdapter() == null ? 0 : listView.getAdapter().getCount();
                if (count > 0) {
                    listView.setSelection(count - 1);
                }
            }
        });
    }

    /** True when the last item is on screen, or the list is empty. */
    public static boolean isLastItemVisible(ListView listView) {
        if (listView == null || listView.getAdapter() == null) {
            return true;
        }
        int count = listView.getAdapter().getCount();
        if (count == 0) {
            return true;
        }
        return listView.getLastVisiblePosition() >= count - 1;
    }
}
